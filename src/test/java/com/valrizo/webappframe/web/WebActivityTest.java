/*
 * Starts WebActivity with a url extra and checks the page it loads and its top bar. The activity
 * hosts a WebPageFragment in fl_container. The fragment's view reuses that id for a frame whose
 * first child is the WebView. Among the bar's buttons only the left one is visible, and clicking
 * it finishes the activity.
 */
package com.valrizo.webappframe.web;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.ui.WebActivity;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {

    @Test
    public void showsTheGivenUrlWithOnlyTheBackButtonWhichFinishesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://menu.example.com/page");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebPageFragment fragment = (WebPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        WebView page = (WebView) ((FrameLayout) fragment.getView().findViewById(R.id.fl_container)).getChildAt(0);
        // Robolectric's WebView shadow records the URL last passed to the view for loading.
        assertEquals("https://menu.example.com/page", shadowOf(page).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.rl_top_left).isShown());
        // The second left button, the side drawer button and all three right buttons are hidden
        // for this page.
        for (int id : new int[]{R.id.rl_top_left2, R.id.rl_side_drawer, R.id.rl_top_right, R.id.rl_top_right2, R.id.rl_top_right3}) {
            assertFalse(activity.findViewById(id).isShown());
        }

        activity.findViewById(R.id.rl_top_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
