/*
 * Creates ChatsViewModel through its no-argument constructor. With nothing to inject, create()
 * returns one shared factory held lazily in InstanceHolder, while each get() still builds a new
 * view model.
 */
package com.velsarix.messenger.ui.viewmodels;

import dagger.internal.Factory;

public final class ChatsViewModel_Factory implements Factory<ChatsViewModel> {
  @Override
  public ChatsViewModel get() {
    return newInstance();
  }

  public static ChatsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatsViewModel newInstance() {
    return new ChatsViewModel();
  }

  private static final class InstanceHolder {
    private static final ChatsViewModel_Factory INSTANCE = new ChatsViewModel_Factory();
  }
}
