/*
 * Declares the method that injects dependencies into a MainActivity instance.
 */
package com.velsarix.messenger;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
