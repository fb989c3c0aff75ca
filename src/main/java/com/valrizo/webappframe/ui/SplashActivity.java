/*
 * Shows a splash image for ContentValue.splashTime seconds, then opens one of three screens
 * (advertisement, guide or main) and finishes. A Handler runs the countdown with two messages:
 * message 2 lowers the count once a second, and message 1 schedules the next message 2.
 * navigateNext reads and writes two preference keys to decide whether the guide page is due.
 */
package com.valrizo.webappframe.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.utils.CommonUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;

public class SplashActivity extends AppCompatActivity {

    private ImageView splashImage;
    /**
     * Counted in whole seconds, one tick per message 2.
     */
    private int countdown; // 启动图片的显示时间

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Asks for the next tick one second later, so the ticks form a one-second
                    // loop.
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    // With splashTime 3, the first tick (at 1 s) leaves 2, the second leaves 1,
                    // and the third leaves 0 and navigates, so the image shows for about 3 s.
                    countdown--;
                    if (countdown > 0) {
                        sendEmptyMessage(1);
                    } else {
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                        navigateNext();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window being created.
        setTheme(R.style.MainNoTitleBar);
        super.onCreate(savedInstanceState);
        // If a launch only brings an existing task to the front, this activity closes at once
        // instead of running the splash flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (!ContentValue.enableSysScreenshot){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //禁止截屏
        }
        UiHelper.setOrientation(this);

        countdown = ContentValue.splashTime;
        // A zero or negative time skips the layout and the countdown and navigates at once.
        if (countdown > 0){
            setContentView(R.layout.activity_splash);
            splashImage = (ImageView) findViewById(R.id.iv_splash);
            //设置隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            showSplashImage();
        } else
            navigateNext();
    }

    private void showSplashImage() {
        splashImage.setImageResource(ContentValue.splashImgId);
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void navigateNext() {
        // The checks run in priority order: the advertisement page wins over everything, and the
        // guide page is skipped when it is turned off or has no URLs.
        if (ContentValue.showAdvPage){
            UiHelper.startActivity(this, AdvertisementActivity.class);
        } else if (!ContentValue.showGuidePage || ContentValue.guidePageUrl.size() < 1){
            UiHelper.startActivity(this, MainActivity.class);
        } else if (CommonUtils.getBoolean("fistLoadApp")){
            UiHelper.startActivity(this, GuideActivity.class);
            CommonUtils.putBoolean("fistLoadApp", false);
            CommonUtils.putInt("loadAppGuide", ContentValue.guidePageVersion);
        } else {
            // With no stored version the default is 0. Example: stored 2 and configured 3 shows
            // the guide and stores 3; the next launch compares 3 with 3 and goes to the main
            // screen.
            int versionCode = CommonUtils.getIntOrDefault("loadAppGuide", 0);
            if (ContentValue.guidePageVersion > versionCode){
                UiHelper.startActivity(this, GuideActivity.class);
                CommonUtils.putInt("loadAppGuide", ContentValue.guidePageVersion);
            } else {
                UiHelper.startActivity(this, MainActivity.class);
            }
        }
        // Runs after every branch, so Back never returns to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during the countdown opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }
}
