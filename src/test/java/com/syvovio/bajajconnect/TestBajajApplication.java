package com.syvovio.bajajconnect;

import com.syvovio.b2c.api.BajajApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties names it): after each test, the answers to
 * its last calls are let through before Robolectric starts the next test on the same main looper.
 */
public class TestBajajApplication extends BajajApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            AppRun.letLateAnswersThrough();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
