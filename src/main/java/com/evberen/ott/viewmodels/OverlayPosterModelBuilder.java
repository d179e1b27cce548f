package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

/**
 * <p>Basic model for displaying an image in an {@link android.widget.ImageView }</p>
 */
@EpoxyBuildScope
public interface OverlayPosterModelBuilder {
}
