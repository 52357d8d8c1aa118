/*
 * Adapter base that gives list adapters a full-screen dialog helper and a toast they can request
 * from worker threads; its four adapter methods describe an empty list until a subclass overrides
 * them. MessageShow(String) wraps the text in a Message with what 291 and sends it to handler.
 * handleMessage then calls MessageShow(text, 0), which shows a short toast.
 */
package ren.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.bian.ninety.R;

public class BaseAd extends BaseAdapter {

    public Context ctx;
    /**
     * A Handler built without a looper binds to the looper of the thread that constructs the
     * adapter, so toasts posted through it run on the thread that created the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    // 0 selects LENGTH_SHORT, but only if this call is the one that creates the
                    // toast.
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

    // 主线程能用这个就用这个，方便
    // 可以接受一个int来表示显示的时长
    private Toast toast_o;

    public void MessageShow(String txt, Integer duration) {

        // 可以提示时间长短
        if (toast_o == null) {
            // duration only counts when the toast is first created. Later calls reuse the toast
            // and keep that first duration. It must not be null, since it is unboxed here.
            if (duration == 0) {
                // Built from the application context, so the reused toast does not hold a
                // reference to an activity.
                toast_o = Toast.makeText(ctx.getApplicationContext(), txt, Toast.LENGTH_SHORT);
            } else {
                toast_o = Toast.makeText(ctx.getApplicationContext(), txt, Toast.LENGTH_LONG);
            }
        }
        // 默认情况下会修改给定给Toast的文字
        else {
            toast_o.setText(txt);
        }
        toast_o.show();
    }

    public Dialog dialog;

    /**
     * Leaves the dialog inflated, full-screen and dismissed; a caller shows it later.
     */
    public void initDialog(int resoId) {
        dialog = new AlertDialog.Builder(ctx, R.style.dialog).show();
        dialog.setCanceledOnTouchOutside(true);// 点击其他地方，对话框消失
        dialog.setContentView(resoId);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.dismiss();
    }

    @Override
    public int getCount() {
        // Zero rows, so a list using this class unchanged shows nothing until a subclass overrides
        // getCount and getView.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }
}
