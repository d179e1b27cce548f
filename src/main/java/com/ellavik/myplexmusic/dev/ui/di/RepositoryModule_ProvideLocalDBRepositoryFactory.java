/*
 * Produces a LocalDBRepository from a SearchDao rather than from an APIService, which ties it to
 * the local database chain. The DAO comes from its provider, and the held module builds the
 * repository.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.database.SearchDao;
import com.ellavik.myplexmusic.dev.data.repositories.LocalDBRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideLocalDBRepositoryFactory implements Factory<LocalDBRepository> {
  private RepositoryModule module;

  private Provider<SearchDao> searchDaoProvider;

  @Override
  public LocalDBRepository get() {
    return provideLocalDBRepository(module, searchDaoProvider.get());
  }

  public static LocalDBRepository provideLocalDBRepository(RepositoryModule instance,
      SearchDao searchDao) {
    // A null repository from the module is rejected with a NullPointerException, and no instance
    // is kept between calls.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDBRepository(searchDao));
  }
}
