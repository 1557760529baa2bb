/*
 * Decides, when the splash ends, whether to show a consent screen or go straight to MainActivity.
 * On the consent screen, agreeing stores "isAgree" = "1" in the "loginInfo" preferences and opens
 * MainActivity, while refusing exits the process. The consent text is fetched as XML on a
 * background thread. It is handed back as a message with what 1 to the handler, which writes it
 * into userTxt. That is why setUserPrivateTxt runs only after the layout is set and userTxt is
 * found.
 */
package com.garlavik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quicksdk.QuickSdkSplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class SplashActivity extends QuickSdkSplashActivity {

    private Button refuseBtn;
    private Button agreeBtn;
    private TextView userTxt;
    private String checkUrl = "https://privacy.example/web/privacypolicy/userprivate.xml";
    /**
     * Gates the consent flow; while false, getIsAgree returns "0" without reading preferences.
     */
    private boolean isOpenUserPrivate = false;

    @Override
    public void onSplashStop() {
        // The consent layout is shown only when the gate is on and no stored agreement is found;
        // every other case starts MainActivity and finishes at once.
        if(isOpenUserPrivate && this.getIsAgree() == "0"){
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.user_private);
            this.refuseBtn = findViewById(R.id.refuseBtn);
            this.agreeBtn = findViewById(R.id.agreeBtn);
            this.userTxt = findViewById(R.id.userTxt);
            // Refusing finishes this activity and then terminates the whole process.
            this.refuseBtn.setOnClickListener(v -> {
                finish();
                System.exit(0);
            });
            this.agreeBtn.setOnClickListener(v -> {
                // Agreement is saved before MainActivity starts, so later launches read "1"; apply
                // writes in the background.
                SharedPreferences loginInfo = getSharedPreferences("loginInfo", MODE_PRIVATE);
                SharedPreferences.Editor edt = loginInfo.edit();
                edt.putString("isAgree", "1");
                edt.apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
            setUserPrivateTxt();
        }else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private String getIsAgree(){
        if(isOpenUserPrivate == false){
            return "0";
        }else{
            SharedPreferences loginInfo = getSharedPreferences("loginInfo", MODE_PRIVATE);
            // A missing key yields "0", meaning not yet agreed.
            return loginInfo.getString("isAgree", "0");
        }
    }

    private void setUserPrivateTxt(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The random number and current millis are concatenated as a cache-busting
                    // query value, e.g. 0.25 and 1000 give "?v=0.251000".
                    String requestUrl = checkUrl+"?v="+Math.random()+System.currentTimeMillis();
                    URL url = new URL(requestUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setRequestMethod("GET");
                    int response = connection.getResponseCode();
                    // Any status other than 200 sends no message, leaving the text view unchanged.
                    if (response == HttpURLConnection.HTTP_OK){
                        InputStream in= connection.getInputStream();
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(in, "UTF-8");
                        int eventType = parser.getEventType();
                        String txt = "";
                        // Each privateTxt element overwrites txt, so the last one wins; with none,
                        // an empty string is sent.
                        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    String name = parser.getName();
                                    if(name.equals("privateTxt")){
                                        txt = "" + parser.nextText();
                                    }
                                    break;
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        data.putString("txt", txt);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Created during field initialisation, so it handles messages on the activity's creating
     * thread, where touching userTxt is allowed; messages other than what 1 are ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg){
            if(msg.what==1){
                Bundle data = msg.getData();
                String val = data.getString("txt");
                userTxt.setText(val);
            }
        }
    };

    @Override
    public int getBackgroundColor() {
        // 启动界面的背景颜色
        return Color.WHITE;
    }

}
