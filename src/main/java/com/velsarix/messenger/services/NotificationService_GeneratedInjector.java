/*
 * Declares the single hook through which a NotificationService instance receives its injected
 * members.
 */
package com.velsarix.messenger.services;

public interface NotificationService_GeneratedInjector {
  void injectNotificationService(NotificationService notificationService);
}
