/*
 * Shows the single web page named by the "url" intent extra inside a WebPageFragment. It hides the
 * drawer and every title-bar control except the left one, and the left one closes the activity.
 */
package com.valrizo.webappframe.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;

public class WebActivity extends BaseActivity {
    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        drawerLayout.setVisibility(View.GONE);

        topLeftLayout.setVisibility(View.VISIBLE);
        topLeftLayout2.setVisibility(View.GONE);
        topRightLayout.setVisibility(View.GONE);
        topRightLayout2.setVisibility(View.GONE);
        topRightLayout3.setVisibility(View.GONE);
        // INVISIBLE, not GONE, so the title keeps its space in the bar.
        titleView.setVisibility(View.INVISIBLE);
        // If the extra is absent this is null, and it is passed to the fragment unchanged.
        String url = getIntent().getStringExtra("url");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        WebPageFragment webPage = WebPageFragment.newInstance(url);
        transaction.add(R.id.fl_container, webPage);
        // Does not throw if the state is already saved, but then the added fragment may be lost
        // when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place for anything the base class
        // does while it is created.
        eventBusEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }
}
