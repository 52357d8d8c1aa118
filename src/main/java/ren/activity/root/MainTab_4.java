/*
 * A "mine"-style tab fragment that shows the user's profile, order-status counts and app version,
 * and opens other screens on tap. onCreateView inflates the layout, sets ctx and binds the
 * ButterKnife handlers before calling initBase from KFm. initView fills the view fields, and
 * initData and initListener read those fields, so initView has to have run first. initData starts
 * two independent GET requests through separate NetUtil instances, and their callbacks write into
 * the shared view fields. Taps on img_sale and rl_400 reach saleClick and telClick through
 * MainTab_4_ViewBinding; every other row gets an anonymous listener in initListener.
 */
package ren.activity.root;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ren.activity.center.AboutMeAc;
import ren.activity.center.AddressListAc;
import ren.activity.center.FavoriteAc;
import ren.activity.center.InvoiceAc;
import ren.activity.center.SettingAc;
import ren.activity.center.SoAc;
import ren.activity.center.SuggestAc;
import ren.activity.sales.SalesMainAc;
import ren.app.KApp;
import ren.app.KFm;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.UserDetail;

public class MainTab_4 extends KFm {
    private View view;
    /**
     * Row that opens SoAc with no "index" extra, unlike the four status entries below.
     */
    private RelativeLayout rlSoAll;
    /**
     * Status entries llSo01 to llSo04 each open SoAc with "index" 1 to 4 respectively.
     */
    RelativeLayout llSo01;
    RelativeLayout llSo02;
    RelativeLayout llSo03;
    RelativeLayout llSo04;
    /**
     * Badge containers, made visible by doLoadSoNum only when the matching count is above zero.
     */
    RelativeLayout rl_so_num_01;
    RelativeLayout rl_so_num_02;
    RelativeLayout rl_so_num_03;
    RelativeLayout rl_so_num_04;
    TextView txt_so_num_01;
    TextView txt_so_num_02;
    TextView txt_so_num_03;
    TextView txt_so_num_04;
    private RelativeLayout rl_address;
    private RelativeLayout rl_invoice;
    private RelativeLayout rl_400;
    private RelativeLayout rl_suggest;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_favorite;
    private RelativeLayout rl_aboutme ;
    private NiceImageView img_head;
    private TextView txt_name;
    private TextView txt_version;
    /**
     * Shown only when the loaded user has a positive market_id; a tap opens SalesMainAc through
     * saleClick.
     */
    private ImageView img_sale;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the root comes back unattached, and the fragment machinery adds
        // the returned view to the container.
        view = inflater.inflate(R.layout.fm_main_tab_4, null);
        // ctx is assigned before initBase so that later hooks, dialogs and network callbacks have
        // a context.
        ctx = getActivity();
        // Binding here attaches the img_sale and rl_400 click handlers before any other setup
        // runs.
        ButterKnife.bind(this, view);
        initBase();
        return view;
    }
    @Override
    protected void initView() {
        // Every lookup reads from the inflated view, so a missing id in fm_main_tab_4 makes the
        // cast result null for that field.
        rlSoAll = (RelativeLayout) view.findViewById(R.id.rlSoAll);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        rl_favorite = (RelativeLayout) view.findViewById(R.id.rl_favorite);
        rl_400 = (RelativeLayout) view.findViewById(R.id.rl_400);
        rl_suggest = (RelativeLayout) view.findViewById(R.id.rl_suggest);
        rl_aboutme = (RelativeLayout) view.findViewById(R.id.rl_aboutme);
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_invoice = (RelativeLayout) view.findViewById(R.id.rl_invoice);
        llSo01 = (RelativeLayout) view.findViewById(R.id.llSo01);
        llSo02 = (RelativeLayout) view.findViewById(R.id.llSo02);
        llSo03 = (RelativeLayout) view.findViewById(R.id.llSo03);
        llSo04 = (RelativeLayout) view.findViewById(R.id.llSo04);
        rl_so_num_01 = (RelativeLayout) view.findViewById(R.id.rl_so_num_01);
        rl_so_num_02 = (RelativeLayout) view.findViewById(R.id.rl_so_num_02);
        rl_so_num_03 = (RelativeLayout) view.findViewById(R.id.rl_so_num_03);
        rl_so_num_04 = (RelativeLayout) view.findViewById(R.id.rl_so_num_04);
        txt_so_num_01 = (TextView) view.findViewById(R.id.txt_so_num_01);
        txt_so_num_02 = (TextView) view.findViewById(R.id.txt_so_num_02);
        txt_so_num_03 = (TextView) view.findViewById(R.id.txt_so_num_03);
        txt_so_num_04 = (TextView) view.findViewById(R.id.txt_so_num_04);
        img_head = (NiceImageView) view.findViewById(R.id.img_head);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_version = (TextView) view.findViewById(R.id.txt_version);
        img_sale = (ImageView) view.findViewById(R.id.img_sale);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Both requests run at once; only the user detail request shows the round progress dialog.
        doLoadUserDetail();
        doLoadSoNum();

        // getVersionInfo returns null if the package lookup fails, and the next line reads
        // versionName from it directly.
        PackageInfo packageInfo = getVersionInfo();
        // For a versionName of x, the label reads "版本号：Vx".
        txt_version.setText("版本号：V" +packageInfo.versionName );
    }

    @Override
    protected void initListener() {
        // Each row builds a fresh Intent from ctx and starts it, so repeated taps launch repeated
        // activities.
        rlSoAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, SoAc.class);
                startActivity(i);
            }
        });
        rl_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, FavoriteAc.class);
                startActivity(i);
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AddressListAc.class);
                startActivity(i);
            }
        });
        rl_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent i = new Intent(ctx,SuggestAc.class);
                 startActivity(i);
            }
        });
        rl_aboutme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx,AboutMeAc.class);
                startActivity(i);
            }
        });
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx,SettingAc.class);
                startActivity(i);
            }
        });

        rl_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, InvoiceAc.class);
                startActivity(i);
            }
        });
        // The index extra (1 to 4) tells SoAc which status the user tapped; the rlSoAll row sends
        // none.
        llSo01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, SoAc.class);
                i.putExtra("index",1);
                startActivity(i);
            }
        });
        llSo02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, SoAc.class);
                i.putExtra("index",2);
                startActivity(i);
            }
        });
        llSo03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, SoAc.class);
                i.putExtra("index",3);
                startActivity(i);
            }
        });
        llSo04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, SoAc.class);
                i.putExtra("index",4);
                startActivity(i);
            }
        });
    }

    /**
     * 获取个人资料
     */
    void doLoadUserDetail()
    {
        HashMap<String, Object> params = new HashMap<>();
        NetUtil netUtil = new NetUtil();
        // The URL is built from the json_root and json_user_detail string resources with an empty
        // parameter map.
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_user_detail, params);
        LogTM.L("soask", "json_user_detail=" + url);
        // The dialog opens before the request is sent, and each callback path calls
        // dismissRoundProcessDialog.
        this.showRoundProcessDialog(ctx);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel model) {
            dismissRoundProcessDialog();
            // Only result code 1000 is treated as data; any other code shows the model's error
            // text.
            if (model.getResultCode().intValue() == 1000)
            {
                UserDetail ud = null;
                String Json = model.getData().toString();
                // An empty data string leaves ud null, which leads to the KApp.Error_Sys message
                // below.
                if(!StringUtils.isEmpty(Json)) {
                    GsonUtil<UserDetail> gsonUtil = new GsonUtil<UserDetail>(UserDetail.class);
                    ud = gsonUtil.analyzeObject(model.getData().toString());
                }
                if (ud!=null) {
                    // Glide loads the image address from ud.getImg() into the round head view.
                    Glide.with(ctx).load(ud.getImg()).into(img_head);
                    // The name is preferred, with the mobile as fallback: a name "Li" shows "Li",
                    // and an empty name shows the mobile instead.
                    if (!StringUtils.isEmpty(ud.getName())) {
                        txt_name.setText(ud.getName());

                    }else{
                        txt_name.setText(ud.getMobile());
                    }
                    // A market_id of 5 shows img_sale; null or 0 hides it with GONE, so it takes
                    // no layout space.
                    if (ud.getMarket_id()!=null && ud.getMarket_id()>0) img_sale.setVisibility(View.VISIBLE);
                    else img_sale.setVisibility(View.GONE);
                }
                else{
                    MessageShow(KApp.Error_Sys);
                }
            } else {
                MessageShow(model.getError());
                dismissRoundProcessDialog();
            }
        }

            @Override
            public void postError(JsonModel model) {
            MessageShow(model.getError());
            dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * 获取订单数量
     */
    void doLoadSoNum()
    {
        HashMap<String, Object> params = new HashMap<>();
        NetUtil netUtil = new NetUtil();
        // Same URL building as doLoadUserDetail, but with the json_so_soNum resource and without a
        // progress dialog.
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_so_soNum, params);
        LogTM.L("soask", "json_so_soNum=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel model) {

                if (model.getResultCode().intValue()== 1000)
                {
                    try{
                        String JsonStr = model.getData().toString();
                        // All three counts are read before any view changes, so a missing or
                        // non-numeric key throws and leaves every badge as it was.
                        JSONObject jObj = new JSONObject(JsonStr);

                        // Only three counts are read, for the first three status entries.
                        int num01 = jObj.getInt("createorderNum");
                        int num02 = jObj.getInt("shippedNum");
                        int num03 = jObj.getInt("confirmreceiptNum");
                        // A count of 3 sets the text "3" and shows the badge; a count of 0 leaves
                        // the badge in its layout state.
                        if (num01>0) {
                            txt_so_num_01.setText(String.valueOf(num01));
                            rl_so_num_01.setVisibility(View.VISIBLE);
                        }
                        if (num02>0) {
                            txt_so_num_02.setText(String.valueOf(num02));
                            rl_so_num_02.setVisibility(View.VISIBLE);
                        }
                        if (num03>0) {
                            txt_so_num_03.setText(String.valueOf(num03));
                            rl_so_num_03.setVisibility(View.VISIBLE);
                        }

                    }catch (JSONException e){

                        e.printStackTrace();
                    }
                } else {
                    MessageShow(model.getError());
                }
            }

            @Override
            public void postError(JsonModel model) {
                // No dialog was opened for this request, so the error path only shows the message.
                MessageShow(model.getError());
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * Looks up PackageInfo for KApp.packageName with no extra flags; on NameNotFoundException it
     * prints the trace and returns null.
     */
    private PackageInfo getVersionInfo() {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(KApp.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Bound by MainTab_4_ViewBinding; the view is visible only when doLoadUserDetail found a
     * positive market_id.
     */
    @OnClick(R.id.img_sale)
    public void saleClick(View view)
    {
        Intent i = new Intent(ctx,SalesMainAc.class);
        startActivity(i);
    }

    /**
     * Shows a cancelable yes/no confirmation before any call intent is built, so nothing is dialed
     * without a tap on the positive button.
     */
    @OnClick(R.id.rl_400)
    public void telClick(View view){
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("客服服务：");
        alert.setMessage("确认拨打400电话?");
        alert.setIcon(R.mipmap.ic_launcher_round);
        alert.setCancelable(true);

        alert.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials at once without showing the dialer first, and it needs the
                // CALL_PHONE permission at runtime; without it the dialer opens with the number.
                Intent intent = new Intent(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                //url:统一资源定位符
                //uri:统一资源标示符（更广）
                intent.setData(Uri.parse("tel:4000000000"));
                //开启系统拨号器
                startActivity(intent);
            }
        });
        // The negative button only closes the dialog; a back press or outside tap also closes it,
        // because it is cancelable.
        alert.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create() builds the dialog from the builder settings, and show() displays it on ctx.
        alert.create().show();
    }
}
