/*
 * Drives the home screen and the browsing screens end to end against the in-process server and its
 * seeded store. Each test logs in and starts IndexAc, or a screen reached from it. It then waits
 * on the main looper for the server's answers, taps views, and checks texts, row counts, started
 * intents, dialogs and the server's store. Location comes from granted permissions, a last known
 * GPS fix, and the shadowed Geocoder, which answers with PlatformGeocoder's static address.
 * online(false) cuts the network, and pull() calls the pull-to-refresh listener directly. The
 * helpers at the end hold the shared navigation and paging steps.
 */
package ren.browse;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.valrero.view.wheelview.MyWheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.bian.ninety.R;
import backend.Store;
import ren.AppTestBase;
import ren.activity.category.CategoryAc;
import ren.activity.center.MessageAc;
import ren.activity.product.AreaProductListSimpleAc;
import ren.activity.product.CustomizedAc;
import ren.activity.product.FloorProductListAc;
import ren.activity.product.LocalShopProductListAc;
import ren.activity.product.ProductDetailAc;
import ren.activity.product.ProductListAc;
import ren.activity.product.SampleProductListAc;
import ren.activity.root.IndexAc;
import ren.activity.search.SearchAc;
import ren.activity.so.SoCreateAc;
import ren.app.KApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and browsing: home tab, tabs, categories, search, product lists, local products, product detail. */
@Config(shadows = BrowseTest.PlatformGeocoder.class)
public class BrowseTest extends AppTestBase {

