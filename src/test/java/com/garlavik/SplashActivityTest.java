/*
 * Drives SplashActivity under Robolectric, sometimes with a local HTTP server that serves the
 * privacy policy. launchWithConsent sets private fields before setup so that onCreate sees them.
 * It points the policy fetch at the server, or at port 1 when no server was started. The latch
 * lets a test wait until the single response has been written, since the fetch runs off the main
 * thread.
 */
package com.garlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;
    private final CountDownLatch served = new CountDownLatch(1);

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(int status, String body) throws Exception {
        // Port 0 lets the system choose a free port, which launchWithConsent reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Content-Length is the byte length of the UTF-8 body, sent with whatever status the
            // test chose.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            served.countDown();
        });
        server.start();
    }

    /** Launches the splash with the consent flag on, its policy fetched from the local server. */
    private SplashActivity launchWithConsent() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        set(controller.get(), "isOpenUserPrivate", true);
        set(controller.get(), "checkUrl", "http://127.0.0.1:" + (server == null ? 1 : server.getAddress().getPort()) + "/userprivate.xml");
        return controller.setup().get();
    }

    private static void set(SplashActivity activity, String name, Object value) throws Exception {
        Field field = SplashActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }

    /**
     * Throws NullPointerException when the activity started nothing.
     */
    private static String startedActivity(SplashActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchPaintsSplashThenOpensMainActivity() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Fully opaque white, which the splash reports as its background colour.
        assertEquals(0xffffffff, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentShowsLastPolicyTextAndAgreeOpensMainActivity() throws Exception {
        // The policy has two privateTxt elements, and the test expects the last one to be shown.
        serve(200, "<policy><privateTxt>old</privateTxt><privateTxt>new terms</privateTxt></policy>");
        SplashActivity activity = launchWithConsent();
        TextView userTxt = activity.findViewById(R.id.userTxt);
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so that the
        // text update posted by the fetch can run.
        for (int i = 0; i < 100 && !userTxt.getText().toString().equals("new terms"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("new terms", userTxt.getText().toString());
        activity.findViewById(R.id.agreeBtn).performClick();
        // Agreeing stores isAgree "1" in the loginInfo preferences. The second launch reads it, so
        // no consent layout is shown (userTxt is null) and it goes straight to MainActivity.
        assertEquals("1", activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("isAgree", null));
        assertEquals(MainActivity.class.getName(), startedActivity(activity));

        SplashActivity next = launchWithConsent();
        assertNull(next.findViewById(R.id.userTxt));
        assertEquals(MainActivity.class.getName(), startedActivity(next));
    }

    @Test
    public void refusingConsentEndsTheProcess() throws Exception {
        SplashActivity activity = launchWithConsent();
        ExitTrap.assertExits(() -> activity.findViewById(R.id.refuseBtn).performClick());
    }

    @Test
    public void policyNotServedLeavesLayoutText() throws Exception {
        serve(404, "<policy><privateTxt>x</privateTxt></policy>");
        SplashActivity activity = launchWithConsent();
        TextView userTxt = activity.findViewById(R.id.userTxt);
        String layoutText = userTxt.getText().toString();
        // Waits until the 404 has been sent, then gives the fetch 200 ms to handle it before the
        // looper is idled. The layout's own text must remain.
        assertTrue(served.await(10, TimeUnit.SECONDS));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(layoutText, userTxt.getText().toString());
    }
}
