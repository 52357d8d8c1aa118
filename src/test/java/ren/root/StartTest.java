/*
 * Covers the start-up flow: the guide shows on the first start only, and the login screen forwards
 * to the index screen when a user is already stored.
 */
package ren.root;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import app.bian.ninety.R;
import ren.AppTestBase;
import ren.activity.root.GuideAc;
import ren.activity.root.IndexAc;
import ren.activity.user.LoginAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void guideShowsOnFirstStartOnlyThenLogin() {
        // On the first start the guide stays open and starts nothing by itself.
        GuideAc guide = start(GuideAc.class);
        assertFalse(guide.isFinishing());
        assertNull(nextStarted(guide));
        ViewPager pager = guide.findViewById(R.id.vp_test);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the 3 pages, where imageView_01 leads on to login and closes the
        // guide.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.imageView_01).performClick();
        assertEquals(LoginAc.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second start must finish the guide at once and go straight to login, so the first
        // run's completion is remembered.
        GuideAc again = start(GuideAc.class);
        assertTrue(again.isFinishing());
        assertEquals(LoginAc.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void loginGoesStraightToIndexWithStoredUser() {
        // With no stored user the login screen stays open.
        LoginAc empty = start(LoginAc.class);
        assertFalse(empty.isFinishing());

        loginAs("13800000001", "123456");
        LoginAc login = start(LoginAc.class);
        // With a stored user the login screen forwards to the index screen and finishes itself.
        Intent next = nextStarted(login);
        assertEquals(IndexAc.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        IndexAc index = start(IndexAc.class, next);
        settle();
        // The index started from that intent must show its tabs, checked here through the me tab's
        // label.
        assertTrue(texts(index).contains("我的"));
    }
}
