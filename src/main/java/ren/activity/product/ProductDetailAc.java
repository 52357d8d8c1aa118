/*
 * Shows one product's detail page: it reads the product id from the intent extra "id" and starts
 * four separate GET requests for the photos, product info, HTML description and favorite state,
 * and each callback fills its own views. Two quantity counters are kept, num01 for local stock and
 * num02 for factory stock. They step by per-source base amounts and are capped by inventory
 * figures, and both come from the product-info response. Add-to-cart sends both counts to the
 * server and then posts ShoppingCartLoadEvent. Buy-now builds ShoppingCart entries, puts them in
 * KApp.selectShoppingCart and opens SoCreateAc.
 */
package ren.activity.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.activity.root.IndexAc;
import ren.activity.so.SoCreateAc;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.ShoppingCartLoadEvent;
import ren.icallBack.INetCallBack;
import ren.model.Banner;
import ren.model.JsonModel;
import ren.model.ProductInfo;
import ren.model.ShoppingCart;
import ren.view.NetImageHolderView;

public class ProductDetailAc extends KAc {
    /**
     * Not bound by ButterKnife. initView fetches it with findViewById, and bindPhoto later fills
     * it with pages.
     */
    private ConvenientBanner convenientBanner;
    @BindView(R.id.txt_product_name)
    TextView txt_product_name;
    @BindView(R.id.txt_product_price)
    TextView txt_product_price;
    @BindView(R.id.txt_product_org_price)
    TextView txt_product_org_price;
    @BindView(R.id.txt_product_model)
    TextView txt_product_model;
    @BindView(R.id.txt_num_01)
    TextView txt_num_01;
    @BindView(R.id.txt_num_02)
    TextView txt_num_02;
    @BindView(R.id.txt_inventory)
    TextView txt_inventory;
    @BindView(R.id.txt_inventory_Factory)
    TextView txt_inventory_Factory;
    @BindView(R.id.webview)
    WebView webview;
    //购买 或加入购物车
    @BindView(R.id.txt_add_cart)
    TextView txt_add_cart;
    @BindView(R.id.txt_go_buy)
    TextView txt_go_buy;

    @BindView(R.id.ll_cart)
    LinearLayout ll_cart;
    @BindView(R.id.ll_favorite)
    LinearLayout ll_favorite;

    @BindView(R.id.img_favorite)
    ImageView img_favorite;

    @BindView(R.id.img_jian_01)
    ImageView img_jian_01;
    @BindView(R.id.img_jia_01)
    ImageView img_jia_01;
    @BindView(R.id.img_jian_02)
    ImageView img_jian_02;
    @BindView(R.id.img_jia_02)
    ImageView img_jia_02;


    /**
     * Set only when the photo response carries non-empty data. bindPhoto reads it and runs only
     * when it is non-null.
     */
    List<Banner> banners;
    /**
     * Null until doLoadProduct succeeds. The counters can only rise through jia01Click and
     * jia02Click, which return while this is null, so buy-now only dereferences it with a positive
     * count after it has loaded.
     */
    ProductInfo productInfo;
    /**
     * Replaced in initData from the intent extra "id", which has the same -1 default. Every
     * request sends it as product_id.
     */
    Long product_id = -1L;

    //现货
    int num01 = 0;
    //备货
    int num02 = 0;
    //本地仓起订
    int baseNumber01 = 1;
    //厂家仓储起订
    int baseNumber02 = 1;
    //产品最小起订
    int minNumber = 1;

    /**
     * 前往购物车页面
     */
    @OnClick(R.id.ll_cart)
    void toCartClick() {
        // Opens IndexAc with ext=2, and finish() removes this screen so the cart page takes its
        // place.
        Intent intent = new Intent(ctx, IndexAc.class);
        intent.putExtra("ext", 2);
        startActivity(intent);
        finish();
    }

    /**
     * 现货减
     */
    @OnClick(R.id.img_jian_01)
    void jian01Click() {
        // Lowers the count by one step only when a full step fits. For example, with
        // baseNumber01=3, num01 goes 5 to 2, and at 2 it stays unchanged.
        if (num01 >= baseNumber01) {
            int newNum = num01 - baseNumber01;
            if (newNum >= 0) {
                num01 = newNum;
                txt_num_01.setText(String.valueOf(num01));
            }
        }
    }

