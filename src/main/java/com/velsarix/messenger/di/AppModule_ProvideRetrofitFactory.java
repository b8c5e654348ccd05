/*
 * Dagger factory for Retrofit. It holds providers for the client, the Gson and the
 * ServerDiscovery, and each get resolves all three and hands them to AppModule.provideRetrofit.
 */
package com.velsarix.messenger.di;

import com.google.gson.Gson;
import com.velsarix.messenger.data.network.ServerDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ServerDiscovery> serverDiscoveryProvider;

  public AppModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<ServerDiscovery> serverDiscoveryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.serverDiscoveryProvider = serverDiscoveryProvider;
  }

  @Override
  public Retrofit get() {
    // This factory builds a new Retrofit on every get; a single instance comes only from the
    // component caching the @Singleton binding.
    return provideRetrofit(okHttpClientProvider.get(), gsonProvider.get(), serverDiscoveryProvider.get());
  }

  /**
   * The static form of the constructor.
   */
  public static AppModule_ProvideRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<ServerDiscovery> serverDiscoveryProvider) {
    return new AppModule_ProvideRetrofitFactory(okHttpClientProvider, gsonProvider, serverDiscoveryProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson,
      ServerDiscovery serverDiscovery) {
    // A null from the module method becomes an immediate exception here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofit(okHttpClient, gson, serverDiscovery));
  }
}
