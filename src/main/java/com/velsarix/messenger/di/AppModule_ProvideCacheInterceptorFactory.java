/*
 * Hands out the Interceptor built by AppModule's provideCacheInterceptor. The factory needs no
 * inputs, so every call to create() returns one shared factory instance held in a nested class.
 */
package com.velsarix.messenger.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class AppModule_ProvideCacheInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideCacheInterceptor();
  }

  public static AppModule_ProvideCacheInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideCacheInterceptor() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCacheInterceptor());
  }

  /**
   * The JVM initializes this holder class only once, on first access through create(), so the
   * shared instance is built lazily without explicit locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideCacheInterceptorFactory INSTANCE = new AppModule_ProvideCacheInterceptorFactory();
  }
}
