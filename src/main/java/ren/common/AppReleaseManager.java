/*
 * Checks a release endpoint for a newer build and, if one exists, downloads and hands off the APK.
 * checkUpdateInfo fills the save paths, sends the installed versionCode through NetUtil, and
 * passes a successful response to asynReleaseOptResult. That method compares version codes, stores
 * the update URL and opens a notice dialog. Choosing download opens a progress dialog and starts a
 * background thread that streams the APK to internal storage. The thread reports progress through
 * mHandler, checks the finished file's package name and signatures against the installed app, and
 * posts an InstallApkEvent only when they match. The paths and apkUrl are shared fields, so
 * checkUpdateInfo must run before any download.
 */
package ren.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import app.bian.ninety.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.event.InstallApkEvent;
import ren.icallBack.INetCallBack;
import ren.model.AppReleaseInfo;
import ren.model.JsonModel;

/**
 * apk自动更新管理类
 */
public class AppReleaseManager {

    private Context mContext;
    /**
     * The same package name drives the local version lookup and the signature comparison, so both
     * always refer to one app.
     */
    private String packageName="app.bian.ninety";

    private String updateMsg = "发现新版本哦，亲快下载吧~";

    private Dialog noticeDialog;

    private Dialog downloadDialog;

    /**
     * Message codes read by mHandler: one refreshes the progress bar, the other announces that a
     * verified APK is ready.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;

    /**
     * apkUrl is set from the server response; the three path fields are set by checkUpdateInfo and
     * read by the download thread.
     */
    private String apkUrl = "";
    private String sdpath = "";
    private String mSavePath = "";
    private String saveFileName = "";

    private ProgressBar mProgress;
    /**
     * Written on the download thread and read by mHandler when a DOWN_UPDATE message arrives.
     */
    private int progress;


    private Thread downLoadThread;

    /**
     * When true, the download loop stops after the current chunk; finished stays false, so the
     * partial file is neither verified nor deleted.
     */
    private boolean interceptFlag = false;
    Uri  file_data_uri;

    private PackageInfo local_PackageInfo;

    public AppReleaseManager(Context Cxt){
        this.mContext = Cxt;

    }

    /**
     * 获取版本信息
     * @return
     */
    private PackageInfo getVersionInfo(){
        // Returns null when the package is not found, because the exception is only printed.
        PackageInfo pi= null;
        PackageManager pm = mContext.getPackageManager();
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 检测更新信息
     */
    public void checkUpdateInfo(){

        // Files go under the app's internal files directory, giving
        // <filesDir>/text/UpdateDemoRelease2.apk.
        sdpath = mContext.getFilesDir() + "/";

        mSavePath = sdpath+"text";
        saveFileName = mSavePath + "/UpdateDemoRelease2.apk";


        local_PackageInfo = getVersionInfo();

        Map<String,Object> data = new HashMap<>();
        // The server receives the installed versionCode alongside the standard parameters that
        // spellUrl adds.
        data.put("version_code",local_PackageInfo.versionCode);
        NetUtil net = new NetUtil();
        // islogin is false, so spellUrl sends the placeholder user id and code, not the logged-in
        // user's.
        String url = net.spellUrl(mContext, false, R.string.json_root,  R.string.json_app_release,data);

        LogTM.L("soask","json_app_release="+url);
        net.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel _JsonModel) {
                // Only result code 1000 with non-blank data goes on to the version check; any
                // other code and every error are ignored without telling the user.
                if (_JsonModel.getResultCode() == 1000) {
                    String json_app_release = _JsonModel.getData().toString().trim();
                    if (!StringUtils.isEmpty(json_app_release)) {
                        asynReleaseOptResult(json_app_release);
                    }
                }
            }

            @Override
            public void postError(JsonModel _JsonModel) {

            }
        });
        net.TransferData_Get(mContext, url);
    }

    /**
     * 分析更新信息
     * @param str
     */
    private void  asynReleaseOptResult(String str){
        GsonUtil<AppReleaseInfo> _appRelease = new GsonUtil<>(AppReleaseInfo.class);
        AppReleaseInfo _appReleaseInfo = _appRelease.analyzeObject(str);

        PackageInfo cur_PackageInfo = getVersionInfo();

        int localVersionCode =  cur_PackageInfo.versionCode;


        // The dialog appears only for a strictly newer server build. For example, local 5 and
        // server 7 show it, while 7 and 7 do nothing.
        if(localVersionCode < _appReleaseInfo.getVersion_code())
        {
            apkUrl =_appReleaseInfo.getUpdate_url();
            showNoticeDialog();
        }
    }


    // 显示提示更新对话框
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMsg);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        // Back and outside taps cannot close the dialog, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);

        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    // 显示下载对话框
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("软件下载中");
        builder.setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The inflated layout must contain a ProgressBar with the id progress, because mProgress
        // is what mHandler updates.
        View v = inflater.inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);

        downloadDialog = builder.create();
        downloadDialog.show();
        // The thread starts after the dialog is shown, so mProgress is assigned before any
        // DOWN_UPDATE message can reach it.
        downloadApk();
    }

    private Runnable mdownApkRunnable   = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // The length comes from the response header and is the denominator for the
                // progress percentage.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(mSavePath);
                // mkdir creates only one level, which works here because the files directory above
                // it already exists.
                if (!file.exists()) {
                    file.mkdir();
                }
                String apkFile =  saveFileName;
                File ApkFile = new File(apkFile);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                boolean finished = false;
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Progress is a percentage of bytes so far. For example, a 2048-byte file
                    // gives 50 after the first 1024-byte chunk.
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // A read that returns 0 or less means end of stream. That is the only way
                    // finished becomes true.
                    if (numread <= 0) {
                        finished = true;
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();
                if (finished) {
                    // A complete file is kept only if its package and signatures match the
                    // installed app; otherwise it is deleted and no install event is sent.
                    if (isSignedLikeInstalledApp(apkFile)) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    } else {
                        ApkFile.delete();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The dialog is dismissed on every exit path, including exceptions and interrupted
            // downloads.
            downloadDialog.dismiss();
        }
    };

    /**
     * The no-argument Handler runs on the looper of the thread that built this manager, so
     * progress and install events are handled there rather than on the download thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    // Installation is left to whichever EventBus subscriber receives the event,
                    // which carries the saved APK path.
                    EventBus.getDefault().post(new InstallApkEvent(saveFileName));
                    break;
                default:
                    break;
            }
        };
    };

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 校验下载的apk与当前应用包名和签名一致
     */
    private boolean isSignedLikeInstalledApp(String path) {
        PackageManager pm = mContext.getPackageManager();
        // GET_SIGNATURES makes both lookups return signature arrays, which are compared below.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        PackageInfo installed;
        try {
            installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed app's own info cannot be read, the download is treated as not
            // matching.
            return false;
        }
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || installed.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        // The comparison ignores order and duplicates. For example, {A} matches {A}, but {A, B}
        // does not match {A}.
        return new HashSet<>(Arrays.asList(archive.signatures))
                .equals(new HashSet<>(Arrays.asList(installed.signatures)));
    }

}
