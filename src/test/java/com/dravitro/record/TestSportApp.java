package com.dravitro.record;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric's application for tests (it takes Test + the manifest's class). ButterKnife turns
 * clicks off until a post to the main looper turns them on again; a test that ends before that post
 * runs would leave clicks off for the next test, so each test starts with them on.
 */
public class TestSportApp extends SportApp {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
