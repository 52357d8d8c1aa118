/*
 * Shopping cart tab: it loads the cart for KApp.center_id into mDatas, lists it through a
 * ShoppingCartAdapter, and keeps a running total of the selected lines. deleteFlag decides whether
 * the bottom button checks out or deletes, and EventBus events switch between the two modes. Other
 * events reload the cart or recompute totals. updateCart keeps isAllSelect and the select icon in
 * step with the per-line selection. The fragment registers with EventBus on view creation and
 * unregisters in onDestroy.
 */
package ren.activity.root;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.activity.so.SoCreateAc;
import ren.adapter.ShoppingCartAdapter;
import ren.app.KApp;
import ren.app.KFm;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.ShoppingCartComeleteEvent;
import ren.event.ShoppingCartEditEvent;
import ren.event.ShoppingCartLoadEvent;
import ren.event.ShoppingCartSelectedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ShoppingCart;
import ren.view.MyListView;

public class MainTab_3 extends KFm {

    private View view;
    private ShoppingCartAdapter mAdapter;
    /**
     * Created once and refilled in place, so the adapter keeps pointing at the same list across
     * reloads.
     */
    private List<ShoppingCart> mDatas = new ArrayList<>();
    private MyListView mList;
    private ImageView img_select;
    private RelativeLayout rl_select;
    LinearLayout ll_buy;

    TextView txtTotal;
    TextView txt_go_buy;
    /**
     * 1 means every line is selected and -1 means otherwise; the select-all toggle and updateCart
     * are what change it.
     */
    int isAllSelect = -1;
    /**
     * 1 puts the bottom button in delete mode and -1 in checkout mode.
     */
    int deleteFlag = -1;

