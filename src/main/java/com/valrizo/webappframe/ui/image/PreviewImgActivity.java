/*
 * Shows one or more images in a swipeable pager with a current/total counter and a download
 * button. initData fills imageUrls from the "imageList" extra. When that extra is absent, it uses
 * the single "path" extra and hides the counter. It then attaches the adapter and calls the page
 * listener for page 0 by hand. onPageSelected keeps currentUrl and the download button in step
 * with the page, and the download click reads currentUrl.
 */
package com.valrizo.webappframe.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.adapter.ImagePagerAdapter;
import com.valrizo.webappframe.frame.utils.FileUtils;
import com.valrizo.webappframe.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PreviewImgActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.tv_img_num)
    TextView tv_img_num;
    @BindView(R.id.iv_download)
    ImageView iv_download;

    private List<String> imageUrls = new ArrayList<>();
    /**
     * Starts empty, so a download click before any page is selected matches neither prefix and
     * does nothing.
     */
    private String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the flag is already false when BaseActivity's onCreate
        // runs.
        eventBusEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img);
    }

    /**
     * Left empty, so this screen runs no status-bar setup of its own.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        Intent intent = getIntent();
        ArrayList<String> mList = intent.getStringArrayListExtra("imageList");
        if (mList != null) {
            imageUrls.addAll(mList);
            tv_img_num.setVisibility(View.VISIBLE);
            tv_current.setVisibility(View.VISIBLE);
            tv_img_num.setText("/" + imageUrls.size());
            tv_current.setText("1");
        } else {
            tv_img_num.setVisibility(View.INVISIBLE);
            tv_current.setVisibility(View.INVISIBLE);
            tv_img_num.setText("/" + imageUrls.size());
            tv_current.setText("1");
            String path = intent.getStringExtra("path");
            imageUrls.add(path);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(fm, imageUrls);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive offscreen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Adding the listener does not fire it for the page that is already current, so page 0 is
        // handled directly here.
        pageChangeListener.onPageSelected(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions count from 0 but are shown from 1; position 2 of five images shows "3"
            // next to "/5".
            tv_current.setText(String.valueOf(position + 1));
            currentUrl = imageUrls.get(position);
            // The download button is hidden when FileUtils reports the image as cached and shown
            // otherwise.
            boolean isCached = FileUtils.isCached(currentUrl, false);
            if (isCached) {//已经缓存
                iv_download.setVisibility(View.INVISIBLE);
            } else {//未缓存
                iv_download.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initEvents() {
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only http and https addresses are downloaded; any other path is ignored.
                if (currentUrl.startsWith("http:") || currentUrl.startsWith("https:")) {
                    FileUtils.downloadFile(PreviewImgActivity.this, currentUrl, true, true);
                }
            }
        });
    }
}
