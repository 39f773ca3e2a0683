/*
 * Starts the app here, where Robolectric is its host: the backend stand-in on this machine, the
 * setting that points the app at it, then the manifest's launcher activity, printing each screen
 * it reaches. Run with: mvn -q test -Dtest=AppHost
 */
package com.prinotia.turningpoint.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prinotia.turningpoint.SplashActivity;
import com.prinotia.turningpoint.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("turningpoint.domain", "http://127.0.0.1:" + backend.port + "/");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getName());
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + (next == null ? "none" : next.getComponent().getClassName()));
        backend.stop();
    }
}
