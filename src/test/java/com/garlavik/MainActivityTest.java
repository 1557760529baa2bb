/*
 * Drives MainActivity under Robolectric, with the Egret player and the QuickSDK classes replaced
 * by test versions. Each test calls start, with or without the permissions granted, then fetches
 * the player that MainActivity made through EgretNativeAndroid.getLive. It then calls the game's
 * interfaces the way the game would, through callFromGame, and reads back what the activity sent
 * through getMessages. The SDK side is checked through the singletons Sdk, User and Payment, whose
 * state the tests read back after each call. Before each test, the device reports OpenGL ES 2.0
 * unless a test sets it otherwise.
 */
package com.garlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The permissions MainActivity asks for. start(true) grants both beforehand, so no request is
     * made, and permissionsAreAskedUntilGranted checks that the request lists exactly these, in
     * this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * ROLE is a JSON object with single-quoted strings, which org.json accepts, and it is left
     * unclosed on purpose. Each test appends ",'dataType':'N'}" to close it, so every role report
     * shares the same fields and differs only in dataType.
     */
    private static final String ROLE = "{'serverID':'s1','serverName':'S','roleName':'Ann','roleID':'r1','moneyNum':'50','vip':'2',"
            + "'roleLevel':'9','guildName':'G','roleCreateTime':'1','guildID':'g1','roleSex':'0','professionId':'3','profession':'P'";

    /**
     * Set by start, or directly by a test. game is the player instance that the activity created
     * during setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EgretNativeAndroid game;

    @Before
    public void deviceWithOpenGlEs2() {
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 means 2.0.
        // deviceWithoutOpenGlEs2 can still lower it, because @Before runs before the test body.
        Device.setGlEsVersion(0x20000);
    }

    private void start(boolean granted) {
        // The grant must come before setup(), which takes the activity through create, start and
        // resume, so that it finds the permissions already held.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = EgretNativeAndroid.getLive();
    }

    /**
     * Parses the newest message sent under that name. If none was sent, get(-1) throws.
     */
    private JSONObject lastMessage(String name) throws Exception {
        List<String> messages = game.getMessages(name);
        return new JSONObject(messages.get(messages.size() - 1));
    }

    /**
     * The activity's content frame. Once the game starts, its first child is the player's root
     * layout; the frame stays empty when the game does not start.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void gameStartsWithLoadingImageOverPlayer() {
        start(true);
        // With permissions granted, the stub SDK init succeeds and this reads 0. The tests where
        // the game does not start see 1.
        assertEquals(0, activity.getSDKIsInit());
        assertEquals(activity.gameUrl, game.getUrl());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + "/egretGame/", game.config.preloadPath);
        assertEquals(12, game.getExternalInterfaces().size());
        FrameLayout root = game.getRootFrameLayout();
        assertEquals(root, content().getChildAt(0));
        ImageView loading = (ImageView) root.getChildAt(0);
        // The loading image is the first child of the player's root layout and is made from
        // R.drawable.bg. hideLoadingView and a login both remove it.
        assertEquals(R.drawable.bg, shadowOf(loading.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // exit only finishes activities that were registered through addActivity, so this check
        // also shows that MainActivity registered itself.
        MyAppalication.getInstance().exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAreAskedUntilGranted() {
        start(false);
        assertEquals(1, activity.getSDKIsInit());
        assertEquals(0, content().getChildCount());
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(PERMISSIONS), List.of(first.requestedPermissions));

        // When the rationale is to be shown, a denial makes the activity ask again. assertNotSame
        // then sees a new request object, and the game stays unstarted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Device.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, activity.getSDKIsInit());

        // Device.answerPermissions always answers the newest request, here the repeated one.
        Device.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(0, activity.getSDKIsInit());
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void permanentDenialStillStartsTheGame() {
        start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric reports no rationale by default, so this denial counts as final. No new
        // request is made (the same object remains) and the game starts anyway.
        Device.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, activity.getSDKIsInit());
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void failedSdkInitStartsNoPlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Built without setup, so the private ProductKey can be emptied after construction but
        // before onCreate runs. The stub Sdk.init then reports failure, and no player is added.
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        Field productKey = MainActivity.class.getDeclaredField("ProductKey");
        productKey.setAccessible(true);
        productKey.set(activity, "");
        controller.setup();
        assertEquals(1, activity.getSDKIsInit());
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void deviceWithoutOpenGlEs2GetsToastAndNoContent() {
        // Overrides the 2.0 set in @Before; 0x10000 means 1.0.
        Device.setGlEsVersion(0x10000);
        start(true);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void hideLoadingViewRemovesTheImage() {
        start(true);
        game.callFromGame("hideLoadingView", "");
        assertEquals(0, game.getRootFrameLayout().getChildCount());
    }

    @Test
    public void initializationSdkRepliesWithCodeAndVersion() throws Exception {
        start(true);
        game.callFromGame("initializationSDK", "");
        // The reply arrives as JSON on onInitializeComplete, with both values as strings.
        JSONObject reply = lastMessage("onInitializeComplete");
        assertEquals("0", reply.getString("code"));
        assertEquals("1006.2", reply.getString("gameVersion"));
    }

    @Test
    public void loginSendsUserInfoToGame() throws Exception {
        start(true);
        game.callFromGame("onClickLogin", "");
        // A login also removes the loading image. channelType 0 is the fixed value from the Extend
        // stub.
        assertEquals(0, game.getRootFrameLayout().getChildCount());
        JSONObject user = lastMessage("onUserInfo");
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertEquals(0, user.getInt("channelType"));
        assertEquals(1, user.getInt("type"));
    }

    @Test
    public void loginCancelAndFailureShowToasts() {
        start(true);
        // These notifiers were registered with QuickSDK by MainActivity during start. Calling them
        // directly acts out what the SDK would report.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        QuickSDK.getInstance().getLoginNotifier().onFailed("no network", "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchedAccountIsSentToGame() throws Exception {
        start(true);
        game.callFromGame("onClickLogin", "");
        String uid = lastMessage("onUserInfo").getString("uid");
        // Only a change of uid is checked. The new account has to reach the game as another
        // onUserInfo message.
        User.getInstance().switchAccount(activity);
        assertFalse(uid.equals(lastMessage("onUserInfo").getString("uid")));
    }

    @Test
    public void logoutFromSdkOrGameTellsGame() {
        start(true);
        User.getInstance().logout(activity);
        // A logout from the SDK and one asked for by the game each send the same onLogout message,
        // so the list grows by one per logout. Only the game's own request shows the toast.
        assertEquals(List.of("登出了"), game.getMessages("onLogout"));
        game.callFromGame("logout", "");
        assertEquals(List.of("登出了", "登出了"), game.getMessages("onLogout"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportInfoSetsRoleCreatedForDataType12() {
        start(true);
        // dataType 12 marks a created role. The JSON fields map onto GameRoleInfo as serverID,
        // roleName→gameRoleName, roleID→gameRoleID and moneyNum→gameBalance.
        game.callFromGame("reportInfo", ROLE + ",'dataType':'12'}");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("s1", role.getServerID());
        assertEquals("Ann", role.getGameRoleName());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("50", role.getGameBalance());
        assertTrue(User.getInstance().isCreate());
    }

    @Test
    public void reportInfoIgnoresDataType2AndMalformedJson() {
        start(true);
        game.callFromGame("reportInfo", ROLE + ",'dataType':'3'}");
        // The role stored by the dataType 3 report, which does not mark the role as created. The
        // dataType 2 report and the unparsable string must leave it unchanged.
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertFalse(User.getInstance().isCreate());
        game.callFromGame("reportInfo", ROLE.replace("Ann", "Bob") + ",'dataType':'2'}");
        game.callFromGame("reportInfo", "{not json");
        assertEquals(role, User.getInstance().getGameRoleInfo());
    }

    private String pay() {
        // System.out is captured because the paid order is printed rather than sent to the game.
        // The finally block puts stdout back even if the call throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream previous = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            game.callFromGame("onClickPay", "{'roleCreateTime':'1','serverID':'s1','serverName':'S','roleName':'Ann','roleId':'r1','roleLevel':'9',"
                    + "'vip':'2','coinNum':'50','guildName':'G','orderID':'o1','productName':'Gems','moneyCount':'60','amount':'6',"
                    + "'productId':'p1','productDescription':'60 gems','price':'6','extension':'ext'}");
        } finally {
            System.setOut(previous);
        }
        return out.toString();
    }

    @Test
    public void payHandsOrderAndRoleToBillingAndPrintsPaidOrder() {
        start(true);
        // Makes the stub Payment answer onSuccess instead of onFailed. It is reset in finally
        // because Payment is a singleton.
        Payment.getInstance().setPaysForTest(true);
        try {
            assertTrue(pay().contains("\"cpOrderID\":\"o1\""));
        } finally {
            Payment.getInstance().setPaysForTest(false);
        }
        // Checks how the game's fields map onto the order: orderID→cpOrderID,
        // productName→goodsName and amount '6'→6. For the role, roleId→gameRoleID and
        // coinNum→gameBalance.
        assertEquals("o1", Payment.getInstance().getOrderInfo().getCpOrderID());
        assertEquals("Gems", Payment.getInstance().getOrderInfo().getGoodsName());
        assertEquals(6, Payment.getInstance().getOrderInfo().getAmount());
        assertEquals("r1", Payment.getInstance().getGameRoleInfo().getGameRoleID());
        assertEquals("50", Payment.getInstance().getGameRoleInfo().getGameBalance());
    }

    @Test
    public void unpaidOrderPrintsNothing() {
        start(true);
        // The stub answers onFailed, so nothing about o1 is printed, yet the order was still
        // handed to billing.
        assertFalse(pay().contains("o1"));
        assertEquals("o1", Payment.getInstance().getOrderInfo().getCpOrderID());
    }

    @Test
    public void restartStartsMainActivityAndEndsProcess() {
        start(true);
        // ExitTrap stops the process exit. The start of MainActivity is recorded before the exit,
        // so it can still be checked afterwards.
        ExitTrap.assertExits(() -> game.callFromGame("restartApp", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendToNativeEchoes() {
        start(true);
        game.callFromGame("sendToNative", "x");
        assertEquals(List.of("Get message: x"), game.getMessages("sendToJS"));
    }

    @Test
    public void playerErrorsAreLogged() {
        start(true);
        for (String name : new String[]{"@onState", "@onError", "@onJSError"}) {
            game.callFromGame(name, "m");
            // Each name is checked right after its own call, against the newest entry under the
            // activity's log tag.
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("游戏主界面");
            assertEquals("Get " + name + ": m", logs.get(logs.size() - 1).msg);
        }
    }

    @Test
    public void copyPutsTextOnClipboard() {
        start(true);
        game.callFromGame("@onCopy", "text");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksThenExits() {
        start(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // The dialog is sized to half the screen width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, dialog.getWindow().getAttributes().width);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the button click posted to the main looper, so that the dialog is
        // actually dismissed before it is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming finishes the activity, puts the player in its exited state and ends the
        // process, which ExitTrap turns into an exception.
        ExitTrap.assertExits(() -> {
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
        });
        assertTrue(activity.isFinishing());
        assertEquals("exited", game.getState());
    }

    @Test
    public void lifecycleCallsReachPlayerAndSdk() {
        start(true);
        List<String> calls = Sdk.getInstance().getCalls();
        // Clears the calls that setup already recorded, so that each name below must come from the
        // steps in this test.
        calls.clear();
        controller.pause();
        assertEquals("paused", game.getState());
        controller.resume();
        assertEquals("running", game.getState());
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 2);
        // Delivers the result for request code 2, which must reach Sdk.onActivityResult. The loop
        // below checks only that each call is present, not their order.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        for (String call : new String[]{"onPause", "onResume", "onStop", "onRestart", "onStart", "onNewIntent", "onActivityResult", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void getReturnJoinsLinesWithoutSeparators() throws Exception {
        // Supplies only the response stream; the other abstract methods do nothing, so no network
        // is used.
        HttpURLConnection connection = new HttpURLConnection(new URL("http://127.0.0.1/")) {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream("a\nb\r\nc".getBytes());
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void connect() {
            }
        };
        // Lines are read and joined with no separator: "a\nb\r\nc" gives "abc".
        assertEquals("abc", MainActivity.getReturn(connection));
    }
}
