/*
 * Builds SplashViewModel objects from a ServerDiscovery and an AuthRepository. create() stores the
 * two providers; each get() resolves both in that order and passes them to newInstance, which
 * calls the constructor, so this factory never reuses a view model.
 */
package com.velsarix.messenger.ui.viewmodels;

import com.velsarix.messenger.data.network.ServerDiscovery;
import com.velsarix.messenger.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<ServerDiscovery> serverDiscoveryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SplashViewModel_Factory(Provider<ServerDiscovery> serverDiscoveryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.serverDiscoveryProvider = serverDiscoveryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Both providers are resolved on every call, so dependencies are fetched for each new view
    // model instead of being held by the factory.
    return newInstance(serverDiscoveryProvider.get(), authRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<ServerDiscovery> serverDiscoveryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SplashViewModel_Factory(serverDiscoveryProvider, authRepositoryProvider);
  }

  public static SplashViewModel newInstance(ServerDiscovery serverDiscovery,
      AuthRepository authRepository) {
    return new SplashViewModel(serverDiscovery, authRepository);
  }
}
