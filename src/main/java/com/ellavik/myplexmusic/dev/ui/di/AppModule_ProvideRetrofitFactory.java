/*
 * Turns a Context from its provider into a Retrofit through the shared AppModule instance. get()
 * delegates to the static method, which can also be called directly with any Context.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import android.content.Context;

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
public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private Provider<Context> contextProvider;

  @Override
  public Retrofit get() {
    return provideRetrofit(contextProvider.get());
  }

  public static Retrofit provideRetrofit(Context context) {
    // A null return from the module method fails here with a NullPointerException instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofit(context));
  }
}
