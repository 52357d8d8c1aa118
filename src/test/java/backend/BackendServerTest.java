/*
 * Calls the in-process backend server over real HTTP, building each request as the app does: the
 * parameter map is turned into JSON, 3DES-encrypted, and put into a single URL-encoded "any" query
 * value. Each answer is parsed into a Gson JsonObject whose resultCode and data are checked.
 * Before each test, start() gets the server shared by the JVM and resets it, so every test begins
 * from the same server state. The tests cover the login session and order creation.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.common.ToStringUtils;
import ren.model.User;
import ren.security.DES3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Requests built the way NetUtil.spellUrl builds them; answers read the way the app reads them. Run in
 * Robolectric's class loader like the screen tests, so that all share the one server of this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void start() {
        // startOnce hands back the one server shared with the screen tests; reset runs before
        // every test so earlier calls leave nothing behind.
        server = BackendServer.startOnce();
        server.reset();
    }

    private static JsonObject get(String path, Map<String, Object> params) throws Exception {
        // The map is serialized to JSON and then encrypted with the app key; the result is Base64
        // text.
        String any = DES3.encode(ToStringUtils.simpleMapToJsonStr(params), "YOUR_APP_SECURITY_KEY");
        // Each '+' of the Base64 text is swapped for "#jia#" before URL encoding, so "ab+c=" is
        // sent as "ab%23jia%23c%3D".
        any = URLEncoder.encode(any.replaceAll(" ", "").replaceAll("[+]", "#jia#"), "utf-8");
        // The stream is closed by try-with-resources once the whole answer has been read.
        try (InputStream in = new URL(BackendServer.ROOT + path + "?any=" + any).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static Map<String, Object> session(Object anycode, Object userId) {
        Map<String, Object> p = new HashMap<>();
        p.put("anycode", anycode);
        p.put("user_id", userId);
        return p;
    }

    @Test
    public void loginGivesTheSessionThatLoggedInCallsNeed() throws Exception {
        // Before login the session is the fixed anycode with user id -1.
        Map<String, Object> p = session("soask_5366.com", -1L);
        p.put("mobile", "13800000001");
        p.put("password", "123456");
        JsonObject login = get("user_login", p);
        // 1000 is the success code that every call here expects.
        assertEquals(1000, login.get("resultCode").getAsInt());
        User user = new Gson().fromJson(login.get("data").toString(), User.class);
        assertTrue(user.getUserId() > 0);

        JsonObject detail = get("user_detail", session(user.getAnycode(), user.getUserId()));
        assertEquals("13800000001", detail.getAsJsonObject("data").get("mobile").getAsString());
        // The test expects 1002 when the real user id is paired with the pre-login anycode, so the
        // anycode from the login must go with the id.
        assertEquals(1002, get("user_detail", session("soask_5366.com", user.getUserId())).get("resultCode").getAsInt());
    }

    @Test
    public void orderIsCreatedFromGoodsInJavaListForm() throws Exception {
        // server.login makes the session directly, without sending the login request.
        User user = server.login("13800000001", "123456");
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", 102L);
        line.put("number", 5);
        line.put("type", 2);
        // goods is sent as a Java List of Maps inside the parameter map.
        List<Map<String, Object>> goods = new ArrayList<>();
        goods.add(line);
        Map<String, Object> p = session(user.getAnycode(), user.getUserId());
        p.put("address_id", 1L);
        p.put("center_id", -1L);
        p.put("express_id", 2L);
        p.put("goods", goods);
        JsonObject answer = get("center_so_add", p);
        assertEquals(1000, answer.get("resultCode").getAsInt());
        // data holds the new order's id as a string, which is used to look up the stored order.
        assertEquals("待处理", server.store.order(Long.parseLong(answer.get("data").getAsString())).status);
    }
}
