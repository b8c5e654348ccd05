/*
 * Fills the authRepository field of a NotificationService after the instance already exists.
 * Android constructs services itself, so the dependency cannot come through a constructor.
 * injectMembers takes a value from the stored provider and passes it to the static
 * injectAuthRepository, which writes the field directly.
 */
package com.velsarix.messenger.services;

import com.velsarix.messenger.data.repository.AuthRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public NotificationService_MembersInjector(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<NotificationService> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new NotificationService_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  public static void injectAuthRepository(NotificationService instance,
      AuthRepository authRepository) {
    // Assigning the field directly requires authRepository to be visible from this package, so the
    // field cannot be private.
    instance.authRepository = authRepository;
  }
}
