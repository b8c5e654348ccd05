/*
 * Declares the method that injects dependencies into a MessengerApplication instance.
 */
package com.velsarix.messenger;

public interface MessengerApplication_GeneratedInjector {
    void injectMessengerApplication(MessengerApplication messengerApplication);
}
