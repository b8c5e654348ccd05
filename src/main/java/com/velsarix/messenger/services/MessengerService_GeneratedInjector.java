/*
 * Declares the hook through which a MessengerService instance receives its injected fields.
 */
package com.velsarix.messenger.services;

public interface MessengerService_GeneratedInjector {
  void injectMessengerService(MessengerService messengerService);
}
