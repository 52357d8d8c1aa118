package ren;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import ren.activity.root.GuideAc;

/**
 * The start: Robolectric is the app's host here. With the replacement server started (AppTestBase), boots the app from
 * its launcher GuideAc (KApp is created from the manifest) and prints what the screen shows.
 * Run by the README's start command; not part of the test suite.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(GuideAc.class).setup().get();
        settle();
        System.out.println("=== " + getApplicationName(screen) + " — " + screen.getClass().getSimpleName() + " ===");
        System.out.print(texts(screen));
    }

    private static String getApplicationName(Activity a) {
        return a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
    }
}
