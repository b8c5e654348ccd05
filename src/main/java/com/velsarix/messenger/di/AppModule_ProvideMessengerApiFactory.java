/*
 * Supplies the MessengerApi by passing a Retrofit instance from its provider to AppModule's
 * provideMessengerApi and returning the result. The module method is called again on each get().
 */
package com.velsarix.messenger.di;

import com.velsarix.messenger.data.api.MessengerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMessengerApiFactory implements Factory<MessengerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMessengerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessengerApi get() {
    return provideMessengerApi(retrofitProvider.get());
  }

  public static AppModule_ProvideMessengerApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMessengerApiFactory(retrofitProvider);
  }

  public static MessengerApi provideMessengerApi(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of handing null to dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMessengerApi(retrofit));
  }
}
