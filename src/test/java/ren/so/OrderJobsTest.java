/*
 * Drives the cart, order creation, payment, the order lists, order detail, the per-order actions
 * and logistics screens under Robolectric against the test server, checking both what the screens
 * show and what server.store records. Most tests log in as the seeded buyer and reach a screen
 * through a helper (cartTab, orders, payScreen, checkOutJuice) that waits until data has loaded. A
 * screen that another one launches is opened by passing the Intent captured by waitForStarted to
 * start, because Robolectric records launched activities but does not create them. The constants
 * are ids of seeded orders, and number() turns an id into the order number the screens display.
 * The payment tests wrap SoPayAc's wxApi field in a proxy, and weChatAnswer builds the Intent that
 * WXPayEntryActivity receives.
 */
package ren.so;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.contrarywind.view.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.bian.ninety.R;
import app.bian.ninety.wxapi.WXPayEntryActivity;
import backend.Store;
import ren.AppTestBase;
import ren.activity.center.AddressListAc;
import ren.activity.center.SoAc;
import ren.activity.root.IndexAc;
import ren.activity.so.SoCreateAc;
import ren.activity.so.SoDetailAc;
import ren.activity.so.SoLogisticsAc;
import ren.activity.so.SoPayAc;
import ren.app.KApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Cart, order creation, payment, order lists, detail, order actions and logistics (issue 9). */
public class OrderJobsTest extends AppTestBase {

    /** Seeded orders of 13800000001: 1012 待处理, 1010 待发货, 1007 待收货, 1000 已完成, 1005 退款中. */
    private static final long UNPAID = 1012, PAID = 1010, SHIPPED = 1007, DONE = 1000, REFUNDING = 1005;

    /**
     * The juice line starts at 5 boxes. Plus makes it 6, select-all gives a total of 2386.0, and
     * deselecting the juice leaves 1990.0, so 6 boxes of juice cost 396.0. In edit mode the buy
     * button reads 删除 and removes only the selected rice line.
     */
    @Test
    public void cartChangesQuantitySelectsAndDeletesInEditMode() {
        IndexAc index = cartTab();
        // The total, the select-all control and the buy button share txtTotal's parent, so the bar
        // is reached through that parent.
        View bar = (View) index.findViewById(R.id.txtTotal).getParent();
        row(index, "果园橙汁").findViewById(R.id.img_jia).performClick();
        // row() is called inside the condition, so each check reads whichever view currently shows
        // the juice line rather than the view found before the click.
        waitFor("quantity 6", () -> "6".equals(text(row(index, "果园橙汁"), R.id.txt_num)));
        bar.findViewById(R.id.rl_select).performClick();
        assertEquals("2386.0", text(bar, R.id.txtTotal));
        row(index, "果园橙汁").findViewById(R.id.rl_select).performClick();
        waitFor("total of the rice", () -> "1990.0".equals(text(bar, R.id.txtTotal)));

        // rl_head_right_1 toggles edit mode; pressing it again at the end of the test turns the
        // button back to 结算.
        index.findViewById(R.id.rl_head_right_1).performClick();
        assertEquals("删除", text(bar, R.id.txt_go_buy));
        bar.findViewById(R.id.ll_buy).performClick();
        waitForToast("删除成功");
        waitFor("rice gone", () -> !texts(index).contains("好日子五常大米"));
        // After the delete nothing is selected, so the total falls to 0.0 while the juice line
        // keeps its 6 boxes.
        assertEquals("0.0", text(bar, R.id.txtTotal));
        assertEquals("6", text(row(index, "果园橙汁"), R.id.txt_num));
        index.findViewById(R.id.rl_head_right_1).performClick();
        assertEquals("结算", text(bar, R.id.txt_go_buy));
    }

    /**
     * Taps select-all and toggles edit mode twice while offline, before any cart data has arrived.
     * The test passes if none of this throws and the label ends back at 结算.
     */
    @Test
    public void cartSelectAllAndDoneBeforeTheCartLoaded() {
        loginAs("13800000001", "123456");
        online(false);
        IndexAc index = start(IndexAc.class);
        tap(index.findViewById(R.id.rl_f3));
        View bar = (View) index.findViewById(R.id.txtTotal).getParent();
        tap(bar.findViewById(R.id.rl_select));
        tap(index.findViewById(R.id.rl_head_right_1));
        tap(index.findViewById(R.id.rl_head_right_1));
        assertEquals("结算", text(bar, R.id.txt_go_buy));
    }

