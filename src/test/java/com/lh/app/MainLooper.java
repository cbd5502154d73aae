package com.lh.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
	 * idleUntil for list screens: their pull header re-posts its scroll until the clock moves, so plain idle() would
	 * spin; this runs one task at a time and moves the clock 5 ms each, until done and no task is due (header still).
	 */
	public static void runUntil(BooleanSupplier done) {
		for (int i = 0; i < 4000; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			if (i % 10 == 9) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		fail("not done after 8 s; server log:\n" + StandInServer.log());
	}
}
