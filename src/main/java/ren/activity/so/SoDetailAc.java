/*
 * Shows one order's detail screen. initData reads the order id from the launching Intent's "id"
 * extra, and loadSoMaster fetches the order with a GET request, then fills the bound TextViews and
 * the item grid. The order's status text decides which action buttons are visible. The cancel and
 * receive buttons each send their own GET request, passing the same id under the key "soid". On
 * result code 1000 they post a SoStatusUpEvent on the default EventBus and reload the order, so
 * the buttons follow the new status. The pay button opens SoPayAc with the id. The response
 * callbacks write to fields that only ButterKnife.bind in initBase sets.
 */
package ren.activity.so;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.adapter.CenterSoItemDetailAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SoStatusUpEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterSo;
import ren.model.CenterSoItem;
import ren.model.JsonModel;
import ren.view.MyGridView;

public class SoDetailAc extends KAc {

    private List<CenterSoItem> mDatas;

    private CenterSoItemDetailAdapter mAdapter;
    /**
     * Grid that gets a new CenterSoItemDetailAdapter on every successful load, replacing the
     * previous adapter rather than updating it.
     */
    private MyGridView mList;

    @BindView(R.id.txt_user_name)
    TextView txt_user_name;
    @BindView(R.id.txt_user_mobile)
    TextView txt_user_mobile;
    @BindView(R.id.txt_user_address)
    TextView txt_user_address;
    @BindView(R.id.txt_number)
    TextView txt_number;
    @BindView(R.id.txt_payInfo)
    TextView txt_payInfo;
    @BindView(R.id.txt_status)
    TextView txt_status;
    @BindView(R.id.txt_SoReceive)
    TextView txt_SoReceive;
    @BindView(R.id.txt_SoWarn)
    TextView txt_SoWarn;
    @BindView(R.id.txt_SoCancel)
    TextView txt_SoCancel;
    @BindView(R.id.txt_SoPay)
    TextView txt_SoPay;
    @BindView(R.id.txt_expressInfo)
    TextView txt_expressInfo;

