/*
 * Shows a list of name tunes in a RecyclerView and lets each row preview its tune through the
 * shared BaselineMusicPlayer; a null entry in tunes is drawn as a loading row. Taps on the row or
 * on its set-name text stop any playing preview and pass the tune to the item click listener. The
 * play button goes through onPlayButtonClicked, which stops playback and then posts playPreview.
 * Binding, the player callbacks and the holders share selectedPosition and previewEventEnabled, so
 * only the row at selectedPosition shows the spinner or pause icon, and the preview analytics
 * event fires at most once until showPlayIcon runs again. Paging needs attachLoadMore: the scroll
 * listener then calls onLoadMore once and waits for clearLoadingMore.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.util.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class NameTunesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final int layoutResId;
    public final List<RingBackToneDTO> tunes;
    /**
     * Adapter position of the row being previewed, or -1 before any preview. playPreview sets it,
     * and the player callbacks and bindContent compare holder positions against it.
     */
    public int selectedPosition = -1;
    /**
     * Gate for the preview analytics event. onProgress clears it after sending, and showPlayIcon
     * sets it again, so each preview reports at most once.
     */
    public boolean previewEventEnabled = true;
    public BaselineMusicPlayer musicPlayer;
    public OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment onLoadMore is requested until clearLoadingMore is called; while it is
     * true the scroll listener requests nothing more.
     */
    public boolean loadingMore;
    public final OnItemClickListener<RingBackToneDTO> itemClickListener;
    public final LayoutInflater inflater;


    /**
     * The activity serves as the context handed to the player and as the source of the inflater.
     * The list is held by reference, so the caller's later changes show up here once the adapter
     * is notified.
     */
    public NameTunesAdapter(BaseActivity activity, ArrayList tunes, int layoutResId, OnItemClickListener itemClickListener) {
        context = activity;
        this.tunes = tunes;
        this.layoutResId = layoutResId;
        this.itemClickListener = itemClickListener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        //if content page then view type is 1 otherwise, during load more it will be 0
        return tunes.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(layoutResId, parent, false);
            return new ContentViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_progress_loading_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type chose the holder class in onCreateViewHolder, so this cast matches it;
        // progress rows have nothing to bind.
        if (getItemViewType(position) == 1) {
            bindContent(position, (ContentViewHolder) holder);
        } else {
            ((ProgressViewHolder) holder).bindData(null, position);
        }
    }


    /**
     * Used for the set-name text: it stops a playing preview before the listener runs, so a
     * preview does not keep sounding after the tune is chosen.
     */
    private void onTuneClicked(RingBackToneDTO ringBackToneDTO, int position, View view) {
        if (getMusicPlayer().isPlaying()) {
            getMusicPlayer().stop();
        }
        itemClickListener.onItemClick(view, ringBackToneDTO, position);
    }


    /**
     * Used for the whole row. Unlike onTuneClicked, it also calls stop when the player reports it
     * is not playing, discards any exception stop throws in that state, and then notifies the
     * listener.
     */
    private void onTuneClickedSafely(RingBackToneDTO ringBackToneDTO, int position, View view) {
        if (getMusicPlayer().isPlaying()) {
            getMusicPlayer().stop();
        } else {
            try {
                getMusicPlayer().stop();
            } catch (Exception e) {
            }
        }
        itemClickListener.onItemClick(view, ringBackToneDTO, position);
    }


    public class ProgressViewHolder extends RootViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindData(Object object, int position) {

        }

        @Override
        public final void bindViews(View view) {

        }

        @Override
        public final void onViewsBound() {

        }

        @Override
        public final void prepareView() {

        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout parentLayout;
        public TextView titleText;
        public TextView artistText;
        public TextView setNameText;
        public AppCompatImageButton playButton;
        public ContentLoadingProgressBar progressBar;

        public ContentViewHolder(View itemView) {
            super(itemView);
            AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.loading;
            titleText = itemView.findViewById(R.id.name_tune_info_text);
            artistText = itemView.findViewById(R.id.name_tune_artist_text);
            setNameText = itemView.findViewById(R.id.tv_set_name_tune);
            parentLayout = itemView.findViewById(R.id.name_tune_parent_layout);
            ConstraintLayout layout = itemView.findViewById(R.id.nametune_item_layout);
            playButton = itemView.findViewById(R.id.ib_profile_tune_play);
            progressBar = itemView.findViewById(R.id.ib_profile_tune_progress);
        }

        public final void showProgress() {
            AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.loading;
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        public final void showPauseIcon() {
            AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.loading;
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_pause_accent_16dp);
        }

        public final void showPlayIcon() {
            previewEventEnabled = true;
            AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.loading;
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_play_accent_16dp);
        }
    }


    /**
     * Acts as a toggle. Tapping the row that is already playing just stops it. Tapping another row
     * while one plays stops that one and waits 200 ms before starting the new one. When nothing
     * plays, stop is still attempted with errors ignored, and the new preview is posted with no
     * delay.
     */
    public final void onPlayButtonClicked(int position, final ContentViewHolder holder) {
        long delay = 0;
        if (getMusicPlayer().isPlaying()) {
            //stop the player if playing
            getMusicPlayer().stop();
            //if current playing song being stopped
            if (selectedPosition == position) {
                return;
            } else {
                delay = 200;
            }
        } else {
            try {
                getMusicPlayer().stop();
            } catch (Exception e) {
            }
        }
        // new Handler() binds to the calling thread's looper, which is the main thread because
        // clicks arrive there, so playPreview and its holder updates run on the UI thread.
        new Handler().postDelayed(() -> playPreview(position, holder), delay);
    }


    /**
     * Replacing previewListener means only this holder gets player callbacks from now on. An
     * earlier row no longer hears about stop or completion, nor does this holder once it shows
     * another row.
     */
    private void playPreview(int position, final ContentViewHolder holder) {
        // Set before the listener is installed, so its position checks and the analytics lookup
        // refer to this row.
        selectedPosition = position;
        String previewMp3Url = tunes.get(position).getPreviewStreamUrl();
        getMusicPlayer().previewListener = new BaselineMusicPlayer.MusicPreviewListener() {
            @Override
            public void onPreviewStarted() {
                // The holder may have been recycled to another row by the time a callback arrives.
                // Comparing its current adapter position with selectedPosition keeps icon changes
                // off the wrong row.
                if (holder.getAdapterPosition() == selectedPosition) {
                    holder.showProgress();
                }
            }

            @Override
            public void onPreviewCompleted() {
                if (holder.getAdapterPosition() == selectedPosition) {
                    holder.showPlayIcon();
                }
            }

            @Override
            public void onPreviewError() {
                if (holder.getAdapterPosition() == selectedPosition) {
                    holder.showPlayIcon();
                }
            }

            @Override
            public void onPreviewStopped() {
                if (holder.getAdapterPosition() == selectedPosition) {
                    holder.showPlayIcon();
                }
            }

            @Override
            public void onProgress(int progress) {
                // Example: progress values 5, 12, 30 send one event at 12 and none at 30, because
                // the flag stays false until showPlayIcon runs.
                if (previewEventEnabled && progress > 10) {
                    previewEventEnabled = false;
                    AnalyticsCloud.getInstance().sendPreviewEvent("Name tune card", true, tunes.get(selectedPosition));
                }
                // Progress values under 10 switch the row from the spinner shown by
                // onPreviewStarted to the pause icon; later values leave the icon as it is.
                if (progress < 10 && holder.getAdapterPosition() == selectedPosition) {
                    holder.showPauseIcon();
                }
            }
        };
        // Resets the row and re-enables previewEventEnabled before prepare, so the new preview can
        // send its own analytics event; only sourceUrl is set on the player ahead of prepare.
        holder.showPlayIcon();
        getMusicPlayer().sourceUrl = previewMp3Url;
        getMusicPlayer().prepare(context);
    }


    /**
     * Fetches the BaselineMusicPlayer singleton on first use and caches it. Every call path above
     * goes through here, so musicPlayer can stay null until then.
     */
    public final BaselineMusicPlayer getMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = BaselineMusicPlayer.getInstance();
        }
        return musicPlayer;
    }


    @Override
    public int getItemCount() {
        return tunes.size();
    }


    /**
     * The click lambdas capture this bind-time position, so after items move the rows must be
     * rebound for the captured position to match the list.
     */
    public final void bindContent(final int position, final ContentViewHolder holder) {
        RingBackToneDTO ringBackToneDTO = tunes.get(position);
        if (ringBackToneDTO != null) {
            holder.parentLayout.setOnClickListener(v -> {
                onTuneClickedSafely(ringBackToneDTO, position, v);
            });
            holder.setNameText.setOnClickListener(v -> {
                onTuneClicked(ringBackToneDTO, position, v);
            });
            holder.titleText.setText(ringBackToneDTO.getCaption());
            // A missing artist name clears the text, so a recycled row does not keep the previous
            // tune's artist.
            if (ringBackToneDTO.getPrimaryArtistName() != null) {
                holder.artistText.setText(ringBackToneDTO.getPrimaryArtistName());
            } else {
                holder.artistText.setText("");
            }
            holder.playButton.setOnClickListener(v -> onPlayButtonClicked(position, holder));
            // Only the previewed row keeps its pause or loading icon.
            if (position != selectedPosition) {
                holder.progressBar.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setImageResource(R.drawable.ic_play_accent_16dp);
            }
        }
    }


    public final void clearLoadingMore() {
        loadingMore = false;
    }


    public final void attachLoadMore(@NonNull RecyclerView recyclerView, @NonNull OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls, with positive dy, can trigger paging.
            if (dy > 0) {
                if (loadMoreListener != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int itemCount = layoutManager.getItemCount();
                        int currentItem = 0;
                        boolean isSupported = false;
                        // GridLayoutManager extends LinearLayoutManager, so it must be tested
                        // first. Grids use the last completely visible position, and lists use the
                        // last partly visible one.
                        if (layoutManager instanceof GridLayoutManager) {
                            isSupported = true;
                            currentItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            isSupported = true;
                            currentItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        }
                        if (isSupported && !loadingMore) {
                            // Example: with 20 items and last visible position 18, 20 <= 18 + 2
                            // holds, so loading starts when at most one row lies past the last
                            // visible one.
                            if (itemCount <= (currentItem + 2)) {
                                loadMoreListener.onLoadMore();
                                // Blocks further requests until clearLoadingMore runs.
                                loadingMore = true;
                            }
                        }
                    }
                }
            }
        }
    };

}
