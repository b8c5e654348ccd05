/*
 * Dagger factory for AuthApi. Each get pulls a Retrofit from its provider and passes it to
 * AppModule.provideAuthApi, then checks that the result is non-null.
 */
package com.velsarix.messenger.di;

import com.velsarix.messenger.data.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Nothing is cached here, so each get creates a new AuthApi proxy.
    return provideAuthApi(retrofitProvider.get());
  }

  public static AppModule_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideAuthApiFactory(retrofitProvider);
  }

  public static AuthApi provideAuthApi(Retrofit retrofit) {
    // Throws a NullPointerException if the module method returned null, instead of handing null to
    // the graph.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthApi(retrofit));
  }
}
