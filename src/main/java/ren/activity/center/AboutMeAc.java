/*
 * Shows an about page whose HTML comes from the server. doLoadData builds a GET URL from the
 * json_root and json_center_aboutme string resources. Its callback either loads the returned
 * markup into the WebView or shows the server's error text. The header sets a title, a back button
 * that finishes the activity, and a white status bar.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.bian.ninety.R;

import butterknife.BindView;

import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import ren.app.KAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

public class AboutMeAc extends KAc {
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_aboutme);
        ctx = this;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webview =  findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        doLoadData();

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initHead() {
        showHeadCenter("关于我们",null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentRet) {
        super.onActivityResult(requestCode, resultCode, intentRet);
        LogTM.I("soask","有点数据返回:"+resultCode);
    }

    /**
     * ctx, set in initBase, is the context passed to both the URL builder and the request. Nothing
     * is put into the map, so this method adds no parameters of its own.
     */
    void doLoadData(){
       Long id= getIntent().getLongExtra("id",-1);
        Map<String, Object> map = new HashMap<String, Object>();
        NetUtil netUtil=new NetUtil();
        String url=netUtil.spellUrl(ctx,true,R.string.json_root,R.string.json_center_aboutme,map);
        LogTM.L("soask","json_message_detail="+url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonObject) {
                // Only result code 1000 counts as success; any other code shows getError() instead
                // of loading content.
                if(jsonObject.getResultCode()==1000){
                    String content=jsonObject.getData().toString();

                    webview.getSettings().setJavaScriptEnabled(true);
                    // 图片宽度适配屏幕
                    String html = content.replaceAll("<img", "<img width=\"100%\"");
                    // With a null base URL the markup is rendered as standalone HTML decoded as
                    // UTF-8.
                    webview.loadDataWithBaseURL(null,html, "text/html", "utf-8",null);
                }else {
                    MessageShow(jsonObject.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonError) {
                MessageShow(jsonError.getError());
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx,url);
    }

}
