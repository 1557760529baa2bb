/*
 * Hosts a native game runtime that loads the web game from gameUrl and bridges it to QuickSDK for
 * initialisation, login, role reporting, payment and exit. onCreate checks two permissions and
 * either installs the SDK notifiers and calls Sdk.init right away or asks for the permissions, in
 * which case onRequestPermissionsResult does the same init. The init success callback sets
 * SDKIsInit to 0 and calls startApp, which builds the runtime, registers the named interfaces the
 * game's JavaScript can call, loads the page and covers it with a loading image. JavaScript sends
 * JSON strings to handlers such as onClickLogin, reportInfo and onClickPay, and native code
 * answers through callExternalInterface with names such as onUserInfo, onLogout and
 * onInitializeComplete. nativeAndroid stays null until startApp runs, so SDK callbacks and
 * lifecycle methods check it before use, and every lifecycle event is also forwarded to Sdk.
 */
package com.garlavik;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
    /**
     * Holds the runtime's root frame layout, assigned in startApp right after setContentView;
     * showLoadingView and hideLoadingView add and remove the overlay here, so they depend on
     * startApp having reached that point.
     */
    private FrameLayout rootLayout = null;
    /**
     * The loading overlay; it is non-null only while the overlay is attached, which lets
     * hideLoadingView do nothing on a second call.
     */
    private ImageView imageView = null;

    /**
     * Built anew on each startApp call; this class reads only its preloadPath, which is copied
     * into the runtime config.
     */
    private GameUpdateComponent guc;
    /**
     * Null until the first init success reaches startApp, so SDK callbacks that can fire earlier
     * test it before talking to JavaScript.
     */
    private EgretNativeAndroid nativeAndroid;

    /**
     * Log tag used by the interface callbacks registered in setExternalInterfaces.
     */
    private final String TAG = "游戏主界面";

    /**
     * Passed to Sdk.init together with ProductKey on both init paths: the direct one in onCreate
     * and the one after the permission prompt.
     */
    private String ProductCode = "YOUR_PRODUCT_CODE"; //渠道填写
    private String ProductKey = "YOUR_PRODUCT_KEY";

    //SDK初始化结果 0 表示成功 1 表示失败
    private int SDKIsInit = 1 ;

    /**
     * Read by the initializationSDK interface, which sends the value to JavaScript as the string
     * "0" or "1" under the key code.
     */
    public int getSDKIsInit() {
        return SDKIsInit;
    }

    /**
     * Called only from the init notifier: 0 on success, 1 on failure.
     */
    public void setSDKIsInit(int SDKIsInit) {
        this.SDKIsInit = SDKIsInit;
    }

    //游戏版本号
    public String gameVersion = "1006.2";
    /**
     * Entry page handed to nativeAndroid.initialize in startApp.
     */
    public String gameUrl = "https://game.example/web/gamezcbt/AndroidGame/index.html";


    /**
     * Sets no content view, so the screen stays empty until init succeeds and startApp runs;
     * Sdk.onCreate is called at the end whether init ran here or a permission request was sent.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用横屏接口
        QuickSDK.getInstance().setIsLandScape(true);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Init runs here only when both permissions are already granted; otherwise the request
        // below is sent and the init waits for onRequestPermissionsResult.
        try {
            //申请系统权限
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //1.初始化QuickSDK监听
                initSDKNotifier();
                //2.初始化SDK
                Sdk.getInstance().init(MainActivity.this, ProductCode, ProductKey);
            } else {
                // Request code 1 is not checked by the result handler, so any permission result
                // leads to the same init-or-ask-again decision.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }catch (Exception e) {
            // Any exception from the check falls back to the same permission request as the denial
            // branch, so the init is again left to the result handler.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        //3.我有一个onCreate方法
        Sdk.getInstance().onCreate(MainActivity.this);

    }

    /**
     * Runs from InitNotifier.onSuccess; if a runtime already exists its game is exited first, so a
     * repeated init success replaces the runtime instead of running two. Both early returns only
     * show a toast and set no content view.
     */
    private void startApp() {
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        // Must be built before the preloadPath line below, which reads a field of this object.
        this.guc = new GameUpdateComponent(this.getApplicationContext(), this);

        // The field now points at the new instance, so the null checks in the SDK callbacks see it
        // from here on, even if a later step returns early.
        this.nativeAndroid = new EgretNativeAndroid(this);


        /**
         * 检测当前设备是否支持OpenGL ES 2.0及以上版本
         * Detect whether the current device supports OpenGL ES 2.0 or later
         */
        if (!this.nativeAndroid.checkGlEsVersion()) {
            //不支持OpenGL ES 2.0
            //Does not support OpenGL ES 2.0
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }


        /**
         * 注意：disableNativeRender = true时，不支持以下配置。
         * Note：When disableNativeRender = true, the following configurations are not supported.
         */
        /**
         * 设置默认配置
         * Set default configuration
         */
        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = false;
        this.nativeAndroid.config.clearCache = false;
        this.nativeAndroid.config.loadingTimeout = 0;
        this.nativeAndroid.config.immersiveMode = true;
        //启用刘海屏
        this.nativeAndroid.config.useCutout = true;

        // The preload path comes from the update component built above, so its value is fixed when
        // the config is written, before initialize is called.
        this.nativeAndroid.config.preloadPath = this.guc.preloadPath;


        /**
         * 设置外部接口，必须在初始化之前调用。
         * Set external interface, must be called before initialization.
         */
        setExternalInterfaces();

        /**
         * 初始化Native
         * Initialize Native;
         */
        if (!this.nativeAndroid.initialize(this.gameUrl)) {
            // On this return the loading view is never shown and the screen-on flag is not set.
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The same root layout becomes the content view and, through rootLayout, the parent of the
        // loading overlay.
        setContentView(this.nativeAndroid.getRootFrameLayout());

        // Assigned after setContentView and before showLoadingView, which adds its image to this
        // layout.
        rootLayout = this.nativeAndroid.getRootFrameLayout();

        // The overlay stays until JavaScript calls hideLoadingView or onClickLogin, both of which
        // remove it.
        showLoadingView();

        /**
         * 设置游戏屏幕常亮
         * Set the game screen to stay on
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        ////以下代码支持程序调用安全退出
        MyAppalication.getInstance().addActivity(this);


    }

    /**
     * Only grantResults[0] (READ_PHONE_STATE) is checked, and the requestCode is ignored. A denial
     * re-requests right away while the system can still prompt; once the user has said not to ask
     * again, the SDK is initialised without the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Worked cases: results [GRANTED, DENIED] start init although storage was refused; an
        // empty array, as after a cancelled prompt, fails the length test and asks again; [DENIED,
        // DENIED] asks again until the system stops showing the rationale, then init proceeds.
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_PHONE_STATE))) {
            //1.初始化QuickSDK监听
            initSDKNotifier();
            //2.初始化SDK
            Sdk.getInstance().init(MainActivity.this, ProductCode, ProductKey);

        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    /**
     * Both callers run this before Sdk.init, so every notifier is in place before the SDK can
     * report. Each setter installs one listener per event, and a second call replaces the earlier
     * listeners.
     */
    private void initSDKNotifier() {
        //初始化监听
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            //初始化成功回调
            @Override
            public void onSuccess() {
                // Stores the success flag before startApp, so the flag already reads 0 when the
                // runtime registers initializationSDK and JavaScript asks for it.
                System.out.println("SDK初始化成功了");

                //SDK初始化结果 0 表示成功 1 表示失败
                setSDKIsInit(0);

                startApp();
            }

            //初始化失败回调
            @Override
            public void onFailed(String message, String trace) {
                //初始化失败，请提示用户并重新初始化,否则会影响用户的支付和登录，message提供失败原因
                setSDKIsInit(1);
                // Records failure only; startApp is not called and no retry is made here, so the
                // game runtime is not created on this path.
                System.out.println("SDK初始化失败了");
            }
        });

        //登录接口回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            // Sends the login result to JavaScript as JSON, for example uid "123", token "abc",
            // channelType 5 and type 1, under onUserInfo. HashMap gives no fixed key order. If the
            // runtime has not been created yet, the result is dropped.
            @Override
            public void onSuccess(UserInfo userInfo) {

                //登录成功回调，可以获取sid用于游戏登录
                String UID = userInfo.getUID();
                String Token = userInfo.getToken();//获取SessionId
                // The channel type comes from the SDK's Extend singleton, not from userInfo.
                int ChannelType = Extend.getInstance().getChannelType();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", UID);
                map.put("token", Token);
                map.put("channelType", ChannelType);
                map.put("type", 1);
                JSONObject object = new JSONObject(map);
                //此处把得到的值 转换成 JSONObject 传给游戏JS 这样JS接取的就是 key 对应的值
                System.out.println("我进入游戏了........." + object.toString());
                if (nativeAndroid != null) {
                    nativeAndroid.callExternalInterface("onUserInfo", object.toString());
                }
            }

            // A cancel only shows a toast and does not reopen the login window.
            @Override
            public void onCancel() {
                //登录取消，包括登录窗关闭和取消自动登录
                Toast.makeText(MainActivity.this, "登录取消" ,  Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(String message, String trace) {
                //登录失败，游戏需要登录成功后再进行游戏流程,message提供失败原因。
                Toast.makeText(MainActivity.this, "登录失败" ,  Toast.LENGTH_LONG).show();
            }

        });

        //注销、切换账号回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            // Sends the same fixed onLogout text that the JavaScript-side logout interface sends,
            // so the game sees one signal for both routes.
            @Override
            public void onSuccess() {
                if (nativeAndroid != null) {
                    nativeAndroid.callExternalInterface("onLogout","登出了");
                }
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            // Builds the same payload as login success, including type 1, so a switched account
            // reaches onUserInfo in the same shape as a fresh login.
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录成功回调，可以获取sid用于游戏登录
                String UID = userInfo.getUID();
                String Token = userInfo.getToken();//获取SessionId
                int ChannelType = Extend.getInstance().getChannelType();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", UID);
                map.put("token", Token);
                map.put("channelType", ChannelType);
                map.put("type", 1);
                JSONObject object = new JSONObject(map);
                //此处把得到的值 转换成 JSONObject 传给游戏JS 这样JS接取的就是 key 对应的值
                System.out.println("我切换账号了........." + object.toString());
                if (nativeAndroid != null) {
                    nativeAndroid.callExternalInterface("onUserInfo", object.toString());
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });


        //支付接口回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            // Puts the SDK order id, the game order id and the extra parameters into a JSON object
            // that is printed to standard output; no call to JavaScript is made here.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                //支付成功回调，以此回调为依据做发货，游戏请按照cpOrderID查询到相应的订单并发货。

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("sdkOrderID", sdkOrderID);
                map.put("cpOrderID", cpOrderID);
                map.put("extrasParams", extrasParams);

                JSONObject object = new JSONObject(map);
                System.out.println("我充值成功了........." + object.toString());
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                //支付失败,message提供失败原因，游戏按照cpOrderID清理相应的订单。
            }

            @Override
            public void onCancel(String cpOrderID) {
                //支付取消 ,游戏按照cpOrderID清理相应的订单。
            }
        });

        //退出接口回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            // Order of the exit: application-level exit, then the runtime's game exit, then
            // finish, then System.exit(0), which ends the whole process.
            @Override
            public void onSuccess() {
                //退出成功回调,请在回调内执行游戏退出
                //请游戏根据业务需要看是否整个结束进程
                MyAppalication.getInstance().exit();

                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }

                finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
                // 退出失败回调,游戏处理。
                // 此时SDK界面已关闭
            }
        });

    }

    private void httpRequest(String UID, String Token) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("https://backend.example/quick/user/index?");
        sb.append("uid=" + UID + "&");
        sb.append("token=" + Token+ "&");
        sb.append("type=1");
        URL url = new URL(sb.toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("GET"); //请求方式必须是GET
        connection.setRequestProperty("Content-type", "application/json");
        connection.setInstanceFollowRedirects(false);
        connection.connect();

        String retJson = getReturn(connection);
        JSONObject result = new JSONObject(retJson);
        int state = Integer.parseInt(result.get("state").toString());

        if (state == 1) {
            //uid和token校验通过，SDK通过state判断不通过的原因
            JSONObject data = new JSONObject(result.get("data").toString());
            String userID = data.get("userID").toString();
        }
        connection.disconnect();
    }

    /**
     * Reads the whole response body line by line with the platform default charset and joins the
     * lines with no separator, so a body of "a", newline, "b" comes back as "ab". getInputStream
     * throws IOException for HTTP error statuses.
     */
    public static String getReturn(HttpURLConnection connection) throws IOException {
        StringBuffer sb = new StringBuffer();
        String line = "";

        InputStream is = connection.getInputStream();

        // Closing the reader also closes the stream, so the close in the finally block acts on a
        // stream that is already closed.
        try ( BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            while ((line=reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }finally {
            if(is != null) {
                is.close();
            }
        }
    }

    /**
     * The message is ignored; the overlay is removed first so the SDK login window is not shown
     * over the loading image. The result comes back through the LoginNotifier.
     */
    private void onClickLogin(String message){
        hideLoadingView();
        System.out.println("登录中.........");
        User.getInstance().login(MainActivity.this);
    }

    /**
     * Every map value is a String after stringChangeMap, so the toString calls in ReportFun only
     * need the key to be present.
     */
    private void reportPlayerData(String message) throws JSONException {
        Map<String, Object> stringObjectMap = stringChangeMap(message);
        JSONObject object = new JSONObject(stringObjectMap);
        System.out.println("上报了........." + object.toString());
        //上报方法
        ReportFun(stringObjectMap);
    }

    /**
     * dataType 2 returns without reporting anything, and dataType 12 marks the report as role
     * creation. For example, a message with dataType "12" sets isCreate to true, and "3" reports a
     * role that already exists. Each key read below must be present, because a missing key gives
     * null and the toString call then throws NullPointerException, which reportInfo does not
     * catch.
     */
    private void ReportFun(Map<String, Object> stringObjectMap) {



        // A value that is not an integer, such as "2.0", throws NumberFormatException before
        // anything is reported.
        int dataType = Integer.parseInt(stringObjectMap.get("dataType").toString());
        if(dataType == 2){
            return;
        }

        String serverId = stringObjectMap.get("serverID").toString();
        String serverName = stringObjectMap.get("serverName").toString();
        String roleName = stringObjectMap.get("roleName").toString();
        String roleId = stringObjectMap.get("roleID").toString();
        String coinNum = stringObjectMap.get("moneyNum").toString();
        String vip = stringObjectMap.get("vip").toString();
        String roleLevel = stringObjectMap.get("roleLevel").toString();
        String guildName = stringObjectMap.get("guildName").toString();
        String gameRoleCTime = stringObjectMap.get("roleCreateTime").toString();
        String partyId = stringObjectMap.get("guildID").toString();
        String gameRoleGender = stringObjectMap.get("roleSex").toString();
        String professionId = stringObjectMap.get("professionId").toString();
        String profession = stringObjectMap.get("profession").toString();
        boolean isCreate = false;
        if(dataType == 12)
        {
            isCreate = true;
        }

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameBalance(coinNum);
        gameRoleInfo.setVipLevel(vip);
        gameRoleInfo.setGameUserLevel(roleLevel);
        gameRoleInfo.setPartyName(guildName);
        gameRoleInfo.setRoleCreateTime(gameRoleCTime);
        gameRoleInfo.setPartyId(partyId);
        gameRoleInfo.setGameRoleGender(gameRoleGender);
        // Power, party role id and party role name, and the friend list are fixed here rather than
        // taken from the message.
        gameRoleInfo.setGameRolePower("0");
        gameRoleInfo.setPartyRoleId("0");
        gameRoleInfo.setPartyRoleName("");
        gameRoleInfo.setProfessionId(professionId);
        gameRoleInfo.setProfession(profession);
        gameRoleInfo.setFriendlist("无");
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, isCreate);
    }


    /**
     * Uses different key names from reportInfo for the same data: roleId rather than roleID, and
     * coinNum rather than moneyNum. The message must carry every key read below. moneyCount,
     * amount and price must be integer text, because "6.00" throws NumberFormatException, which
     * the onClickPay callback does not catch. The result arrives in the PayNotifier.
     */
    private void onClickPay(String message) throws JSONException {
        Map<String,Object> payInfoMap =  stringChangeMap(message);
        String roleCreateTime = payInfoMap.get("roleCreateTime").toString();
        String serverID = payInfoMap.get("serverID").toString();
        String serverName = payInfoMap.get("serverName").toString();
        String roleName = payInfoMap.get("roleName").toString();
        String roleId = payInfoMap.get("roleId").toString();
        String roleLevel = payInfoMap.get("roleLevel").toString();
        String vip = payInfoMap.get("vip").toString();
        String balance = payInfoMap.get("coinNum").toString();
        String partyName = payInfoMap.get("guildName").toString();
        String orderId= payInfoMap.get("orderID").toString();
        String productName = payInfoMap.get("productName").toString();
        int count = Integer.parseInt(payInfoMap.get("moneyCount").toString());
        int amount = Integer.parseInt(payInfoMap.get("amount").toString());
        String productId = payInfoMap.get("productId").toString();
        String productDescription = payInfoMap.get("productDescription").toString();
        int price = Integer.parseInt(payInfoMap.get("price").toString());
        String extension = payInfoMap.get("extension").toString();

        //设置角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setRoleCreateTime(roleCreateTime);
        gameRoleInfo.setServerID(serverID);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameUserLevel(roleLevel);
        gameRoleInfo.setVipLevel(vip);
        gameRoleInfo.setGameBalance(balance);
        gameRoleInfo.setPartyName(partyName);

        //2.构建OrderInfo对象
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);
        orderInfo.setGoodsName(productName);
        orderInfo.setCount(count);
        orderInfo.setAmount(amount);
        orderInfo.setGoodsID(productId);
        orderInfo.setGoodsDesc(productDescription);
        orderInfo.setPrice(price);
        orderInfo.setExtrasParams(extension);

        //支付接口
        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
    }

    /**
     * Flattens one level of JSON into a map whose values are all strings, because each value is
     * concatenated with "". For example, {"a":1,"b":true,"c":{"d":2}} becomes a="1", b="true",
     * c="{\"d\":2}", and JSON null becomes "null". Text that is not valid JSON throws
     * JSONException to the caller.
     */
    private Map<String, Object> stringChangeMap(String message) throws JSONException {
        JSONObject jb = new JSONObject(message);
        //创建要给map类型的
        Map<String , Object>map = new HashMap<String, Object>();
        Iterator it = jb.keys();
        //遍历jsonObject数据，添加到Map对象
        while(it.hasNext()){
            String key = it.next().toString();
            String value  = jb.get(key)+"";
//          当然这里取出来的所有要注意转型
            map.put(key, value);
        }
        return map;
    }

    /**
     * 显示加载動畫
     * Show loading animation
     */
    private void showLoadingView() {

        // Adds a full-screen image of R.drawable.bg as the last child of the runtime root, so it
        // is drawn above the game view until it is removed.
        this.imageView = new ImageView(this);
        Drawable drawable;

        drawable = getResources().getDrawable(R.drawable.bg);
        this.imageView.setImageDrawable(drawable);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(this.imageView, layoutParams);
    }

    /**
     * 隐藏加载动画
     * Hide loading animation
     */
    private void hideLoadingView() {
        // Detaches the overlay, clears the image and the drawable callback, and nulls the field so
        // later calls skip this block.
        if (imageView != null) {
            rootLayout.removeView(this.imageView);
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(null);
            drawable.setCallback(null);
            imageView = null;
        }
    }

    /**
     * 重启App
     * Restart App
     */
    private void restartApp() {
        // Starts a new instance of this activity before the process is ended.
        Intent i = new Intent(MainActivity.this, MainActivity.class);
        startActivity(i);

        System.exit(0);
        finish();
    }

