package com.ellavik.myplexmusic.dev;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBoxBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyHeaderBindingImpl;

import java.util.HashMap;

/** Maps the SDK's data binding layouts to their bindings. */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMEPOXYBOX = 1;

  private static final int LAYOUT_ITEMEPOXYHEADER = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box, LAYOUT_ITEMEPOXYBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header, LAYOUT_ITEMEPOXYHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMEPOXYBOX: {
          if ("layout/item_epoxy_box_0".equals(tag)) {
            return new ItemEpoxyBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_box is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYHEADER: {
          if ("layout/item_epoxy_header_0".equals(tag)) {
            return new ItemEpoxyHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bucketPosition");
      sKeys.put(2, "cardColor");
      sKeys.put(3, "deleteListener");
      sKeys.put(4, "index");
      sKeys.put(5, "listener");
      sKeys.put(6, "listenerCTA");
      sKeys.put(7, "model");
      sKeys.put(8, "moreListener");
      sKeys.put(9, "position");
      sKeys.put(10, "quickLinkListener");
      sKeys.put(11, "radius");
      sKeys.put(12, "textColor");
      sKeys.put(13, "title");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/item_epoxy_box_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box);
      sKeys.put("layout/item_epoxy_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header);
    }
  }
}
