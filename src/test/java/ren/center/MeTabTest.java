/*
 * Drives the me tab's screens end to end against the test server. Each test logs in, opens a
 * screen (usually by tapping a me-tab row through fromMe), acts by tapping and typing, then waits
 * for a toast, for list text or for the server's store to change. A screen opened by another
 * activity is started from the intent that activity fired, so extras such as a product id reach it
 * as they would in the app. The address tests rely on the seeded list holding two addresses, with
 * the Shenzhen one as the default. Most tests use the first seed user; the invoice test uses the
 * second, who has a stored invoice.
 */
package ren.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valrero.view.wheelview.MyWheelView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.bian.ninety.R;
import backend.Store;
import ren.AppTestBase;
import ren.activity.center.AboutMeAc;
import ren.activity.center.AddressListAc;
import ren.activity.center.AddressNewAc;
import ren.activity.center.AddressUpdateAc;
import ren.activity.center.FavoriteAc;
import ren.activity.center.InvoiceAc;
import ren.activity.center.MessageAc;
import ren.activity.center.MessageDetailAc;
import ren.activity.center.SuggestAc;
import ren.activity.product.ProductDetailAc;
import ren.activity.root.IndexAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab's jobs: addresses, favourites, invoice, about us, suggestion, messages. */
public class MeTabTest extends AppTestBase {

    /**
     * Uses the first seed user, who owns the seeded addresses, favourites and messages that these
     * tests look for.
     */
    private <T extends Activity> T fromMe(int row, Class<T> type) {
        return fromMe("13800000001", row, type);
    }

    /** Logs in as a seed user, opens the me tab and taps one of its rows. */
    private <T extends Activity> T fromMe(String mobile, int row, Class<T> type) {
        // Login comes first so the index screen opens with a stored user rather than bouncing to
        // login.
        loginAs(mobile, "123456");
        IndexAc index = start(IndexAc.class);
        // rl_f4 selects the me tab, whose rows are then found by id on the same activity.
        tap(index, R.id.rl_f4);
        tap(index.findViewById(row));
        // The new activity is built from the exact intent the index fired, so any extras it
        // carries are kept.
        return start(type, waitForStarted(index, type));
    }

    /** A tap; ButterKnife's click debounce only lets the next tap through once the looper ran. */
    private static void tap(Activity a, int id) {
        // Resolves the id on the given activity and delegates to the view overload.
        tap(a.findViewById(id));
    }

    /** Opens the edit screen of the address row with this region and street, once it shows the street. */
    private static AddressUpdateAc edit(AddressListAc list, String region, String street) {
        // The row is looked up by its region and street joined with no separator, the same way the
        // list shows them.
        tap(row(list, region + street).findViewById(R.id.txt_update));
        AddressUpdateAc edit = start(AddressUpdateAc.class, waitForStarted(list, AddressUpdateAc.class));
        // The edit screen fills its fields after a load, so the test waits until the street field
        // matches before it types over it.
        waitFor("address loaded", () -> street.equals(((EditText) edit.findViewById(R.id.extAddress)).getText().toString()));
        return edit;
    }

    /** Waits until the address list shows this address with (or without) the default label. */
    private static void waitForDefault(Activity list, String address, boolean isDefault) {
        // The wait's label names the expected state, so a timeout message says which address and
        // which state never appeared.
        waitFor(address + (isDefault ? " default" : " not default"), () -> {
            // The row is found again on each poll, and r is null while no view shows the address
            // yet, which keeps the wait polling.
            View r = rowOf(find(list.getWindow().getDecorView(), address));
            // Comparing the label's visibility to isDefault lets one check cover both states: with
            // isDefault false it passes only once the label is hidden.
            return r != null && (r.findViewById(R.id.txt_default).getVisibility() == View.VISIBLE) == isDefault;
        });
    }

    @Test
    public void listAddresses() {
        AddressListAc list = fromMe(R.id.rl_address, AddressListAc.class);
        row(list, "广东省深圳市南山区科技园南路1号");
        row(list, "北京市北京市朝阳区建国路88号");
        assertTrue(texts(list).contains("13900000001"));
        // Counts occurrences of the default label by splitting with limit -1, which keeps trailing
        // empty parts: text "a默认地址b" gives 2 parts, so 1 label, and a label at the very end still
        // counts.
        assertEquals(1, texts(list).split("默认地址", -1).length - 1);
    }

