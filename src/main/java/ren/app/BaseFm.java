/*
 * Fragment base whose four-step init sequence runs only when a subclass calls initBase; it also
 * provides dialog and cross-thread toast helpers. From a worker thread, MessageShow(String) posts
 * a what-291 message to handler, which calls MessageShow(text, 0) for a short toast. ctx is not
 * set here and must be assigned before any dialog or toast helper runs.
 */
package ren.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.bian.ninety.R;

public abstract class BaseFm extends Fragment {
    protected abstract void initView();// 初始化UI

    protected abstract void initEvent();// 初始化事件

    protected abstract void initListener();// 初始化监听器

    protected abstract void initData();// 初始化数据

    /**
     * Defaults to 0, unlike the activity base, which starts its pager at 1.
     */
    public int pager;// 分页代码
    public Context ctx;
    public Dialog dialog;

    /**
     * Nothing in this class calls this method, so a subclass must invoke it. Unlike the activity
     * base, this sequence attaches listeners before initData runs.
     */
    public void initBase() {
        initView();
        initEvent();
        initListener();
        initData();
    }

    public void initDialog(int resoId) {
        // Unlike the activity base's initDialog, this dialog is left showing after it is built.
        dialog = new AlertDialog.Builder(ctx, R.style.dialog).show();
        dialog.setCanceledOnTouchOutside(true);// 点击其他地方，对话框消失
        dialog.setContentView(resoId);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public Dialog dialogSub;

    public void initDialogSub(int resoId) {
        dialogSub = new AlertDialog.Builder(ctx, R.style.dialog).show();
        dialogSub.setCanceledOnTouchOutside(true);// 点击其他地方，对话框消失
        dialogSub.setContentView(resoId);
        dialogSub.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so queued toasts run on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    MessageShow(msg.getData().getString("msg"), 0);
                    break;
            }
        }
    };

    // 在线程中提示要用这个
    public void MessageShow(String msg) {
        Message msgMessage = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        msgMessage.setData(bundle);
        msgMessage.what = 291;
        handler.sendMessage(msgMessage);
    }

    private Toast toast_o;

    // 主线程能用这个就用这个，方便
    public void MessageShow(String txt, Integer duration) {

        if (toast_o == null) {
            // duration counts only when the toast is first built, and later calls keep that
            // length. A null duration throws when it is unboxed.
            if (duration == 0) {
                toast_o = Toast.makeText(ctx.getApplicationContext(), txt, Toast.LENGTH_SHORT);
            } else {
                toast_o = Toast.makeText(ctx.getApplicationContext(), txt, Toast.LENGTH_LONG);
            }
        }

        else {
            toast_o.setText(txt);
        }
        toast_o.show();
    }
}
