/*
 * Supplies an AuthRepository by pulling a Context, an AuthApi and a MessengerApi from three
 * providers and passing them to AppModule's provideAuthRepository. The providers are stored at
 * construction and never replaced. get() resolves them and delegates to the static
 * provideAuthRepository, which rejects a null result.
 */
package com.velsarix.messenger.di;

import android.content.Context;

import com.velsarix.messenger.data.api.AuthApi;
import com.velsarix.messenger.data.api.MessengerApi;
import com.velsarix.messenger.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<MessengerApi> messengerApiProvider;

  public AppModule_ProvideAuthRepositoryFactory(Provider<Context> contextProvider,
      Provider<AuthApi> authApiProvider, Provider<MessengerApi> messengerApiProvider) {
    this.contextProvider = contextProvider;
    this.authApiProvider = authApiProvider;
    this.messengerApiProvider = messengerApiProvider;
  }

  @Override
  public AuthRepository get() {
    // Providers are resolved in argument order on every call, and this factory caches nothing, so
    // each get() asks the module for a repository again.
    return provideAuthRepository(contextProvider.get(), authApiProvider.get(), messengerApiProvider.get());
  }

  public static AppModule_ProvideAuthRepositoryFactory create(Provider<Context> contextProvider,
      Provider<AuthApi> authApiProvider, Provider<MessengerApi> messengerApiProvider) {
    return new AppModule_ProvideAuthRepositoryFactory(contextProvider, authApiProvider, messengerApiProvider);
  }

  public static AuthRepository provideAuthRepository(Context context, AuthApi authApi,
      MessengerApi messengerApi) {
    // checkNotNullFromProvides throws if the module method returns null, so a null repository
    // never reaches a dependent.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthRepository(context, authApi, messengerApi));
  }
}
