/*
 * Fragment base adding a loading dialog held in one field and a helper that saves a Bitmap as a
 * JPEG avatar under the external storage root. showRoundProcessDialog reuses a dialog that is
 * already showing, isRoundProcessDialogShowing reports its state, and dismissRoundProcessDialog
 * closes it. The check and dismiss methods handle the field being null before the first show.
 */
package ren.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;

import app.bian.ninety.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class KFm extends BaseFm {

    // 转换头像的文件
    public File ConvertFileSimle(Bitmap bm) {
        // Fixed directory under the external storage root, created if it is missing; the same
        // avatar.jpg file is overwritten on each call.
        String accountDir = Environment.getExternalStorageDirectory().getPath() + "/account/" + "imgs/";
        File dirFile = new File(accountDir);
        // 检测是否存在目录
        if (!dirFile.exists()) {
            dirFile.mkdirs();// 新建文件夹
        }
        String tmpPath = accountDir + "avatar.jpg";
        File file = new File(tmpPath);
        // On an IOException the trace is printed and the File is returned anyway, so the caller
        // may get a missing or partial file.
        try {
            FileOutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private Dialog roundProcessDialog;

    public boolean isRoundProcessDialogShowing() {
        if (roundProcessDialog != null) return roundProcessDialog.isShowing();
        return false;
    }

    public void dismissRoundProcessDialog() {
        if (roundProcessDialog != null && roundProcessDialog.isShowing())
            roundProcessDialog.dismiss();
    }

    /**
     * Builds a dialog that cannot be cancelled and consumes Home and Search presses; its content
     * and transparent background are set after show() so the AlertDialog's own layout does not
     * replace them.
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        };
        // A dialog already showing stays the one shown, so dismissRoundProcessDialog always
        // reaches it.
        if (roundProcessDialog != null && roundProcessDialog.isShowing()) return;
        roundProcessDialog = new AlertDialog.Builder(mContext).create();
        roundProcessDialog.setOnKeyListener(keyListener);
        roundProcessDialog.show();
        roundProcessDialog.setCancelable(false);
        roundProcessDialog
                .setContentView(R.layout.loading_process_dialog_opt);
        roundProcessDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

}
