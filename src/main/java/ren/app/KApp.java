/*
 * Application subclass holding process-wide static state: the login user, the last location, the
 * selected cart items and fixed constants. onCreate stores the app context, creates the location
 * service and vibrator, initializes the map SDK and registers for push only in the main process.
 * The login user is cached in a static field and reloaded from the local database through UserDM
 * when the cache is empty or holds no positive id.
 */
package ren.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import ren.data.UserDM;
import ren.lbs.LocationService;
import ren.model.ShoppingCart;
import ren.model.User;

public class KApp extends Application {

    // 程序上下文
    public static Context ctx;
    // APP 标志码
    public static String packageName = "app.bian.ninety";
    public static int newMessageCount = -1;
    public static List<String> photoList;

    private static User loginInfo;

    //当前照片
    public static Bitmap currentCameraBitmap;

    public static void init_User(User userInfo) {
        loginInfo = userInfo;
    }

    /**
     * Returns the cached user when its id is above 0; otherwise it loads the user from the app
     * database and caches any result. A null return means no stored login, which isLogin reports
     * as false.
     */
    public static User getLoginUser() {
        if (loginInfo != null && loginInfo.getUserId() > 0) return loginInfo;
        User userInfo = UserDM.getInstanct().getDataFromAppDB();
        if (userInfo != null) {
            loginInfo = userInfo;
            return loginInfo;
        }
        return null;
    }

    /**
     * Clears only the cache, so the next getLoginUser call reloads a stored user from the database
     * if one is there.
     */
    public static void clearLoginUser() {
        loginInfo = null;
    }

    public static boolean isLogin() {
        return getLoginUser() != null;
    }

    public static List<ShoppingCart> selectShoppingCart;


    // GPS这些，每次打开进行初始化
    public static BDLocation location;
    public LocationService locationService;
    public Vibrator mVibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that objects created below, and any code reading KApp.ctx later, can see
        // it.
        ctx = this;

        // gps
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // 实例化 baidumap sdk
        SDKInitializer.initialize(getApplicationContext());
        // onCreate runs again in every extra process the app starts, so push registration is
        // limited to the main process.
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        // 设置默认值
        null_anycode = "soask_5366.com";
        null_user_id = -1L;
    }

    // 设置需要固定的变量
    // 号码
    public static String tel = "4000000000";
    // 消息代码
    public static Long notice_id = -1L;
    // 屏幕宽度
    public static int screenWidth = 0;

    // 零时文件路径
    public static String TempFileFolder = Environment.getExternalStorageDirectory()
            .getPath() + "/GardenTempFiles";

    // 随机码
    public static String null_anycode = "soask_5366.com";
    // 用户代码
    public static Long null_user_id = -1L;
    public static Long center_id = -1L;
    public static String lbsArea = "";

    // 配置推送的密钥
    public static String KEY_APP_SECURITY = "YOUR_APP_SECURITY_KEY";

    // 错误通知
    public static String Error_Sys = "系统异常";
    public static int codeTypeLoin = 1, codeTypeRegister = 2, codeTypeResetPassword = 3;

    static int tempNotifyId = 10001;

    // 是否为主进程，只在主进程初始化小米推送
    private boolean shouldInit() {
        // Looks for a running process whose pid is this process's pid and whose name equals the
        // package name, which is the default name of the main process; if no entry matches, the
        // result is false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
