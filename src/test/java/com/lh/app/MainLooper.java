package com.lh.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Runs the main looper while the app's background requests (stand-in server) come back, until done says so. */
public class MainLooper {

	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("not done after 10 s; server log:\n" + StandInServer.log());
	}

	/**
	 * idleUntil for screens with lists: their pull header scrolls by re-posting itself as the clock moves, so plain
	 * idle() spins; this runs the tasks one at a time, moving the clock 5 ms each, until done and no task is due within
	 * 2 s (a list's delayed refresh or header close would start such a spin in a later idle(), e.g. an activity's setup).
	 */
	public static void runUntil(BooleanSupplier done) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int tasks = 0, waits = 0; tasks < 100000 && waits < 200;) {
			Duration next = main.getNextScheduledTaskTime();
			if (!next.isZero() && next.toMillis() < SystemClock.uptimeMillis() + 2000) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
				main.runOneTask();
				tasks++;
			} else if (done.getAsBoolean()) {
				return;
			} else {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				waits++;
			}
		}
		fail("not done after 10 s of waiting; server log:\n" + StandInServer.log());
	}
}
