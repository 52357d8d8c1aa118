/*
 * Holds every backend list in memory, and reset rebuilds all of it from seed.json. Before Gson
 * parses the seed, reset replaces the image and days-ago placeholders, then turns each seed order
 * into a real order through makeOrder, which takes stock. It then copies each non-static field of
 * the parsed Store onto this one. All ids come from the single nextId counter. Orders check and
 * reduce stock in makeOrder, and stock(o, 1) returns that stock. Lookups return null, throw a
 * fail, or fall back to the first centre or carrier.
 */
package backend;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.num;

/**
 * The backend's state, kept in memory and loaded from seed.json beside this class. In the seed,
 * "@img/NAME" stands for the served image URL of NAME and "@agoN" for the date N days ago.
 */
public class Store {

    public static class User {
        public long id, market_id;
        public String mobile, password, name, img, sex, birthday, contacts_name, detail, anycode;
        public List<Long> favorites = new ArrayList<>();
        public Invoice invoice;
        public BankCard card;
    }
    public static class Invoice {
        public Long id, user_id;
        public String company_name, account, mobile, bank_name, address, number, create_at, update_at;
        public Integer status;
    }
    public static class BankCard {
        public Long id, user_id, bank_id;
        public String card_no, contacts_name, contacts_phone;
    }
    public static class Category { public long id, parent_id; public String name, img; }
    public static class Brand { public long id; public String name, img, sort; }
    public static class Product {
        public long id, category_id, category2_id, brand_id;
        public String name, model, img, current_price, original_price, describe, no, content;
        public List<String> photos;
        public int inventory, inventoryFactory, factoryBaseNumber, shopBaseNumber, minNumber, sales;
        public boolean hot, sample;
        /** Local stock by centre id; a centre not listed holds {@link #inventory}. */
        public Map<Long, Integer> stock = new HashMap<>();

        public int stockAt(long centre) { return stock.getOrDefault(centre, inventory); }
    }
    public static class Centre { public long id; public String name; public List<String> areas; public List<Long> specialties; }
    public static class Shop { public long id; public String name, img, banner; public List<Long> products; }
    public static class Floor { public long id; public String name, img; public List<Long> products; }
    public static class Banner { public String title, img; public Long ref_id; }
    public static class Tile { public long id; public String name, img; }
    public static class Notice { public long id; public String name, brief, content, create_at; }
    /** A bank or a carrier. */
    public static class Named { public long id; public String name, note, price; }
    public static class Release {
        public long id;
        public String version_name, version_note, update_url;
        public int version_code, app_type;
    }
    public static class Address {
        public long id, user_id;
        public String user_name, province, city, area, detail, contacts_name, contacts_phone, type;
    }
    public static class Message { public long id, user_id; public String title, msgType, content, create_at, from; public boolean read; }
    public static class CartLine { public long id, user_id, product_id; public int type, number; }
    public static class Order {
        public long id, user_id, center_id, express_id;
        public int code, warn;
        public String number, status, create_at, contacts_name, contacts_phone, contacts_address,
                express_name, express_price, totalPrice, tranPrice;
        public Integer itemSize;
        public List<Item> itemList = new ArrayList<>();
        public List<Event> events = new ArrayList<>();

        /** 1 待处理 (unpaid), 2 待发货 (paid), 3 待收货 (shipped), 4 已完成, 5 已取消, 7 退款中. */
        public void setStatus(int code) { this.code = code; status = STATUS.get(code); }
    }
    public static class Item {
        public long id, soId, productId;
        public int number, type;
        public String currentPrice, productName, productPhoto, model;
    }
    public static class Event { public long id; public String name, note, date; }
    /** A salesperson's client; status "0" pending, "1" approved, "-3" rejected (editable). */
    public static class Client {
        public long id, sales_id, user_id;
        public String name, contacts_name, mobile, province, city, area, address, avatar, offer, status;
    }
    public static class Income { public long sales_id; public String so_number, user_name, user_avatar, commission_price, date; }
    public static class Withdrawal { public long id, user_id; public String number, money, status, create_at; }
    static class SeedOrder { long user_id, address_id, express_id, center_id; int code; String create_at; List<Map<String, String>> goods; List<Event> events; }
    static class Code { int type; String code; long until; }

    static final Map<Integer, String> STATUS = Map.of(1, "待处理", 2, "待发货", 3, "待收货", 4, "已完成", 5, "已取消", 7, "退款中");
    static final String DEFAULT_ADDRESS = "默认首选", OTHER_ADDRESS = "普通";

    List<User> users;
    List<Category> categories;
    List<Brand> brands;
    List<Product> products;
    List<Centre> centres;
    List<Shop> shops;
    List<Floor> floors;
    List<Banner> banners;
    List<Tile> tiles;
    List<Long> recommend_local, recommend_product;
    List<Notice> notices;
    List<Named> banks, carriers;
    public Release release;
    String about;
    List<Address> addresses;
    List<Message> messages;
    List<CartLine> cart;
    List<SeedOrder> seed_orders;
    List<Order> orders = new ArrayList<>();
    List<Client> clients;
    List<Income> incomes;
    List<Withdrawal> withdrawals;
    Map<String, Code> codes = new HashMap<>();
    long nextId = 1000;

