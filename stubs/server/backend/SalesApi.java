/*
 * Registers the sales-centre routes. Most handlers pass through sales(), which throws unless the
 * session user has market_id above 0. Income totals add up the commission strings as BigDecimal
 * for records whose date starts with a prefix. The withdrawable balance is all commission less
 * every withdrawal whose status is not the refused one, and withdraw checks the requested amount
 * against that balance before adding a pending entry at the head of the list. Adding a client also
 * creates its login account, and only a refused client can be edited.
 */
package backend;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Map;

import backend.BackendServer.Req;
import backend.Store.BankCard;
import backend.Store.Client;
import backend.Store.User;
import backend.Store.Withdrawal;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;

/** The sales centre (users with market_id > 0): incomes, clients, bank card, withdrawals. */
class SalesApi {
    private static final Map<String, String> LABELS = Map.of("0", "待审核", "1", "已通过", "-3", "未通过");
    private final Store st;

    SalesApi(Store st) { this.st = st; }

    void routes(BackendServer s) {
        s.on("sale_income_summary", true, r -> {
            User u = sales(r);
            String today = Store.date(System.currentTimeMillis());
            return map("leave", Store.money(leave(u)), "all", Store.money(income(u, "")),
                    "month", Store.money(income(u, today.substring(0, 7))), "day", Store.money(income(u, today.substring(0, 10))));
        });
        s.on("sale_income_list", true, r -> r.page(st.incomes.stream().filter(i -> i.sales_id == sales(r).id).toList()));
        s.on("sale_user_list", true, r -> r.page(st.clients.stream().filter(c -> c.sales_id == sales(r).id)
                .sorted(Comparator.comparingLong((Client c) -> c.id).reversed()).map(c -> view(c, LABELS.get(c.status))).toList()));
        s.on("sale_info", true, r -> {
            Client c = client(r);
            return view(c, c.status);
        });
        s.on("sale_add", true, this::add);
        s.on("sale_update", true, this::update);
        s.on("bank_list", true, r -> st.banks);
        s.on("user_bankCard_info", true, r -> r.user.card);
        s.on("user_bankCard_add", true, this::saveCard);
        s.on("sale_withdrawal_add", true, this::withdraw);
        s.on("sale_withdrawal_list", true, r -> r.page(st.withdrawals.stream().filter(w -> w.user_id == sales(r).id).toList()));
    }

    private User sales(Req r) {
        if (r.user.market_id <= 0) throw fail("您还不是销售人员");
        return r.user;
    }

    /** Commission dated with this prefix ("" = all time). */
    private BigDecimal income(User u, String datePrefix) {
        return st.incomes.stream().filter(i -> i.sales_id == u.id && i.date.startsWith(datePrefix))
                .map(i -> new BigDecimal(i.commission_price)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** All commission less every withdrawal not refused. */
    private BigDecimal leave(User u) {
        return income(u, "").subtract(st.withdrawals.stream().filter(w -> w.user_id == u.id && !"已驳回".equals(w.status))
                .map(w -> new BigDecimal(w.money)).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    private Client client(Req r) {
        return st.clients.stream().filter(c -> c.id == r.num("uId") && c.sales_id == sales(r).id).findFirst()
                .orElseThrow(() -> fail("客户不存在"));
    }

    private static Map<String, Object> view(Client c, String status) {
        return map("id", c.id, "name", c.name, "avatar", c.avatar, "offer", c.offer, "status", status, "mobile", c.mobile,
                "area", c.province + c.city + c.area, "address", c.address, "contacts_name", c.contacts_name);
    }

    private String phone(Req r, Client except) {
        String m = r.s("contacts_phone").trim();
        if (!m.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        User other = st.user(m);
        if (other != null && (except == null || other.id != except.user_id)) throw fail("该手机号已注册");
        return m;
    }

    private void fill(Client c, Req r, String phone) {
        c.name = r.need("company_name", "请输入公司名称");
        c.contacts_name = r.s("contacts_name");
        c.mobile = phone;
        c.province = r.s("province");
        c.city = r.s("city");
        c.area = r.s("area");
        c.address = r.s("address");
        c.status = "0";
    }

    /** A new client is also a new account (mobile = contacts_phone), pending review. */
    private Object add(Req r) {
        User s = sales(r);
        String phone = phone(r, null);
        Client c = new Client();
        fill(c, r, phone);
        User u = st.addUser(phone, r.need("password", "请输入密码"), c.name);
        c.id = st.next();
        c.sales_id = s.id;
        c.user_id = u.id;
        c.avatar = u.img;
        c.offer = "";
        st.clients.add(c);
        return null;
    }

    /** Only a refused client ("-3") may be changed; it goes back to review. An empty password keeps the old one. */
    private Object update(Req r) {
        Client c = client(r);
        if (!"-3".equals(c.status)) throw fail("该客户当前不能修改");
        fill(c, r, phone(r, c));
        User u = st.users.stream().filter(x -> x.id == c.user_id).findFirst().orElseThrow();
        u.mobile = c.mobile;
        u.name = c.name;
        if (!r.s("password").isEmpty()) u.password = r.s("password");
        return null;
    }

    private Object saveCard(Req r) {
        long bank = r.num("bank_id");
        if (st.banks.stream().noneMatch(b -> b.id == bank)) throw fail("请选择银行");
        String number = r.need("card_no", "请输入银行卡号");
        BankCard c = r.user.card != null ? r.user.card : new BankCard();
        if (c.id == null) {
            c.id = st.next();
            c.user_id = r.user.id;
        }
        c.bank_id = bank;
        c.card_no = number;
        c.contacts_name = r.s("contacts_name");
        c.contacts_phone = r.s("contacts_phone");
        r.user.card = c;
        return null;
    }

    private Object withdraw(Req r) {
        User u = sales(r);
        int money = r.i("money");
        if (money <= 0) throw fail("请输入提现金额");
        if (u.card == null) throw fail("请先绑定银行卡");
        if (BigDecimal.valueOf(money).compareTo(leave(u)) > 0) throw fail("可提现金额不足");
        Withdrawal w = new Withdrawal();
        w.id = st.next();
        w.user_id = u.id;
        w.create_at = Store.date(System.currentTimeMillis());
        w.number = "TX" + w.create_at.replaceAll("\\D", "").substring(0, 8) + w.id;
        w.money = Store.money(BigDecimal.valueOf(money));
        w.status = "审核中";
        st.withdrawals.add(0, w);
        return null;
    }
}
