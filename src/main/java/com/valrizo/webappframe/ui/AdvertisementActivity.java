/*
 * Shows a full-screen advert for a countdown of ContentValue.advTime seconds, then opens either
 * the guide screen or the main screen and closes itself. The countdown runs on countdownHandler,
 * which alternates two messages. Message 2 is a one-second tick that lowers remainingTime. Message
 * 1 schedules the next tick. At zero, navigateNext picks the next screen from the ContentValue
 * flags and two stored preference values, "fistLoadApp" and "loadAppGuide". onDestroy drops any
 * pending messages.
 */
package com.valrizo.webappframe.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.utils.CommonUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;

/**
 * 启动广告页
 */

public class AdvertisementActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate through AdvertisementActivity_ViewBinding; null
     * before that call and after unbind.
     */
    @BindView(R.id.iv_adv)
    ImageView iv_adv;
    @BindView(R.id.iv_appInfo)
    ImageView iv_appInfo;

    /**广告页停留时间*/
    private int remainingTime;

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Message 1 only delays, so each 1-then-2 round lasts one second.
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    // With advTime 3 the ticks give 2, 1, 0, so the next screen opens after three
                    // seconds; with advTime 0 or below, the first tick gives a value at or below 0
                    // and it opens after one second.
                    remainingTime--;
                    if (remainingTime > 0) sendEmptyMessage(1);
                    else {
                        //倒计时结束
                        removeMessages(1);
                        removeMessages(2);
                        navigateNext();
                        // Finishing removes the advert from the back stack under the next screen.
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advertisement);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示 隐藏状态栏

        startCountdown();//开始倒计时
        prepareLayout();
    }

    private void startCountdown(){
        remainingTime = ContentValue.advTime;
        // The first tick is posted directly as message 2, one second out, without going through
        // message 1.
        countdownHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * 跳转到下一个界面
     */
    private void navigateNext(){
        // Three paths lead to MainActivity: the guide is turned off, it has no image URLs, or its
        // stored version is already current.
        if(ContentValue.showGuidePage) {
            if (ContentValue.guidePageUrl.size() > 0) {
                //启动引导页
                boolean isFirst = CommonUtils.getBoolean("fistLoadApp");
                // On first launch the guide is shown and the current guide version is stored, so
                // later launches compare against it.
                if(isFirst){
                    UiHelper.startActivity(this, GuideActivity.class);
                    CommonUtils.putBoolean("fistLoadApp", false);//标记正式启动程序
                    CommonUtils.putInt("loadAppGuide", ContentValue.guidePageVersion);//将当前的guidePageVersion版本号写入本地
                }else{
                    int localGuideVersion = CommonUtils.getIntOrDefault("loadAppGuide", 0);
                    // Example: stored version 1 and current version 2 show the guide and store 2;
                    // on the next launch 2 > 2 fails and MainActivity opens.
                    if(ContentValue.guidePageVersion > localGuideVersion){
                        //若引导页版本比本地版本大，则显示引导页
                        UiHelper.startActivity(this, GuideActivity.class);
                        CommonUtils.putInt("loadAppGuide", ContentValue.guidePageVersion);//将当前的guidePageVersion版本号写入本地
                    }else{//若引导页版本小于或等于本地版本，则跳转到首页
                        UiHelper.startActivity(this, MainActivity.class);
                    }
                }
            } else {
                //如果没有指定引导页资源，就跳到主页面
                UiHelper.startActivity(this, MainActivity.class);
            }
        } else {
            //如果是不显示引导页，就直接跳到主页面
            UiHelper.startActivity(this, MainActivity.class);
        }
    }

    /**布置界面，目前为空*/
    private void prepareLayout(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An advert left during the countdown opens no next screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