    /**
     * 现货加
     */
    @OnClick(R.id.img_jia_01)
    void jia01Click() {
        // Does nothing until doLoadProduct has loaded productInfo.
        if (productInfo == null) return;
        // A local inventory of zero blocks the local counter with a message, and the count is left
        // as it is.
        if (productInfo.getInventory() == 0) {
            MessageShow("本地仓储未进货");
            return;
        }

        // The count rises by one step only while it stays within inventory. For example, with
        // inventory 10 and step 4 it goes 0, 4, 8, and the next step to 12 is refused with a
        // low-stock message, so the count stays 8.
        int newNum = num01 + baseNumber01;
        if (newNum <= productInfo.getInventory()) {
            num01 = newNum;
            txt_num_01.setText(String.valueOf(num01));
        } else {
            MessageShow("库存不足");
        }
    }

    /**
     * 备货减
     */
    @OnClick(R.id.img_jian_02)
    void jian02Click() {
        // Same stepping as jian01Click, applied to the factory count and baseNumber02.
        if (num02 >= baseNumber02) {
            int newNum = num02 - baseNumber02;
            if (newNum >= 0) {
                num02 = newNum;
                txt_num_02.setText(String.valueOf(num02));
            }
        }
    }

    /**
     * 备货加
     */
    @OnClick(R.id.img_jia_02)
    void jia02Click() {
        if (productInfo == null) return;
        // Checks the raw inventoryFactory value, not the 5000 that doLoadProduct shows in
        // txt_inventory_Factory when that value is zero.
        if (productInfo.getInventoryFactory() == 0) {
            MessageShow("仓库备货，会员无法购买");
            return;
        }
        // For example, with factory inventory 20 and step 10, the count goes 0, 10, 20, then stops
        // with a message.
        int newNum = num02 + baseNumber02;
        if (newNum <= productInfo.getInventoryFactory()) {
            num02 = newNum;
            txt_num_02.setText(String.valueOf(num02));
        } else {
            MessageShow("库存不足");
        }
    }

    /**
     * 加入至购物车
     */
    @OnClick(R.id.txt_add_cart)
    void addCartlick() {
        // All the checks on quantity and minimum order are done in doShoppingAdd.
        doShoppingAdd();
    }


