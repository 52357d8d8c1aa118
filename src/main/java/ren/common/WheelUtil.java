/*
 * Shows a bottom-anchored dialog with a single wheel picker over a list of options and reports the
 * chosen index through OnWheelViewClick. The submit button dismisses the dialog and then calls the
 * callback with the wheel's current index. Cancel, a tap above the picker container, and the
 * dialog's own cancel handling only close it. The context must be an Activity, because the dialog
 * is sized to that Activity's display width.
 */
package ren.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.bian.ninety.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;

public class WheelUtil {

    public static void alertBottomWheelOption(Context Cxt, int styleTheme, final ArrayList<?> options1Items, final int options1, final OnWheelViewClick onWheelViewClick)
    {
        final Dialog dialog = new Dialog(Cxt, styleTheme);
        View view = LayoutInflater.from(Cxt).inflate(R.layout.layout_bottom_wheel_option, null);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        final WheelView wv_option = (WheelView) view.findViewById(R.id.wv_option);
        // Items are shown through ArrayWheelAdapter, and the wheel does not wrap, so scrolling
        // stops at the first and last entries.
        wv_option.setAdapter(new ArrayWheelAdapter(options1Items));//设置显示数据
        wv_option.setCyclic(false);//循环与否
        wv_option.setTextSize(16);
        // options1 must be a valid index into options1Items, because it picks the item shown
        // first.
        wv_option.setCurrentItem(options1);//初始化时显示的数据
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the callback runs, and the index is read from the
                // wheel at the moment of the click.
                onWheelViewClick.onClick(v, wv_option.getCurrentItem());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that is released above the top of ll_container closes the dialog.
                // Returning true consumes every touch on the root view, including those on the
                // picker area.
                int height = v.findViewById(R.id.ll_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        // Bottom gravity anchors the window at the bottom of the screen.
        params.gravity = Gravity.BOTTOM;
        view.setMinimumWidth(10000);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // The cast throws ClassCastException if Cxt is not an Activity.
        Activity activity = (Activity) Cxt;
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        // The dialog window is widened to the full display width.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);

        // The dialog is not shown while the Activity is finishing; in that case the method builds
        // it and returns.
        if (!activity.isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * 底部弹出菜单事件
     */
    public interface OnWheelViewClick
    {
        /**
         * cur_index is the wheel's current position in options1Items when submit was tapped.
         */
        void onClick(View view, int cur_index);
    }
}
