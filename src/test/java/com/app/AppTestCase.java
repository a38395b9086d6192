package com.app;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GameHallServer;

/** A test of the app as it starts: against the game-hall stand-in, with a fresh router. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected GameHallServer server;

    @Before
    public void startServer() {
        server = Screens.server();
    }

    /** Logs in as a player does and returns the screen the app opens then, the hub. */
    protected android.app.Activity logIn() throws Exception {
        com.app.login.activity.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.app.login.activity.LoginActivity.class).setup().get();
        // Taps submit on the dialog the login screen shows during setup. If no dialog was shown,
        // getLatestDialog returns null and this throws.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.app.login.R.id.tv_submit).performClick();
        login.findViewById(com.app.login.R.id.iv_select).performClick();
        // The next tap follows at once, so without this real-time pause the repeat-click guard
        // would drop it.
        Screens.pauseBetweenTaps();
        login.findViewById(com.app.login.R.id.tv_login_wechat).performClick();
        // Login finishes only after its answer arrives from another thread.
        Screens.waitFor(login::isFinishing);
        // Clears the login dialog so a later getLatestDialog sees only dialogs the test itself
        // opens.
        org.robolectric.shadows.ShadowDialog.reset();
        return Screens.next();
    }

    /**
     * Leaves nothing that a later test could wake: the answers still on their way, the loading
     * dialog that XLoadingDialog shares statically, and the screens subscribed to EventBus.
     */
    @After
    public void leaveNothingBehind() throws ReflectiveOperationException, InterruptedException {
        Screens.quiet();
        java.lang.reflect.Field loading = com.pribenex.app.dialog.XLoadingDialog.class.getDeclaredField("dialog");
        loading.setAccessible(true);
        // The field is static, so an undismissed dialog would stay showing into the next test.
        if (loading.get(null) != null) ((android.app.Dialog) loading.get(null)).dismiss();
        Screens.idle(0);
        // that idle runs frames, which move the clock on: a poll that came due meanwhile is still on its way
        Screens.quiet();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance null, EventBus.getDefault builds a new bus, dropping this test's
        // subscribers.
        bus.set(null, null);
        Screens.resetRouter();
    }
}
