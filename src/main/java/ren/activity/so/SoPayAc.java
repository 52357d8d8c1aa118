/*
 * Order payment screen: it reads an order id from the launching intent and lets the user pick one
 * of three payment rows. Tapping the pay button asks the server for payment data for that order
 * and payment type. For the WeChat row the returned fields go into a PayReq sent through the
 * WeChat SDK; for the Alipay row the returned order string goes to PayUtil; the third row only
 * shows a message. The row handlers share state with the pay handlers through payType, and a
 * PaySecuessEvent posted on EventBus moves the user to SoAc and closes this screen.
 */
package ren.activity.so;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;
import app.bian.ninety.aliApi.alipay.PayUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ren.activity.center.SoAc;
import ren.app.KAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.event.PaySecuessEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

/**
 * 订单支付界面
 */

public class SoPayAc extends KAc {
    @BindView(R.id.img_pay_flag_01)
    ImageView img_pay_flag_01;
    @BindView(R.id.img_pay_flag_02)
    ImageView img_pay_flag_02;
    @BindView(R.id.img_pay_flag_03)
    ImageView img_pay_flag_03;
    @BindView(R.id.txt_pay_flag_01)
    TextView txt_pay_flag_01;
    @BindView(R.id.txt_pay_flag_02)
    TextView txt_pay_flag_02;
    @BindView(R.id.txt_pay_flag_03)
    TextView txt_pay_flag_03;
    @BindView(R.id.img_pay_select_01)
    ImageView img_pay_select_01;
    @BindView(R.id.img_pay_select_02)
    ImageView img_pay_select_02;
    @BindView(R.id.img_pay_select_03)
    ImageView img_pay_select_03;
    @BindView(R.id.rlPay01)
    RelativeLayout rlPay01;
    @BindView(R.id.rlPay02)
    RelativeLayout rlPay02;
    @BindView(R.id.rlPay03)
    RelativeLayout rlPay03;
    @BindView(R.id.txt_pay)
    TextView txt_pay;

    /**
     * Order id taken from the "so_id" intent extra in initData; it stays -1 when the extra is
     * absent and is then sent to the server as -1.
     */
    Long so_id=-1L;
    /**
     * Chosen payment row: 1, 2 or 3, set by the row click handlers; it is -1 until a row is
     * tapped, which doPay reports and toPay ignores.
     */
    int payType=-1;

    @Override
    protected void initBase() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up by id
        // in the window; initStyle then needs those bound fields.
        setContentView(R.layout.ac_so_pay);
        ctx=this;
        ButterKnife.bind(this);
        initStyle();
        // Paired with the unregister in onDestroy, so selectEvent receives PaySecuessEvent only
        // while this activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        so_id=getIntent().getLongExtra("so_id",-1);
        //初始化
        showHeadCenter("订单支付",null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(SoPayAc.this,getColor(R.color.white));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化样式
    void initStyle(){
        //让所有的选中都隐藏
        img_pay_select_01.setVisibility(View.GONE);
        img_pay_select_02.setVisibility(View.GONE);
        img_pay_select_03.setVisibility(View.GONE);
        //将所有文字都设置成灰色
        txt_pay_flag_01.setTextColor(getColor(R.color.colorTextAssist));
        txt_pay_flag_02.setTextColor(getColor(R.color.colorTextAssist));
        txt_pay_flag_03.setTextColor(getColor(R.color.colorTextAssist));
        //设置图标
        img_pay_flag_01.setImageResource(R.mipmap.ic_pay_wx_un);
        img_pay_flag_02.setImageResource(R.mipmap.ic_pay_zfb_un);
        img_pay_flag_03.setImageResource(R.mipmap.ic_pay_zs_un);
    }

    //微信支付
    @OnClick(R.id.rlPay01) void wxClick(){
        // Each row handler sets payType, resets all three rows through initStyle and then
        // highlights only its own row, so at most one row ever looks selected.
        payType=1;
        //初始化
        initStyle();
        //让选中出现
        img_pay_select_01.setVisibility(View.VISIBLE);
        //指定的文字需要加亮
        txt_pay_flag_01.setTextColor(getColor(R.color.colorTextPrimary));
        //指定的图标需要设置成选中的
        img_pay_flag_01.setImageResource(R.mipmap.ic_pay_wx_on);
    }
    //支付宝支付
    @OnClick(R.id.rlPay02) void zfbClick(){
        payType=2;
        //初始化
        initStyle();
        //让选中出现
        img_pay_select_02.setVisibility(View.VISIBLE);
        //指定的文字需要加亮
        txt_pay_flag_02.setTextColor(getColor(R.color.colorTextPrimary));
        //指定的图标需要设置成选中的
        img_pay_flag_02.setImageResource(R.mipmap.ic_pay_zfb_on);
    }
    //浙商银行支付
    @OnClick(R.id.rlPay03) void zsClick(){
        payType=3;
        //初始化
        initStyle();
        //让选中出现
        img_pay_select_03.setVisibility(View.VISIBLE);
        //指定的文字需要加亮
        txt_pay_flag_03.setTextColor(getColor(R.color.colorTextPrimary));
        //指定的图标需要设置成选中的
        img_pay_flag_03.setImageResource(R.mipmap.ic_pay_zs_on);
    }
    //点击支付
    @OnClick(R.id.txt_pay) void doPay(){
        // A tap on txt_pay runs doPay and then toPay. With payType still -1 this shows the prompt,
        // and toPay then matches no branch, so no request is made.
        if(payType<=0){
            MessageShow("请选择支付方式");
            return;
        }
    }

    //回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is logged; requestCode and the returned intent are not used.
        LogTM.I("soask","有点数据返回:"+resultCode);
    }

