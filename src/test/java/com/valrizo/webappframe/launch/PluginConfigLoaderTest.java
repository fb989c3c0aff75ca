/*
 * Checks how the app fills ContentValue's static fields from its bundled plugin JSON. The first
 * test reads the values present after app start. The other tests pass a JSON string through
 * loadConfig and read the same fields afterwards, so each one first sets any prior value it
 * depends on. The last test also starts MainActivity to see which tab page the loaded
 * configuration opens.
 */
package com.valrizo.webappframe.launch;

import android.app.Activity;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.Launcher;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PluginConfigLoaderTest extends AppTest {

    @Test
    public void appStartLoadsPluginJsonOnceIntoContentValue() {
        // Values of res/raw/plugin.json that differ from the ContentValue defaults.
        assertEquals(2, ContentValue.splashTime);
        assertTrue(ContentValue.showTopShare);
        assertFalse(ContentValue.showTopHome);
        assertTrue(ContentValue.hasDrawer);
        assertEquals("#1E88E5", ContentValue.topBarColor);
        // Tabs are indexed from zero, so index 1 is the second tab's name and index 2 is the third
        // tab's url.
        assertEquals(3, ContentValue.tabs.size());
        assertEquals("发现", ContentValue.tabs.get(1).name);
        assertEquals("https://www.example.com/me", ContentValue.tabs.get(2).url);
    }

    @Test
    public void absentKeysKeepDefaultsAndOnlyOneMeansOn() throws Exception {
        // Each flag starts opposite to what the JSON would set it to, or true where the JSON has
        // no key, so a load that changes nothing or changes the wrong flag fails.
        ContentValue.showTopBar = true;
        ContentValue.fullScreen = true;
        ContentValue.showWebTitle = true;
        ContentValue.showTopShare = false;
        ContentValue.showTopHome = true;
        ContentValue.showTopRefresh = true;
        loadConfig("{\"ys_title\": {\"ys_title_status\": {}, \"ys_title_preview\": {},"
                + " \"ys_title_rightbtn\": {\"ys_title_rightbtn_share\": \"1\", \"ys_title_rightbtn_homepage\": \"2\"}}}");

        assertTrue("no ys_title_status_ystitle keeps the top bar", ContentValue.showTopBar);
        assertTrue(ContentValue.fullScreen);
        assertTrue(ContentValue.showWebTitle);
        assertTrue(ContentValue.showTopRefresh);
        // "1" turns share on while "2" turns home off: only the string one counts as on.
        assertTrue(ContentValue.showTopShare);
        assertFalse(ContentValue.showTopHome);
    }

    @Test
    public void aNonNumberWhereANumberIsExpectedEndsTheLoadThere() throws Exception {
        ContentValue.enablePullRefresh = true;
        ContentValue.splashTime = 3;
        ContentValue.vertical_type = 2;
        // The keys come in this order. The refresh flag before the bad value is applied, "3s"
        // leaves the splash time at 3, and vertical_type after it keeps 2 even though the JSON
        // says 1.
        loadConfig("{\"xl_refresh\": \"0\", \"app_adv_time\": \"3s\", \"vertical_type\": \"1\"}");

        assertFalse(ContentValue.enablePullRefresh);
        assertEquals(3, ContentValue.splashTime);
        assertEquals(2, ContentValue.vertical_type);
    }

    @Test
    public void aTabWithoutStatusIsAnOrdinaryTabAndTheLoadGoesOn() throws Exception {
        loadConfig("{\"dd_navigation\": {\"dd_navigation_btn\": ["
                + "{\"dd_navigation_btn_name\": \"A\", \"dd_navigation_btn_url\": \"https://a.example/\"},"
                + " {\"dd_navigation_btn_name\": \"B\", \"dd_navigation_btn_url\": \"https://b.example/\", \"dd_navigation_btn_status\": \"\"},"
                + " {\"dd_navigation_btn_name\": \"C\", \"dd_navigation_btn_url\": \"https://c.example/\", \"dd_navigation_btn_status\": \"1\"}]},"
                + " \"db_tool\": {\"db_tool_status\": \"1\"}}");

        assertEquals(3, ContentValue.tabs.size());
        // Tab B's empty status gives 0, an ordinary tab. Tab C's "1" makes it main at index 2, and
        // the db_tool block after the tabs is still read.
        assertEquals(0, ContentValue.tabs.get(1).status);
        assertEquals(2, ContentValue.mainTabPosition);
        assertTrue(ContentValue.showBottomToolBar);
    }

    @Test
    public void withAnEmptyFirstTabEntryTheTabMarkedMainIsShown() throws Exception {
        // Even with an empty object first in the list, B, marked "1", is expected to be the page
        // the main screen loads.
        loadConfig("{\"dd_navigation\": {\"dd_navigation_btn\": [{},"
                + " {\"dd_navigation_btn_name\": \"A\", \"dd_navigation_btn_url\": \"https://a.example/\", \"dd_navigation_btn_status\": \"0\"},"
                + " {\"dd_navigation_btn_name\": \"B\", \"dd_navigation_btn_url\": \"https://b.example/\", \"dd_navigation_btn_status\": \"1\"},"
                + " {\"dd_navigation_btn_name\": \"C\", \"dd_navigation_btn_url\": \"https://c.example/\", \"dd_navigation_btn_status\": \"0\"}]}}");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String screen = Launcher.describe(main);
        assertTrue(screen, screen.contains("page url: https://b.example/"));
    }
}