    @Test
    public void addressPullEndsWhenTheServerRefuses() {
        AddressListAc list = fromMe(R.id.rl_address, AddressListAc.class);
        row(list, "北京市北京市朝阳区建国路88号");
        server.login("13800000001", "123456"); // signed in elsewhere: this session is refused
        // The list view is the pull-to-refresh wrapper, so the test can both start a pull and read
        // its refreshing state.
        PullToRefreshBase<?> pulled = list.findViewById(R.id.mList);
        pull(pulled, false);
        waitForToast("请先登录");
        // Even when the server refuses the session, the pull's refreshing state must end instead
        // of hanging.
        assertFalse(pulled.isRefreshing());
    }

    @Test
    public void addAddressWithRegionPickerAsDefault() {
        AddressListAc list = fromMe(R.id.rl_address, AddressListAc.class);
        row(list, "北京市北京市朝阳区建国路88号");
        tap(list, R.id.rl_head_right_1);
        AddressNewAc add = start(AddressNewAc.class, waitForStarted(list, AddressNewAc.class));

        // Submitting the empty form must stop at the first missing field, the contact name, and
        // the toast is already there without waiting, so the check runs before any request.
        tap(add, R.id.txt_ok);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());

        type(add, R.id.extName, "王五");
        type(add, R.id.extMobile, "13700000000");
        type(add, R.id.extAddress, "中关村大街1号");
        tap(add, R.id.txt_area);
        // The region picker is a dialog, reached as the latest one Robolectric recorded.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((MyWheelView) picker.findViewById(R.id.province_wheel)).setCurrentItem(1);
        ((MyWheelView) picker.findViewById(R.id.district_wheel)).setCurrentItem(1);
        // Index 1 on the province and district wheels, with the city wheel left where it was, must
        // give the area text asserted below.
        tap(picker.findViewById(R.id.confirm_button));
        assertFalse(picker.isShowing());
        assertEquals("北京市北京市海淀区", ((TextView) add.findViewById(R.id.txt_area)).getText().toString());
        // rl_default toggles the new address to default before saving.
        tap(add, R.id.rl_default);
        tap(add, R.id.txt_ok);

