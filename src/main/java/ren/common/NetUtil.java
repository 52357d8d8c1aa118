/*
 * Builds encrypted request URLs and runs GET and POST calls with OkHttp, passing results to a
 * single INetCallBack. spellUrl adds user credentials and device and version fields to the
 * caller's map, serializes the map, encrypts it, and attaches it as the "any" query value. The
 * transfer methods parse the JSON response into the shared _JsonModel field and signal the
 * handler, so postExec runs on the thread that created this instance. Errors take the same route
 * through postErrorOnMain. setCallBack must be called before a transfer, or results are dropped.
 */
package ren.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ren.app.KApp;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.security.DES3;

/**
 * 网络请求
 *
 *
 *
 */
public class NetUtil {

    /**
     * Written on an OkHttp thread and read when the handler runs, so each new response replaces
     * the previous one.
     */
    JsonModel _JsonModel;


    /**
     * Produces the compact timestamp that finally becomes the expire_time value.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");


    /**
     * Only messages carrying type 1000 call postExec; any other message is ignored. The handler is
     * bound to the looper of the thread that constructed NetUtil.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getInt("type") == 1000)
                callBack.postExec(_JsonModel);

            super.handleMessage(msg);
        }
    };


    /**
     * Codes returned by getNetworkType; 0 stands for no network or an unrecognized type.
     */
    public  static final int  NETTYPE_WIFI = 0x01;

    public static  final int  NETTYPE_CMWAP = 0x02;

    public static  final int  NETTYPE_CMNET = 0x03;
    //连接超时时间，单位秒
    public static final int GET_CONNECT_TIMEOUT = 10;
    //读取时间，单位秒
    public static final int GET_READ_TIMEOUT = 20;
    //写入时间，单位秒
    public static final int GET_WRITE_TIMEOUT = 10;


    //连接超时时间，单位秒
    public static final int POST_CONNECT_TIMEOUT = 60;
    //读取时间，单位秒
    public static final int POST_READ_TIMEOUT = 60;
    //写入时间，单位秒
    public static final int POST_WRITE_TIMEOUT = 60;

    /**
     * Every delivery path checks this for null first, except the handler, which is only signalled
     * when it was non-null.
     */
    private INetCallBack callBack;


    /**
     * 检测网络是否有效
     * @param context
     * @return
     */
    public  static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns true while the active network is still connecting, not only once it is
        // connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 获取网络类型
     * @param context
     * @return
     */
    public static int getNetworkType(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info == null )
        {
            return 0;
        }