    /**
     * Minus takes the juice line from 5 to 4 boxes, under the 5-box minimum. Checkout then only
     * shows a toast and leaves KApp.selectShoppingCart null.
     */
    @Test
    public void cartBelowMinimumStopsCheckout() {
        IndexAc index = cartTab();
        View juice = row(index, "果园橙汁");
        juice.findViewById(R.id.img_jian).performClick();
        juice.findViewById(R.id.rl_select).performClick();
        ((View) index.findViewById(R.id.txtTotal).getParent()).findViewById(R.id.ll_buy).performClick();
        waitForToast("5箱起订，请修改数量");
        assertNull(KApp.selectShoppingCart);
    }

    /**
     * Changing a quantity while editing must not leave edit mode: once 6 shows, the button still
     * reads 删除.
     */
    @Test
    public void quantityChangeKeepsEditMode() {
        IndexAc index = cartTab();
        index.findViewById(R.id.rl_head_right_1).performClick();
        row(index, "果园橙汁").findViewById(R.id.img_jia).performClick();
        waitFor("quantity 6", () -> "6".equals(text(row(index, "果园橙汁"), R.id.txt_num)));
        assertEquals("删除", text(index.getWindow().getDecorView(), R.id.txt_go_buy));
    }

    /**
     * Submitting without an address is refused with a toast. Choosing a row in AddressListAc
     * finishes that screen and puts the address's mobile on the create screen. Wheel index 1 gives
     * 中通快递, while the untouched wheel in carrierWheelConfirmedUntouchedTakesFirstCarrier gives
     * 顺丰速运.
     */
    @Test
    public void createOrderWithPickedAddressAndCarrier() {
        IndexAc index = cartTab();
        SoCreateAc create = checkOutJuice(index);
        create.findViewById(R.id.txt_ok).performClick();
        waitForToast("请选择收货地址");

        create.findViewById(R.id.ll_address).performClick();
        AddressListAc pick = start(AddressListAc.class, waitForStarted(create, AddressListAc.class));
        waitForText(pick, "北京市北京市朝阳区建国路88号");
        row(pick, "北京市北京市朝阳区建国路88号").performClick();
        assertTrue(pick.isFinishing());
        assertEquals("13900000001", text(create.getWindow().getDecorView(), R.id.txt_mobile));

        tap(create.findViewById(R.id.rl_express));
        // The carrier picker is the latest dialog; its WheelView is set directly instead of being
        // scrolled.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wv_option)).setCurrentItem(1);
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertEquals("中通快递", text(create.getWindow().getDecorView(), R.id.txt_express1));

        // A successful submit starts SoPayAc with the new order's id in so_id. The stored order
        // holds status 待处理, the chosen carrier and the address phone, and one line of product 104
        // with 5 boxes.
        create.findViewById(R.id.txt_ok).performClick();
        long soId = waitForStarted(create, SoPayAc.class).getLongExtra("so_id", -1);
        Store.Order o = server.store.order(soId);
        assertEquals("待处理", o.status);
        assertEquals("中通快递", o.express_name);
        assertEquals("13900000001", o.contacts_phone);
        assertEquals(104, o.itemList.get(0).productId);
        assertEquals(5, o.itemList.get(0).number);
        waitFor("ordered line leaves the cart", () -> !texts(index).contains("果园橙汁"));
    }

    @Test
    public void carrierWheelConfirmedUntouchedTakesFirstCarrier() {
        SoCreateAc create = checkOutJuice(cartTab());
        tap(create.findViewById(R.id.rl_express));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("顺丰速运", text(create.getWindow().getDecorView(), R.id.txt_express1));
    }

    /**
     * Going offline before checkout leaves the carrier list empty, so confirming the wheel sets an
     * empty carrier text.
     */
    @Test
    public void carrierWheelWithoutCarriersPicksNone() {
        IndexAc index = cartTab();
        online(false);
        SoCreateAc create = checkOutJuice(index);
        tap(create.findViewById(R.id.rl_express));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertEquals("", text(create.getWindow().getDecorView(), R.id.txt_express1));
    }

