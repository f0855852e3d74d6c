package com.evsanor.zoon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until the app's background work has delivered what a test waits for.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Polls for up to 20 seconds, idling the main looper before each check, and fails the test on
	 * timeout instead of returning.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}
}
