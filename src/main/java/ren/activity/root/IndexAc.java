/*
 * Runs the app's main screen: a footer of four cells switches four tab fragments that stay
 * attached and are only shown or hidden, and each switch also rewrites the shared header and
 * footer icons. At start it picks a service area, either from the address picker or from the first
 * location fix, and fetches a center id for that area into KApp. It also loads a one-time notice
 * dialog and a badge on the fourth footer cell, and reacts to EventBus events for tab jumps, badge
 * reloads and APK installs. The fields are filled in initBase and initView and then used by the
 * other methods, so those two must run first.
 */
package ren.activity.root;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.ButterKnife;

import com.valrero.model.AddressDtailsEntity;
import com.valrero.model.AddressModel;
import com.valrero.utils.JsonUtil;
import com.valrero.utils.Utils;
import com.valrero.view.ChooseValreRo;
import com.valrero.view.listener.OnAddressChangeListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.githang.statusbar.StatusBarCompat;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ren.activity.center.MessageAc;
import ren.activity.search.SearchAc;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.AppReleaseManager;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.data.NoticeDM;
import ren.event.IndexRedChangedEvent;
import ren.event.InstallApkEvent;
import ren.event.ShoppingCartComeleteEvent;
import ren.event.ShoppingCartEditEvent;
import ren.event.ToCartEvent;
import ren.event.ToCateEvent;
import ren.icallBack.INetCallBack;
import ren.lbs.LocationService;
import ren.model.JsonModel;
import ren.model.Notice;

/**
 * Tabs are addressed by index 0 to 3, and that same index is used in fragments, listFootImage,
 * listFootText, listFootIcOn and listFootIcOff, so all five lists must keep the same order.
 */
@SuppressWarnings("all")
public class IndexAc extends KAc implements OnAddressChangeListener {
    /**
     * Created in initAddress during initBase, then used by leftMenuOnClick, onAddressChange and
     * the location listener, so none of these may run before initBase.
     */
    private ChooseValreRo chooseValreRo = null;
    View incliude;//头部和网络模块
    RelativeLayout rl_head_center, rl_head_search;//头部
    LinearLayout layout_foot;//底部

    RelativeLayout rl_f1, rl_f2, rl_f3, rl_f4;
    ImageView img_f1, img_f2, img_f3, img_f4;
    TextView txt_f1, txt_f2, txt_f3, txt_f4;
    ImageView img_p1, img_p2, img_p3, img_p4;
    /**
     * Index i of this list goes with index i of listFootText, listFootIcOn and listFootIcOff in
     * FootItemSelected.
     */
    List<ImageView> listFootImage;//底部导航图片
    List<Integer> listFootIcOn;//底部导航图片on路径
    List<Integer> listFootIcOff;//底部导航图片off路径
    List<TextView> listFootText;//底部导航文字

