/*
 * Carries one public name string, supplied through the single constructor.
 */
package ren.event;

public class InstallApkEvent {
    public String name;
    public InstallApkEvent(String name) {
        this.name = name;
    }
}
