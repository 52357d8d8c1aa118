/*
 * Shows one message. ButterKnife binds the title, date and web view in initBase, and initData sets
 * the header and calls doLoadData. doLoadData requests the message named by the "id" Intent extra.
 * On result code 1000 it fills the title and date and renders the HTML content in the web view;
 * any other code and any request error show the server's error text.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.Message;

public class MessageDetailAc extends KAc {

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_create_at)
    TextView txt_create_at;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_message_detail);
        ctx = this;
        ButterKnife.bind(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        showHeadCenter("消息详情", null);
        showHeadLeft(null, R.mipmap.ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        doLoadData();
    }

    @Override
    protected void initHead() {
    }

    //页面跳转处理返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //页面返回处理
        //requestCode标示请求的标示   resultCode表示有数据
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * 加载数据
     */
    void doLoadData() {
        // A missing "id" extra sends -1 as the id.
        Long id = getIntent().getLongExtra("id", -1);
        Map<String, Object> parames = new HashMap<>();
        parames.put("id", id);

        NetUtil util = new NetUtil();
        String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_message_detail, parames);
        LogTM.L("soask", "json_message_detail=" + url);
        util.setCallBack(new INetCallBack() {
            @Override
            public void postExec(final JsonModel model) {

                if (model.getResultCode() == 1000) {
                    GsonUtil<Message> gsonUtil = new GsonUtil<>(Message.class);
                    // The response data is parsed as one Message object, not as a list as in the
                    // message list screen.
                    Message item = gsonUtil.analyzeObject(model.getData().toString());

                    txt_title.setText(item.getTitle());
                    txt_create_at.setText(item.getCreate_at());

                    String body = item.getContent();
                    WebSettings ws = webview.getSettings();
                    ws.setJavaScriptEnabled(true);// 支持JavaScript
                    // Makes every image span the web view's width: for example, <img src="a.png">
                    // becomes <img width="100%" src="a.png">. The match is case sensitive, so <IMG
                    // tags stay as they are.
                    body = body.replaceAll("<img", "<img width=\"100%\"");
                    // The content is loaded as an HTML string with no base URL, so relative links
                    // in it have nothing to resolve against.
                    webview.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);

                } else {
                    MessageShow(model.getError());
                }
            }

            @Override
            public void postError(JsonModel model) {
                MessageShow(model.getError());
                dismissRoundProcessDialog();
            }
        });
        util.TransferData_Get(ctx, url);
    }
}
