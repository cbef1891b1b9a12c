/*
 * Launches an Egret native game inside this activity and bridges it to a third-party SDK held by
 * SdkMgr. onCreate finds the container view and starts the SDK, and the SDK's onCreateSuccess
 * event calls init. init shows a splash view and, one second later, builds and configures the
 * engine, registers the H5 handlers, and fetches a remote JSON config. That config sets
 * serverListUrl, cdnUrl and possibly Configure.SPID_SERVER, and then the hot-update check runs;
 * its final step loads the game page and adds the engine view to frameLayout. SDK results flow
 * through sdkOnEvent back to the H5 side, and every lifecycle callback is also forwarded to
 * SdkMgr.
 */
package com.welrebex.Src;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.welrebex.Src.Data.DialogButtonData;
import com.welrebex.Src.HotUpdate.HotUpdateMgr;
import com.welrebex.Src.Interface.BiCallBack;
import com.welrebex.Src.Interface.CallBack;
import com.welrebex.Src.Sdk.Enum.SdkEvent;
import com.welrebex.Src.Sdk.SdkMgr;
import com.welrebex.Src.Util.HttpUtil;
import com.welrebex.Src.Util.Util;
import com.welrebex.Src.View.SplashView;
import com.welrebex.Src.View.TipsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields at the bottom (nativeAndroid, splashView, serverListUrl, cdnUrl, uId) are written by
 * one asynchronous callback and read by later ones, so they hold the state between the config
 * request, the hot update, the H5 handlers and the SDK events.
 */
public class GameActivity extends Activity {
    public static final String TAG = "GameActivity";

