/*
 * Checks which screen the splash hands on to when a location is already saved in the lOcNam
 * preferences: it must finish itself and start MainActivity.
 */
package com.privozo.sabthing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent startedBySplash() {
        // setup runs create, start and resume, so the splash has decided and finished before
        // isFinishing is checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withSavedLocationOpensHome() {
        // commit writes synchronously, so the location is stored before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("lOcNam", Context.MODE_PRIVATE)
                .edit().putString("lOcNam", "Brahmapur").commit();
        assertEquals(MainActivity.class.getName(), startedBySplash().getComponent().getClassName());
    }
}