    @Test
    public void weChatPayIsSentAndAnswersUnpaid() throws Exception {
        SoAc list = orders(1);
        click(list, "去支付");
        SoPayAc pay = start(SoPayAc.class, waitForStarted(list, SoPayAc.class));
        tap(pay.findViewById(R.id.rlPay01));
        pay.findViewById(R.id.txt_pay).performClick();
        // sent[0] receives the PayReq passed to sendReq and sent[1] its return value; an array is
        // used because the lambda may only capture effectively final locals.
        Object[] sent = new Object[2];
        Field f = SoPayAc.class.getDeclaredField("wxApi");
        f.setAccessible(true);
        IWXAPI sdk = (IWXAPI) f.get(pay);
        // The proxy is installed after the pay button was clicked, so the test relies on sendReq
        // being called only after performClick returns; otherwise sent[0] would stay null. Every
        // call is forwarded to the real IWXAPI and only sendReq is recorded.
        f.set(pay, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            Object r = m.invoke(sdk, args);
            if (m.getName().equals("sendReq")) { sent[0] = args[0]; sent[1] = r; }
            return r;
        }));
        waitFor("sendReq", () -> sent[0] != null);
        PayReq req = (PayReq) sent[0];
        assertEquals("YOUR_WX_APP_ID", req.appId);
        // The prepay id ends with the order id, e.g. "...1012" for UNPAID; sent[1] is sendReq's
        // own result, false in this environment.
        assertTrue(req.prepayId.endsWith(String.valueOf(UNPAID)));
        assertEquals(Boolean.FALSE, sent[1]);

        // An errCode of -2 is the cancel answer: the entry screen toasts and finishes, the pay
        // screen stays open and the order's code stays 1.
        Activity entry = start(WXPayEntryActivity.class, weChatAnswer(pay, -2));
        waitForToast("取消支付!");
        assertTrue(entry.isFinishing());
        assertFalse(pay.isFinishing());
        assertEquals(1, server.store.order(UNPAID).code);
    }

    /**
     * The second pay option ends with 支付未完成. Nothing is started, the pay screen stays and the
     * order remains 待处理.
     */
    @Test
    public void alipayAnswersUnpaid() {
        SoPayAc pay = payScreen();
        tap(pay.findViewById(R.id.rlPay02));
        tap(pay.findViewById(R.id.txt_pay));
        waitForToast("支付未完成");
        assertFalse(pay.isFinishing());
        assertNull(nextStarted(pay));
        assertEquals("待处理", server.store.order(UNPAID).status);
    }

    /**
     * The store marks the order with status 2 before the answer arrives. errCode 0 then finishes
     * the pay screen and opens SoAc, where the order is listed under rl_so_03.
     */
    @Test
    public void paidAnswerOpensTheOrderList() throws Exception {
        SoPayAc pay = payScreen();
        server.store.order(UNPAID).setStatus(2);
        start(WXPayEntryActivity.class, weChatAnswer(pay, 0));
        waitForToast("支付成功!");
        assertTrue(pay.isFinishing());
        SoAc list = start(SoAc.class, waitForStarted(pay, SoAc.class));
        list.findViewById(R.id.rl_so_03).performClick();
        waitForText(list, number(UNPAID));
    }

    /**
     * The first badge reads 1 for 待处理, and rlSoAll lists all six seeded orders. badges[i] is
     * paired with expected[i], so each of the four badge rows must open SoAc on a tab with exactly
     * that one order and its status text.
     */
    @Test
    public void meTabOpensOrderListsByStatus() {
        loginAs("13800000001", "123456");
        IndexAc index = start(IndexAc.class);
        index.findViewById(R.id.rl_f4).performClick();
        waitFor("badges", () -> index.findViewById(R.id.rl_so_num_03).getVisibility() == View.VISIBLE);
        assertEquals("1", text(index.getWindow().getDecorView(), R.id.txt_so_num_01));

        index.findViewById(R.id.rlSoAll).performClick();
        SoAc all = start(SoAc.class, waitForStarted(index, SoAc.class));
        // visibleList is read again inside the condition because it returns null until a tab's
        // list is shown.
        waitFor("all six orders", () -> visibleList(all) != null && rows(visibleList(all)) == 6);
        all.findViewById(R.id.rl_so_06).performClick();
        waitForText(all, number(REFUNDING));

        int[] badges = {R.id.llSo01, R.id.llSo02, R.id.llSo03, R.id.llSo04};
        long[] expected = {UNPAID, PAID, SHIPPED, DONE};
        for (int i = 0; i < 4; i++) {
            index.findViewById(badges[i]).performClick();
            SoAc tab = start(SoAc.class, waitForStarted(index, SoAc.class));
            waitForText(tab, number(expected[i]));
            assertEquals(1, rows(visibleList(tab)));
            assertTrue(texts(tab).contains(server.store.order(expected[i]).status));
        }
    }

    /**
     * A pull while offline must still end the refresh indicator. After recreating the activity,
     * exactly one fragment may be visible, so the refund tab shows only its own list.
     */
    @Test
    public void ordersPullOfflineEndsAndRecreatedScreenShowsOneTab() {
        loginAs("13800000001", "123456");
        // Built with a controller instead of start() so that the same activity can be recreated
        // later.
        ActivityController<SoAc> c = Robolectric.buildActivity(SoAc.class).setup();
        // find skips hidden subtrees, so this returns the list of the tab on screen.
        PullToRefreshListView all = (PullToRefreshListView) find(c.get().getWindow().getDecorView(),
                v -> v instanceof PullToRefreshListView && v.isShown());
        waitFor("all six orders", () -> rows(all) == 6);
        online(false);
        pull(all, true);
        settle();
        assertFalse(all.isRefreshing());
        online(true);

        SoAc again = c.recreate().get();
        again.findViewById(R.id.rl_so_06).performClick();
        waitForText(again, number(REFUNDING));
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    /**
     * Opens the detail from the row labelled 编号: plus the order number. The page must show the
     * status, address, carrier fee, total, both products and the unpaid actions, but not 确认收货.
     */
    @Test
    public void detailShowsTheOrder() {
        SoAc list = orders(1);
        row(list, "编号:" + number(UNPAID)).performClick();
        SoDetailAc detail = start(SoDetailAc.class, waitForStarted(list, SoDetailAc.class));
        waitForText(detail, "订单编号：" + number(UNPAID));
        String shown = texts(detail);
        // Each string doubles as the assertion message, so a failure names the missing text.
        for (String s : new String[]{"待处理", "张三", "13800000001", "广东省深圳市南山区科技园南路1号", "顺丰速运 ￥12.00",
                "共10件商品 需要付款￥1337.00", "果园橙汁", "好日子五常大米", "去支付", "取消订单"})
            assertTrue(s, shown.contains(s));
        assertFalse(shown.contains("确认收货"));
    }

    /**
     * Cancelling on the unpaid tab makes the stored status 已取消 and drops the row. Confirming
     * receipt on the shipped tab makes it 已完成, and the order then appears under rl_so_05.
     */
    @Test
    public void listCancelsAndConfirmsReceipt() {
        SoAc unpaid = orders(1);
        click(unpaid, "取消订单");
        waitForToast("订单取消成功");
        assertEquals("已取消", server.store.order(UNPAID).status);
        waitFor("unpaid tab empties", () -> !texts(unpaid).contains(number(UNPAID)));

        SoAc shipped = orders(3);
        click(shipped, "确认收货");
        waitForToast("操作成功");
        assertEquals("已完成", server.store.order(SHIPPED).status);
        shipped.findViewById(R.id.rl_so_05).performClick();
        waitForText(shipped, number(SHIPPED));
    }

    /**
     * Reminding sets the order's warn count to 1. A refund request moves its code to 7, removes it
     * from the paid tab and lists it under rl_so_06, the tab that also holds REFUNDING.
     */
    @Test
    public void listRemindsAndRequestsRefund() {
        SoAc paid = orders(2);
        click(paid, "提醒发货");
        waitForToast("操作成功");
        assertEquals(1, server.store.order(PAID).warn);
        click(paid, "申请退款");
        waitFor("refund", () -> server.store.order(PAID).code == 7);
        waitFor("paid tab empties", () -> !texts(paid).contains(number(PAID)));
        paid.findViewById(R.id.rl_so_06).performClick();
        waitForText(paid, number(PAID));
    }

    /**
     * The detail screen takes the order id in the id extra. Cancelling sets code 5 and hides 去支付;
     * confirming receipt of a shipped order sets code 4.
     */
    @Test
    public void detailCancelsAndConfirmsReceipt() {
        loginAs("13800000001", "123456");
        SoDetailAc unpaid = start(SoDetailAc.class, new Intent().putExtra("id", UNPAID));
        waitForText(unpaid, "取消订单");
        click(unpaid, "取消订单");
        waitForText(unpaid, "已取消");
        assertFalse(texts(unpaid).contains("去支付"));
        assertEquals(5, server.store.order(UNPAID).code);

        SoDetailAc shipped = start(SoDetailAc.class, new Intent().putExtra("id", SHIPPED));
        waitForText(shipped, "确认收货");
        click(shipped, "确认收货");
        waitForText(shipped, "已完成");
        assertEquals(4, server.store.order(SHIPPED).code);
    }

    /**
     * 查看物流 passes the order id as so_id, and the tracking screen then shows the trace entries and
     * the carrier.
     */
    @Test
    public void logisticsOfAShippedOrder() {
        SoAc shipped = orders(3);
        click(shipped, "查看物流");
        Intent i = waitForStarted(shipped, SoLogisticsAc.class);
        assertEquals(SHIPPED, i.getLongExtra("so_id", -1));
        SoLogisticsAc tracking = start(SoLogisticsAc.class, i);
        waitForText(tracking, "快件已到达深圳南山营业点");
        assertTrue(texts(tracking).contains("商家已发货"));
        assertTrue(texts(tracking).contains("顺丰速运"));
    }

    /**
     * Started with no so_id extra, the tracking screen gets 订单不存在 from the server; a pull
     * afterwards must still stop refreshing.
     */
    @Test
    public void logisticsPullEndsWhenTheServerRefuses() {
        loginAs("13800000001", "123456");
        SoLogisticsAc tracking = start(SoLogisticsAc.class);
        waitForToast("订单不存在");
        PullToRefreshAdapterViewBase<?> list = tracking.findViewById(R.id.mList);
        pull(list, false);
        waitFor("refresh ended", () -> !list.isRefreshing());
    }

    // --- helpers ---

    private IndexAc cartTab() {
        // Returns only once the rice line is listed, so callers can click cart rows at once.
        loginAs("13800000001", "123456");
        IndexAc index = start(IndexAc.class);
        index.findViewById(R.id.rl_f3).performClick();
        waitForText(index, "好日子五常大米");
        return index;
    }

    /** Selects the juice line (5 boxes, the minimum) and checks out. */
    private static SoCreateAc checkOutJuice(IndexAc index) {
        // rl_select on a row selects just that line; ll_buy on the bar then starts checkout.
        row(index, "果园橙汁").findViewById(R.id.rl_select).performClick();
        ((View) index.findViewById(R.id.txtTotal).getParent()).findViewById(R.id.ll_buy).performClick();
        SoCreateAc create = start(SoCreateAc.class, waitForStarted(index, SoCreateAc.class));
        settle();
        return create;
    }

    /** SoAc as the me tab opens it with the badge "index" extra (1 待处理, 2 待发货, 3 待收货). */
    private SoAc orders(int tab) {
        loginAs("13800000001", "123456");
        SoAc list = start(SoAc.class, new Intent().putExtra("index", tab));
        // The wait ends as soon as any row's 编号: label is on screen.
        waitFor("order rows", () -> texts(list).contains("编号:"));
        return list;
    }

    private SoPayAc payScreen() {
        // UNPAID is the only order on tab 1, so its 去支付 button opens payment for that order.
        SoAc list = orders(1);
        click(list, "去支付");
        return start(SoPayAc.class, waitForStarted(list, SoPayAc.class));
    }

    private String number(long id) {
        // Screens show the order number rather than the id, so the tests look it up in the store.
        return server.store.order(id).number;
    }

    /** WeChat's answer to a pay request, with the extras IWXAPI.handleIntent checks. */
    private static Intent weChatAnswer(Activity from, int errCode) throws Exception {
        // The extras give the sender package, a checksum, a command type and the error code. The
        // checksum is the MD5 digest of bytes taken from a built string: BigInteger(1, …) reads
        // the digest as positive, and %032x pads it to 32 hex digits so that leading zeros are
        // kept.
        String pkg = "com.tencent.mm";
        String sum = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("0" + pkg + "mMcShCsTr").substring(1, 9).getBytes())));
        return new Intent(from, WXPayEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", sum.getBytes())
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode);
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views. For example, 6 orders with one
        // header and one footer count 8, and this returns 6.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView visibleList(Activity a) {
        // The first shown ListView in depth-first order, or null while none is shown.
        return (ListView) find(a.getWindow().getDecorView(), v -> v instanceof ListView && v.isShown());
    }

    private static void click(Activity a, String text) {
        // Fails with the searched text as the message when no visible view carries it.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Depth-first search that drops a view that is not VISIBLE together with its whole subtree,
     * and returns the first match, a parent before its children.
     */
    private static View find(View v, java.util.function.Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        return null;
    }
}