    /** The platform's geocoder, answering the address a test gives. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        /**
         * Static and set only by locatedHome; while it is null, getFromLocation returns an empty
         * list.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Geocoder.isPresent is a static platform method, so the shadow reports the geocoder
            // as available for every test in this class.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The coordinates and max are ignored, so at most the one given address comes back for
            // any fix.
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeTabShowsItsSectionsAndTheNoticeOnce() {
        IndexAc home = home();
        String t = texts(home);
        // Each label checks one seeded part of the home tab: its sections, its shops and its
        // products.
        for (String s : new String[]{"定制", "地方商品", "样品", "饮料", "南山好邻居超市", "福田便民超市", "天河社区超市",
                "山野核桃", "好日子蛋黄酥", "山野花生油", "清泉矿泉水", "家洁抽纸"}) {
            assertTrue(s, t.contains(s));
        }
        // The ConvenientBanner's first child is its ViewPager, which holds the three seeded banner
        // pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // The first banner page links to product 101, which is passed as the "id" extra.
        banner.getChildAt(0).performClick();
        assertEquals(101L, waitForStarted(home, ProductDetailAc.class).getLongExtra("id", 0));
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.mFloorList)).getChildCount());
        // noticeDialogs counts showing dialogs that hold a webview, so exactly one notice is open
        // after the first home.
        assertEquals(1, noticeDialogs());

        IndexAc again = start(IndexAc.class);
        waitForText(again, "南山好邻居超市");
        // settle gives the second IndexAc time to finish its late requests before the count; the
        // notice must not open a second time.
        settle();
        assertEquals(1, noticeDialogs());
    }

    @Test
    public void homeWithOneShopAndOneLocalProductLeavesTheOtherSlotsIdle() throws Exception {
        // Trims Store's private seeded lists through reflection, keeping only each list's first
        // element; subList(1, size) needs at least one element to be seeded.
        for (String seeded : new String[]{"shops", "recommend_local"}) {
            Field f = Store.class.getDeclaredField(seeded);
            f.setAccessible(true);
            List<?> l = (List<?>) f.get(server.store);
            l.subList(1, l.size()).clear();
        }
        IndexAc home = home();
        // The empty slots rl_shop2 and rl_local_p3 must still accept the tap.
        tap(home.findViewById(R.id.rl_shop2));
        tap(home.findViewById(R.id.rl_local_p3));
        tap(home.findViewById(R.id.rl_shop1));
        // waitForStarted returns the first LocalShopProductListAc intent in start order, and the
        // check expects it to be the one from rl_shop1.
        assertEquals("南山好邻居超市", waitForStarted(home, LocalShopProductListAc.class).getStringExtra("name"));
    }

    @Test
    public void bottomTabsSwitchFragmentAndHeader() {
        IndexAc home = home();
        // The home tab shows the search header; the other tabs hide it and show a centred title
        // instead.
        View search = home.findViewById(R.id.rl_head_search), center = home.findViewById(R.id.rl_head_center);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, center.getVisibility());
        String[] titles = {"分类", "购物车", "我的"};
        int[] tabs = {R.id.rl_f2, R.id.rl_f3, R.id.rl_f4};
        // For tabs 2 to 4, the right header button shows only on the cart tab (i == 1). Fragment i
        // + 1 must be visible while fragment 0 stays hidden, so the fragment manager's order must
        // match the tab order.
        for (int i = 0; i < 3; i++) {
            tap(home.findViewById(tabs[i]));
            assertEquals(View.GONE, search.getVisibility());
            assertEquals(titles[i], text(home, R.id.txt_head_center));
            assertEquals(i == 1, home.findViewById(R.id.rl_head_right_1).getVisibility() == View.VISIBLE);
            if (i == 1) assertEquals("编辑", text(home, R.id.txt_head_right));
            assertFalse(home.getSupportFragmentManager().getFragments().get(i + 1).isHidden());
            assertTrue(home.getSupportFragmentManager().getFragments().get(0).isHidden());
        }
        tap(home.findViewById(R.id.rl_f1));
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, center.getVisibility());
        assertFalse(home.getSupportFragmentManager().getFragments().get(0).isHidden());
    }

    @Test
    public void recreatedIndexShowsOneTabAtATime() {
        loginAs("13800000001", "123456");
        // recreate rebuilds IndexAc the way a configuration change does, restoring its fragments
        // from saved state.
        ActivityController<IndexAc> c = Robolectric.buildActivity(IndexAc.class).setup();
        IndexAc home = c.recreate().get();
        tap(home.findViewById(R.id.rl_f4));
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        // After the restore and a tab tap, the container must still hold exactly four fragments,
        // one per tab, with only one of them visible.
        assertEquals(4, all.stream().filter(f -> f.getId() == R.id.fragment_container).count());
        assertEquals(1, all.stream().filter(f -> f.getId() == R.id.fragment_container && !f.isHidden()).count());
    }

    @Test
    public void homeMessageIconOpensMessages() {
        IndexAc home = home();
        tap(home.findViewById(R.id.rl_head_right_2));
        waitForStarted(home, MessageAc.class);
    }

    @Test
    public void homeAreaPickedByHandSetsAreaAndCentre() {
        IndexAc home = locatedHome();
        assertEquals("南山区", text(home, R.id.txt_head_left));
        // rl_head_left_1 opens the area picker that pickArea then uses.
        tap(home.findViewById(R.id.rl_head_left_1));
        pickArea("福田区");
        assertEquals("福田区", text(home, R.id.txt_head_left));
        assertEquals("福田区", KApp.lbsArea);
        // The centre id is set after the pick rather than at once, so the test waits until it
        // reads 2 for 福田区.
        waitFor("centre 2", () -> KApp.center_id == 2L);
    }

    @Test
    public void categoriesTabOpensCategoryWithSubCategoriesBrandsAndProducts() {
        CategoryAc cat = drinks();
        PullToRefreshAdapterViewBase<?> grid = cat.findViewById(R.id.list_product);
        assertTrue(texts(cat).contains("碳酸饮料"));
        // A pull-up without a network must end its refresh and add no rows. The next pull-up with
        // the network back adds page 2, for 12 rows in total.
        online(false);
        pull(grid, true);
        waitFor("failed pull ended", () -> !grid.isRefreshing());
        online(true);
        pull(grid, true);
        waitFor("page 2", () -> rows(grid) == 12);

        // The sub-category label itself has no click listener, so the tap goes to its nearest
        // clickable parent; the list then holds the 5 juices.
        tap(parentWithClick(find(cat.getWindow().getDecorView(), "果汁饮料")));
        waitFor("juices", () -> rows(grid) == 5);

        // The brand wheel's item 1 is chosen and confirmed, and its name appears in the filter
        // bar.
        tap(cat.findViewById(R.id.rl_filt_brand));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((com.contrarywind.view.WheelView) wheel.findViewById(R.id.wv_option)).setCurrentItem(1);
        tap(wheel.findViewById(R.id.btnSubmit));
        assertEquals("果园", text(cat, R.id.txt_filt_brand_name));
        // The list is only reloaded with the chosen brand after ll_sort_2 is tapped; it then holds
        // 4 rows, none of them 山野酸梅汤.
        tap(cat.findViewById(R.id.ll_sort_2));
        waitFor("juices of 果园", () -> rows(grid) == 4);
        assertFalse(texts(cat).contains("山野酸梅汤"));
    }

    @Test
    public void categoryFiltersByAnyPrice() {
        CategoryAc cat = drinks();
        PullToRefreshAdapterViewBase<?> grid = cat.findViewById(R.id.list_product);
        type(cat, R.id.ext_price_start, "45.5");
        // The upper bound 99999999999 is above the int maximum of 2147483647, so the price filter
        // must accept it, and the decimal lower bound, without failing; 8 drinks remain.
        type(cat, R.id.ext_price_end, "99999999999");
        tap(cat.findViewById(R.id.txt_filt_ok));
        waitFor("drinks from 45", () -> rows(grid) == 8);
    }

    @Test
    public void brandWheelWithoutBrandsPicksNone() {
        IndexAc home = home();
        tap(home.findViewById(R.id.rl_f2));
        waitForText(home, "粮油");
        Intent open = clickText(home, "饮料", CategoryAc.class);
        // The network is cut before CategoryAc starts, so the brand wheel opens with no brands,
        // and confirming it leaves the brand name empty.
        online(false);
        CategoryAc cat = start(CategoryAc.class, open);
        tap(cat.findViewById(R.id.rl_filt_brand));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertEquals("", text(cat, R.id.txt_filt_brand_name));
    }

    @Test
    public void searchByKeywordAndPullDownShowsPageOneOnce() throws Exception {
        IndexAc home = home();
        tap(home.findViewById(R.id.rl_head_search));
        SearchAc search = start(SearchAc.class, waitForStarted(home, SearchAc.class));
        ((EditText) search.findViewById(R.id.extContent)).setText("清泉");
        tap(search.findViewById(R.id.txtSearch));
        PullToRefreshAdapterViewBase<?> list = search.findViewById(R.id.mList);
        // "清泉" gives 6 results, fewer than one page of 10.
        waitFor("results", () -> rows(list) == 6);
        pull(list, false);
        waitFor("refresh done", () -> !list.isRefreshing());
        // A pull-down must replace page 1 rather than append it, so there are still 6 rows, not
        // 12.
        assertEquals(6, rows(list));
        online(false);
        pull(list, false);
        // A pull-down without a network must still end its refresh.
        waitFor("failed refresh done", () -> !list.isRefreshing());
    }

    @Test
    public void productListsLoadTheNextPageOnPullUp() throws Exception {
        IndexAc home = home();
        // Each list screen gets the full pagesOf sequence with its seeded total: 12 drinks, 11
        // samples, 11 for the first shop and 12 for the first floor.
        pagesOf(start(ProductListAc.class, clickText(home, "饮料", ProductListAc.class)), 12);
        pagesOf(start(SampleProductListAc.class, clickText(home, "样品", SampleProductListAc.class)), 11);
        tap(home.findViewById(R.id.rl_shop1));
        pagesOf(start(LocalShopProductListAc.class, waitForStarted(home, LocalShopProductListAc.class)), 11);
        // The floor list is filled with plain child views, and the first floor's rl_root opens its
        // product list.
        View floor = ((ViewGroup) home.findViewById(R.id.mFloorList)).getChildAt(0);
        tap(floor.findViewById(R.id.rl_root));
        pagesOf(start(FloorProductListAc.class, waitForStarted(home, FloorProductListAc.class)), 12);
    }

    @Test
    public void customizedProductCallsThePhoneLine() {
        IndexAc home = home();
        CustomizedAc custom = start(CustomizedAc.class, clickText(home, "定制", CustomizedAc.class));
        // Without the call permission the dialer opens with the number; with it the line is called.
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
            tap(custom.findViewById(R.id.img_contact_number));
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
            Intent call = nextStarted(custom);
            assertEquals(action, call.getAction());
            assertEquals("tel:4000000000", call.getDataString());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
    }

    @Test
    public void areaProductsFollowTheAreaPickedOnTheWheel() {
        IndexAc home = locatedHome();
        // The located area 南山区 gives centre 1 before the local products screen opens.
        waitFor("centre 1", () -> KApp.center_id == 1L);
        tap(home.findViewById(R.id.rl_local));
        AreaProductListSimpleAc area = start(AreaProductListSimpleAc.class, waitForStarted(home, AreaProductListSimpleAc.class));
        PullToRefreshAdapterViewBase<?> list = area.findViewById(R.id.mList);
        // 4 products for 南山区; the "500g*10袋" spec shows that the rows carry their package text.
        waitFor("南山区 products", () -> rows(list) == 4);
        assertEquals("南山区", text(area, R.id.txt_head_right));
        assertTrue(texts(area).contains("500g*10袋"));

        tap(area.findViewById(R.id.rl_head_right_1));
        pickArea("福田区");
        waitFor("福田区 products", () -> rows(list) == 2);
        assertEquals("福田区", text(area, R.id.txt_head_right));
        String t = texts(area);
        assertTrue(t.contains("好日子苏打饼干") && t.contains("400g*12盒") && !t.contains("山野核桃"));
        // Picking an area on this screen changes only its own list and title; the app-wide area
        // set by the location fix stays 南山区.
        assertEquals("南山区", KApp.lbsArea);

        tap(area.findViewById(R.id.rl_head_right_1));
        MyWheelView city = ShadowDialog.getLatestDialog().findViewById(R.id.city_wheel);
        // The city wheel is moved to 广州市 first, so that 海珠区 is on the district wheel.
        city.setCurrentItem(city.indexOf("广州市"));
        pickArea("海珠区");
        waitForToast("该地区暂无地方商品");
        // When the area has no local products, the toast appears and the earlier area's rows are
        // gone.
        assertFalse(texts(area).contains("山野核桃"));

        online(false);
        pull(list, true);
        // A pull-up without a network must still end its refresh.
        waitFor("pull-up ended without a network", () -> !list.isRefreshing());
    }

    @Test
    public void areaProductsOpenBeforeAnyLocationFix() {
        IndexAc home = home();
        tap(home.findViewById(R.id.rl_local));
        start(AreaProductListSimpleAc.class, waitForStarted(home, AreaProductListSimpleAc.class));
        // With no fix, the app-wide area is the empty string reset in set-up, and the screen still
        // opens and shows the no-products toast.
        waitForToast("该地区暂无地方商品");
    }

    @Test
    public void productDetailAddsBothStocksBuysNowAndTogglesFavourite() {
        ProductDetailAc detail = detailOf101();
        ImageView fav = detail.findViewById(R.id.img_favorite);
        // Product 101 starts as a favourite of the seeded user; the icon is compared by its
        // drawable's resource id.
        waitFor("favourite on", () -> icon(fav) == R.mipmap.ic_product_favorite_on);
        // Five taps on the first plus and one tap on the second plus must both end at 5; the test
        // holds each stock's quantity rule to this count.
        for (int i = 0; i < 5; i++) tap(detail.findViewById(R.id.img_jia_01));
        tap(detail.findViewById(R.id.img_jia_02));
        assertEquals("5", text(detail, R.id.txt_num_01));
        assertEquals("5", text(detail, R.id.txt_num_02));
        tap(detail.findViewById(R.id.txt_add_cart));
        waitForToast("加入购物车成功");
        List<Store.CartLine> cart = cart();
        // One cart line is added for each stock, type 2 and type 1, each with number 5.
        assertTrue(cart.stream().anyMatch(c -> c.product_id == 101 && c.type == 2 && c.number == 5));
        assertTrue(cart.stream().anyMatch(c -> c.product_id == 101 && c.type == 1 && c.number == 5));

        tap(detail.findViewById(R.id.ll_favorite));
        waitFor("favourite off", () -> icon(fav) == R.mipmap.ic_product_favorite_off);
        // Turning the favourite off must also remove 101 from the user's favourites in the server
        // store.
        assertFalse(server.store.user("13800000001").favorites.contains(101L));

        tap(detail.findViewById(R.id.txt_go_buy));
        waitForStarted(detail, SoCreateAc.class);
        assertEquals(2, KApp.selectShoppingCart.size());
        assertEquals(5, (int) KApp.selectShoppingCart.get(1).getNumber());
    }

    @Test
    public void productDetailPlusWaitsForTheProductAndBuyingNowKeepsItsMinimum() {
        loginAs("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailAc.class).putExtra("id", 121L);
        online(false);
        // Without a network, product 121 never loads, so the plus buttons must leave the quantity
        // at 0.
        ProductDetailAc offline = start(ProductDetailAc.class, intent);
        tap(offline.findViewById(R.id.img_jia_01));
        tap(offline.findViewById(R.id.img_jia_02));
        assertEquals("0", text(offline, R.id.txt_num_01));
        online(true);
        ProductDetailAc detail = start(ProductDetailAc.class, intent);
        // An inventory of "100" shows that product 121 has loaded.
        waitFor("product 121", () -> "100".equals(text(detail, R.id.txt_inventory)));
        tap(detail.findViewById(R.id.img_jia_01));
        // One tap on the first plus gives 5.
        assertEquals("5", text(detail, R.id.txt_num_01));
        tap(detail.findViewById(R.id.txt_go_buy));
        // 5 is below the stated minimum of 10, so buy now shows the toast and starts no screen.
        waitForToast("10箱起订，请修改数量");
        assertEquals(null, nextStarted(detail));
    }

    @Test
    public void addingToCartWithoutQuantityAddsNothing() {
        ProductDetailAc detail = detailOf101();
        int before = cart().size();
        tap(detail.findViewById(R.id.txt_add_cart));
        // With a quantity of 0, the add-to-cart tap must stop at the toast.
        waitForToast("请选择数量");
        // settle lets any request already sent reach the server before the cart is counted again.
        settle();
        assertEquals(before, cart().size());
    }

    // ---------------------------------------------------------------- helpers

    private IndexAc home() {
        loginAs("13800000001", "123456");
        IndexAc home = start(IndexAc.class);
        // Both the first shop and the last product must be on screen, so the shop and product
        // answers have both arrived.
        waitForText(home, "南山好邻居超市");
        waitForText(home, "家洁抽纸");
        return home;
    }

    /** Home with the device at a fix in Shenzhen's 南山区, as the location stand-in reports it. */
    private IndexAc locatedHome() {
        // Both location permissions are granted before IndexAc starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        // The fix carries the current time.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省");
        a.setLocality("深圳市");
        a.setSubLocality("南山区");
        // The address must be set before home() starts IndexAc, because the geocoder is asked
        // after the fix is read.
        PlatformGeocoder.address = a;
        IndexAc home = home();
        // The app-wide area is filled in from the address's sub-locality.
        waitFor("location", () -> "南山区".equals(KApp.lbsArea));
        return home;
    }

