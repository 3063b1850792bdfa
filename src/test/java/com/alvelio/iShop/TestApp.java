/*
 * freshApp clears the AppConfig singleton by reflection, pauses the Choreographer and sets
 * jsonUrlIndex to 1. idleUntil alternates running the main looper for 10 ms of clock time with a
 * 10 ms real sleep, so worker threads can post back, until the condition holds or ten seconds
 * pass. nextStartedActivity uses idleUntil to poll for the next activity intent the application
 * started.
 */
package com.alvelio.iShop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.session.AppConfig;
import app.util.PrefUtils;

/**
 * Test support: a fresh AppConfig pointed at the stand-in server on this machine, and waiting
 * for the tasks' worker threads to hand their results to the main looper.
 */
public final class TestApp {
	/**
	 * The port every test passes to ShopServer.start.
	 */
	public static final int PORT = 18089;

	private TestApp() {
	}

	public static Context freshApp() {
		try {
			Field instance = AppConfig.class.getDeclaredField("instance");
			instance.setAccessible(true);
			// Sets the static field to null so that each test starts without the previous test's
			// AppConfig.
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Frames wait for the clock, so an endlessly repeating view animation can't keep idle() busy.
		ShadowChoreographer.setPaused(true);
		Context context = RuntimeEnvironment.getApplication();
		// Every fresh app starts at index 1. Tests that need another index overwrite it
		// afterwards, as the version screen test does with 0.
		PrefUtils.putInt(context, "jsonUrlIndex", 1);
		return context;
	}

	public static void idleUntil(BooleanSupplier done) {
		// A timeout does not fail here. The loop simply returns and leaves it to the caller's
		// assertions.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs anything that was posted after the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Intent nextStartedActivity() {
		Intent[] next = new Intent[1];
		// The one-element array carries the lambda's result out, because a captured local must be
		// effectively final. Each call takes one intent off the started list, so repeated calls
		// see successive starts.
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
