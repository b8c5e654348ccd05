/*
 * Produces the KrumDatabase from AppModule's provideKrumDatabase, taking the Context from the
 * stored provider each time get() runs. The static provideKrumDatabase fails fast if the module
 * returns null.
 */
package com.velsarix.messenger.di;

import android.content.Context;

import com.velsarix.messenger.data.database.KrumDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideKrumDatabaseFactory implements Factory<KrumDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideKrumDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KrumDatabase get() {
    // Nothing is cached here: each call asks the provider for a Context and then asks the module
    // for a database.
    return provideKrumDatabase(contextProvider.get());
  }

  public static AppModule_ProvideKrumDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideKrumDatabaseFactory(contextProvider);
  }

  public static KrumDatabase provideKrumDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideKrumDatabase(context));
  }
}