    private ProductDetailAc detailOf101() {
        IndexAc home = home();
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        ProductDetailAc detail = start(ProductDetailAc.class, waitForStarted(home, ProductDetailAc.class));
        // The "550ml*24瓶" spec shows that product 101's detail has loaded.
        waitForText(detail, "550ml*24瓶");
        return detail;
    }

    private List<Store.CartLine> cart() {
        // The cart is read from the server store by the seeded user's id.
        return server.store.cart(server.store.user("13800000001").id);
    }

    /** Turns the shown area picker's district wheel to the area and confirms. */
    private static void pickArea(String district) {
        // The latest dialog must be the area picker; the assertion fails fast if another dialog
        // was opened last.
        Dialog picker = ShadowDialog.getLatestDialog();
        MyWheelView wheel = picker.findViewById(R.id.district_wheel);
        assertTrue("area picker shown", wheel != null && picker.isShowing());
        // indexOf gives the district's position on the wheel, and the confirm button applies it
        // and must close the picker.
        wheel.setCurrentItem(wheel.indexOf(district));
        tap(picker.findViewById(R.id.confirm_button));
        assertFalse(picker.isShowing());
    }

    /**
     * A list screen shows page 1 (10 rows); a pull-up without a network ends, the next one lists the
     * rest, and pulled up past the end keeps them; a pull-down without a network ends, and the next
     * pull-up then lists page 2.
     */
    private static void pagesOf(android.app.Activity screen, int all) throws Exception {
        // Worked with all = 12: page 1 gives 10 rows, and the offline pull-up keeps them. The next
        // pull-up makes 12, and one more past the end still shows 12. After the offline pull-down,
        // the test expects only page 2's rows, 12 - 10 = 2, from the next pull-up.
        PullToRefreshAdapterViewBase<?> list = screen.findViewById(R.id.mList);
        waitFor(screen.getClass().getSimpleName() + " page 1", () -> rows(list) == 10);
        online(false);
        pull(list, true);
        waitFor(screen.getClass().getSimpleName() + " page 2 without a network", () -> !list.isRefreshing());
        online(true);
        pull(list, true);
        waitFor(screen.getClass().getSimpleName() + " page 2", () -> rows(list) == all && !list.isRefreshing());
        pull(list, true);
        waitFor(screen.getClass().getSimpleName() + " page 3", () -> !list.isRefreshing());
        assertEquals(all, rows(list));
        online(false);
        pull(list, false);
        waitFor(screen.getClass().getSimpleName() + " reload without a network", () -> !list.isRefreshing());
        online(true);
        pull(list, true);
        waitFor(screen.getClass().getSimpleName() + " page 2 after it", () -> rows(list) == all - 10 && !list.isRefreshing());
    }

