package com.privozo.sabthing2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import shop.ShopServer;

/**
 * The start, not a test: `mvn -q test -Dtest=Launch`. It starts the shop server stand-in, launches
 * SplashActivity, follows it to the screen it opens, waits for that screen's data, prints the
 * texts the screen shows and saves a picture of it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShopServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        final Activity screen = Ui.start(type, next).get();
        Ui.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
        Ui.settle();
        System.out.println("== " + type.getSimpleName());
        for (String text : Ui.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/launch.png");
        Ui.screenshot(screen, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
