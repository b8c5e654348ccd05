/*
 * Lists ProfileViewModel in Hilt's ViewModel registry. The abstract BindsModule maps the class
 * name to the injected ProfileViewModel, and KeyModule adds that class name to the key set used
 * alongside the map.
 */
package com.velsarix.messenger.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velsarix.messenger.ui.viewmodels.ProfileViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This is the same string as the @StringKey on binds, so renaming or moving the class
      // requires changing both.
      return "com.velsarix.messenger.ui.viewmodels.ProfileViewModel";
    }
  }
}