    @Override
    protected void initBase() {
        // setContentView must come before ButterKnife.bind so the @BindView ids resolve in the
        // inflated layout. ctx is used later by intents and by NetUtil.
        setContentView(R.layout.ac_product_detail);
        ctx = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initListener() {
        // Buy-now is wired here with a plain listener rather than @OnClick. It does not call the
        // server, and it hands the selection to the order screen.
        txt_go_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout uses the product's minNumber per stock source, as doShoppingAdd does. A
                // quantity of zero passes, and only a non-zero count below minNumber is rejected.
                if (num01 > 0) {
                    if (num01 < minNumber) {
                        MessageShow(minNumber + "箱起订，请修改数量");
                        return;
                    }
                }
                if (num02 > 0) {
                    if (num02 < minNumber) {
                        MessageShow(minNumber + "箱起订，请修改数量");
                        return;
                    }
                }

                // Builds one entry for each non-zero source: type 2 carries num01 (local) and type
                // 1 carries num02 (factory), with the same price, image, model and name. For
                // example, num01=3 and num02=0 gives a single type-2 entry with number 3.
                List<ShoppingCart> productList = new ArrayList<>();
                if (num01 > 0) {
                    ShoppingCart cart = new ShoppingCart();
                    cart.setCurrent_price(productInfo.getCurrent_price());
                    cart.setProduct_id(product_id);
                    cart.setType(2);
                    cart.setImg(productInfo.getImg());
                    cart.setModel(productInfo.getModel());
                    cart.setName(productInfo.getProductName());
                    cart.setNumber(num01);
                    productList.add(cart);
                }
                if (num02 > 0) {
                    ShoppingCart cart = new ShoppingCart();
                    cart.setCurrent_price(productInfo.getCurrent_price());
                    cart.setProduct_id(product_id);
                    cart.setType(1);
                    cart.setImg(productInfo.getImg());
                    cart.setModel(productInfo.getModel());
                    cart.setName(productInfo.getProductName());
                    cart.setNumber(num02);
                    productList.add(cart);
                }

                if (productList.size() > 0) {
                    // The selection is passed through the static KApp.selectShoppingCart, not
                    // through intent extras. This screen stays open beneath SoCreateAc.
                    KApp.selectShoppingCart = productList;
                    Intent intent = new Intent(ctx, SoCreateAc.class);
                    startActivity(intent);
                } else {
                    // Reached when both counts are zero, since the minimum checks above let zero
                    // counts through.
                    MessageShow("请选择数量");
                }
            }
        });
    }


    @Override
    protected void initData() {
        showHeadCenter("商品详情", null);
        // The back icon in the header just closes this screen.
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
        // Must be read before the loads below, because each of them puts product_id into its
        // params.
        product_id = getIntent().getLongExtra("id", -1L);
        // The four requests are started one after another. None uses another's result, and each
        // callback writes only its own views or fields.
        doLoadPhoto();
        doLoadProduct();
        doLoadContent();
        doFavoriteCheck();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned here is only logged.
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * 加载商品图
     */
    void doLoadPhoto() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);

        NetUtil netUtil = new NetUtil();
        // Builds the GET URL for the photo list from json_root, json_product_photo and the
        // product_id param.
        String url = netUtil.spellUrl(ctx, false,
                R.string.json_root,
                R.string.json_product_photo,
                params);
        LogTM.L("soask", "json_product_photo=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                // A result code of 1000 means success. Empty data leaves banners as it was, which
                // is null on first load, so bindPhoto is skipped.
                if (jsonModel.getResultCode() == 1000) {
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil<Banner> gson = new GsonUtil<Banner>(Banner.class);
                        banners = gson.analyzeObjects(jsonModel.getData().toString());
                    }

                    if (banners != null) {
                        bindPhoto();
                    }
                } else {
                    MessageShow(jsonModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                MessageShow(jsonModel.getError());
                // On a network error this shows the message and dismisses the progress dialog. The
                // same pattern is repeated in every request below.
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * 商品图片显示
     */
    private List<String> netImages = new ArrayList<>();

    /**
     * Clears netImages, copies each banner's image URL in order, and gives the list to the banner
     * view. Each page uses NetImageHolderView with item_banner_image, a two-dot indicator centred
     * horizontally, and automatic turning.
     */
    void bindPhoto() {
        netImages.clear();
        for (int i = 0; i < banners.size(); i++) {
            netImages.add(banners.get(i).getImg());
        }

        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolderView(itemView, ctx);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner_image;
            }
        }, netImages)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.ic_dot, R.mipmap.ic_dot_selected})
                        //设置指示器的方向 居中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .startTurning();
    }

    /**
     * 加载相关商品的信息
     */
    void doLoadProduct() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);
        // Only this request also sends KApp.center_id.
        params.put("center_id", KApp.center_id);

        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, false,
                R.string.json_root,
                R.string.json_product_info,
                params);
        LogTM.L("soask", "json_product_info=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil<ProductInfo> gson = new GsonUtil<ProductInfo>(ProductInfo.class);
                        // Assigns the field rather than a local variable, so the plus buttons and
                        // buy-now can see the loaded product.
                        productInfo = gson.analyzeObject(jsonModel.getData().toString());
                    }

                    if (productInfo != null) {
                        txt_product_name.setText(productInfo.getProductName());
                        //当前价格
                        txt_product_price.setText("￥" + productInfo.getCurrent_price());
                        //原价格
                        txt_product_org_price.setText("￥" + productInfo.getOriginal_price());
                        // Strikes through the original price so it reads as the old price next to
                        // the current one.
                        txt_product_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        //型号
                        txt_product_model.setText(productInfo.getModel());

                        //本地仓库起订
                        baseNumber01 = productInfo.getShopBaseNumber();
                        //厂家仓起订
                        baseNumber02 = productInfo.getFactoryBaseNumber();
                        //产品最小起订
                        minNumber = productInfo.getMinNumber();

                        //本地仓库
                        txt_inventory.setText(String.valueOf(productInfo.getInventory()));
                        //厂家仓库
                        txt_inventory_Factory.setText(String.valueOf(productInfo.getInventoryFactory()));

                        // A factory inventory of zero is shown as 5000. This changes only the
                        // text; the counter logic still uses zero.
                        if (productInfo.getInventoryFactory() == 0) {
                            txt_inventory_Factory.setText(String.valueOf(5000));
                        }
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
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * 加载商品详情内容
     */
    void doLoadContent() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);

        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, false,
                R.string.json_root,
                R.string.json_product_content,
                params);
        LogTM.L("soask", "json_product_content=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    // This local variable shadows the field, so the description response never
                    // replaces the product info loaded by doLoadProduct.
                    ProductInfo productInfo = null;
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil<ProductInfo> gson = new GsonUtil<ProductInfo>(ProductInfo.class);
                        productInfo = gson.analyzeObject(jsonModel.getData().toString());
                    }

                    if (productInfo != null) {
                        String content = productInfo.getContent();
                        // JavaScript is enabled, and the description is wrapped in a page with a
                        // device-width viewport. The CSS caps images and body at 100% width with
                        // automatic image height, so wide images fit the screen.
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\"" + " content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" + "<style>img{max-width:100% !important;height:auto !important;}</style><style>body{max-width:100% !important;}" + "</style></head><body>" + content + "</body></html>", "text/html", "UTF-8", null);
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
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * -1 means not favorited and 1 means favorited. doFavoriteCheck sets it from the server, and
     * each successful doFavoriteAdd response flips it.
     */
    int favoriteFlag = -1;

    /**
     * 点击收藏
     */
    @OnClick(R.id.ll_favorite)
    void favorite() {
        // Every click calls the same add endpoint. The screen treats each successful response as a
        // flip of favoriteFlag.
        doFavoriteAdd();
    }

    /**
     * 检测收藏
     */
    void doFavoriteCheck() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);

        NetUtil netUtil = new NetUtil();
        // The second argument is true here and for the cart request, but false for the three
        // product loads.
        String url = netUtil.spellUrl(ctx, true,
                R.string.json_root,
                R.string.json_product_favorite_check,
                params);
        LogTM.L("soask", "json_product_favorite_check=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    // Empty data means the product is not favorited, and any data at all means it
                    // is.
                    if (StringUtils.isEmpty(jsonModel.getData().toString())) {
                        favoriteFlag = -1;
                        img_favorite.setImageResource(R.mipmap.ic_product_favorite_off);
                    } else {
                        favoriteFlag = 1;
                        img_favorite.setImageResource(R.mipmap.ic_product_favorite_on);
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
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * 增加收藏
     */
    void doFavoriteAdd() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);

        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true,
                R.string.json_root,
                R.string.json_product_favorite_add,
                params);
        LogTM.L("soask", "json_product_favorite_add=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    // Flips the local state and icon. For example, -1 with the off icon becomes 1
                    // with the on icon, and the next success turns it back.
                    if (favoriteFlag == -1) {
                        //原先未收藏
                        favoriteFlag = 1;
                        img_favorite.setImageResource(R.mipmap.ic_product_favorite_on);
                    } else {
                        favoriteFlag = -1;
                        img_favorite.setImageResource(R.mipmap.ic_product_favorite_off);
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
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * 增加购物车
     */
    void doShoppingAdd() {
        // Both counts at zero are rejected before anything else. Buy-now only finds this case
        // after it has built its list.
        if (num01 == 0 && num02 == 0) {
            MessageShow("请选择数量");
            return;
        }

        // A non-zero count below minNumber stops the request. For example, with minNumber 5, a
        // num01 of 3 is rejected, while 0 passes.
        if (num01 > 0) {
            if (num01 < minNumber) {
                MessageShow(minNumber + "箱起订，请修改数量");
                return;
            }
        }

        if (num02 > 0) {
            if (num02 < minNumber) {
                MessageShow(minNumber + "箱起订，请修改数量");
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);
        // Both counts are always sent: number is the local count and center_num is the factory
        // count, even when one of them is zero.
        params.put("number", num01);
        params.put("center_num", num02);

        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true,
                R.string.json_root,
                R.string.json_shopping_add,
                params);
        LogTM.L("soask", "json_shopping_add=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    MessageShow("加入购物车成功");
                    //推送消息，刷新购物车
                    EventBus.getDefault().post(new ShoppingCartLoadEvent());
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
        netUtil.TransferData_Get(ctx, url);
    }
}
