package com.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The app's start in its host (README): the game-hall stand-in, the launcher, the main looper
 * for the given seconds (-Dstart.seconds, default 5), then the screen reached, its texts and a
 * screenshot in target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("game-hall server: " + Screens.server().getUrl());
        Activity screen = Screens.launch();
        // The default is 5 s, so the loop below runs 50 steps of 100 ms.
        long seconds = Long.getLong("start.seconds", 5);
        for (long i = 0; i < seconds * 10; i++) {
            Screens.idle(100);
            // Each new screen is checked for after every step. Only the last one reached is kept
            // for the texts and the screenshot.
            Activity next = Screens.next();
            if (next != null) screen = next;
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + Screens.texts(root));
        // A decor view that is not yet laid out has zero size, and createBitmap rejects a zero
        // width or height, hence the floor of 1 in each.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
