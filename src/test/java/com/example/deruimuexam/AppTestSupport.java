package com.example.deruimuexam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.deruimuexam.util.Url;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Points the app at the stand-in server and waits for its answers on the main looper. */
public final class AppTestSupport {

    public static void startServer() throws IOException {
        Url.url = StandInServer.start();
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static void await(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
