/*
 * Hilt base for MessengerApplication. The application component is built from a supplier the first
 * time anything asks for it, and onCreate injects the application's fields from it once before
 * Application.onCreate runs.
 */
package com.velsarix.messenger;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of MessengerApplication: builds SingletonC on first use and injects the application
 * from it in onCreate, before any activity or service asks for a component.
 */
public abstract class Hilt_MessengerApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The manager calls this on the first request for the component; passing this application
      // lets @ApplicationContext bindings resolve to it.
      return DaggerMessengerApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MessengerApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the fields are set by the time any code after a
    // subclass's super.onCreate call runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes repeated calls, direct or through onCreate, inject only once.
    if (!injected) {
      injected = true;
      // This is a known unsafe cast, but is safe in the only correct use case:
      // MessengerApplication extends Hilt_MessengerApplication
      ((MessengerApplication_GeneratedInjector) generatedComponent()).injectMessengerApplication(UnsafeCasts.<MessengerApplication>unsafeCast(this));
    }
  }
}
