/*
 * Obtains a SearchDao by asking the AppDatabase provider for the database and handing it to the
 * held DataBaseModule. Building a DAO therefore first triggers whatever that provider does to
 * supply the database.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.database.AppDatabase;
import com.ellavik.myplexmusic.dev.data.database.SearchDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataBaseModule_ProvideSearchDaoFactory implements Factory<SearchDao> {
  private DataBaseModule module;

  private Provider<AppDatabase> appDatabaseProvider;

  @Override
  public SearchDao get() {
    // appDatabaseProvider.get() runs before the module call, so a failure to obtain the database
    // surfaces here before any DAO is requested.
    return provideSearchDao(module, appDatabaseProvider.get());
  }

  public static SearchDao provideSearchDao(DataBaseModule instance, AppDatabase appDatabase) {
    // A null DAO from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchDao(appDatabase));
  }
}
