/*
 * Produces the AppDatabase by calling provideAppDataBase on a held DataBaseModule instance with a
 * Context from its provider. The AppModule factories use the AppModule.INSTANCE singleton instead
 * of a held module.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import android.content.Context;

import com.ellavik.myplexmusic.dev.data.database.AppDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataBaseModule_ProvideAppDataBaseFactory implements Factory<AppDatabase> {
  private DataBaseModule module;

  private Provider<Context> contextProvider;

  @Override
  public AppDatabase get() {
    // The Context is fetched on every get(), and this class stores no database between calls.
    return provideAppDataBase(module, contextProvider.get());
  }

  public static AppDatabase provideAppDataBase(DataBaseModule instance, Context context) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDataBase(context));
  }
}
