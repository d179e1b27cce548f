/*
 * Binds a list of ring-back tone items into horizontal cards and treats null entries as loading
 * placeholders, each drawn by its own holder type. A scroll listener, registered through
 * setLoadMoreListener, asks for more items near the end of the list. It then sets a loading flag
 * that stays set until finishLoading is called. Tapping a card either goes to the click listener
 * or plays a preview through a shared music player. The adapter's selectedPosition and each
 * holder's playerStatus decide which card shows loading, playing or stopped. With deletion
 * enabled, a delete tap stops playback, calls the connector with the action key, then removes the
 * item and posts a count-change event.
 */
package com.vallevel.rbtsdkui.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.TranslucentProgressDialog;
import com.vallevel.rbtsdkui.event.ContentCountChangeEvent;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HorizontalMusicAdapter
    extends SimpleRecyclerAdapter<RootViewHolder, RingBackToneDTO> {
  /**
   * Label passed to addRecommendation for previewed tracks; the two-argument constructor fixes it
   * to "Search".
   */
  private final String searchSource;
  /**
   * Key for the delete request; deleteContent returns at once when it is null or empty, so the
   * two-argument constructor's null makes delete taps do nothing.
   */
  private final String actionKey;
  private final boolean deleteEnabled;
  /**
   * When true and a click listener is set, a card tap goes to the listener; when false, a card tap
   * plays the preview instead.
   */
  private final boolean selectOnClick;
  private BaselineMusicPlayer musicPlayer;
  private OnLoadMoreListener loadMoreListener;
  /**
   * Set right after onLoadMore is requested and cleared only by finishLoading; while set,
   * scrolling asks for nothing more.
   */
  private boolean loading;
  private TranslucentProgressDialog progressDialog;
  /**
   * Position of the item last given to startPreview, or -1 before any preview; player callbacks
   * only touch a holder whose current adapter position still equals it.
   */
  private int selectedPosition = -1;
  /**
   * A value of 3 hides the bottom and play layouts in bindData; the two-argument constructor
   * leaves it at 0.
   */
  private int spanCount;
  private String contentType = null;
  private final RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // Only a positive dy runs the check; a dy of zero or below skips it.
          if (dy > 0) {
            OnLoadMoreListener loadMoreListener = getLoadMoreListener();
            if (loadMoreListener != null) {
              RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
              if (layoutManager != null) {
                // Example: with 20 items and last visible index 18, 20 <= 20 so more are
                // requested; at index 17, 20 <= 19 fails.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = 0;
                boolean valid = true;
                // GridLayoutManager is a LinearLayoutManager, so it must be tested first; grid
                // counts only fully visible items, linear also counts a partly visible last item.
                if (layoutManager instanceof GridLayoutManager) {
                  lastVisibleItemPosition =
                      ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                  lastVisibleItemPosition =
                      ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else {
                  valid = false;
                }
                // Request more items once the end is within two positions of the last visible one
                if (valid && !isLoading() && totalItemCount <= lastVisibleItemPosition + 2) {
                  loadMoreListener.onLoadMore();
                  // Marked after the request, so later scroll events are ignored until the owner
                  // calls finishLoading.
                  markLoading();
                }
              }
            }
          }
        }
      };

  /**
   * Defaults: search source "Search", no action key, delete off, select on click, span count 0.
   */
  public HorizontalMusicAdapter(@NonNull List<RingBackToneDTO> items,
                                OnItemClickListener<RingBackToneDTO> itemClickListener) {
    super(items,itemClickListener);
    searchSource = "Search";
    actionKey = null;
    deleteEnabled = false;
    selectOnClick = true;
  }

  public HorizontalMusicAdapter(String searchSource, String actionKey,
                                @NonNull List<RingBackToneDTO> items,
                                boolean deleteEnabled, boolean selectOnClick,
                                OnItemClickListener<RingBackToneDTO> itemClickListener,
                                int spanCount) {
    super(items, itemClickListener);
    this.searchSource = searchSource;
    this.actionKey = actionKey;
    this.deleteEnabled = deleteEnabled;
    this.selectOnClick = selectOnClick;
    this.spanCount = spanCount;
  }

  /**
   * Type 1 is a real item and type 0 a null placeholder; createItemViewHolder picks the card or
   * loading layout from this.
   */
  @Override
  public int getItemViewType(int position) {
    return items.get(position) != null ? 1 : 0;
  }

  @Override
  public RootViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return new ViewHolder(
          layoutInflater.inflate(R.layout.layout_horizon_music_child_item, parent, false));
    } else {
      return new ProgressViewHolder(
          layoutInflater.inflate(R.layout.layout_horizon_music_child_loading_item, parent, false));
    }
  }

  @Override
  public void bindItemViewHolder(@NonNull RootViewHolder holder,final  int position) {
    // The entry may be null; the placeholder holder ignores its data and only sets the margin.
    holder.bindData(items.get(position), position);
  }

  /**
   * Load-more works only after this call, since it is what registers the adapter's scroll listener
   * on the RecyclerView.
   */
  public void setLoadMoreListener(@NonNull RecyclerView recyclerView,
                                  @NonNull OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
    recyclerView.addOnScrollListener(scrollListener);
  }

  private OnLoadMoreListener getLoadMoreListener() {
    return loadMoreListener;
  }

  /**
   * Records the selection and replaces the player's preview listener, so only the latest holder
   * gets playback events. It then resets the card, sets the stream URL and prepares the player.
   */
  private void startPreview(int position, final ViewHolder holder) {
    selectedPosition = position;
    final String url = items.get(position).getPreviewStreamUrl();
    getMusicPlayer().previewListener =
        new BaselineMusicPlayer.MusicPreviewListener() {
          @Override
          public void onPreviewStarted() {
            if (holder.getAdapterPosition() == selectedPosition) {
              holder.showLoading();
            }
          }

          @Override
          public void onPreviewCompleted() {
            if (holder.getAdapterPosition() == selectedPosition) {
              holder.showStopped();
            }
          }

          @Override
          public void onPreviewError() {
            if (holder.getAdapterPosition() == selectedPosition) {
              holder.showStopped();
            }
          }

          @Override
          public void onPreviewStopped() {
            if (holder.getAdapterPosition() == selectedPosition) {
              holder.showStopped();
            }
          }

          @Override
          public void onProgress(int progress) {
            // Early progress values under 10 move the card from loading to playing; later ticks
            // leave the icon as it is.
            if(progress<10 && holder.getAdapterPosition() == selectedPosition){
              holder.showPlaying();
            }
            BaselineMusicPlayer musicPlayer =HorizontalMusicAdapter.this.musicPlayer;
            if(musicPlayer!=null){
              long position=musicPlayer.getPosition();
              // Report the previewed track while the position is between 5 and 10
              if(position>=5&&position<10){
                // Uses selectedPosition as it stands when the callback runs, not the position
                // captured at start.
                RingBackToneDTO data=
                    HorizontalMusicAdapter.this.items.get(
                        HorizontalMusicAdapter.this.selectedPosition);
                if(data!=null){
                  AppManager.getInstance().getRbtConnector().addRecommendation(
                      searchSource,data.getId(), data);
                }
              }
            }
          }
        };
    // Resets the icon before prepare; onPreviewStarted then switches it to the loading spinner.
    holder.showStopped();
    getMusicPlayer().sourceUrl = url;
    getMusicPlayer().prepare(this.context);
  }

  /**
   * Caches the player singleton on first use, so every call site shares one instance.
   */
  private BaselineMusicPlayer getMusicPlayer() {
    if (musicPlayer == null) {
      musicPlayer = BaselineMusicPlayer.getInstance();
    }
    return musicPlayer;
  }

  private boolean isLoading() {
    return loading;
  }

  private void markLoading() {
    loading = true;
  }

  public void finishLoading() {
    loading = false;
  }

  /**
   * A tap on the item already playing just stops it, which makes it a toggle. Switching from a
   * playing item waits 200 ms before starting, while starting from idle uses no delay. In both
   * cases startPreview is posted to a Handler, so it runs after the click handler returns.
   */
  private void playPreview(int position, ViewHolder holder) {
    long delay = 0;
    if (getMusicPlayer().isPlaying()) {
      getMusicPlayer().stop();
      // Tapping the item that is already playing only stops it
      if (selectedPosition == position) {
        return;
      }
      delay = 200;
    } else {
      // Stop is still called when nothing is playing, and any exception from it is swallowed.
      try {
        getMusicPlayer().stop();
      } catch (Exception ignored) {
      }
    }
    int finalPosition = position;
    ViewHolder finalHolder = holder;
    new Handler().postDelayed(() -> startPreview(finalPosition, finalHolder), delay);
  }

  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * "type:album" makes cards show the album name when present, and "ringback_station", matched
   * case-insensitively, hides the frame view; bound cards change only when next rebound.
   */
  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  /**
   * Holder for null placeholder entries; it has no click behaviour and only applies the shared
   * item margin.
   */
  private class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {
    private LinearLayout itemLayout;

    public ProgressViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bindViews(View rootView) {
      itemLayout = rootView.findViewById(R.id.layout_horizontal_music_item_child);
    }

    @Override
    public void onViewsBound() {

    }

    @Override
    public void prepareView() {

    }

    @Override
    public void bindData(Object object, int position) {
      setItemMargin(HorizontalMusicAdapter.this, itemLayout);
    }

    @Override
    public void onClick(View v) {

    }
  }

  /**
   * Card holder for a real item, showing art, texts, play state, downloaded mark and an optional
   * delete button.
   */
  private class ViewHolder extends RootViewHolder
      implements View.OnClickListener, View.OnLongClickListener {
    private LinearLayout itemLayout;
    private ShapeableImageView previewImage;
    private AppCompatTextView artistText;
    private AppCompatTextView trackText;
    private AppCompatImageView playIcon;
    private ContentLoadingProgressBar playProgress;
    private ViewGroup playLayout;
    private ViewGroup deleteLayout;
    private AppCompatImageView selectedIcon;
   private ViewGroup downloadLayout;
   private AppCompatTextView downloadCountText;
   private ViewGroup frameView;
  private ViewGroup bottomLayout;
    /**
     * Last play state this holder showed; bindData restores it only when the holder is bound at
     * the selected position.
     */
    private AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.stop;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bindViews(View rootView) {
      itemLayout = rootView.findViewById(R.id.layout_horizontal_music_item_child);
      previewImage = rootView.findViewById(R.id.iv_preview_horizontal_music_item_child);
      artistText = rootView.findViewById(R.id.tv_artist_horizontal_music_item_child);
      trackText = rootView.findViewById(R.id.tv_track_horizontal_music_item_child);
      playIcon = rootView.findViewById(R.id.iv_play_horizontal_music_child_item);
      playProgress = rootView.findViewById(R.id.progress_play_horizontal_music_child_item);
      playLayout = rootView.findViewById(R.id.layout_play_horizontal_music_child_item);
      deleteLayout = rootView.findViewById(R.id.layout_delete_horizontal_music_child_item);
      selectedIcon = rootView.findViewById(R.id.iv_rbt_selected_horizontal_music_item_child);
      downloadLayout = rootView.findViewById(R.id.layout_download_count);
      downloadCountText = rootView.findViewById(R.id.tv_download_count);
      rootView.findViewById(R.id.tv_set_store_item_child);
     frameView = rootView.findViewById(R.id.set_frame_view);
      bottomLayout = rootView.findViewById(R.id.rv_bottom_setview);
    }

    @Override
    public void onViewsBound() {
      itemLayout.setOnClickListener(this);
      playLayout.setOnClickListener(this);
      // The delete button is shown and gets a click listener only when deletion is enabled.
      deleteLayout.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
      if (deleteEnabled) {
        deleteLayout.setOnClickListener(this);
      }
    }


    @Override
    public void prepareView() {
    }


    @Override
    public void bindData(@NonNull Object object, int position) {
      RingBackToneDTO data = (RingBackToneDTO) object;
      setItemMargin(HorizontalMusicAdapter.this, itemLayout);
      // A holder rebound for any other position always shows stopped, so a recycled view cannot
      // keep another item's playing icon.
      switch (position == selectedPosition ? playerStatus : AppConstant.PlayerStatus.stop) {
        case playing:
          showPlaying();
          break;
        case loading:
          showLoading();
          break;
        case stop:
        default:
          showStopped();
      }
      AppExtensionsKt.loadAlbumArt(previewImage, data.getPrimaryImage(), 32);
      // With three spans the bottom and play layouts are hidden, and the artist and track texts
      // are not set.
      if (getSpanCount() == 3) {
        bottomLayout.setVisibility(View.INVISIBLE);
        playLayout.setVisibility(View.INVISIBLE);
      } else {
        // The album name is shown only when the content type is exactly "type:album" and the name
        // is non-empty; otherwise the primary artist is shown.
        if (getContentType() != null && getContentType().equals("type:album") && !TextUtils.isEmpty(data.getAlbumName()))
          artistText.setText(data.getAlbumName());
        else
          artistText.setText(data.getPrimaryArtistName());
        if (getContentType() != null && getContentType().equalsIgnoreCase("ringback_station")) {
          frameView.setVisibility(View.GONE);
        } else {
          frameView.setVisibility(View.VISIBLE);
        }
        trackText.setText(data.getTrackName());
      }
      // The check mark shows when the connector reports the item's id as downloaded.
      selectedIcon.setVisibility(
          AppManager.getInstance().getRbtConnector().isDownloaded(data.getId()) ? View.VISIBLE :
              View.GONE);
      data.getDisplayDownloadCount();
      WidgetUtils.hideView(downloadLayout,downloadCountText);
    }

    /**
     * Each show method stores the status as well as changing views, so bindData can restore the
     * state after recycling.
     */
    public void showLoading() {
      playerStatus = AppConstant.PlayerStatus.loading;
      playProgress.setVisibility(View.VISIBLE);
      playIcon.setVisibility(View.GONE);
    }

    public void showPlaying() {
      playerStatus = AppConstant.PlayerStatus.playing;
      playProgress.setVisibility(View.GONE);
      playIcon.setVisibility(View.VISIBLE);
      playIcon.setImageResource(R.drawable.ic_pause_accent_12dp);
    }

    public void showStopped() {
      playerStatus = AppConstant.PlayerStatus.stop;
      playProgress.setVisibility(View.GONE);
      playIcon.setVisibility(View.VISIBLE);
      playIcon.setImageResource(R.drawable.ic_play_accent_12dp);
    }

    @Override
    public boolean onLongClick(View v) {
      return false;
    }

    @Override
    public void onClick(View v) {
      // A negative adapter position means the holder is no longer bound to a list position, so the
      // click is dropped.
      if (getAdapterPosition() < 0) return;
      int viewId = v.getId();
      if (viewId == itemLayout.getId()) {
        if (selectOnClick && itemClickListener != null) {
          itemClickListener.onItemClick(previewImage, items.get(getAdapterPosition()),
              getAdapterPosition());
          return;
        }
        // With selectOnClick true but no listener, a card tap does nothing; the play button still
        // previews.
        if(!selectOnClick) {
          HorizontalMusicAdapter.this.playPreview(getAdapterPosition(), this);
        }
      } else if (viewId == playLayout.getId()) {
        HorizontalMusicAdapter.this.playPreview(getAdapterPosition(), this);
      }else if (viewId == deleteLayout.getId()) {
        // Playback is stopped before deleting, so a preview does not keep running for an item
        // about to be removed.
        if (getMusicPlayer().isPlaying()) {
          getMusicPlayer().stop();
        } else {
          try {
            getMusicPlayer().stop();
          } catch (Exception ignored) {
          }
        }
        deleteContent(getAdapterPosition());
      }
    }

    private void deleteContent(int position) {
      final RingBackToneDTO data = items.get(position);
      // Returns silently, with no dialog shown, when there is no action key or the entry is a
      // placeholder.
      if (TextUtils.isEmpty(actionKey) || data == null) return;
      // The dialog is created once, non-cancelable, and reused for later deletes.
      if (progressDialog == null) {
        TranslucentProgressDialog dialog = null;
        if (context != null) {
          dialog = new TranslucentProgressDialog(context);
          dialog.setCancelable(false);
          dialog.setCanceledOnTouchOutside(false);
        }
        progressDialog = dialog;
      }
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
      AppManager.getInstance()
          .getRbtConnector()
          .fetchStringByIds(actionKey, data.getId(),
              new AppBaselineCallback<String>() {
                @Override
                public void success(String statusCode) {
                  // Removal is by object, so the list is refreshed only if the item is still
                  // present when the response arrives; the event then carries the new count and
                  // list.
                  if (getItems().remove(data)) {
                    notifyDataSetChanged();
                  }
                  dismissProgress();
                  EventBus.getDefault()
                      .post(new ContentCountChangeEvent().setCount(getItemCount())
                          .setItems(getItems()));
                }

                @Override
                public void failure(String message) {
                  // On failure the dialog is closed and the list is left unchanged.
                  dismissProgress();
                }
              });
    }
  }
  /**
   * Replaces the item's layout params with wrap-content size and a right margin from the
   * half-padding dimension, read through the adapter's context. A null layout is ignored.
   */
  public static void setItemMargin(HorizontalMusicAdapter adap, LinearLayout itemLayout ) {
    if (itemLayout != null) {
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      int rightMargin = (int) adap.context.getResources().getDimension(R.dimen.horizontal_music_item_half_padding);
      params.setMargins(0, 0, rightMargin, 0);
      itemLayout.setLayoutParams(params);
    }
  }

  /**
   * Does not notify the adapter, so the new value applies only to cards bound afterwards.
   */
  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
  }

  private int getSpanCount() {
    return spanCount;
  }

  private String getContentType() {
    return contentType;
  }
}
