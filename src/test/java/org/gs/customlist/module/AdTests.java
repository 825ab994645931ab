/*
 * Runs queued main-looper tasks under Robolectric, then checks the condition, sleeping 20 ms
 * between rounds, and returns false once ten seconds of wall time pass without it holding.
 */
package org.gs.customlist.module;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Idles the main looper until an async result of the ad module arrives. */
final class AdTests {

  static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    while (System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return true;
      Thread.sleep(20);
    }
    return false;
  }
}