    /**
     * Sum of current price times quantity over the selected lines, shown with one decimal.
     */
    double totalPrice = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_main_tab_3, null);
        ctx = getActivity();
        // The subscriber methods below start receiving events from this point until onDestroy.
        EventBus.getDefault().register(this);
        initBase();
        return view;
    }

    @Override
    protected void initView() {
        mList = (MyListView) view.findViewById(R.id.mList_cart);
        rl_select = (RelativeLayout) view.findViewById(R.id.rl_select);
        img_select = (ImageView) view.findViewById(R.id.img_select);
        txtTotal = (TextView) view.findViewById(R.id.txtTotal);
        txt_go_buy = (TextView) view.findViewById(R.id.txt_go_buy);
        ll_buy = (LinearLayout) view.findViewById(R.id.ll_buy);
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
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total is rebuilt from zero on every toggle and only counts lines when
                // switching to all selected; switching off leaves it at 0.
                totalPrice = 0;

                if(isAllSelect<0){
                    isAllSelect = 1;
                    img_select.setImageResource(R.mipmap.ic_cart_select_on);
                }else{
                    isAllSelect = -1;
                    img_select.setImageResource(R.mipmap.ic_cart_select_un);
                }

                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setSelected(isAllSelect);
                    // Example: a line at price 12.5 with quantity 2 and one at price 3 with
                    // quantity 1 give 25.0 + 3.0, shown as 28.0.
                    if(isAllSelect==1)
                        totalPrice = totalPrice + Double.valueOf(mDatas.get(i).getCurrent_price()) * mDatas.get(i).getNumber();
                }

                txtTotal.setText(String.format("%.1f", totalPrice));
                // No adapter yet while the cart has not loaded.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
        });

        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the button deletes the selected lines instead of checking out.
                if(deleteFlag>0)
                    deleteCart();
                else {
                    List<ShoppingCart> selectShoppingCarts = new ArrayList<>();
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getSelected() == 1) {
                            // A selected line with a positive quantity below its minimum aborts
                            // the whole checkout; quantity 3 with a minimum of 5 shows a message
                            // built from 5. Quantity 0 is not checked here.
                            if (mDatas.get(i).getNumber()>0&&mDatas.get(i).getNumber() < mDatas.get(i).getMinNumber()) {
                                MessageShow(mDatas.get(i).getMinNumber() + "箱起订，请修改数量");
                                return;
                            }
                            selectShoppingCarts.add(mDatas.get(i));
                        }
                    }

                    if (selectShoppingCarts.size() > 0) {
                        // The selection reaches SoCreateAc through a static field on KApp rather
                        // than through the intent.
                        KApp.selectShoppingCart = selectShoppingCarts;
                        Intent intent = new Intent(ctx, SoCreateAc.class);
                        startActivity(intent);
                    } else
                        MessageShow("请选择商品");
                }
            }
        });
    }


    void deleteCart(){
        // Each selected line becomes a product_id and type pair under the goods key; with nothing
        // selected, the request is still sent with an empty list.
        List<Map<String, Object>> maps_pro = new ArrayList<>();
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).getSelected()==1){
                Map<String, Object> map_pro = new HashMap<>();
                map_pro.put("product_id", mDatas.get(i).getProduct_id());
                map_pro.put("type", mDatas.get(i).getType());
                maps_pro.add(map_pro);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("goods", maps_pro);

        NetUtil ht = new NetUtil();
        String url = ht.spellUrl(ctx, true, R.string.json_root, R.string.json_shopping_delete, map);
        LogTM.L("soask","json_shopping_del="+url);
        ht.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel resultModel) {
                if(resultModel.getResultCode()==1000){
                    MessageShow("删除成功");
                    // After a successful delete the cart is reloaded from the server instead of
                    // removing lines locally.
                    doLoadData();
                }else
                    MessageShow(resultModel.getError());
            }

            @Override
            public void postError(JsonModel resultModel) {
                MessageShow(resultModel.getError());
                dismissRoundProcessDialog();
            }
        });
        ht.TransferData_Get(ctx, url);
    }

    /**
     * Recomputes the total from the selected lines and derives the select-all state from whether
     * the selected count equals the list size.
     */
    void updateCart(){
        totalPrice = 0;
        int allSelectCount = 0;
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).getSelected()==1) {
                allSelectCount++;
                totalPrice = totalPrice + Double.valueOf(mDatas.get(i).getCurrent_price()) * mDatas.get(i).getNumber();
            }
        }
        txtTotal.setText(String.format("%.1f", totalPrice));
        // An empty cart gives 0 == 0 here, so the select-all icon shows as on.
        if(allSelectCount==mDatas.size()) {
            isAllSelect = 1;
            img_select.setImageResource(R.mipmap.ic_cart_select_on);
        }else {
            isAllSelect = -1;
            img_select.setImageResource(R.mipmap.ic_cart_select_un);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CartComeleteEvent(ShoppingCartComeleteEvent event) {
        // Leaves edit mode and restores the checkout label, then recomputes the total and
        // select-all state.
        deleteFlag = -1;
        txt_go_buy.setText("结算");
        updateCart();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CartEditEvent(ShoppingCartEditEvent event) {
        // Switches the bottom button to delete mode until a completion event arrives.
        deleteFlag = 1;
        txt_go_buy.setText("删除");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CartSelectedEvent(ShoppingCartSelectedEvent event) {
        // Recomputes the total and select-all state, then redraws the list.
        updateCart();
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CartLoadEvent(ShoppingCartLoadEvent event) {
        doLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // region 加载数据
    void doLoadData(){
        Map<String, Object> map = new HashMap<>();
        // The cart request is scoped to the current center id held on KApp.
        map.put("center_id", KApp.center_id);
        NetUtil ht = new NetUtil();
        String url = ht.spellUrl(ctx, true, R.string.json_root, R.string.json_shopping_list, map);
        LogTM.L("soask","json_shopping_list="+url);
        ht.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel resultModel) {
                if(resultModel.getResultCode()==1000){
                    List<ShoppingCart> list = null;
                    // An empty data string leaves list null, which skips the refresh below and
                    // keeps the old lines.
                    if(!StringUtils.isEmpty(resultModel.getData().toString())){
                        GsonUtil<ShoppingCart> bs = new GsonUtil<ShoppingCart>(ShoppingCart.class);
                        list = bs.analyzeObjects(resultModel.getData().toString());
                    }
                    if(list!=null){
                        // Clearing and then adding keeps the same list object, so an existing
                        // adapter only needs a notify.
                        if(mDatas!=null)
                            mDatas.clear();
                        mDatas.addAll(list);
                        if(mAdapter ==null){
                            mAdapter = new ShoppingCartAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                        }else
                            mAdapter.notifyDataSetChanged();
                        // Runs after the list is replaced, so the total reflects the freshly
                        // loaded selection flags.
                        updateCart();
                    }
                }else
                    MessageShow(resultModel.getError());
            }

            @Override
            public void postError(JsonModel resultModel) {
                MessageShow(resultModel.getError());
                // Network failures also dismiss the progress dialog, unlike the success path.
                dismissRoundProcessDialog();
            }
        });
        ht.TransferData_Get(ctx, url);
    }

    // endregion


}
