/*
 * A Robolectric run that plays a whole session against a local LoginServer. Each callback prints
 * one line and counts it in heard. Init and pay answer at once. Login and switch go over HTTP, so
 * await pumps the main looper until heard moves past the count before the request. The run goes
 * init → login → pay → switch to a guest → pause and resume → exit.
 */
package com.dalterio.example;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.dalterio.msdk.control.PlatformConfig;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.platform.BAIDUSDK;
import com.dalterio.sdk.app.SJoySdkCore;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.LoginServer;

/** A game's part: each callback prints a line. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * This is the number of lines printed so far, and await compares it with a snapshot taken
     * before the call.
     */
    static int heard;

    static SdkActionCallback print(String action) {
        return new SdkActionCallback() {
            public void onCancel(String m) {
                say(action + ": cancel " + m);
            }

            public void onFailed(String m) {
                say(action + ": failed " + m);
            }

            public void onSuccess(Bundle b) {
                // Only bundles that carry a "uid" print the user. Other successes print just the
                // word.
                say(action + ": success" + (b.containsKey("uid") ? " uid=" + b.getString("uid")
                        + " token=" + b.getString("token") + " visitor=" + b.getString("visitor") : ""));
            }
        };
    }

    static void say(String line) {
        heard++;
        System.out.println(line);
    }

    static void await(int before) throws InterruptedException {
        // The loop makes at most 300 rounds of 10 ms, about 3 s. Each round runs the result that
        // MReqPublic posted to the main looper, and without that the login line would never print.
        for (int i = 0; i < 300 && heard == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void play() throws Exception {
        // Port 0 lets the system pick a free port, and the next line reads the actual one back.
        HttpServer server = LoginServer.start(0);
        MReqPublic.mServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BAIDUSDK baidu = new BAIDUSDK();
        SJoySdkCore sdk = new SJoySdkCore(activity, baidu, print("logout"));
        sdk.init(activity, new PlatformConfig("123", "appkey", 1), print("init"));
        sdk.login(activity, print("login"));
        // Init has already printed, so heard is 1. The loop waits until the login line makes it 2.
        await(1);
        HashMap<String, String> order = new HashMap<>();
        order.put("order_cch_data", "{\"CooperatorOrderSerial\":\"A100\",\"ratio\":\"10\"}");
        order.put("money", "6.00");
        order.put("order_name", "gems");
        order.put("order_ext_m", "s1");
        sdk.pay(activity, order, print("pay"));
        // A uid starting with "guest" makes LoginServer answer with visitor "1".
        BDGameSDK.nextUid = "guest7";
        sdk.switchAccount(activity, print("switch"));
        // Pay printed at once, making heard 3, so this waits for the switch line that makes it 4.
        await(3);
        baidu.mOnPause();
        baidu.mOnResume();
        sdk.exitGame(activity, print("exit"));
        // The server stops only after exit, since every earlier step may still have been posting
        // to it.
        server.stop(0);
    }
}
