/*
 * Checks the update prompt IndexAc shows at start-up by setting the server's release version_code
 * before launching and then finding AlertDialogs by title among Robolectric's shown dialogs. With
 * version 1 no notice appears. With version 2 the negative button just closes the notice, and the
 * positive button opens a download dialog that closes both when the download finishes and when it
 * fails.
 */
package ren.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.bian.ninety.R;
import ren.AppTestBase;
import ren.activity.root.IndexAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    private static final String NOTICE = "软件版本更新", DOWNLOADING = "软件下载中";

    private IndexAc startIndex(int serverVersionCode) {
        server.store.release.version_code = serverVersionCode;
        loginAs("13800000001", "123456");
        return start(IndexAc.class);
    }

    /** The dialog with this title that is on screen, or null. */
    private static AlertDialog shown(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dialogs after they close, so isShowing() filters out dismissed
            // ones.
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void press(AlertDialog dialog, int which, String label) {
        Button button = dialog.getButton(which);
        // The label is checked first, so swapped buttons fail here rather than taking the other
        // path.
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    @Test
    public void releaseNoNewerShowsNothing() {
        // With version_code 1 only the app's notice popup appears; waiting for it before checking
        // shows that start-up has finished.
        IndexAc index = startIndex(1);
        waitFor("notice popup", () -> index.dialog != null && index.dialog.isShowing());
        settle();
        assertNull(shown(NOTICE));
    }

    @Test
    public void updateDeclinedClosesTheDialog() {
        startIndex(2);
        waitFor("update dialog", () -> shown(NOTICE) != null);
        AlertDialog notice = shown(NOTICE);
        press(notice, DialogInterface.BUTTON_NEGATIVE, "以后再说");
        settle();
        assertFalse(notice.isShowing());
        assertNull(shown(DOWNLOADING));
    }

    @Test
    public void updateDownloadedThenRefusedByTheSignatureCheck() {
        IndexAc index = startIndex(2);
        waitFor("update dialog", () -> shown(NOTICE) != null);
        while (nextStarted(index) != null) ;
        press(shown(NOTICE), DialogInterface.BUTTON_POSITIVE, "下载");
        waitFor("download dialog", () -> shown(DOWNLOADING) != null);
        AlertDialog download = shown(DOWNLOADING);
        waitFor("download dialog dismissed", () -> !download.isShowing());
        assertTrue(((ProgressBar) download.findViewById(R.id.progress)).getProgress() > 0);
        assertTrue(new File(index.getFilesDir(), "text").isDirectory());
        assertFalse(new File(index.getFilesDir(), "text/UpdateDemoRelease2.apk").exists());
        settle();
        assertNull(nextStarted(index));
    }

    @Test
    public void updateDownloadFailingClosesTheDialog() {
        // Nothing answers on port 1 of the loopback address, so the download fails.
        server.store.release.update_url = "http://127.0.0.1:1/app-release.apk";
        startIndex(2);
        waitFor("update dialog", () -> shown(NOTICE) != null);
        press(shown(NOTICE), DialogInterface.BUTTON_POSITIVE, "下载");
        // Only the title is checked, not isShowing(), so the wait also ends if the failed download
        // has already closed the dialog.
        waitFor("download dialog", () -> DOWNLOADING.equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        Dialog download = ShadowDialog.getLatestDialog();
        waitFor("download dialog dismissed", () -> !download.isShowing());
    }
}
