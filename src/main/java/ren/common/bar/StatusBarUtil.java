/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ren.common.bar;

public class StatusBarUtil{
}
