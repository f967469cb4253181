package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Helpers shared by the tests.
 */
public final class TestSupport {

    /**
     * Idles the main looper until the condition holds (work from background threads, such as
     * Retrofit's replies, reaches it there), failing after 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