    /**
     * Order id sent with every request from this screen. It stays -1 until initData reads the
     * Intent, and a missing extra also yields -1.
     */
    Long so_id=-1l;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_so_detail);
        ctx=this;
        // Fills the @BindView fields and attaches the @OnClick handlers through
        // SoDetailAc_ViewBinding. Without this call the TextView fields stay null when a response
        // arrives.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList=findViewById(R.id.mList);
    }

    @Override
    protected void initData() {
        // Reads the key "id", while doPay writes "so_id" for SoPayAc and SoLogisticsAc reads
        // "so_id". A caller that uses any other key gets the default -1 sent to the server.
        so_id=getIntent().getLongExtra("id",-1L);
        loadSoMaster();
        showHeadCenter("订单详情",null);
        showHeadLeft(null, R.mipmap.ic_back2,null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this,getColor(R.color.white));
    }

    @Override
    protected void initHead() {
        StatusBarCompat.setStatusBarColor(this,getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask","有点数据返回:"+resultCode);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Fetches the order master record, passing the id under "so_id". The round progress dialog
     * stays up until a callback arrives, and the whole screen is rebuilt from the first parsed
     * CenterSo.
     */
    void loadSoMaster(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("so_id",so_id);
        NetUtil netUtil=new NetUtil();
        String url=netUtil.spellUrl(ctx,true,R.string.json_root,R.string.json_center_so_master_load,params);
        LogTM.L("soask","json_center_so_master_load="+url);
        showRoundProcessDialog(ctx);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                dismissRoundProcessDialog();
                // Only result code 1000 is read as data. Any other code shows the server's error
                // text and leaves the screen as it was.
                if(jsonModel.getResultCode()==1000){
                    List<CenterSo> lst=null;
                    // The data is parsed as a list even though one order is expected. Blank data
                    // leaves lst null, so nothing on screen changes.
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil gsonutil=new GsonUtil(CenterSo.class);
                        lst=gsonutil.analyzeObjects(jsonModel.getData().toString());
                    }
                    if(lst!=null&&lst.size()>0){
                        CenterSo cs=lst.get(0);
                        txt_user_name.setText(cs.getContacts_name());
                        txt_user_mobile.setText(cs.getContacts_phone());
                        txt_user_address.setText(cs.getContacts_address());
                        txt_number.setText("订单编号："+cs.getNumber());
                        txt_status.setText(cs.getStatus());
                        txt_payInfo.setText("共"+cs.getItemSize()+"件商品 需要付款￥"+cs.getTranPrice());
                        txt_expressInfo.setText(cs.getExpress_name()+" ￥"+cs.getExpress_price());
                        // All four action buttons are hidden first, so a reload after cancel or
                        // receive drops the previous status's buttons before the matching ones are
                        // shown. For example, "待处理" shows pay and cancel, "待发货" shows only
                        // txt_SoWarn, "待收货" shows only receive, and any other status shows none.
                        txt_SoPay.setVisibility(View.GONE);
                        txt_SoCancel.setVisibility(View.GONE);
                        txt_SoWarn.setVisibility(View.GONE);
                        txt_SoReceive.setVisibility(View.GONE);
                        if(cs.getStatus().equals("待处理")){
                            txt_SoPay.setVisibility(View.VISIBLE);
                            txt_SoCancel.setVisibility(View.VISIBLE);
                        }else if(cs.getStatus().equals("待发货")){
                            txt_SoWarn.setVisibility(View.VISIBLE);
                        }else if(cs.getStatus().equals("待收货")){
                            txt_SoReceive.setVisibility(View.VISIBLE);
                        }
                        // Each load builds a fresh adapter over the order's item list.
                        mList.setAdapter(new CenterSoItemDetailAdapter(ctx,cs.getItemList()));
                    }
                }else{
                    MessageShow(jsonModel.getError());
                    dismissRoundProcessDialog();
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                MessageShow(jsonModel.getError());
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx,url);
    }

    /**
     * Sends the cancel request with the id under "soid", not the "so_id" key the load uses, and
     * shows no progress dialog. On success it posts SoStatusUpEvent so other screens can refresh,
     * then calls loadSoMaster so the status and buttons here update.
     */
    @OnClick(R.id.txt_SoCancel)
    void doCancel(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("soid",so_id);
        NetUtil netUtil=new NetUtil();
        String url=netUtil.spellUrl(ctx,true,R.string.json_root,R.string.json_center_so_cancel,params);
        LogTM.L("soask","json_center_so_cancel="+url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if(jsonModel.getResultCode()==1000){
                    Toast.makeText(ctx,"订单取消成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new SoStatusUpEvent());
                    loadSoMaster();
                }else{
                    Toast.makeText(ctx, jsonModel.getError(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                Toast.makeText(ctx, jsonModel.getError(), Toast.LENGTH_SHORT).show();
            }
        });
        netUtil.TransferData_Get(ctx,url);
    }

    /**
     * Confirms receipt against the finish endpoint, following the same steps as doCancel. Only the
     * endpoint and the success toast text differ.
     */
    @OnClick(R.id.txt_SoReceive)
    void doFinish(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("soid",so_id);
        NetUtil netUtil=new NetUtil();
        String url=netUtil.spellUrl(ctx,true,R.string.json_root,R.string.json_center_so_finish,params);
        LogTM.L("soask","json_center_so_finish="+url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if(jsonModel.getResultCode()==1000){
                    Toast.makeText(ctx,"操作成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new SoStatusUpEvent());
                    loadSoMaster();
                }else{
                    Toast.makeText(ctx, jsonModel.getError(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                Toast.makeText(ctx, jsonModel.getError(), Toast.LENGTH_SHORT).show();
            }
        });
        netUtil.TransferData_Get(ctx,url);
    }

    /**
     * Starts SoPayAc with the id under "so_id". Because it uses startActivity, no result from this
     * launch reaches onActivityResult, and this screen is not reloaded when payment returns.
     */
    @OnClick(R.id.txt_SoPay)
    void doPay(){
        Intent intent = new Intent(ctx, SoPayAc.class);
        intent.putExtra("so_id",so_id);
        ctx.startActivity(intent);
    }

}
