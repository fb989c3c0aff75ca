/*
 * Drives the app end to end inside a plain JVM. main hands this class to JUnit, whose Robolectric
 * runner runs start. start calls startFromLauncher to reach the screen the app settles on, then
 * describe to print what it shows. It then sizes the window's decor view and draws it into a
 * bitmap. startFromLauncher depends on start to take each activity through its whole setup
 * lifecycle. describe depends on shown and findWebView so it reports only views that are actually
 * visible. There are no fields: state lives only in the Robolectric application and the activities
 * built in it.
 */
package com.valrizo.webappframe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the Android host would, under Robolectric: resolves the launcher activity
 * from a MAIN/LAUNCHER intent, starts it, lets the main looper's clock run and starts each
 * activity the current one asks for. On the screen it ends on it prints what is shown and
 * writes that screen to target/start.png. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, and 1 otherwise, so a calling build step
        // can tell the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The app counts as settled once ten simulated seconds pass with no new activity started.
        Activity activity = startFromLauncher(10);
        System.out.println(describe(activity));
        View decor = activity.getWindow().getDecorView();
        // The decor is measured with EXACTLY specs so it takes the bitmap's size of 1080×1920.
        // Layout must follow measure and draw must follow layout, because draw paints within the
        // bounds that layout assigns.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target directory is missing,
        // which makes the test fail.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }

    /**
     * Starts the launcher activity and follows the activities it starts, one second of main
     * looper time at a time, until none has been started for the given number of seconds.
     */
    public static Activity startFromLauncher(int quietSeconds) {
        // setPackage limits resolution to this app's own MAIN/LAUNCHER activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // The first match is taken. If the manifest declares no launcher activity, found is empty
        // and get(0) throws IndexOutOfBoundsException.
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity current = start(intent);
        // quiet counts consecutive seconds with nothing started. Example with quietSeconds 10: an
        // activity starts at second 3, quiet resets, and the loop runs at least ten more seconds
        // after that.
        for (int quiet = 0; quiet < quietSeconds; quiet++) {
            // Advancing the main looper clock by one second runs every task posted to come due by
            // then, so delayed navigation such as a splash timer fires.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // getNextStartedActivity removes one intent from the current activity's
            // started-activity queue, so at most one is followed per second.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            if (next.getComponent() == null) {
                // An implicit intent: only the app's own screens run on this host.
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                // intent's component was set from the launcher entry, so its package is the app's
                // own package; implicit targets that resolve elsewhere are reported and skipped.
                if (info == null || !info.activityInfo.packageName.equals(intent.getComponent().getPackageName())) {
                    System.out.println("not started (outside the app): " + next);
                    continue;
                }
                // The resolved class is written into the intent so start can load it by name.
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            current = start(next);
            // -1 rather than 0, because the loop's quiet++ runs next and brings the count back to
            // 0.
            quiet = -1;
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class is loaded reflectively from the component name; a class that isn't on the
            // classpath surfaces as an IllegalStateException wrapping the ClassNotFoundException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the returned activity
            // is attached to a window and resumed.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen shows: activity, title, bars, tabs, float button and the page's URL. */
    public static String describe(Activity activity) {
        // The result has one "label: value" line per item. A missing view prints false or an empty
        // value instead of failing.
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(activity.getClass().getName()).append('\n');
        TextView title = activity.findViewById(R.id.tv_top_title);
        sb.append("title: ").append(title == null ? "" : title.getText()).append('\n');
        sb.append("top bar: ").append(shown(activity.findViewById(R.id.main_top))).append('\n');
        sb.append("bottom tabs: ").append(shown(activity.findViewById(R.id.main_bottom)));
        // Only tabs that are shown add their text. Each of these ids must be a TextView, or the
        // cast below throws ClassCastException.
        int[] tabs = {R.id.tv_bottom_tab1, R.id.tv_bottom_tab2, R.id.tv_bottom_tab3, R.id.tv_bottom_tab4, R.id.tv_bottom_tab5};
        for (int id : tabs) {
            View tab = activity.findViewById(id);
            if (shown(tab)) {
                sb.append(" [").append(((TextView) tab).getText()).append(']');
            }
        }
        sb.append('\n');
        sb.append("bottom tool bar: ").append(shown(activity.findViewById(R.id.bottom_tool))).append('\n');
        sb.append("float button: ").append(shown(activity.findViewById(R.id.btn_function))).append('\n');
        WebView web = findWebView(activity.getWindow().getDecorView());
        // Robolectric's shadow records the last URL passed to the WebView. The value is empty when
        // no shown WebView exists.
        sb.append("page url: ").append(web == null ? "" : shadowOf(web).getLastLoadedUrl());
        return sb.toString();
    }

    private static boolean shown(View view) {
        // isShown is true only when the view and all its ancestors are VISIBLE and it is attached
        // to a window.
        return view != null && view.isShown();
    }

    /**
     * Depth-first search in child order that returns the first shown WebView, or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
