/*
 * Registers the catalogue routes on a BackendServer: the centre lookup by area name, home page
 * content, categories, brands, product lists, search and product detail. Each handler reads its
 * parameters from the Req, selects from the lists the Store holds, and turns products into maps
 * through Store.views, passing -1 or the request's center_id as the centre whose stock is shown.
 * Most lists go through r.page. A missing centre, floor, shop or product is thrown as a fail
 * carrying a message for the app.
 */
package backend;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.BackendServer.Req;
import backend.Store.Category;
import backend.Store.Floor;
import backend.Store.Product;
import backend.Store.Shop;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

/** Centres, home page content, categories, brands, product lists and product detail. */
class CatalogApi {
    private final Store st;

    CatalogApi(Store st) { this.st = st; }

    void routes(BackendServer s) {
        s.on("center_getCenterId", false, r -> map("center_id", st.centres.stream()
                .filter(c -> c.areas.contains(r.s("area_name").trim())).findFirst()
                .orElseThrow(() -> fail("该地区暂未开通运营中心")).id));
        s.on("banner_list", false, r -> st.banners);
        s.on("recommend_category", false, r -> st.tiles);
        s.on("recommend_lbs", false, r -> st.shops);
        s.on("recommend_local", false, r -> st.views(st.products(st.recommend_local), -1));
        s.on("recommend_product", false, r -> st.views(st.products(st.recommend_product), -1));
        s.on("recommend_floor", true, r -> r.page(st.floors).stream().map(f -> map("id", f.id, "name", f.name, "img", f.img,
                "products", st.views(st.products(f.products.subList(0, Math.min(6, f.products.size()))), -1))).toList());
        s.on("recommend_floor_products", false, r -> {
            Floor f = st.floors.stream().filter(x -> x.id == r.num("id")).findFirst().orElseThrow(() -> fail("楼层不存在"));
            return ok(r.page(st.views(st.products(f.products), -1)), f.img);
        });
        s.on("local_shop_product", false, r -> {
            Shop sh = st.shops.stream().filter(x -> x.id == r.num("shop_id")).findFirst().orElseThrow(() -> fail("店铺不存在"));
            return ok(r.page(st.views(st.products(sh.products), -1)), sh.banner == null ? "" : sh.banner);
        });
        s.on("category_cate", false, r -> categories(0));
        s.on("category_cate_3", false, r -> categories(r.num("parent_id")));
        s.on("category_brand", false, r -> st.brands.stream()
                .map(b -> map("id", b.id, "name", b.name, "img", b.img, "image", b.img, "sort", b.sort)).toList());
        s.on("category_cate_product", false, this::filter);
        s.on("category_brand_product", false, r -> list(r, p -> p.brand_id == r.num("brand_id"), -1));
        s.on("category_product", false, r -> list(r, in(r.num("category_id")), -1));
        s.on("category_centerproduct", false, r -> list(r, in(r.num("category_id"))
                .and(p -> p.stockAt(st.centre(r.num("center_id")).id) > 0), r.num("center_id")));
        // An area with no centre (-1) has no local products.
        s.on("area_product_simple", false, r -> r.page(st.views(st.centres.stream().filter(c -> c.id == r.num("center_id")).findFirst()
                .map(c -> st.products(c.specialties)).orElse(List.of()), r.num("center_id"))));
        s.on("sample_product", false, r -> list(r, p -> p.sample, -1));
        s.on("hot_product", false, r -> r.page(st.views(st.products.stream().filter(p -> p.hot)
                .sorted(Comparator.comparingInt((Product p) -> p.sales).reversed()).toList(), -1)));
        s.on("search", false, r -> {
            String q = r.s("name").trim().toLowerCase();
            return list(r, p -> p.name.toLowerCase().contains(q) || p.model.toLowerCase().contains(q), -1);
        });
        s.on("product_photo", false, r -> {
            Product p = product(r);
            return (p.photos != null ? p.photos : List.of(p.img)).stream().map(img -> map("img", img)).toList();
        });
        s.on("product_info", false, r -> {
            Product p = product(r);
            Map<String, Object> m = st.view(p, r.num("center_id"));
            m.put("content", content(p));
            return m;
        });
        s.on("product_content", false, r -> map("content", content(product(r))));
    }

    private Product product(Req r) {
        Product p = st.product(r.num("product_id"));
        if (p == null) throw fail("商品不存在");
        return p;
    }

    private static String content(Product p) {
        return p.content != null ? p.content : "<p>" + p.name + " " + p.model + "</p><img src=\"" + p.img + "\"/>";
    }

    /** Children of a category (0 = the top level), with both image spellings the app's models read. */
    private List<Object> categories(long parent) {
        return st.categories.stream().filter(c -> c.parent_id == parent)
                .map((Category c) -> (Object) map("id", c.id, "name", c.name, "photo", c.img, "image", c.img)).toList();
    }

    /** In a category, top level or sub; -1 = any. */
    private static Predicate<Product> in(long category) {
        return p -> category < 0 || p.category_id == category || p.category2_id == category;
    }

    private List<Object> list(Req r, Predicate<Product> which, long centre) {
        return r.page(st.views(st.products.stream().filter(which).toList(), centre));
    }

    /** Category screen: top/sub category, brand, price range (-1 = open), sort_type 1 sales, 2 price. */
    private Object filter(Req r) {
        long c2 = r.num("category2_id"), brand = r.num("brand_id"), low = r.num("price_start"), high = r.num("price_end");
        int sort = r.i("sort_type");
        Comparator<Product> order = sort == 1 ? Comparator.comparingInt((Product p) -> p.sales).reversed()
                : sort == 2 ? Comparator.comparing((Product p) -> new BigDecimal(p.current_price))
                : Comparator.comparingLong((Product p) -> p.id);
        return r.page(st.views(st.products.stream().filter(in(r.num("category_id")))
                .filter(p -> (c2 < 0 || p.category2_id == c2) && (brand < 0 || p.brand_id == brand)
                        && (low < 0 || new BigDecimal(p.current_price).compareTo(BigDecimal.valueOf(low)) >= 0)
                        && (high < 0 || new BigDecimal(p.current_price).compareTo(BigDecimal.valueOf(high)) <= 0))
                .sorted(order).toList(), -1));
    }
}