        // A mobile network without extra info, and any type other than mobile or Wi-Fi, keeps this
        // 0.
        int netType = 0x00;
        int i=info.getType();
        if(i==ConnectivityManager.TYPE_MOBILE)
        {
            String str=info.getExtraInfo();
            if(str!=null && !str.equals(""))
            {
                str=str.toLowerCase();

                // The match ignores case, so "CMNET" also gives NETTYPE_CMNET; any other non-empty
                // value gives NETTYPE_CMWAP.
                if(str.equals("cmnet"))
                {
                    netType=NETTYPE_CMNET;
                }
                else
                {
                    netType=NETTYPE_CMWAP;
                }
            }
        }
        else if(i==ConnectivityManager.TYPE_WIFI)
        {
            netType=NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * 封装附加参数
     * @param data
     */
    public void putExtraParams(Map<String,Object> data,Context _Context){
        // expire_time is put again below with the compact formatter, and that later put replaces
        // this value.
        data.put("expire_time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.put("device_number",MyUtil.getDeviceId(_Context));
        // The model name is form-encoded, so a space becomes '+'.
        data.put("device_model", URLEncoder.encode(Build.MODEL));
        data.put("from_type",1);
        // The version code is sent as a string, while versionName goes in as it is.
        data.put("versionCode",String.valueOf(AppLocal.getVersionInfo(_Context).versionCode));
        data.put("versionName",AppLocal.getVersionInfo(_Context).versionName);
        data.put("expire_time", sdf.format(new Date(System.currentTimeMillis())));
    }

    /**
     * 封装url地址
     * @param _Context         上下文
     * @param islogin               是否登录
     * @param rid_root              根地址
     * @param rid_url               接口地址
     * @param data                  接口参数
     * @return
     */
    public String spellUrl(Context _Context,boolean islogin, int rid_root, int rid_url, Map<String,Object> data){
        // The method returns null when either resource string is null, because url is assigned
        // only inside the branch below.
        String url = null;
        String root = _Context.getResources().getString(rid_root);
        String path =  _Context.getResources().getString(rid_url);

        // The caller's map is changed in place: credentials come from the logged-in user when
        // islogin is true, otherwise from the KApp placeholders.
        if(islogin){
            data.put("anycode", KApp.getLoginUser().getAnycode());
            data.put("user_id", KApp.getLoginUser().getUserId());
        }else {
            data.put("anycode", KApp.null_anycode);
            data.put("user_id",KApp.null_user_id);
        }
        if(root != null && path != null) {
            //封装数据
            putExtraParams(data,_Context);
            // Every parameter becomes a quoted string in the JSON text, which is then encrypted
            // with DES3.encode using KApp.KEY_APP_SECURITY.
            String paramStr = ToStringUtils.simpleMapToJsonStr(data);
            System.out.println(path);
            LogTM.I("any","----->请求接口："+path);
            try {
                url = DES3.encode(paramStr, KApp.KEY_APP_SECURITY);
                url = url.replaceAll(" ", "");
                url = url.replaceAll(" ", "");
                // '+' is swapped for the "#jia#" marker before URL encoding. For example, "ab+c"
                // becomes "ab#jia#c" and then "ab%23jia%23c", so the query value carries no
                // literal plus sign.
                url = url.replaceAll("[+]", "#jia#");
                url = URLEncoder.encode(url, "utf-8");
            } catch (Exception e) {
                // If encryption throws, url is still null, and the concatenation below produces a
                // query ending in "any=null".
                e.printStackTrace();
            }
            //拼接url字符串
            url = root + path + "?any=" + url;
        }

        return  url;
    }

    /**
     * Must be set before TransferData_Get or TransferData_Post, because their callbacks check this
     * field when the response arrives.
     */
    public void setCallBack(INetCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * OkHttp answers on its own threads; errors reach the caller on the thread that made this NetUtil, as results do.
     */
    private void postErrorOnMain(String error) {
        final JsonModel j = new JsonModel();
        j.setError(error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.postError(j);
            }
        });
    }


    /**
     * get提交到服务器并获取返回值
     * @param _Context
     * @param getUrl
     */
    public void  TransferData_Get(Context _Context, String getUrl) {

        // When offline, the error reaches the callback at once on the calling thread, and no
        // request is made.
        if (!NetUtil.isNetworkConnected(_Context))
        {
            if(this.callBack != null)
            {
                JsonModel j = new JsonModel();
                j.setError("网络或者服务器异常");
                this.callBack.postError(j);
            }
            return;
        }
        // A new client is built for each call, with a 20-second read timeout and 10-second write
        // and connect timeouts.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(GET_READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(GET_WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(GET_CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                .build();

        //创建一个Request
        final Request request = new Request.Builder()
                .url(getUrl)
                .method("GET", null)
                .build();

        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callBack != null){
                    postErrorOnMain("网络或者服务器异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read into a string first; an empty body
                // is reported as an error.
                _JsonModel = new JsonModel();
                String str = response.body().string();
                if (str != null && str.length() > 0) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(str);
                        System.out.println("---------------------"+response.toString()+"'");
                        // After the JSON fills _JsonModel, a type-1000 message tells the handler
                        // to call postExec on its own thread.
                        _JsonModel.convert2Obj(obj);
                        if (callBack!=null){
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putInt("type", 1000);
                            msg.setData(data);

                            handler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        if (callBack != null) {
                            postErrorOnMain("网络或者服务器异常");
                        }
                    }
                } else if (callBack != null) {
                    postErrorOnMain("网络或者服务器异常");
                }
            }
        });
    }



    /**
     * post异步请求并获取返回值
     * 如果 PostData 为空 提交非表单模式
     * @param postUrl
     * param  PostData（提交文件数据）
     *  param _Context
     */
    public void TransferData_Post(final Context _Context, Map<String, File> PostData, String postUrl){
        //创建一个Request
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(POST_READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(POST_WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(POST_CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                .build();
        // Unlike the GET path, no connectivity check runs first, so an offline device reaches
        // onFailure.
        RequestBody formbody ;
        // With files, each entry becomes a form part named by its map key and carrying the file's
        // name, with no media type set.
        if(PostData != null && PostData.size() >0){
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            Set<Map.Entry<String, File>> set = PostData.entrySet();
            for (Map.Entry<String, File> entry : set) {
                File file = entry.getValue();
                multipartBodyBuilder.addFormDataPart(entry.getKey(), file.getName(),  RequestBody.create(null,file));
            }
            formbody = multipartBodyBuilder.build();
        }else {
            //非表单方式
            String json ="{'aa':'1'}";
            // Without files, a fixed JSON literal is sent as the body.
            formbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        Request request = new Request.Builder()
                .url(postUrl)
                .post(formbody)
                .build();
        // The derived client keeps the 60-second read and connect timeouts but uses a 50-second
        // write timeout.
        mOkHttpClient.newBuilder()
                .writeTimeout(50, TimeUnit.SECONDS)
                .build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("soask",e.toString());
                Log.e("soask","失败");

                if(callBack != null){
                    postErrorOnMain("网络或者服务器异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException  {

                // Non-2xx responses go to postError without reading the body.
                if (response.isSuccessful()) {
                    Log.e("soask","请求接口正常");
                    String str = response.body().string();
                    Log.e("soask",str);
                    _JsonModel = new JsonModel();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        _JsonModel.convert2Obj(jsonObject);
                        if (callBack!=null){
                            Message msg = new Message();
                            Bundle data = new Bundle();

                            data.putInt("type", 1000);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }

                    } catch (final JSONException e) {
                        // A parse failure sends "JSONException" to postError and also shows a
                        // toast posted to the main looper, because this callback runs on an OkHttp
                        // thread. The exception is final so the Runnable can capture it.
                        Log.e("soask","数据异常");
                        if(callBack != null){
                            postErrorOnMain("JSONException");
                        }
                        // 回调在后台线程执行，提示需切回主线程显示
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(_Context, "数据异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        e.printStackTrace();
                    }
                } else {
                    Log.e("soask","请求异常");
                    if(callBack != null){
                        postErrorOnMain("网络或者服务器异常");
                    }
                }
            }
        });
    }
}
