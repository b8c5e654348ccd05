/*
 * Fills MessengerService's injectable field after the service object already exists. injectMembers
 * fetches a SocketManager from the provider and assigns it through injectSocketManager.
 */
package com.velsarix.messenger.services;

import com.velsarix.messenger.data.socket.SocketManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessengerService_MembersInjector implements MembersInjector<MessengerService> {
  private final Provider<SocketManager> socketManagerProvider;

  public MessengerService_MembersInjector(Provider<SocketManager> socketManagerProvider) {
    this.socketManagerProvider = socketManagerProvider;
  }

  public static MembersInjector<MessengerService> create(
      Provider<SocketManager> socketManagerProvider) {
    return new MessengerService_MembersInjector(socketManagerProvider);
  }

  @Override
  public void injectMembers(MessengerService instance) {
    injectSocketManager(instance, socketManagerProvider.get());
  }

  public static void injectSocketManager(MessengerService instance,
      SocketManager socketManager) {
    // This is a direct field write, so socketManager cannot be private in MessengerService. The
    // field stays unset until injectMembers runs.
    instance.socketManager = socketManager;
  }
}
