/*
 * Supplies SearchViewModel objects from a no-argument constructor, with each get() building a new
 * one. create() hands out a single factory kept in a lazily initialized holder.
 */
package com.velsarix.messenger.ui.viewmodels;

import dagger.internal.Factory;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  @Override
  public SearchViewModel get() {
    return newInstance();
  }

  public static SearchViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchViewModel newInstance() {
    return new SearchViewModel();
  }

  private static final class InstanceHolder {
    private static final SearchViewModel_Factory INSTANCE = new SearchViewModel_Factory();
  }
}
