/*
 * Declares the chained setters for LanguageViewModel_: an id from a CharSequence, the required
 * non-null language list, and an optional LanguageUpdateClickListener. Each setter returns the
 * builder so calls can be chained.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse;
import com.ellavik.myplexmusic.dev.ui.listener.LanguageUpdateClickListener;

import java.util.List;

@EpoxyBuildScope
public interface LanguageViewModelBuilder {
  LanguageViewModelBuilder id_3(@Nullable CharSequence id);

  LanguageViewModelBuilder list(@NonNull List<LanguageListResponse.Language> list);

  LanguageViewModelBuilder listener(@org.jetbrains.annotations.Nullable LanguageUpdateClickListener listener);
}
