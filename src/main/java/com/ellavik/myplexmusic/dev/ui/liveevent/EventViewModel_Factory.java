/*
 * Builds EventViewModel instances for Dagger. get() pulls an Application and an EventRepository
 * from the providers stored by the constructor and passes them to newInstance, which only calls
 * the view model's constructor.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.EventRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EventViewModel_Factory implements Factory<EventViewModel> {
  private Provider<Application> appProvider;

  private Provider<EventRepository> eventRepositoryProvider;

  public EventViewModel_Factory(Provider<Application> appProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.appProvider = appProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventViewModel get() {
    // Both providers are asked again on every call, so whether the repository is shared depends on
    // how they are scoped.
    return newInstance(appProvider.get(), eventRepositoryProvider.get());
  }

  public static EventViewModel newInstance(Application app,
      EventRepository eventRepository) {
    return new EventViewModel(app, eventRepository);
  }
}
