/*
 * Builds a UserRepository from a MessengerApi and an AuthRepository through AppModule's
 * provideUserRepository. Both inputs arrive as providers that are fixed at construction. get()
 * resolves both providers on every call and passes them to the static provideUserRepository. That
 * method throws if the module yields null, so callers never receive a null repository.
 */
package com.velsarix.messenger.di;

import com.velsarix.messenger.data.api.MessengerApi;
import com.velsarix.messenger.data.repository.AuthRepository;
import com.velsarix.messenger.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<MessengerApi> messengerApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public AppModule_ProvideUserRepositoryFactory(Provider<MessengerApi> messengerApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.messengerApiProvider = messengerApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public UserRepository get() {
    // messengerApi is resolved before authRepository, and if either provider throws, no repository
    // is built.
    return provideUserRepository(messengerApiProvider.get(), authRepositoryProvider.get());
  }

  /**
   * create() only stores the two providers, and nothing is resolved until get() runs.
   */
  public static AppModule_ProvideUserRepositoryFactory create(
      Provider<MessengerApi> messengerApiProvider, Provider<AuthRepository> authRepositoryProvider) {
    return new AppModule_ProvideUserRepositoryFactory(messengerApiProvider, authRepositoryProvider);
  }

  public static UserRepository provideUserRepository(MessengerApi messengerApi,
      AuthRepository authRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserRepository(messengerApi, authRepository));
  }
}
