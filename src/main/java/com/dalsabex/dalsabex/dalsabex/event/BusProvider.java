/*
 * Holds one Otto event bus for the app. ThreadEnforcer.MAIN makes the bus reject register and post
 * calls made off the main thread.
 */
package com.dalsabex.dalsabex.dalsabex.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.jetbrains.annotations.NotNull;

public final class BusProvider {
  public static final BusProvider INSTANCE = new BusProvider();
  @NotNull public static final Bus bus = new Bus(ThreadEnforcer.MAIN);

  private BusProvider() {
  }

  @NotNull
  public static Bus getBus() {
    return bus;
  }
}
