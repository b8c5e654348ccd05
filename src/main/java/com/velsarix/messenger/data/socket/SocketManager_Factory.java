/*
 * Supplies SocketManager objects built around a Gson instance. get() asks the Gson provider each
 * time and constructs a new manager, with no caching in this class.
 */
package com.velsarix.messenger.data.socket;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocketManager_Factory implements Factory<SocketManager> {
  private final Provider<Gson> gsonProvider;

  public SocketManager_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SocketManager get() {
    return newInstance(gsonProvider.get());
  }

  public static SocketManager_Factory create(Provider<Gson> gsonProvider) {
    return new SocketManager_Factory(gsonProvider);
  }

  public static SocketManager newInstance(Gson gson) {
    return new SocketManager(gson);
  }
}
