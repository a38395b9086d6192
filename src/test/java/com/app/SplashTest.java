/*
 * Drives the splash screen under Robolectric twice. First it waits out the countdown, whose skip
 * label drops one second per tick until the screen finishes and starts login. Then it taps skip.
 * Both runs advance the clock further to show that login is started only once.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.app.login.activity.LoginActivity;

import org.junit.Test;

public class SplashTest extends AppTestCase {

    @Test
    public void countsDownThenOpensLoginOnce() throws Exception {
        Activity splash = Screens.launch();
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals("跳过 3s", skip.getText().toString());
        for (String label : new String[]{"跳过 2s", "跳过 1s", "跳过 0s"}) {
            // Each step is 1100 ms rather than 1000, so one tick has surely fired before the label
            // is read.
            Screens.idle(1100);
            assertEquals(label, skip.getText().toString());
        }
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Screens.idle(5000);
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }

    @Test
    public void skipJumpsAtOnceAndOnlyOnce() throws Exception {
        Activity splash = Screens.launch();
        splash.findViewById(R.id.tv_skip).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(Screens.next() instanceof LoginActivity);
        Screens.idle(5000);
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }
}
