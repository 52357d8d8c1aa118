/*
 * Registers the account routes. An SMS code is kept per mobile with its code_type and a ten-minute
 * expiry, and it is printed to standard output rather than sent. Registering consumes a type 2
 * code and resetting a password consumes a type 3 code. Login issues a fresh anycode token, and
 * resetting or changing the password clears it. Addresses list the default one first, and saving
 * one as the default demotes the others. Toggling a favourite adds it at the front or removes it.
 */
package backend;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import backend.BackendServer.Req;
import backend.Store.Address;
import backend.Store.Invoice;
import backend.Store.Message;
import backend.Store.Product;
import backend.Store.User;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;

/** Accounts and what belongs to one: profile, addresses, favourites, invoice, messages; also notices, about, release. */
class UserApi {
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store st) { this.st = st; }

    void routes(BackendServer s) {
        s.on("user_sendCode", false, this::sendCode);
        s.on("user_register", false, this::register);
        s.on("user_login", false, r -> login(r.s("mobile").trim(), r.s("password")));
        s.on("user_forgetPassword", false, this::forgetPassword);
        s.on("user_updPassword", true, this::updPassword);
        s.on("user_detail", true, r -> map("img", r.user.img, "name", r.user.name, "sex", r.user.sex, "mobile", r.user.mobile,
                "birthday", r.user.birthday, "contacts_name", r.user.contacts_name, "detail", r.user.detail, "market_id", r.user.market_id));
        s.on("user_address_list", true, r -> r.page(addresses(r.user)));
        s.on("user_address_info", true, r -> st.address(r.user.id, r.num("id")));
        s.on("user_address_add", true, r -> save(r, new Address()));
        s.on("user_address_update", true, r -> save(r, st.address(r.user.id, r.num("id"))));
        s.on("user_address_delete", true, r -> {
            st.addresses.remove(st.address(r.user.id, r.num("userAddreass_id")));
            return null;
        });
        s.on("product_favorite_check", true, r -> r.user.favorites.contains(r.num("product_id")) ? map("product_id", r.num("product_id")) : null);
        s.on("product_favorite_add", true, this::toggleFavorite);
        s.on("favorite_list", true, this::favorites);
        s.on("user_invoice_info", true, r -> r.user.invoice);
        s.on("user_invoice_add", true, this::saveInvoice);
        s.on("message_list", true, r -> r.page(st.messages.stream().filter(m -> m.user_id == r.user.id)
                .sorted(Comparator.comparingLong((Message m) -> m.id).reversed()).toList()));
        s.on("message_detail", true, this::message);
        s.on("notice_list", true, r -> st.notices);
        s.on("center_aboutme", true, r -> st.about);
        s.on("app_release", false, r -> st.release);
    }

    private String mobile(Req r) {
        String m = r.s("mobile").trim();
        if (!m.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return m;
    }

    private Object sendCode(Req r) {
        String mobile = mobile(r);
        int type = r.i("code_type");
        if (type == 2 && st.user(mobile) != null) throw fail("该手机号已注册");
        if (type == 3 && st.user(mobile) == null) throw fail("该手机号未注册");
        Store.Code c = new Store.Code();
        c.type = type;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.until = System.currentTimeMillis() + 10 * 60000L;
        st.codes.put(mobile, c);
        System.out.println("[SMS] " + mobile + " 验证码 " + c.code + " (code_type " + type + ")");
        return null;
    }

    private Object register(Req r) {
        String mobile = mobile(r), password = r.need("password", "请输入密码");
        if (st.user(mobile) != null) throw fail("该手机号已注册");
        st.useCode(mobile, 2, r.s("verify_code").trim());
        st.addUser(mobile, password, "");
        return null;
    }

    Object login(String mobile, String password) {
        User u = st.user(mobile);
        if (u == null || !u.password.equals(password)) throw fail("手机号或密码错误");
        u.anycode = UUID.randomUUID().toString().replace("-", "");
        return map("id", u.id, "userId", u.id, "name", u.name, "anycode", u.anycode, "img", u.img, "mobile", u.mobile);
    }

    private Object forgetPassword(Req r) {
        String mobile = mobile(r), password = r.need("newPassword", "请输入新密码");
        User u = st.user(mobile);
        if (u == null) throw fail("该手机号未注册");
        st.useCode(mobile, 3, r.s("verify_code").trim());
        u.password = password;
        u.anycode = null;
        return null;
    }

    private Object updPassword(Req r) {
        if (!r.user.password.equals(r.s("oldPassword"))) throw fail("原密码错误");
        r.user.password = r.need("newPassword", "请输入新密码");
        r.user.anycode = null;
        return null;
    }

    /** The default address first. */
    private List<Address> addresses(User u) {
        return st.addresses.stream().filter(a -> a.user_id == u.id)
                .sorted(Comparator.comparing((Address a) -> !Store.DEFAULT_ADDRESS.equals(a.type))).toList();
    }

    private Object save(Req r, Address a) {
        a.province = r.s("province");
        a.city = r.s("city");
        a.area = r.s("area");
        a.detail = r.s("detail");
        a.contacts_name = r.s("contacts_name");
        a.contacts_phone = r.s("contacts_phone");
        a.user_name = r.user.name;
        if (r.i("type") == 1) for (Address o : addresses(r.user)) o.type = Store.OTHER_ADDRESS;
        a.type = r.i("type") == 1 ? Store.DEFAULT_ADDRESS : Store.OTHER_ADDRESS;
        if (a.id == 0) {
            a.id = st.next();
            a.user_id = r.user.id;
            st.addresses.add(a);
        }
        return null;
    }

    private Object toggleFavorite(Req r) {
        Long id = r.num("product_id");
        if (st.product(id) == null) throw fail("商品不存在");
        if (!r.user.favorites.remove(id)) r.user.favorites.add(0, id);
        return null;
    }

    /** A favourite's own id is one per user and product; the product is productid. */
    private Object favorites(Req r) {
        return r.page(st.products(r.user.favorites)).stream().map((Product p) -> {
            var m = st.view(p, -1);
            m.put("id", r.user.id * 100000 + p.id);
            m.put("productid", p.id);
            return m;
        }).toList();
    }

    private Object saveInvoice(Req r) {
        Invoice v = r.user.invoice != null ? r.user.invoice : new Invoice();
        if (v.id == null) {
            v.id = st.next();
            v.user_id = r.user.id;
            v.status = 1;
            v.create_at = Store.date(System.currentTimeMillis());
        }
        v.company_name = r.s("company_name");
        v.number = r.s("number");
        v.address = r.s("address");
        v.bank_name = r.s("bank_name");
        v.account = r.s("account");
        v.mobile = r.s("mobile");
        v.update_at = Store.date(System.currentTimeMillis());
        r.user.invoice = v;
        return null;
    }

    private Object message(Req r) {
        Message m = st.messages.stream().filter(x -> x.id == r.num("id") && x.user_id == r.user.id).findFirst()
                .orElseThrow(() -> fail("消息不存在"));
        m.read = true;
        return m;
    }
}
