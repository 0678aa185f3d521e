package com.welvivik.fax.production;

import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppDriver;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.backEnd();
    }

    @Test
    public void CORE_02_splashWithoutStoredLoginGoesToLogin() {
        app.launch(SplashActivity.class, null);
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
    }
}
