/*
 * Builds SearchViewModel instances from four dependencies: the Application, a SearchRepository, a
 * LocalDBRepository and a PreferenceProvider. Each get call asks every stored Provider for a value
 * and hands them to newInstance, which only invokes the constructor.
 */
package com.ellavik.myplexmusic.dev.ui.search;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.LocalDBRepository;
import com.ellavik.myplexmusic.dev.data.repositories.SearchRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<LocalDBRepository> localDBRepositoryProvider;

  private final Provider<PreferenceProvider> preferenceProvider;

  public SearchViewModel_Factory(Provider<Application> appProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LocalDBRepository> localDBRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.localDBRepositoryProvider = localDBRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public SearchViewModel get() {
    // Providers are read left to right in constructor parameter order; a Provider that creates new
    // objects yields fresh ones for each ViewModel built.
    return newInstance(appProvider.get(), searchRepositoryProvider.get(), localDBRepositoryProvider.get(), preferenceProvider.get());
  }

  /**
   * Usable directly when all four dependencies are already at hand; its parameter order mirrors
   * the SearchViewModel constructor, so both must change together.
   */
  public static SearchViewModel newInstance(Application app, SearchRepository searchRepository,
      LocalDBRepository localDBRepository, PreferenceProvider preferenceProvider) {
    return new SearchViewModel(app, searchRepository, localDBRepository, preferenceProvider);
  }
}
