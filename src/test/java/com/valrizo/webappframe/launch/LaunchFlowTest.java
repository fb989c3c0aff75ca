package com.valrizo.webappframe.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.ui.navigator.DummyPagerNavigator;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.AdvertisementActivity;
import com.valrizo.webappframe.ui.GuideActivity;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.SplashActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchFlowTest extends AppTest {

    private static final List<Class<? extends Activity>> CHOOSERS =
            Arrays.asList(SplashActivity.class, AdvertisementActivity.class);

    @Test
    public void splashShowsItsImageForSplashTimeThenOpensMainAndFinishes() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ImageView image = splash.findViewById(R.id.iv_splash);
        assertEquals(ContentValue.splashImgId, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutTimeMovesOnAtOnceSecureAndInConfiguredOrientation() {
        ContentValue.splashTime = 0;
        ContentValue.enableSysScreenshot = false;
        ContentValue.vertical_type = 1;

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(splash.findViewById(R.id.iv_splash));
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void advertComesBetweenSplashAndMainForAdvTimeAndFinishes() {
        ContentValue.showAdvPage = true;
        ContentValue.advTime = 3;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());

        Activity advert = Robolectric.buildActivity(AdvertisementActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(advert).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
        // Finished, so Back from MainActivity does not return to the advert.
        assertTrue(advert.isFinishing());
    }

    @Test
    public void leavingTheSplashOrAdvertDuringItsCountdownOpensNoScreen() {
        for (Class<? extends Activity> screen : CHOOSERS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertNull(screen.getSimpleName(), shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    @Test
    public void guidePagesToTheLastPageWhoseStartButtonOpensMain() {
        ContentValue.guidePageUrl.addAll(Arrays.asList("/sdcard/guide1.png", "/sdcard/guide2.png"));
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        MagicIndicator indicator = guide.findViewById(R.id.indicator);
        View start = guide.findViewById(R.id.tv_startAILife);

        assertEquals(2, pager.getAdapter().getCount());
        View lines = indicator.getChildAt(0);
        assertTrue(lines instanceof DummyPagerNavigator);
        lines.layout(0, 0, 400, 40);
        List<Integer> first = lineColors(lines);
        assertEquals(2, first.size());
        assertTrue(first.get(0) != first.get(1).intValue());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(View.INVISIBLE, start.getVisibility());

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(Arrays.asList(first.get(1), first.get(0)), lineColors(lines));
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideOfOneImageShowsItsStartButtonAndLeavesToMain() {
        ContentValue.guidePageUrl.add("any-image");
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.tv_startAILife);

        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firstStartShowsTheGuideAndStoresItsVersion() {
        configureGuide(2);
        for (Class<? extends Activity> screen : CHOOSERS) {
            clearPreferences();
            assertEquals(screen.getSimpleName(), GuideActivity.class.getName(), nextScreen(screen));
            assertFalse(prefs().getBoolean("fistLoadApp", true));
            assertEquals(2, prefs().getInt("loadAppGuide", 0));
        }
    }

    @Test
    public void storedGuideVersionEqualSkipsTheGuide() {
        configureGuide(2);
        for (Class<? extends Activity> screen : CHOOSERS) {
            storeGuideSeen(2);
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(), nextScreen(screen));
        }
    }

    @Test
    public void raisedGuideVersionShowsTheGuideAgainAndStoresIt() {
        configureGuide(3);
        for (Class<? extends Activity> screen : CHOOSERS) {
            storeGuideSeen(2);
            assertEquals(screen.getSimpleName(), GuideActivity.class.getName(), nextScreen(screen));
            assertEquals(3, prefs().getInt("loadAppGuide", 0));
        }
    }

    @Test
    public void withoutGuideImagesOrWithTheGuideOffMainOpensOnFirstStart() {
        ContentValue.showGuidePage = true;
        for (Class<? extends Activity> screen : CHOOSERS) {
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(), nextScreen(screen));
        }
        ContentValue.guidePageUrl.add("guide.png");
        ContentValue.showGuidePage = false;
        for (Class<? extends Activity> screen : CHOOSERS) {
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(), nextScreen(screen));
        }
        assertTrue(prefs().getBoolean("fistLoadApp", true));
    }

    /** The colour of each line the navigator draws, in order. */
    private static List<Integer> lineColors(View navigator) {
        final List<Integer> colors = new ArrayList<>();
        navigator.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    private static void configureGuide(int version) {
        ContentValue.showGuidePage = true;
        ContentValue.guidePageUrl.addAll(Arrays.asList("guide1.png", "guide2.png"));
        ContentValue.guidePageVersion = version;
    }

    private static void storeGuideSeen(int version) {
        prefs().edit().putBoolean("fistLoadApp", false).putInt("loadAppGuide", version).commit();
    }

    private static void clearPreferences() {
        prefs().edit().clear().commit();
    }

    private static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the screen, lets its countdown run out and returns the class of the screen it opens. */
    private static String nextScreen(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