    //点击支付
    @OnClick(R.id.txt_pay) void toPay(){
        // Any value outside 1 to 3 falls through every branch and does nothing.
        if(payType==1){
            toWxPay(); //微信支付的的方法
        }else if(payType==2){
            toAliPay(); //支付宝支付的方法
        }else if(payType==3){
            MessageShow("浙商银行暂未开通，请选择其他支付方式");
        }
    }

    //微信支付的方法
    private IWXAPI wxApi;
    void toWxPay(){
        //创建微信接口对象
        wxApi = WXAPIFactory.createWXAPI(ctx, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        //参数组装
        Map<String,Object> object=new HashMap<>();
        object.put("so_id",so_id);
        object.put("pay_type",payType);
        //拼接请求地址
        NetUtil net=new NetUtil();
        // Builds the request URL from the json_root and json_center_so_pay_wx string resources,
        // with so_id and pay_type added as parameters by NetUtil.spellUrl.
        String url_1= net.spellUrl(ctx,true,R.string.json_root,R.string.json_center_so_pay_wx,object);
        LogTM.L("soask","json_center_so_pay_wx="+url_1);
        //进度框
        showRoundProcessDialog(ctx);
        //请求结果的处理
        net.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel res) {
                // The dialog is closed before the result code is checked, so every success
                // callback closes it.
                dismissRoundProcessDialog();
                // Only result code 1000 goes on to payment; any other code shows the server's
                // error text instead.
                if(res.getResultCode()==1000){
                    String result=res.getData().toString();
                    //解析返回的支付参数
                    try {
                        // The data is read as a JSON object. getString throws JSONException if any
                        // of the seven keys is missing, and then sendReq is skipped and only a
                        // stack trace is printed.
                        JSONObject jsonstr = new JSONObject(result);
                        PayReq request = new PayReq(); //创建PayReq支付请求对象
                        request.appId = jsonstr.getString("appid");
                        request.partnerId = jsonstr.getString("partnerid");
                        request.prepayId = jsonstr.getString("prepayid");
                        request.nonceStr = jsonstr.getString("noncestr");
                        request.timeStamp = jsonstr.getString("timestamp");
                        request.packageValue = jsonstr.getString("package");
                        request.sign = jsonstr.getString("sign");
                        request.extData = "app data"; // optional
                        // The payment result does not come back through this method; this screen
                        // leaves only when a PaySecuessEvent is posted.
                        wxApi.sendReq(request);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    MessageShow(res.getError());
                    dismissRoundProcessDialog();
                }
            }
            @Override
            public void postError(JsonModel res) {
                // A failed request shows the error and closes the progress dialog opened before
                // the call.
                MessageShow(res.getError());
                dismissRoundProcessDialog();
            }
        });
        //发起访问
        net.TransferData_Get(ctx,url_1);
    }

    //支付宝支付的方法
    void toAliPay(){
        //参数组装
        Map<String,Object> object=new HashMap<>();
        object.put("so_id",so_id);
        object.put("pay_type",payType);
        //拼接请求地址
        NetUtil net=new NetUtil();
        // Same URL building as toWxPay but with the json_center_so_pay_ali resource; no progress
        // dialog is shown on this path.
        String url_1= net.spellUrl(ctx,true,R.string.json_root,R.string.json_center_so_pay_ali,object);
        LogTM.L("soask","json_center_so_pay_ali="+url_1);
        //请求结果的处理
        net.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel res) {
                if(res.getResultCode()==1000){
                    //得到orderinfo，由服务端生成
                   String orderinfo= res.getData().toString();
                   // The data is the order string built by the server, passed to PayUtil
                   // unchanged.
                   PayUtil payUtil=new PayUtil(ctx);
                   payUtil.pay(orderinfo);
                }else{
                    MessageShow(res.getError());
                }
            }
            @Override
            public void postError(JsonModel res) {
                MessageShow(res.getError());
            }
        });
        //发起访问
        net.TransferData_Get(ctx,url_1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEvent(PaySecuessEvent event){
        //跳转到SoAc界面，并把finish自己
        Intent intent = new Intent(ctx, SoAc.class);
        // Starting SoAc and then calling finish takes this payment screen off the back stack, so
        // Back does not return to it.
        startActivity(intent);
        finish();
        return;
    }
}