//    退出游戏弹出框
    private void exitAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出游戏吗？");

        builder.setPositiveButton("确 认",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                //请游戏根据业务需要看是否整个结束进程
                MyAppalication.getInstance().exit();

                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }

                System.exit(0);

            }
        });

        builder.setNegativeButton("取 消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        updateAlertDialog(builder);
    }

    /**
     * Shows the dialog first and then changes its window attributes, so the half-width size
     * applies to the window that is already on screen. For example, a screen 1920 pixels wide
     * gives a dialog 960 pixels wide, centred.
     */
    private void updateAlertDialog(AlertDialog.Builder builder){
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();


        getWindowManager();
        int width = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is half of the display width in pixels, cast down; a width of 1081 gives 540.
        p.width = (int)(width*0.5);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    /**
     * Each lifecycle method calls super first and then forwards the event to Sdk, which the SDK
     * expects for every activity state.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The runtime exists only after init success, so pause and resume skip it before then.
        if (this.nativeAndroid != null) {
            this.nativeAndroid.pause();
        }

        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }

        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Back never reaches super.onKeyDown. When the SDK shows its own exit dialog, Sdk.exit is
     * called directly; otherwise a local confirm dialog calls it on the positive button. Either
     * way the actual shutdown happens in the ExitNotifier. Every other key goes to super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(MainActivity.this);
                    }
                }).setNegativeButton("取消", null);

                updateAlertDialog(builder);
            }
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * 设置外部接口
     * Set external interface
     */
    private void setExternalInterfaces() {
        this.nativeAndroid.setExternalInterface("hideLoadingView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG,"hideLoadingView: " + message);
                hideLoadingView();
            }
        });

        // Replies through onInitializeComplete with the init flag as a string plus the game
        // version, for example code "0" and gameVersion "1006.2".
        this.nativeAndroid.setExternalInterface("initializationSDK", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG,"hideLoadingView: " + message);

                //SDK初始化结果 0 表示成功  1 表示失败
                String SDKIsInit = ""+ getSDKIsInit() ;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", SDKIsInit);
                map.put("gameVersion", gameVersion);

                JSONObject object = new JSONObject(map);
                System.out.println("SDK初始化完成了" + object.toString());
                nativeAndroid.callExternalInterface("onInitializeComplete",object.toString());
            }
        });


        /**
         * External interface call.
         * API 兼容协议：String/String
         */
        this.nativeAndroid.setExternalInterface("onClickLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG,"onClickLogin: " + message);
                // Only the login request is forwarded; the account data returns later through the
                // LoginNotifier as onUserInfo.
                onClickLogin(message);
            }
        });

        // Only JSONException is caught here; a missing key or a non-numeric dataType still throws
        // from inside the callback.
        this.nativeAndroid.setExternalInterface("reportInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG,"reportInfo: " + message);
                try {
                    reportPlayerData(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same catch scope as reportInfo, so NumberFormatException from the integer fields is not
        // caught.
        this.nativeAndroid.setExternalInterface("onClickPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG,"onClickPay: " + message);
                try {
                    onClickPay(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

//        退出登录
        this.nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            // Does not call the SDK; it echoes the fixed onLogout message back to JavaScript and
            // shows a toast.
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get logout: "+message);
                nativeAndroid.callExternalInterface("onLogout","登出了");
                Toast.makeText(MainActivity.this, "退出成功",  Toast.LENGTH_SHORT).show();
            }
        });

        /**
         * External interface call.
         */
        this.nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            // Ends the current process after starting a new instance of this activity.
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @restartApp: "+message);
                restartApp();
            }
        });

        /**
         * External interface call.
         */
        this.nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            // Echoes the message back to JavaScript through sendToJS with a prefix, so "hi"
            // returns as "Get message: hi".
            @Override
            public void callback(String message) {
                Log.d(TAG,"Get message: "+ message);
                nativeAndroid.callExternalInterface("sendToJS",  "Get message: " + message);
            }
        });

        /**
         * Error message at runtime.
         */
        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            // Runtime state messages are only logged at error level; nothing is sent back to
            // JavaScript.
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @onState: "+message);
            }
        });

        /**
         * Player error message.
         */
        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @onError: "+message);
            }
        });

        /**
         * Js error collect
         */
        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @onJSError: " + message);
            }
        });

//         监听复制接口
        this.nativeAndroid.setExternalInterface("@onCopy", new INativePlayer.INativeInterface() {
            // Puts the message on the system clipboard as plain text with the label "Label" and
            // then confirms with a short toast.
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @onCopy: " + message);
//              复制内容
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", message);
                cm.setPrimaryClip(clipData);
                Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
