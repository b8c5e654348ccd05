/*
 * Makes ChatViewModel available to Hilt's ViewModel factory. BindsModule contributes it to the
 * ViewModel map under its fully qualified class name, and KeyModule contributes that name to the
 * set of known keys.
 */
package com.velsarix.messenger.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velsarix.messenger.ui.viewmodels.ChatViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Keep this identical to the @StringKey in BindsModule; a mismatch leaves the key and the
      // map entry unpaired.
      return "com.velsarix.messenger.ui.viewmodels.ChatViewModel";
    }
  }
}
