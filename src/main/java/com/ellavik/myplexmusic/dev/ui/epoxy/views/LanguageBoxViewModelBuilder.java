package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse;
import com.ellavik.myplexmusic.dev.ui.listener.LanguageClickListener;

import java.util.List;

/**
 * The builder sets list, listener and id. The list must be non-null, and the listener may be null.
 */
@EpoxyBuildScope
public interface LanguageBoxViewModelBuilder {
  LanguageBoxViewModelBuilder id_3(@Nullable CharSequence id);

  LanguageBoxViewModelBuilder list(@NonNull List<LanguageListResponse.Language> list);

  LanguageBoxViewModelBuilder listener(@org.jetbrains.annotations.Nullable LanguageClickListener listener);
}
