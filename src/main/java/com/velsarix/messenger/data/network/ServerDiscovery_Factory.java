/*
 * Builds ServerDiscovery objects for the dependency graph: get() takes a Context from its provider
 * on every call and passes it to newInstance, so each call to get() returns a new ServerDiscovery.
 */
package com.velsarix.messenger.data.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerDiscovery_Factory implements Factory<ServerDiscovery> {
  private final Provider<Context> contextProvider;

  public ServerDiscovery_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ServerDiscovery get() {
    return newInstance(contextProvider.get());
  }

  public static ServerDiscovery_Factory create(Provider<Context> contextProvider) {
    return new ServerDiscovery_Factory(contextProvider);
  }

  public static ServerDiscovery newInstance(Context context) {
    return new ServerDiscovery(context);
  }
}
