/*
 * Receives WeChat payment results for the app. The activity is opened by an intent, or given a new
 * intent while it already exists. Either way the intent goes to the SDK's handleIntent, which
 * calls back onResp with the outcome. onResp reports success, failure or cancellation to the user,
 * and on success also posts two EventBus events. It then closes the activity.
 */
package app.bian.ninety.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import ren.event.IndexRedChangedEvent;
import ren.event.PaySecuessEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "app.bian.ninety.wxapi.WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onNewIntent reuses this api, so it must be created here before any later intent arrives.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent() calls see the newest intent rather
		// than the one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// In the WeChat SDK, 0 means paid, -1 means failed and -2 means cancelled by the user. Any
		// other code shows nothing but still finishes the activity.
		if (resp.errCode == 0) {
			EventBus.getDefault().post(new PaySecuessEvent());
			Toast.makeText(this, "支付成功!", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new IndexRedChangedEvent());
		} else if (resp.errCode == -1) {
			Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
		} else if (resp.errCode == -2) {
			Toast.makeText(this, "取消支付!", Toast.LENGTH_SHORT).show();
		}
		WXPayEntryActivity.this.finish();
	}
}
