/*
 * Builds WebPushManager objects from a Context and a Gson instance, each taken from its own
 * provider when get() is called. Nothing is cached here, so each call to get() constructs a new
 * manager.
 */
package com.velsarix.messenger.data.push;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebPushManager_Factory implements Factory<WebPushManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public WebPushManager_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WebPushManager get() {
    // The arguments are fetched in constructor order, Context first and then Gson.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static WebPushManager_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new WebPushManager_Factory(contextProvider, gsonProvider);
  }

  public static WebPushManager newInstance(Context context, Gson gson) {
    return new WebPushManager(context, gson);
  }
}
