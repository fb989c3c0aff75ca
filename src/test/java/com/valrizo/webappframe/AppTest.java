package com.valrizo.webappframe;

import android.content.res.Resources;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.LogcatHelper;
import com.valrizo.webappframe.frame.utils.PluginConfigLoader;
import com.valrizo.webappframe.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tests. The app's state is static (ContentValue, BaseActivity's EventBus flag,
 * EventBus, LogcatHelper, FileProvider's roots) and outlives one test in Robolectric, while each
 * test starts a new MApplication that loads plugin.json again: every test starts as a new process
 * would, from ContentValue as one load of plugin.json left it, with paths in its own storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.JsonApp.class)
public abstract class AppTest {
    private static Map<Field, Object> loaded;
    private static String loadedStorage;

    @Before
    public void resetAppState() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getPath();
        if (loaded == null) {
            loadedStorage = storage;
            loaded = new HashMap<>();
            for (Field f : configFields()) {
                loaded.put(f, f.get(null) instanceof List ? new ArrayList<>((List<?>) f.get(null)) : f.get(null));
            }
        }
        for (Map.Entry<Field, Object> e : loaded.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String && ((String) v).startsWith(loadedStorage)) {
                // each test has its own external storage: the paths move there
                v = storage + ((String) v).substring(loadedStorage.length());
            }
            e.getKey().set(null, v instanceof List ? new ArrayList<>((List<?>) v) : v);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BaseActivity.eventBusEnabled = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field log = LogcatHelper.class.getDeclaredField("instance");
        log.setAccessible(true);
        log.set(null, null);
    }

    private static List<Field> configFields() {
        List<Field> fields = new ArrayList<>();
        for (Field f : ContentValue.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Loads the given JSON in place of res/raw/plugin.json, onto the ContentValue defaults. */
    protected static void loadConfig(String json) throws Exception {
        ContentValue.tabs.clear();
        ContentValue.customMenuList.clear();
        ContentValue.guidePageUrl.clear();
        JsonApp.json = json;
        try {
            PluginConfigLoader.loadPluginConfig();
        } finally {
            JsonApp.json = null;
        }
    }

    /** The app, whose raw resource reads can be pointed at a test's JSON. */
    public static class JsonApp extends MApplication {
        static String json;

        @Override
        public Resources getResources() {
            final Resources resources = super.getResources();
            if (json == null) {
                return resources;
            }
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public InputStream openRawResource(int id) {
                    return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
                }
            };
        }
    }
}
