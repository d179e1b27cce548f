/*
 * Builds the application-wide dependency graph plus the child components Hilt requests as
 * activities, fragments, services, views and view models appear. The root holds one memoizing
 * provider per singleton binding. Each wraps a SwitchingProvider whose integer id picks the module
 * factory to call, so a dependency is built on first request and reused afterwards. Child
 * components keep a reference to the root and read those providers directly when injecting
 * fragments or creating view models. The root can only be made through Builder, which demands the
 * ApplicationContextModule that every context or application lookup goes through.
 */
package com.alnoto.selfcare.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider;
import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikViewModel_Factory;
import com.ellavik.myplexmusic.dev.data.database.AppDatabase;
import com.ellavik.myplexmusic.dev.data.database.SearchDao;
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;
import com.ellavik.myplexmusic.dev.data.repositories.LocalDBRepository;
import com.ellavik.myplexmusic.dev.data.repositories.SearchRepository;
import com.ellavik.myplexmusic.dev.data.repositories.PodcastRepository;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvidePodcastRepositoryFactory;
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastFragment;
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastViewModel_Factory;
import com.ellavik.myplexmusic.dev.data.repositories.SettingsRepository;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment;
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.base.BaseFragment_MembersInjector;
import com.ellavik.myplexmusic.dev.ui.base.SettingsViewModel_Factory;
import com.ellavik.myplexmusic.dev.ui.di.AppModule_ProvideAPIServiceFactory;
import com.ellavik.myplexmusic.dev.ui.di.AppModule_ProvideRetrofitFactory;
import com.ellavik.myplexmusic.dev.ui.di.DataBaseModule;
import com.ellavik.myplexmusic.dev.ui.di.DataBaseModule_ProvideAppDataBaseFactory;
import com.ellavik.myplexmusic.dev.ui.di.DataBaseModule_ProvideSearchDaoFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideAdsPreferencesFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideAnalyticsPreferenceProviderFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvidePreferenceProviderFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideSettingsRepositoryFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideHomeRepositoryFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideLocalDBRepositoryFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideSearchRepositoryFactory;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeViewModel_Factory;
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerFragment;
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerViewModel_Factory;
import com.ellavik.myplexmusic.dev.ui.liveevent.EventViewModel_Factory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideVideoRepositoryFactory;
import com.ellavik.myplexmusic.dev.ui.di.RepositoryModule_ProvideEventRepositoryFactory;
import com.ellavik.myplexmusic.dev.data.repositories.VideoRepository;
import com.ellavik.myplexmusic.dev.data.repositories.EventRepository;
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment;
import com.ellavik.myplexmusic.dev.ui.language.LanguageFragment;
import com.ellavik.myplexmusic.dev.ui.language.LanguageFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment;
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment;
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment_MembersInjector;
import com.ellavik.myplexmusic.dev.ui.settings.MemoryFragment;
import com.ellavik.myplexmusic.dev.ui.settings.MemoryFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.settings.SettingsFragment;
import com.ellavik.myplexmusic.dev.ui.settings.SettingsFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment_MembersInjector;
import com.ellavik.myplexmusic.dev.ui.search.SearchFragment;
import com.ellavik.myplexmusic.dev.ui.search.SearchFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.search.SearchResultFragment;
import com.ellavik.myplexmusic.dev.ui.search.SearchResultFragment_GeneratedInjector;
import com.ellavik.myplexmusic.dev.ui.search.SearchViewModel_Factory;
import com.obtevik.playerui.preferences.AdsPreferences;
import com.obtevik.playerui.preferences.PreferenceProvider;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * The application's component and its children (retained activity, activity, fragment, view
 * model, view and service scopes), in the form Dagger writes in its fast-init mode: each binding
 * has a switch case, singletons are kept behind DoubleCheck. It holds the music SDK's graph
 * (AppModule, DataBaseModule, RepositoryModule, the view models and the screens' injectors).
 */
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerMainApplication_HiltComponents_SingletonC extends MainApplication_HiltComponents.SingletonC {
  // Source of the Context and Application handed to every factory that needs one; it is set once
  // in the constructor and never replaced.
  private final ApplicationContextModule applicationContextModule;

  // Alias of this instance handed to every nested component, builder and SwitchingProvider, since
  // they are static classes and cannot reach the outer instance on their own.
  private final DaggerMainApplication_HiltComponents_SingletonC singletonC = this;

  // Memoized provider for the Retrofit instance (switch id 0); the API service provider pulls from
  // it, so the whole graph shares one Retrofit object.
  private Provider<retrofit2.Retrofit> provideRetrofitProvider;

  // Memoized API service (id 1), built from the shared Retrofit instance; it feeds the settings,
  // home, search, podcast, video and event repositories.
  private Provider<APIService> provideAPIServiceProvider;

  // Memoized database (id 2), built from the application context; only the search DAO provider
  // reads it in this graph.
  private Provider<AppDatabase> provideAppDataBaseProvider;

  // Memoized search DAO (id 3), taken from the single database; the local-database repository is
  // its only consumer here.
  private Provider<SearchDao> provideSearchDaoProvider;

  // Memoized general preferences (id 4); it is injected into most fragments and passed to several
  // view models, so they all see the same instance.
  private Provider<PreferenceProvider> providePreferenceProvider;

  // Memoized ads preferences (id 5); only the main music fragment receives it.
  private Provider<AdsPreferences> provideAdsPreferencesProvider;

  // Memoized analytics preferences (id 6); injected into the main music fragment and the pro
  // center fragment.
  private Provider<AnalyticsPreferenceProvider> provideAnalyticsPreferenceProvider;

  // Memoized settings repository (id 7), used only by the settings view model.
  private Provider<SettingsRepository> provideSettingsRepositoryProvider;

  // Memoized home repository (id 8); six view models share it: home, radio, video, view-all music,
  // charts and playlists.
  private Provider<HomeRepository> provideHomeRepositoryProvider;

  // Memoized search repository; its switch id is 20 rather than 9, and it only has to match the
  // case label in SwitchingProvider.get.
  private Provider<SearchRepository> provideSearchRepositoryProvider;

  // Memoized podcast repository, switch id 22, consumed by the podcast view model.
  private Provider<PodcastRepository> providePodcastRepositoryProvider;

  // Memoized local-database repository, switch id 21; building it pulls in the search DAO and,
  // through that, the database.
  private Provider<LocalDBRepository> provideLocalDBRepositoryProvider;

  // Memoized video repository (id 23), used by the video player view model.
  private Provider<VideoRepository> provideVideoRepositoryProvider;

  // Memoized event repository (id 24), used by the event view model.
  private Provider<EventRepository> provideEventRepositoryProvider;

  // Private, so only Builder.build can create the root; it stores the module and then fills every
  // provider field before the instance is handed out.
  private DaggerMainApplication_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize();
  }

  // Entry point for making the root component; each call returns a fresh Builder with no module
  // set yet.
  public static Builder builder() {
    return new Builder();
  }

  // Resolved through the module on every call rather than cached; each SwitchingProvider case that
  // needs a context calls this.
  private Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  // Like context(), this is looked up through the module each time; it is passed to the factory
  // factory and to every view model that takes an Application.
  private Application application() {
    return ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
  }

  /** The view models' class names that HiltViewModelFactory builds (the KeyModules' set). */
  private Set<String> viewModelKeys() {
    // A LinkedHashSet keeps the keys in the order they are added and stores a repeated key only
    // once; each call builds a new set.
    Set<String> keys = new LinkedHashSet<>();
    keys.add(com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.base.SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.home.MusicHomeViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.search.SearchViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.podcast.PodcastViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.liveevent.EventViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.video.VideoViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.viewall.MusicViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.charts.ChartsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    keys.add(com.ellavik.myplexmusic.dev.ui.radio.RadioViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    // Every class name added above also has an entry in the view-model map built by
    // ViewModelCImpl.
    return keys;
  }

  // Wraps each SwitchingProvider in DoubleCheck, which runs the wrapped get once under a lock and
  // caches the result, giving one instance per root component. Nothing is constructed here, and
  // the switch cases read the other provider fields only when get runs, so the assignment order
  // below does not matter; every field must still be set before the first injection.
  private void initialize() {
    // Example: the first call to provideAPIServiceProvider.get() reaches case 1, which calls this
    // provider, which reaches case 0 and builds Retrofit from the context; a second API-service
    // request returns the cached object without touching Retrofit again.
    this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<retrofit2.Retrofit>(singletonC, 0));
    this.provideAPIServiceProvider = DoubleCheck.provider(new SwitchingProvider<APIService>(singletonC, 1));
    this.provideAppDataBaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonC, 2));
    this.provideSearchDaoProvider = DoubleCheck.provider(new SwitchingProvider<SearchDao>(singletonC, 3));
    this.providePreferenceProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceProvider>(singletonC, 4));
    this.provideAdsPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<AdsPreferences>(singletonC, 5));
    this.provideAnalyticsPreferenceProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsPreferenceProvider>(singletonC, 6));
    this.provideSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonC, 7));
    this.provideHomeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HomeRepository>(singletonC, 8));
    // Ids 9 through 19 have no case; an id passed here without a matching case would throw
    // AssertionError on its first get.
    this.provideSearchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchRepository>(singletonC, 20));
    this.providePodcastRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PodcastRepository>(singletonC, 22));
    // Id 21 is assigned after 22; only the pairing of field and id matters, not the sequence.
    this.provideLocalDBRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocalDBRepository>(singletonC, 21));
    this.provideVideoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VideoRepository>(singletonC, 23));
    this.provideEventRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EventRepository>(singletonC, 24));
  }

  // Nothing is injected into the application object; the method only satisfies the injector
  // interface.
  @Override
  public void injectMainApplication(MainApplication mainApplication) {
  }

  // Returns an empty immutable set, so no value is contributed for this flag.
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return java.util.Collections.<Boolean>emptySet();
  }

  // Returns a new builder on each call; each build from it yields a separate retained component
  // with its own lifecycle object.
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  // Each call returns a new builder bound to this root; the service components it builds carry no
  // bindings.
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  // Collects the one required module. Calling build without it fails, and build may be called more
  // than once, each time creating an independent root with its own singletons.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null right away with a NullPointerException, before build is reached.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public MainApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the module setter was never called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerMainApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  // Needs no input beyond the root, so build can be called at once; each call makes a new retained
  // component.
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerMainApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  // Requires the activity before build, and holds the root and the retained component so the new
  // activity component can create fragment builders under them.
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerMainApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is refused here with a NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      // Fails with IllegalStateException when activity(...) was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  // Carries the root, retained and activity components downward, so a fragment component can reach
  // the activity component's view-model factory.
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerMainApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      // A fragment must have been supplied; otherwise build throws IllegalStateException.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Holds no reference to the root because the component it builds has no bindings; the view is
  // checked only to meet the builder contract.
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private View view;

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // An empty anonymous component: it exposes nothing, so injecting into a view gets no
      // dependencies.
      return new MainApplication_HiltComponents.ViewC() {
      };
    }
  }

  // Same pattern as ViewCBuilder, for views attached to a fragment; build returns an empty
  // component after the null and presence checks.
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private View view;

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new MainApplication_HiltComponents.ViewWithFragmentC() {
      };
    }
  }

  // Checks that a service was supplied, then returns an empty component; services receive no
  // bindings from this graph.
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private Service service;

    private ServiceCBuilder(DaggerMainApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new MainApplication_HiltComponents.ServiceC() {
      };
    }
  }

  // Made fresh for every view-model factory request. A SavedStateHandle must be set before build,
  // which then returns a component that exposes the view-model map.
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerMainApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null handles are rejected at once with a NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, savedStateHandle);
    }
  }

  // Sits between the root and the activity components; it owns the retained lifecycle object and
  // produces activity builders.
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    /**
     * Self reference passed into each activity builder, alongside the root.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(DaggerMainApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
      // The anonymous provider is wrapped in DoubleCheck, so the lifecycle object is created on
      // the first request and the same instance is returned for this retained component
      // afterwards.
      this.lifecycleProvider = DoubleCheck.provider(new Provider<ActivityRetainedLifecycle>() {
        @Override
        public ActivityRetainedLifecycle get() {
          return ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
        }
      });
    }

    /**
     * Returns a new builder on each call; every activity component it builds shares this retained
     * component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }
  }

  // Per-activity component. It also acts as the injector for the music home activity and is the
  // source of the view-model factory that fragments reuse.
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC implements MusicHomeActivity_GeneratedInjector {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerMainApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * The activity receives no members; the body is empty.
     */
    @Override
    public void injectMusicHomeActivity(MusicHomeActivity musicHomeActivity) {
    }

    /**
     * Builds a new factory factory on each call from the application, the current key set and a
     * fresh ViewModelCBuilder; that builder later produces the component holding the view-model
     * map.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(singletonC.application(), getViewModelKeys(), new ViewModelCBuilder(singletonC));
    }

    /**
     * Delegates to the root, so every activity sees the same class-name keys.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return singletonC.viewModelKeys();
    }

    /**
     * Each call returns a new builder tied to the root.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonC);
    }

    /**
     * Passes the root, the retained component and this activity component into the builder, so
     * fragments can reach all three.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    /**
     * The view builder needs nothing from the graph.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }
  }

  // Per-fragment component that injects every listed fragment type. Each inject method fetches
  // from the root's memoized providers, so all fragments share the same preference objects.
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC implements MainMusicFragment_GeneratedInjector, AccountFragment_GeneratedInjector, MusicHomeFragment_GeneratedInjector, ProCenterFragment_GeneratedInjector, SearchFragment_GeneratedInjector, SearchResultFragment_GeneratedInjector,
      DeeplinkWebViewFragment_GeneratedInjector, PodcastFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector, MemoryFragment_GeneratedInjector, LanguageFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.charts.ChartsFragment_GeneratedInjector,
      VideoPlayerFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.liveevent.detail.EventDetailFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.liveevent.player.LiveEventPlayerFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.video.VideoCollectionFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.podcast.viewall.ViewAllPodcastFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.podcast.moods.MoodFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.liveevent.AllEventsFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.liveevent.EventFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.liveevent.history.TicketHistoryFragment_GeneratedInjector,
      com.ellavik.myplexmusic.dev.ui.radio.RadioFragment_GeneratedInjector {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(DaggerMainApplication_HiltComponents_SingletonC singletonC, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityCImpl = activityCImpl;
    }

    // The main music fragment takes the ads and analytics preferences rather than the general one;
    // both come from the root's singletons.
    @Override
    public void injectMainMusicFragment(MainMusicFragment mainMusicFragment) {
      MainMusicFragment_MembersInjector.injectAdsPreferences(mainMusicFragment, singletonC.provideAdsPreferencesProvider.get());
      MainMusicFragment_MembersInjector.injectAnalyticsPreferenceProvider(mainMusicFragment, singletonC.provideAnalyticsPreferenceProvider.get());
    }

    @Override
    public void injectAccountFragment(AccountFragment accountFragment) {
      // Sets the general preferences through the base-fragment injector; the same call shape
      // repeats for each fragment below that uses it.
      BaseFragment_MembersInjector.injectPreferenceProvider(accountFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectMusicHomeFragment(MusicHomeFragment musicHomeFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(musicHomeFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectSearchFragment(SearchFragment searchFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(searchFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectSearchResultFragment(SearchResultFragment searchResultFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(searchResultFragment, singletonC.providePreferenceProvider.get());
    }

    // The pro center fragment gets only the analytics preferences, through its own members
    // injector rather than the base-fragment one.
    @Override
    public void injectProCenterFragment(ProCenterFragment proCenterFragment) {
      ProCenterFragment_MembersInjector.injectAnalyticsPreferenceProvider(proCenterFragment, singletonC.provideAnalyticsPreferenceProvider.get());
    }

    @Override
    public void injectPodcastFragment(PodcastFragment podcastFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(podcastFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectViewAllPodcastFragment(com.ellavik.myplexmusic.dev.ui.podcast.viewall.ViewAllPodcastFragment viewAllPodcastFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(viewAllPodcastFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectMoodFragment(com.ellavik.myplexmusic.dev.ui.podcast.moods.MoodFragment moodFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(moodFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment) {
      // After the first fragment has been injected, get() here returns the already-built
      // preferences without calling the module again.
      BaseFragment_MembersInjector.injectPreferenceProvider(videoPlayerFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectAllEventsFragment(com.ellavik.myplexmusic.dev.ui.liveevent.AllEventsFragment allEventsFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(allEventsFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectEventFragment(com.ellavik.myplexmusic.dev.ui.liveevent.EventFragment eventFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(eventFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectTicketHistoryFragment(com.ellavik.myplexmusic.dev.ui.liveevent.history.TicketHistoryFragment ticketHistoryFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(ticketHistoryFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectRadioFragment(com.ellavik.myplexmusic.dev.ui.radio.RadioFragment radioFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(radioFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectEventDetailFragment(com.ellavik.myplexmusic.dev.ui.liveevent.detail.EventDetailFragment eventDetailFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(eventDetailFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectLiveEventPlayerFragment(com.ellavik.myplexmusic.dev.ui.liveevent.player.LiveEventPlayerFragment liveEventPlayerFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(liveEventPlayerFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectVideoCollectionFragment(com.ellavik.myplexmusic.dev.ui.video.VideoCollectionFragment videoCollectionFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(videoCollectionFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectViewAllFragment(com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment viewAllFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(viewAllFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectChartsFragment(com.ellavik.myplexmusic.dev.ui.charts.ChartsFragment chartsFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(chartsFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectPlaylistsFragment(com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsFragment playlistsFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(playlistsFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectDeeplinkWebViewFragment(DeeplinkWebViewFragment deeplinkWebViewFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(deeplinkWebViewFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(settingsFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectMemoryFragment(MemoryFragment memoryFragment) {
      BaseFragment_MembersInjector.injectPreferenceProvider(memoryFragment, singletonC.providePreferenceProvider.get());
    }

    @Override
    public void injectLanguageFragment(LanguageFragment languageFragment) {
      // As with every base-fragment method above, the value set is the root's single preferences
      // instance, not a per-fragment copy.
      BaseFragment_MembersInjector.injectPreferenceProvider(languageFragment, singletonC.providePreferenceProvider.get());
    }

    // Delegates to the enclosing activity component, so a fragment's view models are built from
    // the same key set and application as the activity's.
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    // Returns a new builder each time; the components it builds are empty.
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder();
    }
  }

  // Creates the providers that Hilt uses to instantiate view models; every factory below draws its
  // repositories and preferences from the root.
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    private ViewModelCImpl(DaggerMainApplication_HiltComponents_SingletonC singletonC, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // A new HashMap is built on each call. Entries are lazy: no view model is constructed until
      // a provider's get runs, and each get returns a new instance while the repositories inside
      // it remain the shared singletons.
      Map<String, Provider<ViewModel>> map = new HashMap<>();
      // Keys are fully qualified class-name strings; a lookup by any other string gets null from
      // the map.
      map.put("com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          // Only the general preferences are needed, with no repository or application.
          return ObtevikViewModel_Factory.newInstance(singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.base.SettingsViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return SettingsViewModel_Factory.newInstance(singletonC.application(), singletonC.provideSettingsRepositoryProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.home.MusicHomeViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return MusicHomeViewModel_Factory.newInstance(singletonC.application(), singletonC.provideHomeRepositoryProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.podcast.PodcastViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          // Arguments follow the factory's parameter order: application, podcast repository, then
          // preferences.
          return PodcastViewModel_Factory.newInstance(singletonC.application(), singletonC.providePodcastRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return VideoPlayerViewModel_Factory.newInstance(singletonC.application(), singletonC.provideVideoRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.liveevent.EventViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return EventViewModel_Factory.newInstance(singletonC.application(), singletonC.provideEventRepositoryProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.radio.RadioViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          // Radio reuses the home repository rather than a dedicated one, so radio and home view
          // models work against the same instance.
          return com.ellavik.myplexmusic.dev.ui.radio.RadioViewModel_Factory.newInstance(singletonC.application(), singletonC.provideHomeRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.video.VideoViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return com.ellavik.myplexmusic.dev.ui.video.VideoViewModel_Factory.newInstance(singletonC.application(), singletonC.provideHomeRepositoryProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.viewall.MusicViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return com.ellavik.myplexmusic.dev.ui.viewall.MusicViewModel_Factory.newInstance(singletonC.application(), singletonC.provideHomeRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.charts.ChartsViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return com.ellavik.myplexmusic.dev.ui.charts.ChartsViewModel_Factory.newInstance(singletonC.application(), singletonC.provideHomeRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          return com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsViewModel_Factory.newInstance(singletonC.application(), singletonC.provideHomeRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      map.put("com.ellavik.myplexmusic.dev.ui.search.SearchViewModel", (Provider) new Provider<ViewModel>() {
        @Override
        public ViewModel get() {
          // Search is the only view model that takes two repositories: the remote search one (id
          // 20) and the local-database one (id 21). Example: the first search view model triggers
          // ids 20, 1 and 0 for the remote side and 21, 3 and 2 for the local side; a second one
          // triggers no new builds.
          return SearchViewModel_Factory.newInstance(singletonC.application(), singletonC.provideSearchRepositoryProvider.get(), singletonC.provideLocalDBRepositoryProvider.get(), singletonC.providePreferenceProvider.get());
        }
      });
      // The returned map has twelve entries, one for each view-model class named in the key set.
      return map;
    }
  }

  // A single class stands in for every binding: the id chosen in initialize decides what get
  // builds. It does no caching itself; caching comes from the DoubleCheck wrapper around it.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerMainApplication_HiltComponents_SingletonC singletonC;

    /**
     * Must equal one of the case labels in get; it is fixed at construction.
     */
    private final int id;

    SwitchingProvider(DaggerMainApplication_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    /**
     * The unchecked cast to T holds only when the id matches the provider's type parameter as
     * paired in initialize; a mismatch would surface as a ClassCastException at the caller.
     */
    @Override
    public T get() {
      switch (id) {
        case 0: // retrofit2.Retrofit
        // Needs only the application context.
        return (T) AppModule_ProvideRetrofitFactory.provideRetrofit(singletonC.context());

        case 1: // APIService
        // Reads the Retrofit singleton, so the first API-service request also builds Retrofit.
        return (T) AppModule_ProvideAPIServiceFactory.provideAPIService(singletonC.provideRetrofitProvider.get());

        case 2: // AppDatabase
        // The module's shared INSTANCE is passed as the receiver along with the context.
        return (T) DataBaseModule_ProvideAppDataBaseFactory.provideAppDataBase(DataBaseModule.INSTANCE, singletonC.context());

        case 3: // SearchDao
        // Depends on the database singleton, so case 2 runs first if the database has not been
        // built yet.
        return (T) DataBaseModule_ProvideSearchDaoFactory.provideSearchDao(DataBaseModule.INSTANCE, singletonC.provideAppDataBaseProvider.get());

        case 4: // PreferenceProvider
        // The three preference bindings each need only the context and have no dependency on one
        // another.
        return (T) RepositoryModule_ProvidePreferenceProviderFactory.providePreferenceProvider(RepositoryModule.INSTANCE, singletonC.context());

        case 5: // AdsPreferences
        return (T) RepositoryModule_ProvideAdsPreferencesFactory.provideAdsPreferences(RepositoryModule.INSTANCE, singletonC.context());

        case 6: // AnalyticsPreferenceProvider
        return (T) RepositoryModule_ProvideAnalyticsPreferenceProviderFactory.provideAnalyticsPreferenceProvider(RepositoryModule.INSTANCE, singletonC.context());

        case 7: // SettingsRepository
        // Cases 7 through 24, except 21, all depend on the API-service singleton, so whichever of
        // them is built first also triggers cases 1 and 0.
        return (T) RepositoryModule_ProvideSettingsRepositoryFactory.provideSettingsRepository(RepositoryModule.INSTANCE, singletonC.provideAPIServiceProvider.get());

        case 8: // HomeRepository
        return (T) RepositoryModule_ProvideHomeRepositoryFactory.provideHomeRepository(RepositoryModule.INSTANCE, singletonC.provideAPIServiceProvider.get());

        case 20: // SearchRepository
        return (T) RepositoryModule_ProvideSearchRepositoryFactory.provideSearchRepository(RepositoryModule.INSTANCE, singletonC.provideAPIServiceProvider.get());

        case 22: // PodcastRepository
        return (T) RepositoryModule_ProvidePodcastRepositoryFactory.providePodcastRepository(RepositoryModule.INSTANCE, singletonC.provideAPIServiceProvider.get());

        case 23: // VideoRepository
        return (T) RepositoryModule_ProvideVideoRepositoryFactory.provideVideoRepository(RepositoryModule.INSTANCE, singletonC.provideAPIServiceProvider.get());

        case 24: // EventRepository
        return (T) RepositoryModule_ProvideEventRepositoryFactory.provideEventRepository(RepositoryModule.INSTANCE, singletonC.provideAPIServiceProvider.get());

        // The one repository that depends on local storage instead of the API service; the
        // position of a case in the switch does not affect dispatch.
        case 21: // LocalDBRepository
        return (T) RepositoryModule_ProvideLocalDBRepositoryFactory.provideLocalDBRepository(RepositoryModule.INSTANCE, singletonC.provideSearchDaoProvider.get());

        // Reached for any id without a case, such as 9; the id is placed in the AssertionError
        // message.
        default: throw new AssertionError(id);
      }
    }
  }
}
