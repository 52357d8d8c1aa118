/*
 * Starts an Alipay payment for an order string given by the server and reports the outcome. The
 * call runs on a new thread: success is broadcast as two EventBus events, and any other status
 * shows a toast on the UI thread.
 */
package app.bian.ninety.aliApi.alipay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import ren.event.IndexRedChangedEvent;
import ren.event.PaySecuessEvent;

/**
 * 支付宝支付：PayTask 在子线程调起，9000 为支付成功（与微信支付回调一样发出事件），其余都按未支付提示。
 */
public class PayUtil {
    private Activity activity;

    public PayUtil(Context ctx) {
        // The constructor casts without checking, so ctx must be an Activity or it throws
        // ClassCastException.
        activity = (Activity) ctx;
    }

    public void pay(final String orderInfo) {
        // payV2 blocks until the payment screen returns, so it must run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Comparing from the literal side avoids a NullPointerException when the map has
                // no resultStatus entry.
                if ("9000".equals(result.get("resultStatus"))) {
                    // Posted from the worker thread, so each subscriber's thread mode decides
                    // where it runs.
                    EventBus.getDefault().post(new PaySecuessEvent());
                    EventBus.getDefault().post(new IndexRedChangedEvent());
                } else {
                    // Toasts must be shown on the UI thread, so the call is posted back to the
                    // activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
