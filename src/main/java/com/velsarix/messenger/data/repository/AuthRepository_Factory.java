/*
 * Builds AuthRepository objects from a Context and two API interfaces, AuthApi and MessengerApi.
 * create() wraps the three providers once. Each get() then resolves every provider and passes the
 * results to newInstance, which calls the constructor directly, so every get() returns a new
 * repository.
 */
package com.velsarix.messenger.data.repository;

import android.content.Context;

import com.velsarix.messenger.data.api.AuthApi;
import com.velsarix.messenger.data.api.MessengerApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<MessengerApi> messengerApiProvider;

  public AuthRepository_Factory(Provider<Context> contextProvider, Provider<AuthApi> authApiProvider,
      Provider<MessengerApi> messengerApiProvider) {
    this.contextProvider = contextProvider;
    this.authApiProvider = authApiProvider;
    this.messengerApiProvider = messengerApiProvider;
  }

  @Override
  public AuthRepository get() {
    // The providers are resolved here rather than in the constructor, so the APIs are obtained
    // only when a repository is actually requested.
    return newInstance(contextProvider.get(), authApiProvider.get(), messengerApiProvider.get());
  }

  public static AuthRepository_Factory create(Provider<Context> contextProvider,
      Provider<AuthApi> authApiProvider, Provider<MessengerApi> messengerApiProvider) {
    return new AuthRepository_Factory(contextProvider, authApiProvider, messengerApiProvider);
  }

  public static AuthRepository newInstance(Context context, AuthApi authApi,
      MessengerApi messengerApi) {
    return new AuthRepository(context, authApi, messengerApi);
  }
}