    /**
     * Tags under which the four tabs are added, so that findFragmentByTag can find them again
     * after the activity is recreated.
     */
    String tagA = "A";
    String tagB = "B";
    String tagC = "C";
    String tagD = "D";
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    MainTab_1 tab01;
    MainTab_2 tab02;
    MainTab_3 tab03;
    MainTab_4 tab04;
    /**
     * Holds tab01 to tab04 in that order; the position in the list is the fragmentId that
     * switchFragment takes.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Opens the address picker from the tapped header view; the chosen address comes back through
     * onAddressChange.
     */
    View.OnClickListener leftMenuOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chooseValreRo.show(v);
        }
    };

    @Override
    protected void initBase() {
        // The layout is set before ButterKnife binds views, and initAddress runs before anything
        // can open the picker or get a location fix.
        setContentView(R.layout.ac_index);
        ctx = this;
        ButterKnife.bind(this);
        initAddress();
        requestPermission();

//        setAlias
        Long sessionUserId = KApp.getLoginUser().getUserId();
        // Registers the logged-in user's id with the push client as an alias of type user_id; this
        // needs a login user with a non-null id.
        MiPushClient.setAlias(ctx, sessionUserId.toString(), "user_id");

        // The update check runs only when a network is connected at start; it is not retried
        // later.
        if (NetUtil.isNetworkConnected(ctx)) {
            AppReleaseManager appReleaseManager = new AppReleaseManager(ctx);
            appReleaseManager.checkUpdateInfo();
        }

        // Registration makes the @Subscribe handlers below live; onDestroy undoes it.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        // After a recreate the manager has restored the four tabs under their tags; they are
        // reused, not added again over the old ones.
        tab01 = (MainTab_1) fragmentManager.findFragmentByTag(tagA);
        tab02 = (MainTab_2) fragmentManager.findFragmentByTag(tagB);
        tab03 = (MainTab_3) fragmentManager.findFragmentByTag(tagC);
        tab04 = (MainTab_4) fragmentManager.findFragmentByTag(tagD);
        // Only the tabs that the fragment manager did not restore are created here.
        if (tab01 == null) {
            tab01 = new MainTab_1();
        }
        if (tab02 == null) {
            tab02 = new MainTab_2();
        }
        if (tab03 == null) {
            tab03 = new MainTab_3();
        }
        if (tab04 == null) {
            tab04 = new MainTab_4();
        }
        // The fixed order A to D makes tab01 index 0 and tab04 index 3.
        fragments.add(tab01);
        fragments.add(tab02);
        fragments.add(tab03);
        fragments.add(tab04);
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only tab01 is checked, because all four tabs are always added together in one
        // transaction.
        if (!tab01.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, tab01, tagA);
            fragmentTransaction.add(R.id.fragment_container, tab02, tagB);
            fragmentTransaction.add(R.id.fragment_container, tab03, tagC);
            fragmentTransaction.add(R.id.fragment_container, tab04, tagD);
        }
        // Tab 0 is visible first; commitAllowingStateLoss does not throw if the state has already
        // been saved.
        fragmentTransaction.show(tab01).hide(tab02).hide(tab03).hide(tab04);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Below API 23 permissions are granted at install time. Above that, the missing permissions
     * are requested together in one call, as only one request can be pending.
     */
    private void requestPermission() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        //检查权限
        final int PERMISSIONS = 1001;
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CALL_PHONE);
        }
        // Example: if only the two location permissions are denied, one request goes out with
        // those two entries; if none are missing, no dialog appears.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS);
        }
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The screen width in pixels is kept globally on KApp for use elsewhere.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        KApp.screenWidth = dm.widthPixels;

        incliude = findViewById(R.id.incliude);
        rl_head_normal = (RelativeLayout) findViewById(R.id.rl_head_normal);
        rl_head_search = (RelativeLayout) findViewById(R.id.rl_head_search);
        ll_main_head = (LinearLayout) findViewById(R.id.ll_main_head);

        rl_f1 = (RelativeLayout) findViewById(R.id.rl_f1);
        rl_f2 = (RelativeLayout) findViewById(R.id.rl_f2);
        rl_f3 = (RelativeLayout) findViewById(R.id.rl_f3);
        rl_f4 = (RelativeLayout) findViewById(R.id.rl_f4);

        img_f1 = (ImageView) findViewById(R.id.img_f1);
        img_f2 = (ImageView) findViewById(R.id.img_f2);
        img_f3 = (ImageView) findViewById(R.id.img_f3);
        img_f4 = (ImageView) findViewById(R.id.img_f4);

        txt_f1 = (TextView) findViewById(R.id.txt_f1);
        txt_f2 = (TextView) findViewById(R.id.txt_f2);
        txt_f3 = (TextView) findViewById(R.id.txt_f3);
        txt_f4 = (TextView) findViewById(R.id.txt_f4);

        img_p1 = (ImageView) findViewById(R.id.img_p1);
        img_p2 = (ImageView) findViewById(R.id.img_p2);
        img_p3 = (ImageView) findViewById(R.id.img_p3);
        img_p4 = (ImageView) findViewById(R.id.img_p4);

        // Each list is built only while it is still null, so a second call to initView does not
        // add the views again.
        if (listFootImage == null) {
            listFootImage = new ArrayList<>();
            listFootImage.add(img_f1);
            listFootImage.add(img_f2);
            listFootImage.add(img_f3);
            listFootImage.add(img_f4);
        }
        if (listFootText == null) {
            listFootText = new ArrayList<>();
            listFootText.add(txt_f1);
            listFootText.add(txt_f2);
            listFootText.add(txt_f3);
            listFootText.add(txt_f4);
        }
        if (listFootIcOn == null) {
            listFootIcOn = new ArrayList<>();
            listFootIcOn.add(R.mipmap.ic_foot_1_on);
            listFootIcOn.add(R.mipmap.ic_foot_2_on);
            listFootIcOn.add(R.mipmap.ic_foot_3_on);
            listFootIcOn.add(R.mipmap.ic_foot_4_on);
        }
        if (listFootIcOff == null) {
            listFootIcOff = new ArrayList<>();
            listFootIcOff.add(R.mipmap.ic_foot_1_off);
            listFootIcOff.add(R.mipmap.ic_foot_2_off);
            listFootIcOff.add(R.mipmap.ic_foot_3_off);
            listFootIcOff.add(R.mipmap.ic_foot_4_off);
        }

        layout_foot = (LinearLayout) findViewById(R.id.layout_foot);
        rl_head_center = (RelativeLayout) findViewById(R.id.rl_head_center);
        rl_head_search = (RelativeLayout) findViewById(R.id.rl_head_search);
    }

    /**
     * -1 hides the footer; any other value shows it.
     */
    public void displayFoot(int type) {
        if (type == -1) {
            layout_foot.setVisibility(View.GONE);
        } else {
            layout_foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initListener() {
        // One listener serves all four cells and tells them apart by view id.
        rl_f1.setOnClickListener(rl_fn_onclick);
        rl_f2.setOnClickListener(rl_fn_onclick);
        rl_f3.setOnClickListener(rl_fn_onclick);
        rl_f4.setOnClickListener(rl_fn_onclick);
    }

    View.OnClickListener rl_fn_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped cell to a tab index: rl_f1 to 0, through rl_f4 to 3.
            if (v.getId() == rl_f1.getId()) {
                switchFragment(0);
            } else if (v.getId() == rl_f2.getId()) {
                switchFragment(1);
            } else if (v.getId() == rl_f3.getId()) {
                switchFragment(2);
            } else if (v.getId() == rl_f4.getId()) {
                switchFragment(3);
            }
        }
    };

    @Override
    protected void initData() {
        switchFragment(0);
        // The optional int extra "ext" picks the opening tab and must be a tab index from 0 to 3;
        // without it the screen stays on tab 0.
        if (getIntent().hasExtra("ext")) {
            switchFragment(getIntent().getIntExtra("ext", 0));
        } else {
            switchFragment(0);
        }
        // The notice and the badge load after the first tab is visible; doLoadNotice does nothing
        // for a user who is not logged in.
        doLoadNotice();
        doLoadRed();
    }

    //切换Fragment
    public void switchFragment(int fragmentId) {
        // A new transaction is needed each time, because a committed transaction cannot be reused.
        fragmentTransaction = fragmentManager.beginTransaction();
        //动画
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Example: for fragmentId 2 the loop hides 0, hides 1, shows 2 and hides 3, so exactly one
        // tab is visible.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragmentId == i) {
                fragmentTransaction.show(fragments.get(fragmentId));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        // Header and footer are updated in the same call, so they always match the tab shown.
        setHead(fragmentId);
        FootItemSelected(fragmentId);
        fragmentTransaction.commit();
    }


    void setHead(int id) {
        // Every call first resets the header to a white status bar, no right button, no left text,
        // the centered title visible and the search bar hidden; each branch then changes only what
        // its tab needs.
        StatusBarCompat.setStatusBarColor(IndexAc.this, getColor(R.color.white));
        showHeadRight(null, null, null, null);
        incliude.setVisibility(View.VISIBLE);
        rl_head_center.setVisibility(View.VISIBLE);
        rl_head_search.setVisibility(View.GONE);
        showHeadLeftText(null);
        // Tab 0: the search bar replaces the title, the right icon opens MessageAc, and the left
        // side shows the current area and opens the address picker.
        if (id == 0) {
            rl_head_center.setVisibility(View.GONE);
            rl_head_search.setVisibility(View.VISIBLE);
            //头部搜索
            rl_head_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, SearchAc.class);
                    startActivity(intent);
                }
            });
            showHeadRight(null, R.mipmap.index_msg, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, MessageAc.class);
                    startActivity(intent);
                }
            });
            showHeadLeft(KApp.lbsArea, null, leftMenuOnClick, null);

        } else if (id == 1) {
            showHeadCenter(getString(R.string.foot_text_2), null);
        } else if (id == 2) {
            showHeadCenter(getString(R.string.foot_text_3), null);
            // Cart tab: the right text toggles through rightEditFlag, posting an edit event and
            // showing "完成" when the flag is 1, or posting a complete event and showing "编辑" when
            // it is 2.
            showHeadRight("编辑", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightEditFlag == 1) {
                        rightEditFlag = 2;
                        EventBus.getDefault().post(new ShoppingCartEditEvent());
                        showHeadRight("完成", null);
                    } else {
                        rightEditFlag = 1;
                        EventBus.getDefault().post(new ShoppingCartComeleteEvent());
                        showHeadRight("编辑", null);
                    }
                }
            }, null);


        } else if (id == 3) {
            showHeadCenter(getString(R.string.foot_text_4), null);
        }
    }


    /**
     * Read and flipped only by the tab 2 header click handler in setHead.
     */
    int rightEditFlag = 1;//头部右边事件 1=编辑 2=完成

    /**
     * Sets every cell to its off icon and off color, then the chosen one to on; id must be a valid
     * index into these lists.
     */
    void FootItemSelected(int id) {
        for (int i = 0; i < listFootImage.size(); i++) {
            listFootImage.get(i).setImageResource(listFootIcOff.get(i));
            listFootText.get(i).setTextColor(ContextCompat.getColor(ctx, R.color.footTextUnSelectd));
        }
        listFootImage.get(id).setImageResource(listFootIcOn.get(id));
        listFootText.get(id).setTextColor(ContextCompat.getColor(ctx, R.color.footTextOnSelectd));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBase so the bus does not keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * True for about two seconds after the first back press; mHandler clears it.
     */
    boolean isExit;
    /**
     * Any message resets the flag; exit sends exactly one, delayed by 2000 ms.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for back, so the default back handling does not finish the activity;
        // exit() decides what happens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Example: a press at 0 s sets isExit; a second press at 1.5 s sends the user to the home
     * screen and ends the process; a second press at 2.5 s only starts a new two-second window.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * The picker is created before its data is loaded, because initAddressData calls setProvince
     * and defaultValue on it.
     */
    private void initAddress() {
        initValreRo();
        initAddressData();
    }

    private void initValreRo() {
        chooseValreRo = new ChooseValreRo(this);
        chooseValreRo.setOnAddressChangeListener(this);
    }

    private void initAddressData() {
        // Reads the address.txt asset; if the parse result or any nested level down to Province is
        // null, it returns early and the picker gets no provinces and no default.
        String addressStr = Utils.readAssert(this, "address.txt");
        AddressModel model = JsonUtil.parseJson(addressStr, AddressModel.class);
        if (model == null) {
            return;
        }
        AddressDtailsEntity addressDtailsEntity = model.Result;
        if (addressDtailsEntity == null) {
            return;
        }
        if (addressDtailsEntity.ProvinceItems == null) {
            return;
        }
        if (addressDtailsEntity.ProvinceItems.Province == null) {
            return;
        }

        chooseValreRo.setProvince(addressDtailsEntity.ProvinceItems.Province);
        // The default selection comes from the Province, City and Area values in the same asset.
        chooseValreRo.defaultValue(addressDtailsEntity.Province, addressDtailsEntity.City, addressDtailsEntity.Area);
    }

    @Override
    public void onAddressChange(String provinceStr, String city, String area) {
        showHeadLeftText(area);
        KApp.lbsArea = area;
        doGetCenterId();
    }

    /**
     * Sends the current area as area_name in a GET request. On result code 1000 it reads center_id
     * from the data JSON; an empty data string or a parse error leaves KApp.center_id as it was.
     * Any other code sets it to -1 and shows the server's error.
     */
    void doGetCenterId() {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("area_name", KApp.lbsArea);

        NetUtil nr = new NetUtil();
        String url = nr.spellUrl(ctx, false, R.string.json_root, R.string.json_center_getCenterId, paraMap);
        LogTM.L("soask", "得到商户id=" + url);
        nr.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode().intValue() == 1000) {
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonModel.getData().toString());
                            KApp.center_id = jsonObject.getLong("center_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    KApp.center_id = -1l;
                    MessageShow(jsonModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                MessageShow(jsonModel.getError());
                // A transport error shows the message and closes any round progress dialog;
                // center_id keeps its old value.
                dismissRoundProcessDialog();
            }
        });
        nr.TransferData_Get(ctx, url);
    }


    /**
     * MAIN thread mode keeps fragment transactions and view changes on the UI thread; a cart event
     * opens tab 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ToCartEvent event) {
        switchFragment(2);
    }

    /**
     * A category event opens tab 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ToCateEvent event) {
        switchFragment(1);
    }

    /**
     * Any change to the badge state reloads it from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(IndexRedChangedEvent event) {
        doLoadRed();
    }


    //----------------------------------------百度定位---------------

    private LocationService locationService;

    /**
     * Undoes what onStart did, so no fixes arrive while the activity is stopped.
     */
    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = ((KApp) getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        // The "from" extra picks the option set: 0, the default, uses the default option, 1 uses
        // getOption(), and any other value keeps the option already set.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    /**
     * 定位SDK监听函数
     */
    private com.baidu.location.BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null fixes and server-error fixes. Only the first fix taken while no area is
            // known is used: it sets the area and location, presets the picker and the header,
            // stops the service and fetches the center id. Once an area is set, whether by this
            // fix or by the picker, later fixes change nothing.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                if (StringUtils.isEmpty(KApp.lbsArea)) {
                    KApp.lbsArea = location.getDistrict();
                    KApp.location = location;
                    chooseValreRo.defaultValue(location.getProvince(), location.getCity(), location.getDistrict());
                    showHeadLeft(KApp.lbsArea, null, leftMenuOnClick, null);
                    locationService.stop();

                    //获取商家编号
                    doGetCenterId();
                }
            }
        }

    };

    /**
     * Shows the first notice from the server at most once. The same id as the stored notice means
     * nothing happens. Blank content returns before saving, so it is checked again on the next
     * load. Otherwise the notice replaces the stored one and opens in a WebView dialog. An empty
     * list shows KApp.Error_Sys.
     */
    void doLoadNotice() {
        if (!KApp.isLogin()) {
            return;
        }
        HashMap<String, Object> paraMap = new HashMap<String, Object>();
        NetUtil nr = new NetUtil();
        String url = nr.spellUrl(ctx, true, R.string.json_root, R.string.json_notice_list, paraMap);
        LogTM.L("soask", "json_notice_list=" + url);
        nr.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                List<Notice> list = null;
                if (jsonModel.getResultCode().intValue() == 1000) {
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        list = new GsonUtil<>(Notice.class).analyzeObjects(jsonModel.getData().toString());
                    }
                    if (list != null && list.size() > 0) {
                        Notice notice = list.get(0);
                        Notice noticeOld = NoticeDM.getInstanct().getDataFromAppDB();
                        // With no stored notice, any notice with content is shown.
                        if (noticeOld == null) {
                            //第一次更新
                        } else {
                            if (noticeOld.getNoticeId().longValue() == notice.getId().longValue()) {
                                //不用更新
                                return;
                            }
                        }
                        if (StringUtils.isEmpty(notice.getContent().trim())) {
                            return;
                        }
                        //更新
                        notice.setNoticeId(notice.getId());
                        NoticeDM.getInstanct().clearFromAppDB();
                        NoticeDM.getInstanct().setToAppDB(notice);
                        KApp.notice_id = notice.getId();

                        initDialog(R.layout.dg_test);
                        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
                        img_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        WebView webview = (WebView) dialog.findViewById(R.id.webview);
                        // The viewport lets the user zoom between 0.5 and 2.0, and the CSS also
                        // caps the body width.
                        String h5Data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                                "minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100% !important;height:auto " +
                                "!important;}</style><style>body{max-width:100% !important;}</style></head><body>" + notice.getContent()
                                + "</body></html>";//放到HTML中进行限制，不然图片有点变形
                        webview.loadDataWithBaseURL(null, h5Data, "text/html", "UTF-8", null);
                        webview.setHorizontalScrollBarEnabled(false);
                        webview.setVerticalScrollBarEnabled(false);
                        dialog.show();

                    } else {
                        MessageShow(KApp.Error_Sys);
                    }
                } else {
                    MessageShow(jsonModel.getError());
                }

            }

            @Override
            public void postError(JsonModel jsonModel) {
                MessageShow(jsonModel.getError());
                dismissRoundProcessDialog();
            }
        });
        nr.TransferData_Get(ctx, url);
    }

    private static final int INSTALL_PACKAGES_REQUESTCODE = 10;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult looks for it.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 11;

    /**
     * With no thread mode given, this runs on the thread that posted the InstallApkEvent.
     */
    @Subscribe
    public void fresh(InstallApkEvent event) {
        installApk(event.name);
    }

    /**
     * A null path is ignored. On API 24 and up the APK is shared through a FileProvider content
     * URI with read access granted. On 26 and up, if installs are not yet allowed, the settings
     * screen opens and the built intent waits in installInntent for onActivityResult. Below 24 a
     * file URI is used with NEW_TASK. Any Throwable is only printed.
     */
    public void installApk(String name) {
        if (name == null) {
            return;
        }
        try {
            installInntent = new Intent(Intent.ACTION_VIEW);
            File file = new File(name);
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                // setFlags replaces all flags, so only the read grant is set on this path.
                installInntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(this, "app.bian.ninety.fileprovider", file);//在AndroidManifest中的android:authorities值
                installInntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                if (Build.VERSION.SDK_INT >= 26) {
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        //请求安装未知应用来源的权限
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
            } else {
                installInntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                installInntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starts only if some activity can handle the intent, so startActivity cannot fail for
            // lack of a handler.
            List<ResolveInfo> appList = getPackageManager().queryIntentActivities(installInntent, 0);
            if (appList.size() > 0) {
                installInntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(installInntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1001 carries all the permissions asked at start; only a camera refusal is
        // reported to the user, with the code appended to the message.
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
        } else if (requestCode == 1001) {//获取相机权限
            // The request holds a varying set of permissions, so the camera entry is looked up by
            // name; -1 means it was not in this request and nothing is shown.
            int camera = Arrays.asList(permissions).indexOf(Manifest.permission.CAMERA);
            if (camera < 0 || grantResults[camera] == PackageManager.PERMISSION_GRANTED) {
            } else {
                MessageShow("权限没有打开" + requestCode);
            }
        }
    }

    /**
     * Built in installApk and reused in onActivityResult after the user returns from settings.
     */
    private Intent installInntent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever resultCode comes back, the isFirstUse preference is set to true and the saved
        // install intent is started again if something can handle it.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            SharedPreferences sharedPreferences = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("isFirstUse", true);
            edit.commit();
            if (getPackageManager().queryIntentActivities(installInntent, 0).size() > 0) {
                startActivity(installInntent);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the system screen that lets this app install unknown apps; the answer arrives in
        // onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);//此为自定义请求码，用于接收设置页面的权限授予状态
    }

    /**
     * Shows the badge on the fourth footer cell when any of the three counts is above zero. For
     * example 0, 2 and 0 give VISIBLE, and three zeros give GONE. A missing key throws
     * JSONException, which is only printed and leaves the badge as it was.
     */
    void doLoadRed() {
        HashMap<String, Object> paraMap = new HashMap<String, Object>();
        NetUtil nr = new NetUtil();
        String url = nr.spellUrl(ctx, true, R.string.json_root, R.string.json_so_soNum, paraMap);
        LogTM.L("soask", "json_so_soNum=" + url);
        nr.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode().intValue() == 1000) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonModel.getData().toString());
                        int createorderNum = jsonObject.getInt("createorderNum");
                        int shippedNum = jsonObject.getInt("shippedNum");
                        int confirmreceiptNum = jsonObject.getInt("confirmreceiptNum");
                        if (createorderNum > 0 || shippedNum > 0 || confirmreceiptNum > 0) {
                            img_p4.setVisibility(View.VISIBLE);
                        } else {
                            img_p4.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageShow(jsonModel.getError());
                }

            }

            @Override
            public void postError(JsonModel jsonModel) {
                MessageShow(jsonModel.getError());
            }
        });
        nr.TransferData_Get(ctx, url);
    }

}
