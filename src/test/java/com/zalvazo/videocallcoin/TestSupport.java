package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import api.ApiClient;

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

    /**
     * Closes the calls' sockets and takes every device out of its room on the stub, so no later
     * test pairs with it.
     */
    public static void leaveCalls(List<? extends ActivityController<?>> calls, List<String> devices) throws IOException {
        for (ActivityController<?> call : calls) {
            call.pause().stop();
        }
        for (String device : devices) {
            ApiClient.getInstance().getService().endCall(device).execute();
        }
    }
}
