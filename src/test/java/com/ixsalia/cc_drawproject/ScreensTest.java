package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixsalia.cc_drawproject.app.SlashScreenActivity;
import com.ixsalia.cc_drawproject.home.app.HomeActivity;
import com.ixsalia.cc_drawproject.stub.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashOpensHomeAfterFourSeconds() {
        ActivityController<SlashScreenActivity> splash = Robolectric.buildActivity(SlashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
