package com.lv.jaltanex.base;

import com.lv.jaltanex.dao.helper.impl.DataHelperForCache;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of the manifest's AppApplication in every test (its "Test" name rule).
 * The database session, EventBus and ButterKnife keep static state for the whole test JVM, so each test
 * starts as a fresh app would: signed out, no cached answers, no subscribers left by earlier tests' screens,
 * clicks enabled. Then the app's own start-up runs.
 */
public class TestAppApplication extends AppApplication {

    private boolean reset;

    @Override
    public void onCreate() {
        // once per test: a test may run the app's start-up again on purpose
        if (!reset) {
            reset = true;
            resetStaticState();
        }
        super.onCreate();
    }

    private static void resetStaticState() {
        try {
            new DataHelperForUser().deleteAll();
            new DataHelperForCache().deleteAll();
        } catch (NullPointerException firstStart) {
            // no database session yet: the first test of the JVM starts with an empty database
        }
        reset(EventBus.class, "defaultInstance", null);
        reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void reset(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