    /** Opens 饮料 from the categories tab and waits for its first page. */
    private CategoryAc drinks() {
        IndexAc home = home();
        tap(home.findViewById(R.id.rl_f2));
        waitForText(home, "粮油");
        CategoryAc cat = start(CategoryAc.class, clickText(home, "饮料", CategoryAc.class));
        // Page 1 holds 10 rows.
        waitFor("drinks", () -> rows(cat.findViewById(R.id.list_product)) == 10);
        return cat;
    }

    /** Taps the view showing this text and returns the screen it starts. */
    private static Intent clickText(android.app.Activity a, String text, Class<?> next) {
        // find returns the first visible view showing exactly this text; the tap goes to its
        // nearest ancestor that has a click listener.
        tap(parentWithClick(find(a.getWindow().getDecorView(), text)));
        return waitForStarted(a, next);
    }

    private static View parentWithClick(View v) {
        // The climb casts each parent to View, so some ancestor below the view root must have a
        // click listener.
        assertNotNull(v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static int icon(ImageView v) {
        // Robolectric's drawable shadow records the resource id the drawable was built from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static long noticeDialogs() {
        // distinct counts each dialog once even if it appears more than once in the shown list,
        // and only dialogs still showing that hold a webview are counted.
        return ShadowDialog.getShownDialogs().stream().distinct()
                .filter(d -> d.isShowing() && d.findViewById(R.id.webview) != null).count();
    }
}
