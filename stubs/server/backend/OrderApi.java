package backend;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Req;
import backend.Store.CartLine;
import backend.Store.Client;
import backend.Store.Event;
import backend.Store.Income;
import backend.Store.Order;
import backend.Store.Product;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.num;

/** Cart, orders and their states, pay requests (nothing is ever paid here), carriers, tracking. */
class OrderApi {
    private final Store st;

    OrderApi(Store st) { this.st = st; }

    void routes(BackendServer s) {
        s.on("shopping_add", true, this::addToCart);
        s.on("shopping_list", true, this::cart);
        s.on("shopping_increase", true, r -> {
            CartLine c = st.cart.stream().filter(x -> x.id == r.num("shoppingid") && x.user_id == r.user.id).findFirst()
                    .orElseThrow(() -> fail("购物车商品不存在"));
            c.number = Math.max(1, c.number + r.i("number"));
            return null;
        });
        s.on("shopping_delete", true, r -> {
            if (r.list("goods").isEmpty()) throw fail("请选择商品");
            removeFromCart(r.user.id, r.list("goods"));
            return null;
        });
        s.on("express_list", true, r -> st.carriers);
        s.on("center_so_add", true, r -> {
            List<Map<String, String>> goods = r.list("goods");
            Order o = st.makeOrder(r.user.id, st.address(r.user.id, r.num("address_id")), st.carrier(r.num("express_id")),
                    r.num("center_id"), goods);
            removeFromCart(r.user.id, goods);
            return o.id;
        });
        s.on("center_so_pay_wx", true, this::payWx);
        s.on("center_so_pay_ali", true, this::payAli);
        s.on("center_so_list", true, r -> r.page(st.orders.stream()
                .filter(o -> o.user_id == r.user.id && (r.i("status") <= 0 || o.code == r.i("status")))
                .sorted(Comparator.comparingLong((Order o) -> o.id).reversed()).toList()));
        s.on("center_so_master_load", true, r -> List.of(order(r, "so_id")));
        s.on("center_so_cancel", true, r -> {
            Order o = order(r, "soid", 1, "该订单不能取消");
            o.setStatus(5);
            st.stock(o, 1);
            return null;
        });
        s.on("center_so_finish", true, this::finish);
        s.on("center_so_warn", true, r -> {
            order(r, "so_id", 2, "该订单当前不能提醒发货").warn++;
            return null;
        });
        s.on("center_so_refund", true, r -> {
            order(r, "soid", 2, "该订单不能申请退款").setStatus(7);
            return null;
        });
        s.on("center_so_logistics", true, r -> r.page(order(r, "so_id").events));
        s.on("so_soNum", true, r -> map("createorderNum", count(r, 1), "shippedNum", count(r, 2), "confirmreceiptNum", count(r, 3)));
    }

    private long count(Req r, int code) {
        return st.orders.stream().filter(o -> o.user_id == r.user.id && o.code == code).count();
    }

    private Order order(Req r, String key) {
        Order o = st.order(r.num(key));
        if (o == null || o.user_id != r.user.id) throw fail("订单不存在");
        return o;
    }

    private Order order(Req r, String key, int code, String error) {
        Order o = order(r, key);
        if (o.code != code) throw fail(error);
        return o;
    }

    /** number = local stock (type 2), center_num = factory stock (type 1). */
    private Object addToCart(Req r) {
        Product p = st.product(r.num("product_id"));
        if (p == null) throw fail("商品不存在");
        if (r.i("number") <= 0 && r.i("center_num") <= 0) throw fail("请选择数量");
        if (r.i("number") > 0) addLine(r.user.id, p.id, 2, r.i("number"));
        if (r.i("center_num") > 0) addLine(r.user.id, p.id, 1, r.i("center_num"));
        return null;
    }

    private void addLine(long user, long product, int type, int number) {
        for (CartLine c : st.cart)
            if (c.user_id == user && c.product_id == product && c.type == type) {
                c.number += number;
                return;
            }
        CartLine c = new CartLine();
        c.id = st.next();
        c.user_id = user;
        c.product_id = product;
        c.type = type;
        c.number = number;
        st.cart.add(c);
    }

    private void removeFromCart(long user, List<Map<String, String>> goods) {
        st.cart.removeIf(c -> c.user_id == user && goods.stream()
                .anyMatch(g -> num(g.get("product_id")) == c.product_id && num(g.get("type")) == c.type));
    }

    /** Cart lines with the product joined in; inventory = the centre's stock (type 2) or the factory's (type 1). */
    private Object cart(Req r) {
        return st.cart.stream().filter(c -> c.user_id == r.user.id).map(c -> {
            Product p = st.product(c.product_id);
            Map<String, Object> m = st.view(p, r.num("center_id"));
            m.put("id", c.id);
            m.put("product_id", p.id);
            m.put("number", c.number);
            m.put("type", c.type);
            m.put("selected", 0);
            if (c.type == 1) m.put("inventory", p.inventoryFactory);
            return m;
        }).toList();
    }

    /**
     * The prepayid is built from the current time and the order id, and the sign is an uppercase
     * MD5 of prepayid, nonce and timestamp alone; WeChat Pay issues prepay ids from its own
     * unified-order call and signs over all the sorted parameters together with the merchant key,
     * so the app's WeChat SDK receives values WeChat never issued.
     */
    private Object payWx(Req r) throws Exception {
        Order o = order(r, "so_id", 1, "该订单不能支付");
        String time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + time + o.id;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return map("appid", "YOUR_WX_APP_ID", "partnerid", "YOUR_WX_PARTNER_ID", "prepayid", prepay, "noncestr", nonce,
                "timestamp", time, "package", "Sign=WXPay", "sign", md5(prepay + nonce + time));
    }

    private Object payAli(Req r) throws Exception {
        Order o = order(r, "so_id", 1, "该订单不能支付");
        String biz = "{\"out_trade_no\":\"" + o.number + "\",\"total_amount\":\"" + o.tranPrice + "\",\"subject\":\"订单"
                + o.number + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String info = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(Store.date(System.currentTimeMillis()), StandardCharsets.UTF_8) + "&version=1.0";
        // The request declares sign_type=RSA2, yet the sign is an uppercase MD5 hex of the
        // parameter string, whereas Alipay expects a base64 RSA signature with SHA-256 for RSA2,
        // so the app's Alipay SDK gets a request Alipay would not accept.
        return info + "&sign=" + md5(info);
    }

    private static String md5(String s) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** Receipt confirmed: completed, and 5% of the goods go to the salesperson whose client ordered. */
    private Object finish(Req r) {
        Order o = order(r, "soid", 3, "该订单不能确认收货");
        o.setStatus(4);
        Event e = new Event();
        e.id = st.next();
        e.name = o.express_name;
        e.note = "已签收";
        e.date = Store.date(System.currentTimeMillis());
        o.events.add(0, e);
        for (Client c : st.clients)
            if (c.user_id == o.user_id) {
                Income i = new Income();
                i.sales_id = c.sales_id;
                i.so_number = o.number;
                i.user_name = c.name;
                i.user_avatar = c.avatar;
                i.commission_price = Store.money(new BigDecimal(o.totalPrice).multiply(new BigDecimal("0.05")));
                i.date = e.date;
                st.incomes.add(0, i);
            }
        return null;
    }
}