    /** Back to the seed: every change since is dropped. */
    public synchronized void reset() {
        String text = new String(BackendServer.resource("seed.json"), StandardCharsets.UTF_8);
        text = Pattern.compile("@img/(\\w+)").matcher(text).replaceAll(m -> BackendServer.ROOT + "img/" + m.group(1) + ".png");
        text = Pattern.compile("@ago(\\d+)").matcher(text)
                .replaceAll(m -> date(System.currentTimeMillis() - Long.parseLong(m.group(1)) * 86400000L));
        Store seed = new Gson().fromJson(text, Store.class);
        for (SeedOrder s : seed.seed_orders) {
            Order o = seed.makeOrder(s.user_id, seed.address(s.user_id, s.address_id), seed.carrier(s.express_id), s.center_id, s.goods);
            o.setStatus(s.code);
            o.create_at = s.create_at;
            if (s.events != null) o.events = s.events;
        }
        try {
            for (Field f : Store.class.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers())) f.set(this, f.get(seed));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public User user(String mobile) {
        return users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public Order order(long id) {
        return orders.stream().filter(o -> o.id == id).findFirst().orElse(null);
    }

    /** A user's cart lines. */
    public List<CartLine> cart(long userId) {
        return cart.stream().filter(c -> c.user_id == userId).toList();
    }

    /** The last SMS code sent to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    User session(long userId, String anycode) {
        return users.stream().filter(u -> u.id == userId && u.anycode != null && u.anycode.equals(anycode)).findFirst().orElse(null);
    }

    User addUser(String mobile, String password, String name) {
        User u = new User();
        u.id = next();
        u.mobile = mobile;
        u.password = password;
        u.name = name;
        u.img = BackendServer.ROOT + "img/avatar.png";
        users.add(u);
        return u;
    }

    void useCode(String mobile, int type, String code) {
        Code c = codes.get(mobile);
        if (c == null || c.type != type || !c.code.equals(code) || c.until < System.currentTimeMillis()) throw fail("验证码错误或已过期");
        codes.remove(mobile);
    }

    long next() { return nextId++; }

    Product product(long id) {
        return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    List<Product> products(List<Long> ids) {
        List<Product> list = new ArrayList<>();
        for (Long id : ids) list.add(product(id));
        return list;
    }

    /** The centre of this id; -1 or an unknown id is the first (default) centre. */
    Centre centre(long id) {
        return centres.stream().filter(c -> c.id == id).findFirst().orElse(centres.get(0));
    }

    Named carrier(long id) {
        return carriers.stream().filter(c -> c.id == id).findFirst().orElse(carriers.get(0));
    }

    Address address(long userId, long id) {
        return addresses.stream().filter(a -> a.id == id && a.user_id == userId).findFirst().orElseThrow(() -> fail("地址不存在"));
    }

    /** A product as every product list shows it (both name spellings), stock at the given centre. */
    Map<String, Object> view(Product p, long centre) {
        return map("id", p.id, "productName", p.name, "name", p.name, "model", p.model, "img", p.img,
                "current_price", p.current_price, "original_price", p.original_price, "describe", p.describe, "no", p.no,
                "inventory", p.stockAt(centre(centre).id), "inventoryFactory", p.inventoryFactory,
                "factoryBaseNumber", p.factoryBaseNumber, "shopBaseNumber", p.shopBaseNumber, "minNumber", p.minNumber);
    }

    List<Object> views(List<Product> list, long centre) {
        List<Object> out = new ArrayList<>();
        for (Product p : list) out.add(view(p, centre));
        return out;
    }

    /** A new unpaid order of goods [{product_id, number, type (1 factory, 2 local)}]; takes the stock. */
    Order makeOrder(long userId, Address a, Named express, long centreId, List<Map<String, String>> goods) {
        Order o = new Order();
        o.id = next();
        o.user_id = userId;
        o.center_id = centre(centreId).id;
        o.number = "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.id;
        o.create_at = date(System.currentTimeMillis());
        o.setStatus(1);
        o.contacts_name = a.contacts_name;
        o.contacts_phone = a.contacts_phone;
        o.contacts_address = a.province + a.city + a.area + a.detail;
        o.express_id = express.id;
        o.express_name = express.name;
        o.express_price = express.price;
        BigDecimal total = BigDecimal.ZERO;
        int size = 0;
        for (Map<String, String> g : goods) {
            Product p = product(num(g.get("product_id")));
            Item i = new Item();
            i.number = (int) num(g.get("number"));
            i.type = (int) num(g.get("type"));
            if (p == null || i.number <= 0) throw fail("商品信息有误");
            if (i.number > (i.type == 1 ? p.inventoryFactory : p.stockAt(o.center_id))) throw fail(p.name + " 库存不足");
            i.id = next();
            i.soId = o.id;
            i.productId = p.id;
            i.currentPrice = p.current_price;
            i.productName = p.name;
            i.productPhoto = p.img;
            i.model = p.model;
            o.itemList.add(i);
            total = total.add(new BigDecimal(p.current_price).multiply(BigDecimal.valueOf(i.number)));
            size += i.number;
        }
        if (o.itemList.isEmpty()) throw fail("请选择商品");
        stock(o, -1);
        o.totalPrice = money(total);
        o.tranPrice = money(total.add(new BigDecimal(express.price)));
        o.itemSize = size;
        orders.add(o);
        return o;
    }

    /** Gives back (sign 1) or takes (sign -1) the stock of an order's items. */
    void stock(Order o, int sign) {
        for (Item i : o.itemList) {
            Product p = product(i.productId);
            if (i.type == 1) p.inventoryFactory += sign * i.number;
            else p.stock.put(o.center_id, p.stockAt(o.center_id) + sign * i.number);
        }
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String date(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }
}