        waitForToast("新增成功");
        assertTrue(add.isFinishing());
        // Both waits together show that a new default takes the label away from the former
        // default, so only one address stays default.
        waitForDefault(list, "北京市北京市海淀区中关村大街1号", true);
        waitForDefault(list, "广东省深圳市南山区科技园南路1号", false);
        assertTrue(texts(list).contains("13700000000"));
    }

    @Test
    public void editDefaultAddressKeepsItDefault() {
        AddressListAc list = fromMe(R.id.rl_address, AddressListAc.class);
        // The Shenzhen address is the seeded default, so this edits a default address.
        AddressUpdateAc edit = edit(list, "广东省深圳市南山区", "科技园南路1号");
        type(edit, R.id.extAddress, "科技园南路2号");
        tap(edit, R.id.txt_ok);

        waitForToast("修改成功");
        // Changing only the street must not clear the default flag on save.
        waitForDefault(list, "广东省深圳市南山区科技园南路2号", true);
    }

    @Test
    public void setDefaultThroughEditToggle() {
        AddressListAc list = fromMe(R.id.rl_address, AddressListAc.class);
        AddressUpdateAc edit = edit(list, "北京市北京市朝阳区", "建国路88号");
        // The Beijing address starts out not default, so one tap on the toggle turns it on.
        tap(edit, R.id.rl_default);
        tap(edit, R.id.txt_ok);

        waitForToast("修改成功");
        waitForDefault(list, "北京市北京市朝阳区建国路88号", true);
        waitForDefault(list, "广东省深圳市南山区科技园南路1号", false);
    }

    @Test
    public void deleteAddress() {
        AddressListAc list = fromMe(R.id.rl_address, AddressListAc.class);
        // The delete control sits inside the row, and no confirmation dialog is tapped before the
        // toast is expected.
        tap(row(list, "北京市北京市朝阳区建国路88号").findViewById(R.id.txt_del));

        waitForToast("删除完成");
        // The removed row disappears only after the list reloads, hence the wait rather than a
        // direct assertion.
        waitFor("row gone", () -> !texts(list).contains("北京市北京市朝阳区建国路88号"));
        assertTrue(texts(list).contains("广东省深圳市南山区科技园南路1号"));
    }

    @Test
    public void favoritesListRemoveAndBuy() {
        FavoriteAc fav = fromMe(R.id.rl_favorite, FavoriteAc.class);
        row(fav, "山野核桃");
        tap(row(fav, "清泉矿泉水").findViewById(R.id.txt_go_buy));
        // The buy link must carry the product's id as the long extra "id", 101 for this product.
        Intent buy = waitForStarted(fav, ProductDetailAc.class);
        assertEquals(101L, buy.getLongExtra("id", -1));
        // Opening the detail from that intent shows the same product by name, which proves the id
        // reaches it.
        waitForText(start(ProductDetailAc.class, buy), "清泉矿泉水");

        tap(row(fav, "山野核桃").findViewById(R.id.txt_FavoriteAdd));
        waitFor("favourite removed", () -> !texts(fav).contains("山野核桃"));
        // After the walnut favourite is removed, the server's store lists only product 101.
        assertEquals(List.of(101L), server.store.user("13800000001").favorites);
    }

    @Test
    public void favoritesPullsAfterAFailedFirstLoad() {
        loginAs("13800000001", "123456");
        // Going offline before the screen starts makes its first load fail.
        online(false);
        FavoriteAc fav = start(FavoriteAc.class);
        PullToRefreshBase<?> grid = fav.findViewById(R.id.mList);
        // A pull-down with no network must still end its refreshing state.
        pull(grid, false);
        settle();
        assertFalse(grid.isRefreshing());
        online(true);
        // Once the network is back, a pull-up after the failed first load must still get an answer
        // and stop refreshing.
        pull(grid, true);
        waitFor("page 2 answered", () -> !grid.isRefreshing());
    }

    @Test
    public void invoicePrefilledAndSaved() {
        // The second seed user has an invoice stored on the server, which the screen must prefill.
        InvoiceAc inv = fromMe("13800000002", R.id.rl_invoice, InvoiceAc.class);
        // Prefill arrives after a load, so the test waits on the company-name field before
        // checking the others.
        waitFor("invoice prefilled", () -> "深圳李四贸易有限公司".equals(((EditText) inv.findViewById(R.id.extName)).getText().toString()));
        assertEquals("755900000000001", ((EditText) inv.findViewById(R.id.extAccount)).getText().toString());
        type(inv, R.id.extBankName, "工商银行深圳分行");
        tap(inv, R.id.txt_ok);

        waitForToast("绑定成功");
        assertTrue(inv.isFinishing());
        // The saved invoice combines the typed bank name with the prefilled tax number, so saving
        // sends fields the user never touched.
        Store.Invoice saved = server.store.user("13800000002").invoice;
        assertEquals("工商银行深圳分行", saved.bank_name);
        assertEquals("91440300000000002X", saved.number);
    }

    @Test
    public void aboutUsShowsServerHtml() {
        AboutMeAc about = fromMe(R.id.rl_aboutme, AboutMeAc.class);
        WebView web = about.findViewById(R.id.webview);
        // The page is loaded through loadDataWithBaseURL, which Robolectric's shadow records, so a
        // non-null record means the server's HTML arrived.
        waitFor("about page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<h3>关于我们</h3>"));
        // The image tag must keep its full-width attribute and an absolute source.
        assertTrue(html.contains("<img width=\"100%\" src=\"http://127.0.0.1:8765/img/about.png\""));
    }

    @Test
    public void suggestionOpensAndGoesBack() {
        SuggestAc suggest = fromMe(R.id.rl_suggest, SuggestAc.class);
        assertTrue(texts(suggest).contains("意见反馈"));
        // rl_head_left_2 is the header's back control and must finish the screen.
        tap(suggest, R.id.rl_head_left_2);
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void messagesListAndDetail() {
        loginAs("13800000001", "123456");
        // The message list is started directly, without going through the me tab.
        MessageAc msgs = start(MessageAc.class);
        row(msgs, "欢迎加入");
        row(msgs, "端午节配送安排");
        tap(row(msgs, "订单已发货"));
        MessageDetailAc detail = start(MessageDetailAc.class, waitForStarted(msgs, MessageDetailAc.class));
        waitForText(detail, "订单已发货");
        // The detail's body is the HTML the web view received, read from the shadow's record of
        // that load.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<p>您的订单已发货，请注意查收。</p>"));
    }

    @Test
    public void messagesPullEndsOnErrors() {
        loginAs("13800000001", "123456");
        MessageAc msgs = start(MessageAc.class);
        row(msgs, "欢迎加入");
        PullToRefreshBase<?> list = msgs.findViewById(R.id.mList);
        // Both failure paths are checked in turn: no network first, then a session the server
        // refuses.
        online(false);
        pull(list, true);
        settle();
        // A pull-up that fails for lack of network must still end its refreshing state.
        assertFalse(list.isRefreshing());
        online(true);
        server.login("13800000001", "123456"); // signed in elsewhere: this session is refused
        pull(list, false);
        waitForToast("请先登录");
        assertFalse(list.isRefreshing());
    }
}
