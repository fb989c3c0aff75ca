package com.valrizo.webappframe;

import android.app.Activity;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void launcherIntentEndsOnMainActivityShowingTheFirstTab() {
        Activity activity = Launcher.startFromLauncher(5);

        assertTrue(activity instanceof MainActivity);
        String screen = Launcher.describe(activity);
        assertTrue(screen, screen.contains("bottom tabs: true [首页] [发现] [我的]"));
        assertTrue(screen, screen.contains("page url: " + ContentValue.tabs.get(0).url));
    }
}
