/*
 * Turns an inflated layout into its generated binding object for the data binding runtime.
 * INTERNAL_LAYOUT_ID_LOOKUP maps each supported layout resource id to a small local number.
 * getDataBinder switches on that number, checks the root view's tag and constructs the matching
 * binding class, and it returns null for layouts it does not know. getLayoutId works the other
 * way, from a root tag string back to the layout resource id, and convertBrIdToString gives the
 * name of a binding variable id. The two nested lookup classes hold these reverse tables and are
 * filled only when first used.
 */
package com.ellavik.myplexmusic.dev;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBoxBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyHeaderBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxySearchBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxySearchArtistBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxySearchVideoBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyVideoAllBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxySmallVideoCardBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyHeaderTextBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyHeaderRecentSearchBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyVideoRecomBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyCircleRecomBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBoxRecomBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyAudioTrackRecomBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyHeaderRecomBindingImpl;
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyLoaderShimmerBindingImpl;

import java.util.HashMap;

/** Maps the SDK's data binding layouts to their bindings. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers used as switch labels in getDataBinder. Each must be above zero, because
   * SparseIntArray.get returns 0 for an unmapped layout and the > 0 check reads 0 as unknown. Each
   * must also be distinct, or the switch does not compile. The values need not be contiguous or in
   * declaration order.
   */
  private static final int LAYOUT_ITEMEPOXYBOX = 1;

  /**
   * Declared next to LAYOUT_ITEMEPOXYBOX but numbered 41; only uniqueness of the number matters,
   * not where it is declared.
   */
  private static final int LAYOUT_ITEMEPOXYEVENTTIMELINE = 41;

  private static final int LAYOUT_ITEMEPOXYEVENTDETAILHEADER = 42;

  private static final int LAYOUT_ITEMEPOXYHEADER = 2;

  private static final int LAYOUT_ITEMEPOXYSEARCH = 3;

  private static final int LAYOUT_ITEMEPOXYSEARCHARTIST = 4;

  private static final int LAYOUT_ITEMEPOXYSEARCHVIDEO = 5;

  private static final int LAYOUT_ITEMEPOXYVIDEOALL = 6;

  private static final int LAYOUT_ITEMEPOXYLOADERSHIMMER = 7;

  private static final int LAYOUT_ITEMEPOXYMOOD = 8;

  private static final int LAYOUT_ITEMEPOXYPODCASTBOX = 9;

  private static final int LAYOUT_ITEMEPOXYPODCASTHEADER = 10;

  /**
   * 12 and 13 both lead to ItemEpoxyBoxLargeBindingImpl in getDataBinder, so the plain and
   * circular large boxes share one binding class.
   */
  private static final int LAYOUT_ITEMEPOXYBOXLARGE = 12;

  private static final int LAYOUT_ITEMEPOXYBOXCIRCULARLARGE = 13;

  private static final int LAYOUT_ITEMEPOXYVIDEOFULL = 14;

  /**
   * Numbered 11 though declared after 14. The lookup and the switch use the value, never the
   * declaration order.
   */
  private static final int LAYOUT_ITEMLANGUAGEBOX = 11;

  private static final int LAYOUT_ITEMEPOXYSMALLVIDEOCARD = 15;

  private static final int LAYOUT_ITEMEPOXYHEADERTEXT = 16;

  private static final int LAYOUT_ITEMEPOXYMOODVIEWALL = 17;

  private static final int LAYOUT_ITEMEPOXYPODCASTBOXVIEWALL = 18;

  private static final int LAYOUT_ITEMEPOXYHEADERRECENTSEARCH = 19;

  /**
   * The recommendation layouts take 20 to 24 in reverse of their declaration order. Any order
   * works as long as no number repeats.
   */
  private static final int LAYOUT_ITEMEPOXYVIDEORECOM = 24;

  private static final int LAYOUT_ITEMEPOXYCIRCLERECOM = 23;

  private static final int LAYOUT_ITEMEPOXYBOXRECOM = 22;

  private static final int LAYOUT_ITEMEPOXYAUDIOTRACKRECOM = 21;

  private static final int LAYOUT_ITEMEPOXYHEADERRECOM = 20;

  private static final int LAYOUT_ITEMEPOXYBOXCIRCULAR = 25;

  private static final int LAYOUT_ITEMEPOXYSELECTLANGHEADER = 26;

  private static final int LAYOUT_ITEMEPOXYHEADERACTION = 27;

  /**
   * The four common layouts from 43 to 46 reuse the podcast box and podcast header bindings in
   * getDataBinder. This matches the Common*BindingModel_ classes, which extend the podcast models
   * and override only getDefaultLayout.
   */
  private static final int LAYOUT_ITEMEPOXYCOMMONBOX = 43;

  private static final int LAYOUT_ITEMEPOXYCOMMONBOXCIRCULAR = 44;

  private static final int LAYOUT_ITEMEPOXYCOMMONHEADER = 45;

  private static final int LAYOUT_ITEMEPOXYCOMMONONLYHEADER = 46;

  private static final int LAYOUT_ITEMEPOXYVIEWHISTORY = 47;

  private static final int LAYOUT_ITEMEPOXYTICKETVIEW = 48;

  /**
   * Keyed by R.layout id, holding the local number. The constructor argument is only a starting
   * capacity, and SparseIntArray grows as put adds entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Filled once, when the class is initialized. A layout not put here is never matched by
    // getDataBinder, even if the switch has a case for it, because its lookup yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box, LAYOUT_ITEMEPOXYBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_event_timeline, LAYOUT_ITEMEPOXYEVENTTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_event_detail_header, LAYOUT_ITEMEPOXYEVENTDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header, LAYOUT_ITEMEPOXYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_search, LAYOUT_ITEMEPOXYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_search_artist, LAYOUT_ITEMEPOXYSEARCHARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_search_video, LAYOUT_ITEMEPOXYSEARCHVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_video_all, LAYOUT_ITEMEPOXYVIDEOALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_loader_shimmer, LAYOUT_ITEMEPOXYLOADERSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_mood, LAYOUT_ITEMEPOXYMOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_podcast_box, LAYOUT_ITEMEPOXYPODCASTBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_podcast_header, LAYOUT_ITEMEPOXYPODCASTHEADER);
    // item_epoxy_box_large maps to 12 and item_epoxy_box_circular_large to 13. Both later
    // construct the same binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_large, LAYOUT_ITEMEPOXYBOXLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_circular_large, LAYOUT_ITEMEPOXYBOXCIRCULARLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_video_full, LAYOUT_ITEMEPOXYVIDEOFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_language_box, LAYOUT_ITEMLANGUAGEBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_small_video_card, LAYOUT_ITEMEPOXYSMALLVIDEOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_text, LAYOUT_ITEMEPOXYHEADERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_mood_view_all, LAYOUT_ITEMEPOXYMOODVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_podcast_box_view_all, LAYOUT_ITEMEPOXYPODCASTBOXVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_recent_search, LAYOUT_ITEMEPOXYHEADERRECENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_video_recom, LAYOUT_ITEMEPOXYVIDEORECOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_circle_recom, LAYOUT_ITEMEPOXYCIRCLERECOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_recom, LAYOUT_ITEMEPOXYBOXRECOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_audio_track_recom, LAYOUT_ITEMEPOXYAUDIOTRACKRECOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_recom, LAYOUT_ITEMEPOXYHEADERRECOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_circular, LAYOUT_ITEMEPOXYBOXCIRCULAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_select_lang_header, LAYOUT_ITEMEPOXYSELECTLANGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_action, LAYOUT_ITEMEPOXYHEADERACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_box, LAYOUT_ITEMEPOXYCOMMONBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_box_circular, LAYOUT_ITEMEPOXYCOMMONBOXCIRCULAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_header, LAYOUT_ITEMEPOXYCOMMONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_only_header, LAYOUT_ITEMEPOXYCOMMONONLYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_view_history, LAYOUT_ITEMEPOXYVIEWHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellavik.myplexmusic.dev.R.layout.item_epoxy_ticket_view, LAYOUT_ITEMEPOXYTICKETVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, for example a layout without data binding, and goes
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every layout handled below expects a root tag of the form layout/<name>_0. A view with no
      // tag cannot be matched to any of them, so the method throws instead of picking a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Case order is free. Each case compares the tag with the one expected for its layout and
      // throws IllegalArgumentException on a mismatch, for instance when a view inflated from one
      // layout is passed with another layout's id.
      switch(localizedLayoutId) {
        // item_epoxy_common_box, item_epoxy_common_box_circular and item_epoxy_podcast_box all
        // construct ItemEpoxyPodcastBoxBindingImpl, so one binding class and one set of variables
        // serve all three layouts.
        case  LAYOUT_ITEMEPOXYCOMMONBOX: {
          if ("layout/item_epoxy_common_box_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_common_box is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYCOMMONBOXCIRCULAR: {
          if ("layout/item_epoxy_common_box_circular_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_common_box_circular is invalid. Received: " + tag);
        }
        // Both common headers, with and without the more button, bind through
        // ItemEpoxyPodcastHeaderBindingImpl, just as item_epoxy_podcast_header does.
        case  LAYOUT_ITEMEPOXYCOMMONHEADER: {
          if ("layout/item_epoxy_common_header_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_common_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYCOMMONONLYHEADER: {
          if ("layout/item_epoxy_common_only_header_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_common_only_header is invalid. Received: " + tag);
        }
        // View history and ticket view each have their own binding class, built only after the tag
        // check confirms the root came from that layout.
        case  LAYOUT_ITEMEPOXYVIEWHISTORY: {
          if ("layout/item_epoxy_view_history_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyViewHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_view_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYTICKETVIEW: {
          if ("layout/item_epoxy_ticket_view_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyTicketViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_ticket_view is invalid. Received: " + tag);
        }
        // Local numbers 41 and 42 sit apart from the 1 to 27 range, but the switch treats them
        // like any other label.
        case  LAYOUT_ITEMEPOXYEVENTTIMELINE: {
          if ("layout/item_epoxy_event_timeline_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyEventTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_event_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYEVENTDETAILHEADER: {
          if ("layout/item_epoxy_event_detail_header_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyEventDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_event_detail_header is invalid. Received: " + tag);
        }
        // item_epoxy_box, and item_epoxy_box_circular further down, both construct
        // ItemEpoxyBoxBindingImpl.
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
        case  LAYOUT_ITEMEPOXYSEARCH: {
          if ("layout/item_epoxy_search_0".equals(tag)) {
            return new ItemEpoxySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYSEARCHARTIST: {
          if ("layout/item_epoxy_search_artist_0".equals(tag)) {
            return new ItemEpoxySearchArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_search_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYSEARCHVIDEO: {
          if ("layout/item_epoxy_search_video_0".equals(tag)) {
            return new ItemEpoxySearchVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_search_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYVIDEOALL: {
          if ("layout/item_epoxy_video_all_0".equals(tag)) {
            return new ItemEpoxyVideoAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_video_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYSMALLVIDEOCARD: {
          if ("layout/item_epoxy_small_video_card_0".equals(tag)) {
            return new ItemEpoxySmallVideoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_small_video_card is invalid. Received: " + tag);
        }
        // Each recommendation layout gets its own binding class. item_epoxy_box_recom and
        // item_epoxy_circle_recom below supply the bindings that BoxRecomBindingModel_ and
        // CircleRecomBindingModel_ fill with model and listener, so those layouts must keep both
        // variables.
        case  LAYOUT_ITEMEPOXYHEADERRECOM: {
          if ("layout/item_epoxy_header_recom_0".equals(tag)) {
            return new ItemEpoxyHeaderRecomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_header_recom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYAUDIOTRACKRECOM: {
          if ("layout/item_epoxy_audio_track_recom_0".equals(tag)) {
            return new ItemEpoxyAudioTrackRecomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_audio_track_recom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYBOXRECOM: {
          if ("layout/item_epoxy_box_recom_0".equals(tag)) {
            return new ItemEpoxyBoxRecomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_box_recom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYCIRCLERECOM: {
          if ("layout/item_epoxy_circle_recom_0".equals(tag)) {
            return new ItemEpoxyCircleRecomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_circle_recom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYVIDEORECOM: {
          if ("layout/item_epoxy_video_recom_0".equals(tag)) {
            return new ItemEpoxyVideoRecomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_video_recom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYHEADERRECENTSEARCH: {
          if ("layout/item_epoxy_header_recent_search_0".equals(tag)) {
            return new ItemEpoxyHeaderRecentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_header_recent_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYHEADERTEXT: {
          if ("layout/item_epoxy_header_text_0".equals(tag)) {
            return new ItemEpoxyHeaderTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_header_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYLOADERSHIMMER: {
          if ("layout/item_epoxy_loader_shimmer_0".equals(tag)) {
            return new ItemEpoxyLoaderShimmerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_loader_shimmer is invalid. Received: " + tag);
        }
        // The view-all variants of mood and podcast box have their own bindings, separate from
        // ItemEpoxyMoodBindingImpl and ItemEpoxyPodcastBoxBindingImpl.
        case  LAYOUT_ITEMEPOXYMOODVIEWALL: {
          if ("layout/item_epoxy_mood_view_all_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyMoodViewAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_mood_view_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYPODCASTBOXVIEWALL: {
          if ("layout/item_epoxy_podcast_box_view_all_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastBoxViewAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_podcast_box_view_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYMOOD: {
          if ("layout/item_epoxy_mood_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyMoodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_mood is invalid. Received: " + tag);
        }
        // item_epoxy_podcast_box constructs the same class as the two common box cases at the top
        // of the switch.
        case  LAYOUT_ITEMEPOXYPODCASTBOX: {
          if ("layout/item_epoxy_podcast_box_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_podcast_box is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYPODCASTHEADER: {
          if ("layout/item_epoxy_podcast_header_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_podcast_header is invalid. Received: " + tag);
        }
        // The large box and the large circular box share ItemEpoxyBoxLargeBindingImpl, the binding
        // that BoxLargeBindingModel_ fills with model, position, bucketPosition and playListClick.
        // Changing the variables of one layout affects the other.
        case  LAYOUT_ITEMEPOXYBOXLARGE: {
          if ("layout/item_epoxy_box_large_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBoxLargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_box_large is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYBOXCIRCULARLARGE: {
          if ("layout/item_epoxy_box_circular_large_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBoxLargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_box_circular_large is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYVIDEOFULL: {
          if ("layout/item_epoxy_video_full_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyVideoFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_video_full is invalid. Received: " + tag);
        }
        // Shares ItemEpoxyBoxBindingImpl with item_epoxy_box, under local number 25.
        case  LAYOUT_ITEMEPOXYBOXCIRCULAR: {
          if ("layout/item_epoxy_box_circular_0".equals(tag)) {
            return new ItemEpoxyBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_box_circular is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYSELECTLANGHEADER: {
          if ("layout/item_epoxy_select_lang_header_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxySelectLangHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_select_lang_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPOXYHEADERACTION: {
          if ("layout/item_epoxy_header_action_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemEpoxyHeaderActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epoxy_header_action is invalid. Received: " + tag);
        }
        // The language box is the only listed layout whose name does not start with item_epoxy.
        // Its tag still follows the same layout/<name>_0 form.
        case  LAYOUT_ITEMLANGUAGEBOX: {
          if ("layout/item_language_box_0".equals(tag)) {
            return new com.ellavik.myplexmusic.dev.databinding.ItemLanguageBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_language_box is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP. Every known local number has a
    // case above that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The form that takes several root views returns null for every layout id, so no layout gets a
    // binding through this path.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value returned for an unlisted tag, meaning no known layout.
    if (tag == null) {
      return 0;
    }
    // Exact string lookup: for example, "layout/item_epoxy_box_0" yields R.layout.item_epoxy_box,
    // while the same name without the _0 suffix yields null and so 0. The first call here is what
    // builds the InnerLayoutIdLookup table.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table, so an unknown id gives null rather
    // than an exception. For example, 7 gives "model" and 15 gives "playListClick".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Static nested holder, so its table is built on first use by convertBrIdToString, not when
   * DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity argument is only a starting size; SparseArray grows as entries are added.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      // Index 0 holds "_all", and the rest name the layout variables set by the Epoxy models, such
      // as model, listener, position, bucketPosition and playListClick. Lookup is by number, so
      // the order of these put calls has no effect.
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
      sKeys.put(14, "header");
      sKeys.put(15, "playListClick");
      sKeys.put(16, "mobile");
    }
  }

  /**
   * Holds the reverse table for getLayoutId, keyed by root tag string. Like InnerBrLookup, it is
   * built on first access.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity argument is a starting size only; HashMap resizes as entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Each key is a layout name wrapped as layout/<name>_0, the same strings getDataBinder
      // compares root tags against. A tag accepted there therefore resolves back to its own layout
      // here.
      sKeys.put("layout/item_epoxy_box_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box);
      sKeys.put("layout/item_epoxy_event_timeline_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_event_timeline);
      sKeys.put("layout/item_epoxy_event_detail_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_event_detail_header);
      sKeys.put("layout/item_epoxy_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header);
      sKeys.put("layout/item_epoxy_search_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_search);
      sKeys.put("layout/item_epoxy_search_artist_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_search_artist);
      sKeys.put("layout/item_epoxy_search_video_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_search_video);
      sKeys.put("layout/item_epoxy_video_all_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_video_all);
      sKeys.put("layout/item_epoxy_loader_shimmer_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_loader_shimmer);
      sKeys.put("layout/item_epoxy_mood_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_mood);
      sKeys.put("layout/item_epoxy_podcast_box_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_podcast_box);
      sKeys.put("layout/item_epoxy_podcast_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_podcast_header);
      sKeys.put("layout/item_epoxy_box_large_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_large);
      sKeys.put("layout/item_epoxy_box_circular_large_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_circular_large);
      sKeys.put("layout/item_epoxy_video_full_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_video_full);
      sKeys.put("layout/item_language_box_0", com.ellavik.myplexmusic.dev.R.layout.item_language_box);
      sKeys.put("layout/item_epoxy_small_video_card_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_small_video_card);
      sKeys.put("layout/item_epoxy_header_text_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_text);
      sKeys.put("layout/item_epoxy_mood_view_all_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_mood_view_all);
      sKeys.put("layout/item_epoxy_podcast_box_view_all_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_podcast_box_view_all);
      sKeys.put("layout/item_epoxy_header_recent_search_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_recent_search);
      sKeys.put("layout/item_epoxy_video_recom_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_video_recom);
      sKeys.put("layout/item_epoxy_circle_recom_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_circle_recom);
      sKeys.put("layout/item_epoxy_box_recom_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_recom);
      sKeys.put("layout/item_epoxy_audio_track_recom_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_audio_track_recom);
      sKeys.put("layout/item_epoxy_header_recom_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_recom);
      sKeys.put("layout/item_epoxy_box_circular_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_box_circular);
      sKeys.put("layout/item_epoxy_select_lang_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_select_lang_header);
      sKeys.put("layout/item_epoxy_header_action_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_header_action);
      sKeys.put("layout/item_epoxy_common_box_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_box);
      sKeys.put("layout/item_epoxy_common_box_circular_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_box_circular);
      sKeys.put("layout/item_epoxy_common_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_header);
      sKeys.put("layout/item_epoxy_common_only_header_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_common_only_header);
      sKeys.put("layout/item_epoxy_view_history_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_view_history);
      sKeys.put("layout/item_epoxy_ticket_view_0", com.ellavik.myplexmusic.dev.R.layout.item_epoxy_ticket_view);
    }
  }
}
