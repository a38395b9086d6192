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

    @After
    public void resetRouter() throws ReflectiveOperationException {
        Screens.resetRouter();
    }
}
