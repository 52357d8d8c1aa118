/*
 * Drives the sales centre end to end as the second seed user, a sales user: the me-tab entry, the
 * income summary, customers, incomes, withdrawals and the bank card. The customer, income and
 * withdrawal lists share one paging check, pagesOnAfterPullsWithoutNetwork, which pads the
 * server's list to 11 rows through reflection and checks that pulls failing for lack of network
 * leave paging able to go on. Rows are found through the pull-to-refresh list's attached child
 * views and matched by their collected text.
 */
package ren.sales;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrero.view.wheelview.MyWheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.bian.ninety.R;
import backend.Store;
import ren.AppTestBase;
import ren.activity.root.IndexAc;
import ren.activity.sales.SalesCardNewAc;
import ren.activity.sales.SalesIncomeListAc;
import ren.activity.sales.SalesMainAc;
import ren.activity.sales.SalesUserEditAc;
import ren.activity.sales.SalesUserListAc;
import ren.activity.sales.SalesUserNewAc;
import ren.activity.sales.SalesWithdrawalListAc;
import ren.activity.sales.SalesWithdrawalNewAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SalesTest extends AppTestBase {

    @Test
    public void meTabShowsSalesEntryOnlyForSalesUser() {
        // The first seed user is a plain user, so the sales entry must stay hidden and the
        // sales-centre text must not appear.
        loginAs("13800000001", "123456");
        IndexAc plain = meTab();
        waitForText(plain, "张三");
        assertEquals(View.GONE, plain.findViewById(R.id.img_sale).getVisibility());
        assertFalse(texts(plain).contains("销售中心"));

        // A second login in the same test switches to the sales user, and a fresh index screen
        // then shows the entry.
        loginAs("13800000002", "123456");
        IndexAc sales = meTab();
        // The entry becomes visible only after the user's data loads, hence the wait.
        waitFor("sales entry", () -> sales.findViewById(R.id.img_sale).getVisibility() == View.VISIBLE);
        tap(sales.findViewById(R.id.img_sale));
        waitForStarted(sales, SalesMainAc.class);
    }

    @Test
    public void salesCentreShowsIncomeSummary() {
        SalesMainAc main = salesMain();
        waitForText(main, "120.50");
        String shown = texts(main);
        // The three figures come from the seeded income summary; the message argument prints all
        // shown text when the check fails.
        assertTrue(shown, shown.contains("170.50") && shown.contains("32.50"));
    }

    @Test
    public void customersListAddWithRegionThenListed() {
        SalesUserListAc list = open(salesMain(), R.id.rl_01, SalesUserListAc.class);
        waitForText(list, "王五商行");
        // The seeded customers include one refused and one pending review.
        assertTrue(texts(list).contains("未通过") && texts(list).contains("待审核"));

        list.findViewById(R.id.rl_head_right_1).performClick();
        SalesUserNewAc add = start(SalesUserNewAc.class, waitForStarted(list, SalesUserNewAc.class));
        tap(add.findViewById(R.id.txt_ok));
        // Saving the empty form must stop at the first missing field, the company name.
        waitForToast("请输入公司名称");
        type(add, R.id.extCompany, "钱七便利店");
        type(add, R.id.extName, "钱七");
        type(add, R.id.extMobile, "13800000007");
        type(add, R.id.extPassword, "654321");
        type(add, R.id.extAddress, "长安街1号");
        tap(add.findViewById(R.id.txt_area));
        Dialog region = ShadowDialog.getLatestDialog();
        MyWheelView province = region.findViewById(R.id.province_wheel);
        // The province is chosen by name through indexOf, and the other wheels keep their
        // positions, which must give the area text asserted below.
        province.setCurrentItem(province.indexOf("北京市"));
        tap(region.findViewById(R.id.confirm_button));
        assertEquals("北京市北京市朝阳区", ((TextView) add.findViewById(R.id.txt_area)).getText().toString());
        tap(add.findViewById(R.id.txt_ok));
        waitForToast("新增成功");
        assertTrue(add.isFinishing());
        waitForText(list, "钱七便利店");
    }

    @Test
    public void refusedCustomerEditedPendingOneReadOnly() {
        SalesUserListAc list = open(salesMain(), R.id.rl_01, SalesUserListAc.class);
        waitForText(list, "赵六超市");
        // The pending customer opens read-only: its data loads, but the save control stays hidden.
        clickRow(list, "赵六超市");
        SalesUserEditAc pending = start(SalesUserEditAc.class, waitForStarted(list, SalesUserEditAc.class));
        waitForText(pending, "建国路66号");
        assertEquals(View.GONE, pending.findViewById(R.id.txt_ok).getVisibility());

        clickRow(list, "王五商行");
        SalesUserEditAc edit = start(SalesUserEditAc.class, waitForStarted(list, SalesUserEditAc.class));
        // A refused customer opens editable, with its save control visible.
        waitForText(edit, "广东省广州市天河区");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.txt_ok).getVisibility());
        type(edit, R.id.extName, "王小五");
        tap(edit.findViewById(R.id.txt_area));
        MyWheelView city = ShadowDialog.getLatestDialog().findViewById(R.id.city_wheel);
        // The city wheel is set to the city it already shows, and the latest dialog is looked up
        // again for its confirm button.
        city.setCurrentItem(city.indexOf("广州市"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        tap(edit.findViewById(R.id.txt_ok));
        waitForToast("更改成功");
        assertTrue(edit.isFinishing());
        // After saving, the refused status leaves the list, so an edited refused customer goes
        // back into review.
        waitFor("王五商行 back in review", () -> !texts(list).contains("未通过"));
    }

    @Test
    public void refusedCustomerSavedWithItsRegionUnchanged() {
        SalesUserListAc list = open(salesMain(), R.id.rl_01, SalesUserListAc.class);
        clickRow(list, "王五商行");
        SalesUserEditAc edit = start(SalesUserEditAc.class, waitForStarted(list, SalesUserEditAc.class));
        waitForText(edit, "广东省广州市天河区");
        // Saving with no change to the region must still succeed, using the region the customer
        // already has.
        tap(edit.findViewById(R.id.txt_ok));
        waitForToast("更改成功");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void customerListPagesOnAfterPullsWithoutNetwork() throws Exception {
        // "clients" is the name of the Store field that holds the sales user's customers.
        pagesOnAfterPullsWithoutNetwork("clients", R.id.rl_01, SalesUserListAc.class);
    }

    @Test
    public void incomeListShowsCommissions() {
        SalesIncomeListAc incomes = open(salesMain(), R.id.rl_02, SalesIncomeListAc.class);
        waitForText(incomes, "SO202404010003");
        String shown = texts(incomes);
        // Income rows must show the customer name, the amount with its currency sign and the order
        // number.
        assertTrue(shown, shown.contains("王五商行") && shown.contains("￥120.00") && shown.contains("SO202405200001"));
    }

    @Test
    public void incomeListPagesOnAfterPullsWithoutNetwork() throws Exception {
        pagesOnAfterPullsWithoutNetwork("incomes", R.id.rl_02, SalesIncomeListAc.class);
    }

    @Test
    public void bankCardPickedFromServerBanksSavedAndPrefilled() {
        SalesMainAc main = salesMain();
        SalesCardNewAc card = open(main, R.id.rl_04, SalesCardNewAc.class);
        waitForText(card, "招商银行");
        // The card screen prefills the bank and card number stored on the server.
        assertTrue(texts(card).contains("6225880000000002"));
        tap(card.findViewById(R.id.txt_bank));
        Dialog banks = ShadowDialog.getLatestDialog();
        WheelView wheel = banks.findViewById(R.id.wv_option);
        // Index 1 on the bank wheel is the bank whose name the reopened screen must show.
        wheel.setCurrentItem(1);
        tap(banks.findViewById(R.id.btnSubmit));
        type(card, R.id.extNo, "6217000000000009");
        tap(card.findViewById(R.id.txt_ok));
        waitForToast("绑定成功");
        assertTrue(card.isFinishing());

        // Reopening from the same sales centre must show what was just saved, so the save reached
        // the server.
        SalesCardNewAc again = open(main, R.id.rl_04, SalesCardNewAc.class);
        waitForText(again, "中国建设银行");
        assertTrue(texts(again).contains("6217000000000009"));
    }

    @Test
    public void withdrawalRequestedThenListed() {
        SalesWithdrawalListAc list = open(salesMain(), R.id.rl_03, SalesWithdrawalListAc.class);
        waitForText(list, "TX202404150001");
        // The seeded withdrawal shows its amount and a completed status.
        assertTrue(texts(list).contains("￥50.00") && texts(list).contains("已到账"));

        list.findViewById(R.id.rl_head_right_1).performClick();
        SalesWithdrawalNewAc add = start(SalesWithdrawalNewAc.class, waitForStarted(list, SalesWithdrawalNewAc.class));
        // The new-withdrawal screen shows the withdrawable amount, 120.50, before input.
        waitForText(add, "120.50");
        // 200 exceeds the 120.50 available, so the server refuses it and the screen stays open.
        type(add, R.id.extMoney, "200");
        tap(add.findViewById(R.id.txt_ok));
        waitForToast("可提现金额不足");
        assertFalse(add.isFinishing());
        // This amount is rejected before any request, since its toast is already there without a
        // wait.
        type(add, R.id.extMoney, "99999999999");
        tap(add.findViewById(R.id.txt_ok));
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // 100 is within 120.50, so it is accepted, and it then appears in the list as ￥100.00 and
        // under review.
        type(add, R.id.extMoney, "100");
        tap(add.findViewById(R.id.txt_ok));
        waitForToast("提交成功");
        assertTrue(add.isFinishing());
        waitForText(list, "￥100.00");
        assertTrue(texts(list).contains("审核中"));
    }

    @Test
    public void withdrawalListPagesOnAfterPullsWithoutNetwork() throws Exception {
        pagesOnAfterPullsWithoutNetwork("withdrawals", R.id.rl_03, SalesWithdrawalListAc.class);
    }

    @Test
    public void plainUserIsRefusedTheSalesCentre() {
        loginAs("13800000001", "123456");
        // A plain user who starts the sales centre directly must get the not-a-salesperson toast.
        start(SalesMainAc.class);
        waitForToast("您还不是销售人员");
    }

    private IndexAc meTab() {
        IndexAc index = start(IndexAc.class);
        // rl_f4 selects the me tab on the index screen.
        tap(index.findViewById(R.id.rl_f4));
        return index;
    }

    private SalesMainAc salesMain() {
        // The second seed user is the sales user whose data the sales tests expect.
        loginAs("13800000002", "123456");
        return start(SalesMainAc.class);
    }

    /**
     * Fills the server's list of the sales user to 11 rows and opens the screen on its page 1; a
     * pull-up without a network ends and the next one lists page 2, and after a pull-down without
     * a network a pull-up lists page 2 alone.
     */
    @SuppressWarnings("unchecked")
    private void pagesOnAfterPullsWithoutNetwork(String stored, int entry, Class<? extends Activity> screen) throws Exception {
        // The field is private, so it is opened through reflection and its list changed in place,
        // which the server then pages over.
        Field f = Store.class.getDeclaredField(stored);
        f.setAccessible(true);
        List<Object> rows = (List<Object>) f.get(server.store);
        while (rows.size() < 11) rows.add(rows.get(0));
        // Padding copies the first row until 11 are stored, so page 1 shows 10 rows and page 2
        // holds 1.
        PullToRefreshListView list = open(salesMain(), entry, screen).findViewById(R.id.mList);
        waitFor("page 1", () -> rows(list) == 10);
        // A pull-up that fails offline must not move the page on, so the next pull-up loads page
        // 2: 10 + 1 = 11 rows.
        pullOffline(list, true);
        pull(list, true);
        waitFor("page 2 after the failed one", () -> rows(list) == 11 && !list.isRefreshing());
        // After a pull-down fails offline, a pull-up must show page 2 alone, 1 row.
        pullOffline(list, false);
        pull(list, true);
        waitFor("page 2 after a failed reload", () -> rows(list) == 1 && !list.isRefreshing());
    }

    /** A pull with no network shows the error and ends; the network is back afterwards. */
    private static void pullOffline(PullToRefreshListView list, boolean up) {
        online(false);
        pull(list, up);
        settle();
        // The network-error toast is read at once because settle() has run first.
        assertEquals("网络或者服务器异常", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        // Restoring the network here lets the caller's next pull reach the server.
        online(true);
    }

    private static void clickRow(Activity a, String text) {
        // Only the inner ListView's attached children are searched, so a row scrolled out of view
        // is not found.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.mList)).getRefreshableView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // Non-group children are skipped; a row matches when any of its text contains the
            // wanted text, and only the first match is tapped.
            if (row instanceof ViewGroup && rowText((ViewGroup) row).contains(text)) {
                tap(row);
                return;
            }
        }
        // Failing with the wanted text names the missing row in the test report.
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects text depth-first, each TextView's text followed by a newline: a row holding a name
     * and a status gives "name\nstatus\n", and nested groups are walked recursively.
     */
    private static String rowText(ViewGroup g) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView) sb.append(((TextView) c).getText()).append('\n');
            if (c instanceof ViewGroup) sb.append(rowText((ViewGroup) c));
        }
        return sb.toString();
    }
}