    /**
     * 启动游戏入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first; preloadPath is set right after it, before any engine
        // config reads it in init.
        super.onCreate(savedInstanceState);

        //设置导流与分享的路径
        preloadPath =  getExternalFilesDir(null).getAbsolutePath()+"/"+gameAssetsPath;
        //设置屏幕常亮，游戏场景中禁止息屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏底部导航栏
        Util.hideBottomUIMenu(this);
        // The engine container is found by position: the second child of the decor view's first
        // child. With a layout that has fewer children, getChildAt yields null and frameLayout
        // stays null.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        frameLayout = (FrameLayout)decorChild.getChildAt(1);
        //sdk初始化>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        SdkMgr.getInstance().onCreate(savedInstanceState, this, new BiCallBack<SdkEvent, String>() {
            // Every SDK callback, including onCreateSuccess, which is what starts init, is routed
            // through the single dispatcher sdkOnEvent.
            @Override
            public void accept(SdkEvent evt, String msg) {
                sdkOnEvent(evt, msg);
            }
        });

        //sdk初始化<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    }

    /**
     *  读取STORAGE权限
     * @return 是否已持有权限
     */
    public Boolean verifyStoragePermissions(Activity activity) {
        //持有手机读写的权限
        List<String> permissionList = new ArrayList<>();
        // Each storage permission that is not yet granted is collected, so only the missing ones
        // are requested.
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The list is copied into the array that requestPermissions needs. Request code 1 comes
        // back through onRequestPermissionsResult, which passes it on only to SdkMgr.
        int listSize = permissionList.size();
        if(listSize >0){
            String[] permissions = new String[listSize];
            for (int i = 0; i < listSize; i++) {
                permissions[i] = permissionList.get(i);
            }
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,permissions,1);
            // False means a request was just started and its outcome arrives later. For example,
            // if read is granted and write is denied, one permission is requested and false is
            // returned at once.
            storagePermissionsState = false;
        }else{
            storagePermissionsState = true;
        }
        // The result is also stored in the public field storagePermissionsState, so callers can
        // read the last check without calling again.
        return storagePermissionsState;
    }

    /**
     * 关闭程序
     */
    private void close() {
        // finish only asks for the activity to close. System.exit(1) then ends the process at
        // once, so callbacks that finish would queue, such as onDestroy, may not get to run.
        this.finish();
        System.exit(1);
    }

    /**
     * 游戏初始化
     */
    private void init() {
        //显示启动页
        initSplashView();
        // A one-shot Timer delays engine creation by 1000 ms so the splash view is shown first.
        // The task cancels its own Timer at the end to stop that Timer's thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            // Runs once on the Timer's own thread, not the UI thread. The order matters:
            // nativeAndroid must exist before initEvent registers handlers on it, and the handlers
            // must be in place before runLogic can lead to initialize loading the page.
            @Override
            public void run() {
                //启动游戏，显示启动游戏UI
                nativeAndroid = new EgretNativeAndroid(GameActivity.this);
                //以下为可配置项
                // 不显示游戏中的FPS打印
                nativeAndroid.config.showFPS = false;
                nativeAndroid.config.fpsLogTime = 30;
                // 不禁用native渲染
                nativeAndroid.config.disableNativeRender = false;
                // 不清理缓存
                nativeAndroid.config.clearCache = false;
                // 加载超时时间
                nativeAndroid.config.loadingTimeout = 0;
                // 隐藏底部虚拟按键
                nativeAndroid.config.immersiveMode = true;
                // 支持挖孔屏
                nativeAndroid.config.useCutout = true;
                //支持分享（需设置可分享路径）
                nativeAndroid.config.preloadPath = preloadPath;

                //初始交互
                initEvent();
                //启动业务逻辑
                runLogic();
                //延迟线程停止
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * 初始加载页
     */
    private void initSplashView() {
        // A new SplashView is created on every init, including the one that reGame triggers. It is
        // added full-size with the shared layoutParams and starts at progress 0.
        splashView = new SplashView(GameActivity.this);
        addContentView(splashView,layoutParams);
        splashView.setText("正在检测更新 . . .");
        splashView.setProgress(0);
    }

    /**
     * 执行业务逻辑
     */
    private void runLogic() {
        //请求CDN
        HttpUtil.httpRequest("https://gate.game.example/xml/sya.json", null, new BiCallBack<Boolean, String>() {
            // result is true when the request succeeded; data then holds the response body as JSON
            // text.
            @Override
            public void accept(Boolean result,String data) {
                if(result){
                    // getString throws JSONException if "url", "cdnurl" or "spid" is missing. The
                    // catch then only logs it, so hotUpdateCheck never runs and no dialog is
                    // shown.
                    try {
                        //请求成功
                        JSONObject obj = new JSONObject(data);
                        //服务列表地址
                        serverListUrl = obj.getString("url");
                        //CDN游戏资源地址
                        cdnUrl = obj.getString("cdnurl") + "/" + gameAssetsPath;
                        //获取CDN的SPID，适用多推时使用
                        String spid = obj.getString("spid");
                        // An empty spid keeps the current Configure.SPID_SERVER. cdnUrl is the
                        // "cdnurl" value plus the assets path, so "X" becomes
                        // "X/ProjectNet_web/assets/game".
                        if (!spid.isEmpty()){
                            Configure.SPID_SERVER = spid;
                        }
                        //热更新检测
                        hotUpdateCheck();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    //请求失败
                    DialogButtonData positiveData = new DialogButtonData("重连", new DialogInterface.OnClickListener() {
                        //重连
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying reruns the whole of runLogic. A failure after that opens a
                            // new dialog.
                            dialog.dismiss();
                            runLogic();
                        }
                    });
                    // Closing here only calls finish; it does not end the process the way close
                    // does.
                    DialogButtonData negativeData = new DialogButtonData("关闭", new DialogInterface.OnClickListener() {
                        //关闭
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    Util.dialog(GameActivity.this,"网络连接异常","网络连接失败，请检测网络设置后再次尝试。",false,positiveData,negativeData,null);
                }
            }
        });
    }
    /**
     * 热更新检测
     * */
    private void hotUpdateCheck(){
        // HotUpdateMgr gets the CDN root and the local preloadPath and reports back with an
        // integer type plus a text message. Types 0 to 3 are handled; any other value matches no
        // case and is ignored.
        HotUpdateMgr.run(GameActivity.this, this.cdnUrl, this.preloadPath,new BiCallBack<Integer, String>() {
            @Override
            public void accept(Integer type, String msg) {
                // Every report is moved to the UI thread because each case changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type)
                        {
                            //发现新版本
                            case 0:
                                // Type 0: the text in msg is shown inside the prompt. Accepting
                                // starts HotUpdateMgr.downLoad, and refusing ends the process
                                // through close.
                                String tips = "发现新版本，需要更新"+msg+"\n\n（建议在WIFI环境下下载）";
                                TipsView tipsView = new TipsView(GameActivity.this, tips, new CallBack<Boolean>() {
                                    @Override
                                    public void accept(Boolean result) {
                                        if (result){
                                            //开始下载
                                            HotUpdateMgr.downLoad();
                                        }else{
                                            //退出程序
                                            close();
                                        }
                                    }
                                });
                                // The prompt is added on top of the splash view with the same
                                // full-size centered params.
                                addContentView(tipsView,layoutParams);
                                break;
                            case 1:
                                //下载进度
                                if (splashView != null){
                                    // Progress arrives as decimal text and is cut down to an int,
                                    // so "42.7" becomes 42. Updates are dropped once LOAD_COMPLETE
                                    // has set splashView to null.
                                    splashView.setProgress((int) Float.parseFloat(msg));
                                }
                                break;
                            case 2:
                                //下载信息
                                if (splashView != null){
                                    splashView.setText("正在下载更新（"+msg+"）");
                                }
                                break;
                            case 3:
                                //游戏准备初始化
                                if (splashView != null){
                                    // Type 3 resets the splash view for the loading phase and then
                                    // loads cdnUrl + "/" + htmlName into the engine.
                                    splashView.setProgress(0);
                                    splashView.setText("游戏初始化中 . . .");
                                }
                                //初始化游戏，开始加载资源
                                if (!nativeAndroid.initialize(cdnUrl+"/"+htmlName)) {
                                    // If initialize fails, nothing is added and the splash view
                                    // stays up.
                                    return;
                                }
                                //初始化引擎加载完成，开始加载界面
                                frameLayout.addView(nativeAndroid.getRootFrameLayout(), 0, layoutParams);
                                break;
                        }
                    }
                });
            }
        });
    }
    /**
     * 重新进入游戏
     */
    private void reGame(){
        // The steps run on the UI thread because they remove views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //清除界面
                frameLayout.removeAllViews();
                // The old engine is stopped after its views are removed. init then starts the full
                // startup again: a new splash view, a new engine after one second, the config
                // request and the hot update.
                nativeAndroid.exitGame();
                //重新初始化游戏
                init();
            }
        });
    }
    /**
     * 初始化与H5交互事件，与H5事件需一一对应
     */
    private void initEvent(){
        /**
         * 游戏初始化完成通知
         */
        nativeAndroid.setExternalInterface("LOAD_COMPLETE", new INativePlayer.INativeInterface() {
            // The names given to setExternalInterface and callExternalInterface must match the H5
            // side exactly. LOAD_COMPLETE hides and drops the splash view; the null check makes
            // repeated calls harmless.
            @Override
            public void callback(String message) {
                Log.d(TAG, "游戏初始化完成通知" + message);
                //隐藏加载UI
                if (splashView != null) {
                    splashView.close();
                    splashView = null;
                }
            }
        });
        /**
        * 游戏初始化请求
        * **/
        nativeAndroid.setExternalInterface("SDK_INIT", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "游戏初始化请求" + message);
                // The config is one string of key#value pairs, each ending with a comma, in the
                // form "key#value,key#value,".
                String data = "";
                //登录服务器地址
                data += "serverListUrl#"+serverListUrl+"?spid=sya,";
                // The recharge address is serverListUrl up to its last '/', followed by a fixed
                // path. For example, "a/b/list.php" becomes "a/b" plus that path. If the url has
                // no '/', lastIndexOf returns -1 and substring throws.
                data += "rechargeListUrl#"+serverListUrl.substring(0,serverListUrl.lastIndexOf('/'))+"/product.php?language=zh-CN&platform=tang&pt=mt_blr&project=tang,";
                //sdk配置Spid
                data += "spid#sya,";
                //唯一id
                data += "tpuid#1,";
                //软件版本号
                data += "version#"+ Util.packageCode(GameActivity.this)+",";
                //功能开关
                data += "noGuide#0,";
                data += "allOpen#0,";
                data += "versionCheck#1,";
                data += "DRAINAGE#1,"; //多推开关
                data += "statusBarHeightRatio#"+Util.getStatusBarHeightRatio(GameActivity.this)+",";

                // The config is sent to H5 first, and only then is initSuccess raised here with an
                // empty message. So H5 gets OC_SYNC_CONFIG before OC_CallBack_Inited.
                Log.d(TAG, "OC_SYNC_CONFIG: " + data);
                //同步配置给H5
                nativeAndroid.callExternalInterface("OC_SYNC_CONFIG", data);
                //sdk初始化
                sdkOnEvent(SdkEvent.initSuccess,"");
            }
        });

        /**
        * 游戏登录请求
        * **/
        nativeAndroid.setExternalInterface("SDK_LOGIN", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The login outcome comes back later as a loginSuccess, loginFail or cancelLogin
                // event in sdkOnEvent.
                Log.d(TAG, "游戏登录请求" + message);
                //sdk登录
                SdkMgr.getInstance().login();
            }
        });

        /**
        * 游戏支付请求
        * **/
        nativeAndroid.setExternalInterface("SDK_PAY", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "游戏支付请求" + message);
                try {
                    // Key names are case-sensitive and mixed ("serverId" but "RoleId", "Price").
                    // Any missing key throws and ends at the outer catch, with only a log and no
                    // reply to H5.
                    JSONObject obj = new JSONObject(message);
                    String serverId = obj.getString("serverId");
                    String serverName = obj.getString("serverName");
                    String roleId = obj.getString("RoleId");
                    String roleName  = obj.getString("RoleName");
                    Integer roleLevel  = obj.getInt("RoleLevel");
                    String productId  =  obj.getString("productId");
                    String productName  = obj.getString("ProductName");
                    String price  = obj.getString("Price");
                    String payType  = obj.getString("payType");
                    String notifyUrl = obj.getString("notifyUrl");
                    //获取订单id
                    Log.d(TAG, "获取订单id");
                    // userid is uId, which only loginSuccess sets. Before that it is still the
                    // empty string.
                    JSONObject params = new JSONObject();
                    params.put("spid",Configure.SPID_SERVER);
                    params.put("userid",uId);
                    params.put("price",price);
                    params.put("pt",Configure.SPID_SERVER);
                    params.put("serverId", serverId);
                    // The order number is fetched asynchronously. The SDK payment starts only
                    // inside this callback, and only if the request succeeds.
                    HttpUtil.httpRequest("https://gate.game.example/getOrderNumber.php", params, new BiCallBack<Boolean, String>() {
                        @Override
                        public void accept(Boolean result, String data) {
                            if(result){
                                //获取成功
                                try {
                                    Log.e(TAG, "获取订单id: " + result+"   "+data);
                                    JSONObject cpInfo = new JSONObject(data);
                                    // The response must contain "orderId". In the pay call, price
                                    // is parsed as a whole number and multiplied by 100, so "6"
                                    // becomes 600. The last-but-one argument joins SPID_SERVER and
                                    // payType, so "S" and "T" become "S_@@_T".
                                    String orderId = cpInfo.getString("orderId");
                                    //调用sdk支付
                                    SdkMgr.getInstance().pay(orderId,productId,productName, productName,10,Integer.parseInt(price) * 100,serverId,serverName,roleId,roleName,roleLevel,Configure.SPID_SERVER+"_@@_"+payType,notifyUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                //请求失败
                                Log.d(TAG, "获取订单id失败");
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A malformed request only logs the JSONException. H5 gets no pay result from
                    // this path.
                    e.printStackTrace();
                }
            }
        });

        /**
        * 游戏数据上报
        * **/
        nativeAndroid.setExternalInterface("SDK_REPORT", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "游戏上报事件请求" + message);
                try {
                    // Unlike SDK_PAY, the role keys here are lower-case and roleLevel is read as
                    // text. Type and the three timestamps are read with getInt, so a missing or
                    // non-numeric value throws and the whole report is skipped.
                    JSONObject obj = new JSONObject(message);
                    //报送类型
                    Integer metaDataType = obj.getInt("Type");
                    //服务器id
                    String serverId = obj.getString("serverId");
                    //服务器名
                    String serverName = obj.getString("serverName");
                    //角色id
                    String roleId = obj.getString("roleId");
                    //角色名
                    String roleName = obj.getString("roleName");
                    //角色等级
                    String roleLevel = obj.getString("roleLevel");
                    //开服时间戳
                    Integer serverOpenTime = obj.getInt("serverOpenTime");
                    //创角时间戳
                    Integer roleCreateTime = obj.getInt("roleCreateTime");
                    //等级提升时间戳
                    Integer roleLevelUpTime = obj.getInt("roleLevelUpTime");
                    //上报事件
                    SdkMgr.getInstance().report(metaDataType,serverId,serverName,roleId,roleName,roleLevel,serverOpenTime,roleCreateTime,roleLevelUpTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
        * 重新进入游戏
        * **/
        nativeAndroid.setExternalInterface("REGAME", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "重启游戏请求" + message);
                // H5 can ask for a full restart, which tears down and rebuilds the engine through
                // reGame.
                reGame();
            }
        });
        /**
        * 切换账号
        * **/
        nativeAndroid.setExternalInterface("SWITCH_ACCOUNT", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "切换账号");
                // Only the SDK is told to switch accounts; any effect on the game comes back
                // through SDK events.
                SdkMgr.getInstance().switchAccount();
            }
        });

        nativeAndroid.setExternalInterface("BACK_TO_LOGIN", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "游戏回到登陆界面" + message);
                // The game tells the SDK it has returned to the login screen; nothing is sent back
                // to H5 here.
                SdkMgr.getInstance().backToLogin();
            }
        });

        nativeAndroid.setExternalInterface("SDK_STRINGCOPY", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "复制剪贴板请求" + message);
                // The message is copied to the clipboard as it is, with no parsing.
                Util.stringCopy(GameActivity.this, message);
            }
        });

        nativeAndroid.setExternalInterface("DRAINAGE", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "游戏引流Ï" + message);
                try {
                    // Requires serverId, roleId and guideKey; if any is missing the call is
                    // skipped and only logged.
                    JSONObject obj = new JSONObject(message);
                    String serverId = obj.getString("serverId");
                    String roleId = obj.getString("roleId");
                    String guideKey = obj.getString("guideKey");
                    SdkMgr.getInstance().drainage(serverId,roleId,guideKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * sdk回调处理
     * */
    private void sdkOnEvent(SdkEvent evt, String msg) {
        // Single dispatcher for SDK results. Most cases forward to H5 through nativeAndroid, which
        // exists only after init's one-second delay.
        switch (evt) {
            //sdk创建成功
            case onCreateSuccess:
                Log.d(TAG, "onCreateSuccess");
                //初始化游戏
                init();
                break;
            //sdk初始化成功
            case initSuccess:
                Log.d(TAG, "SdkInitSuccess" + msg);
                //通知h5
                nativeAndroid.callExternalInterface("OC_CallBack_Inited", msg);
                break;
            //sdk初始化失败
            case initFail:
                Log.d(TAG, "SdkInitFail");
                // An init failure shows the SDK message in an error dialog, and its only button
                // finishes the activity.
                DialogButtonData positiveData = new DialogButtonData("确定", new DialogInterface.OnClickListener() {
                    //确定后关闭
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GameActivity.this.finish();
                    }
                });
                Util.dialog(this,"错误", msg,false,positiveData,null,null);
                break;
            //sdk登录成功
            case loginSuccess:
                Log.d(TAG, "SdkLoginSuccess");
                try {
                    // msg is JSON whose "data" field is read as text and parsed again to get
                    // "uid". For example, {"data":"{\"uid\":\"u1\"}"} sets uId to "u1". If either
                    // parse fails, H5 gets no login reply.
                    JSONObject oc = new JSONObject(msg);
                    String data = oc.getString("data");
                    JSONObject obj = new JSONObject(data);
                    uId = obj.getString("uid");
                    //通知h5登录成功
                    nativeAndroid.callExternalInterface("OC_CallBack_Logined", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //sdk登录失败
            case loginFail:
                // Failure and cancel both send an empty string on the success channel, so H5 can
                // tell them apart from success only by the empty payload.
                Log.d(TAG, "SdkLoginFail" + msg);
                nativeAndroid.callExternalInterface("OC_CallBack_Logined", "");
                break;
            //sdk登录取消
            case cancelLogin:
                Log.d(TAG, "SdkCancelLogin");
                nativeAndroid.callExternalInterface("OC_CallBack_Logined", "");
                break;
            //sdk退出登录
            case logout:
                Log.d(TAG, "SdkLogout");
                //通知h5重启游戏
                nativeAndroid.callExternalInterface("OC_CallBack_REGAME", msg);
                break;
            //支付成功
            case paySuccess:
                // Payment results are only logged and are not sent to H5.
                Log.d(TAG, "SdkPaySuccess"+msg);
                break;
            //支付失败
            case payFail:
                Log.d(TAG, "SdkPayFail"+msg);
                break;
            //支付取消
            case payCancel:
                Log.d(TAG, "SdkPayCancel");
                break;
            //sdk退出
            case exit:
                // The SDK's exit ends the process through close.
                close();
                break;
            default:
                break;
        }
    }

    //-----------------------------------通用：不要修改----------------------------------------
    private EgretNativeAndroid nativeAndroid;
    //自定义view>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    //持有权限状态
    public Boolean storagePermissionsState = false;
    /**
     * Each storage permission starts mapped to -1. The map is filled in an instance initializer
     * when the activity object is built.
     */
    public JSONObject storagePermissions = new JSONObject();
    {
        try {
            storagePermissions.put(Manifest.permission.READ_EXTERNAL_STORAGE,-1);
            storagePermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //框架布局
    private FrameLayout frameLayout = null;
    //UI布局
    private RelativeLayout.LayoutParams layoutParams = null;
    {
        // One full-size, centered params object is shared by the splash view, the tips view and
        // the engine view.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //UI居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }
    //启动页view
    private SplashView splashView = null;
    //cdnUrl
    private String cdnUrl = "";
    //服务列表地址
    private String serverListUrl="";
    //分享路径
    private String preloadPath="";
    //游戏界面
    private final String gameAssetsPath = "ProjectNet_web/assets/game";
    //启动页
    private final String htmlName = "index_android_wan_xin.html?sdkType=33";
    //用户id
    private String uId = "";

    //----------------------------------------生命周期----------------------------------------
    @Override
    protected void onRestart() {
        super.onRestart();
        SdkMgr.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkMgr.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkMgr.getInstance().onResume();
        // The navigation bar is hidden again on every resume and pause, after the SDK has handled
        // the event.
        Util.hideBottomUIMenu(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkMgr.getInstance().onPause();
        Util.hideBottomUIMenu(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkMgr.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkMgr.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkMgr.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results, including request code 1 from verifyStoragePermissions, go only to
        // SdkMgr.
        SdkMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the SDK consumes the key it returns true and the default key handling is skipped;
        // otherwise the key goes to the platform.
        boolean result = SdkMgr.getInstance().onKeyDown(keyCode, event);
        if (result) {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity by default; what happens is
        // left entirely to SdkMgr.
        SdkMgr.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkMgr.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK can add its own state to the same bundle after the platform has saved the
        // activity's state.
        SdkMgr.getInstance().onSaveInstanceState(outState);
    }
}
