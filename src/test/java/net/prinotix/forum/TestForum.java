package net.prinotix.forum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import forumserver.ForumServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the forum server stand-in, and waiting for the app's background loads. */
public final class TestForum {

	private TestForum() {
	}

	/** Starts the forum server stand-in on 127.0.0.1:8765, once per JVM. */
	public static void startServer() {
		try {
			ForumServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Lets the app's background threads run and the main looper (with its clock) move on until the
	 * condition holds; fails after ten seconds of real time.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean())
				return;
			if (System.nanoTime() > end)
				throw new AssertionError("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
