/*
 * Registers SettingsViewModel with Hilt's ViewModel maps, using its fully qualified class name as
 * a string key. BindsModule places the instance binding into the HiltViewModelMap, and KeyModule
 * contributes the same string to the key set. Both modules must spell the name identically, or the
 * key set will not match the map entry.
 */
package com.velsarix.messenger.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velsarix.messenger.ui.viewmodels.SettingsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velsarix.messenger.ui.viewmodels.SettingsViewModel";
    }
  }
}
