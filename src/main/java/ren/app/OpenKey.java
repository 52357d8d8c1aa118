/*
 * Exposes fixed WeChat open platform credentials and push service credentials through static
 * getters; the class holds no instance state.
 */
package ren.app;

/**
 * 开放平台密钥
 */

public class OpenKey {

    /**
     * 微信开放平台appid和密钥
     */
    private static final String wxAppId = "YOUR_WX_APP_ID";
    private static final String wxAppSecret = "YOUR_WX_APP_SECRET";

    /**
     * 推送 appid和key
     */
    private static final String PUSH_APP_ID="YOUR_PUSH_APP_ID";
    private static final String PUSH_APP_KEY="YOUR_PUSH_APP_KEY";



    /**
     * Each getter only returns its compile-time constant, so callers never need an instance and
     * always get the same value.
     */
    public static String getWxAppId() {
        return wxAppId;
    }
    public static String getWxAppSecret() {
        return wxAppSecret;
    }

    public static String getPushAppId() {
        return PUSH_APP_ID;
    }

    public static String getPushAppKey() {
        return PUSH_APP_KEY;
    }
}
