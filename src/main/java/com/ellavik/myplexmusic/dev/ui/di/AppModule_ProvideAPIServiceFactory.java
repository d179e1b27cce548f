/*
 * Supplies an APIService by taking a Retrofit from its provider and passing it to the shared
 * AppModule instance, so each get() depends on the Retrofit provider running first.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideAPIServiceFactory implements Factory<APIService> {
  private Provider<Retrofit> retrofitProvider;

  @Override
  public APIService get() {
    return provideAPIService(retrofitProvider.get());
  }

  public static APIService provideAPIService(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    // This class keeps nothing between calls.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAPIService(retrofit));
  }
}
