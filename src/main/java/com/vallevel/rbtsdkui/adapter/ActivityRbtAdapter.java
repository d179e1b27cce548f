/*
 * Drives a RecyclerView listing a user's ring back tone activity: each UserActivityRbtDTO carries
 * a viewType that picks a title row, a ring back row, a personalized shuffle row or a hidden
 * progress row. Ring back rows preview audio through one shared BaselineMusicPlayer; the adapter's
 * playingPosition ties player callbacks to the row that was last tapped. Switch, tick and overflow
 * taps go to the OnActivityRbtItemClickListener. The shuffle row sends its toggle through the RBT
 * connector, shows a progress dialog while waiting and a result dialog afterwards. A scroll
 * listener asks the OnLoadMoreListener for more rows near the end and then waits until the caller
 * calls stopLoadingMore.
 */
package com.vallevel.rbtsdkui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.event.SubscriptionChangedEvent;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnActivityRbtItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.model.UserActivityRbtDTO;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.FontUtils;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.LabeledView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityRbtAdapter extends RecyclerView.Adapter {

    /**
     * Page label passed to addRecommendation when a ring back music preview reaches the position
     * window checked in onProgress.
     */
    public final String pageName = "Activity page";
    /**
     * The constructor keeps the caller's list reference, not a copy. Each element's viewType
     * decides which holder renders it.
     */
    @NonNull
    public final List<UserActivityRbtDTO> items;

    /**
     * inflater and context are set together by the first onCreateViewHolder call. Until then
     * context is null, which is why the holders check it before reading strings.
     */
    public LayoutInflater inflater;
    public Context context;
    /**
     * Filled lazily by getMusicPlayer from BaselineMusicPlayer.getInstance(), so every holder
     * works through the same player.
     */
    public BaselineMusicPlayer musicPlayer;
    /**
     * Adapter position of the item whose preview was last started, or -1 before any preview.
     * Player callbacks update a holder's icons only while that holder's getAdapterPosition equals
     * this value.
     */
    public int playingPosition = -1;
    public final OnActivityRbtItemClickListener itemClickListener;
    public OnLoadMoreListener loadMoreListener;
    /**
     * Set when onLoadMore fires and cleared only by stopLoadingMore. While it is set, further
     * scrolling does not request more rows.
     */
    public boolean loadingMore;



    public ActivityRbtAdapter(@NonNull ArrayList<UserActivityRbtDTO> items, OnActivityRbtItemClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder switches on.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RootViewHolder) holder).bindData(items.get(position), position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured from the first parent only, and every later holder reuses it.
        // RingbackViewHolder reads it in bindViews to resolve its icons.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Mapping: 1 is a small title, 2 a big title, 3, 4, 6, 7 and 10 are ring back rows, and 9
        // is the personalized shuffle row. Any other value, for example 5 or 8, falls through to
        // the progress row, which hides itself.
        switch (viewType) {
            case 1:
                return new TitleSmallViewHolder(inflater.inflate(R.layout.layout_activity_item_title_small, parent, false));
            case 2:
                return new TitleBigViewHolder(inflater.inflate(R.layout.layout_activity_item_title_big, parent, false));
            case 3:
            case 4:
            case 6:
            case 7:
            case 10:
                return new RingbackViewHolder(inflater.inflate(R.layout.layout_activity_item_ringback, parent, false));
            case 9:
                return new PersonalizedShuffleHolder(inflater.inflate(R.layout.layout_activity_item_personalized_big, parent, false));
            default:
                return new ProgressViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
    }



    /**
     * Base class for rows that can play a preview. It binds the shared play button, progress bar
     * and status views, resolves the preview URL, and switches among the loading, playing and
     * paused icons.
     */
    public abstract class MainViewHolder<T> extends RootViewHolder<T> {
        public View cardChild;
        public AppCompatImageButton playButton;
        public ContentLoadingProgressBar progressBar;
        public TextView statusText;

        public MainViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        @Override
        public void bindViews(View view) {
            // The lookups for the card, play button, progress bar and status views are wrapped so
            // that an exception only prints a stack trace and the holder is still constructed.
            try {
                cardChild = view.findViewById(R.id.card_store_item_child);
                playButton = view.findViewById(R.id.ib_play_activity_rbt);
                progressBar = view.findViewById(R.id.progress_play_activity_rbt);
                statusText = view.findViewById(R.id.rbt_status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * playingPosition is updated before the URL is resolved, so it changes even when no
         * preview starts. A RingBackToneDTO payload supplies its own preview URL, a ChartItemDTO
         * supplies the URL of its first tone, and any other payload or an empty URL leaves the
         * player untouched.
         */
        private void startPreview(int position, MainViewHolder holder) {
            playingPosition = position;
            if (position >= 0) {
                String sourceUrl = null;
                Object object = items.get(playingPosition).item.payload;
                if (object != null) {

                    if (object instanceof RingBackToneDTO) {
                        RingBackToneDTO ringBackToneDTO = ((RingBackToneDTO) object);
                        sourceUrl = ringBackToneDTO.getPreviewStreamUrl();

                    } else if (object instanceof ChartItemDTO) {
                        ChartItemDTO itemDTO = (ChartItemDTO) object;

                        if (itemDTO.getRingBackToneDTOS() != null && itemDTO.getRingBackToneDTOS().size() > 0) {
                            sourceUrl = itemDTO.getRingBackToneDTOS().get(0).getPreviewStreamUrl();
                        }

                    }
                }

                if (!TextUtils.isEmpty(sourceUrl)) {
                    // The listener is replaced on every preview, so callbacks drive only the
                    // holder of the most recently tapped item, and only while it still shows
                    // that item.
                    holder.getMusicPlayer().previewListener = new BaselineMusicPlayer.MusicPreviewListener() {
                        @Override
                        public void onPreviewStarted() {
                            if (holder.getAdapterPosition() == playingPosition) {
                                holder.showLoading();
                            }
                        }

                        @Override
                        public void onPreviewStopped() {
                            if (holder.getAdapterPosition() == playingPosition) {
                                holder.showPaused();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            // A progress value below 10 marks the start of playback and replaces
                            // the loading spinner with the pause icon. Later ticks, for example at
                            // 40, leave the icon as it is.
                            if (progress < 10 && holder.getAdapterPosition() == playingPosition) {
                                holder.showPlaying();
                            }
                            if (holder.getMusicPlayer() != null) {
                                long currentPosition = holder.getMusicPlayer().getPosition();
                                boolean is10SecPlayed;

                                // The window starts at 5 inclusive and ends before 10, so a
                                // position of 7 passes and 10 does not. The check runs on every
                                // progress tick whose position falls inside the window.
                                if (currentPosition >= 5L && currentPosition < 10L) {
                                    is10SecPlayed = true;
                                } else {
                                    is10SecPlayed = false;
                                }

                                if (is10SecPlayed) {
                                    // Before the item is read again it re-checks that
                                    // playingPosition is still inside the list, because the list
                                    // can change while a preview is playing.
                                    if (null != items &&
                                            (items.size() - 1) >= playingPosition &&
                                            null != items.get(playingPosition).item.payload) {
                                        if (items.get(playingPosition).item.payload instanceof RingBackToneDTO) {
                                            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) items.get(playingPosition).item.payload;

                                            if (null != ringBackToneDTO && ringBackToneDTO.isRingBackMusic()) {
                                                AppManager.getInstance().getRbtConnector().addRecommendation(pageName, ringBackToneDTO.getId(), ringBackToneDTO);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPreviewError() {
                            if (holder.getAdapterPosition() == playingPosition) {
                                holder.showPaused();
                            }
                        }

                        @Override
                        public void onPreviewCompleted() {
                            if (holder.getAdapterPosition() == playingPosition) {
                                holder.showPaused();
                            }
                        }
                    };
                    // The icon is reset to paused before prepare. onPreviewStarted then moves it
                    // to loading, and the first progress tick moves it to pause.
                    holder.showPaused();
                    getMusicPlayer().sourceUrl = sourceUrl;
                    getMusicPlayer().prepare(context);
                }
            }

        }

        /**
         * Works as a toggle. If a preview is playing it stops it; tapping the same row then ends
         * there, while another row starts its preview after 200 ms. If nothing is playing, stop is
         * still called, any exception is ignored, and the preview starts with no delay.
         */
        public void playItem(int position, MainViewHolder holder) {
            long delay = 0L;

            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
                if (playingPosition == position) {
                    return;
                }
                delay = 200L;
            } else {
                try {
                    getMusicPlayer().stop();
                } catch (Exception unused) {
                }
            }
            // The Handler is bound to the calling thread's looper. The call comes from onClick, so
            // startPreview runs on the main thread.
            new Handler().postDelayed(() -> {
                MainViewHolder.this.startPreview(position, holder);
            }, delay);
        }

        /**
         * The three icon states change only the progress bar and the play button: loading shows
         * the spinner, playing shows the pause icon, and paused shows the play icon.
         */
        public void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        public void showPlaying() {
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_pause_accent_10dp);
        }

        public void showPaused() {
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_play_accent_10dp);
        }

        /**
         * The instance is stored in the adapter's field rather than in the holder, so all rows
         * share one player and one previewListener slot.
         */
        public BaselineMusicPlayer getMusicPlayer() {
            if (musicPlayer == null) {
                musicPlayer = BaselineMusicPlayer.getInstance();
            }
            return musicPlayer;
        }
    }


    /**
     * Row for the personalized shuffle opt-in. bindData does nothing, so the row's state comes
     * from onViewsBound and from the payload overload of onBindViewHolder.
     */
    public class PersonalizedShuffleHolder extends RootViewHolder
    {
        public static final int defaultValue = 0;
        public View rootView;
        public LabeledView shuffleView;
        public View dummySpace;
        public ProgressDialog progressDialog;

        public PersonalizedShuffleHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(@NonNull Object item, int position) {
            UserActivityRbtDTO userActivityRbtDTO=((UserActivityRbtDTO) item);

        }

        /**
         * rootView and dummySpace are kept so that updatePersonalizedShuffleUI can hide the row
         * and shrink it to no size. Only the label's font is changed here.
         */
        @Override
        public void bindViews(View view) {
            shuffleView = view.findViewById(R.id.labeled_personalized_shuffle);
            dummySpace = view.findViewById(R.id.dummy_space);
            View topDivider = view.findViewById(R.id.top_divider);
            View  bottomDivider = view.findViewById(R.id.bottom_divider);

            TextView labelTextView = shuffleView.getLabelTextView();
            FontUtils.setMediumFont(context, labelTextView);

            rootView = view;
        }

        @Override
        public void prepareView() {

        }

        /**
         * Visibility and the checked state are applied first, and the switch listener is installed
         * after that.
         */
        @Override
        public void onViewsBound() {
            updatePersonalizedShuffleUI(ActivityRbtAdapter.this,rootView, shuffleView, dummySpace);

            shuffleView.setListener(new LabeledView.OnLabeledListener() {
                @Override
                public void onLabelClicked(LabeledView view) {

                }

                @Override
                public void onSwitchChanged(LabeledView view, boolean value) {
                    // The switch is put back to its old state at once. The requested value is sent
                    // to the server, and the shown state changes only when the user confirms the
                    // result dialog in applyShuffleState. After a failure it stays on the old
                    // state.
                    if(value)
                    {
                        shuffleView.uncheck();
                    }
                    else {
                        shuffleView.check();
                    }
                    // One progress dialog is created per holder, lazily, and then reused. The cast
                    // requires the adapter's context to be an Activity.
                    if (progressDialog == null) {
                        progressDialog = context == null ? null : AppDialog.createProgressDialog((Activity) context, context.getString(R.string.loading_with_dots));
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    // The callback, the page label and the requested value are passed together.
                    // Exactly one of success or failure closes the dialog.
                    AppManager.getInstance().getRbtConnector().fetchRingbackSettings(new AppBaselineCallback<UpdateUserDefinedShuffleResponseDTO>() {
                        @Override
                        public void success(UpdateUserDefinedShuffleResponseDTO response) {
                            // On success the dialog is dismissed and a confirmation tailored to
                            // the requested value is shown.
                            if (progressDialog == null) {
                                progressDialog = context == null ? null : AppDialog.createProgressDialog((Activity) context, context.getString(R.string.loading_with_dots));
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.dismiss();
                            showResultDialog(value);
                        }

                        @Override
                        public void failure(String message) {
                            if (progressDialog == null) {
                                progressDialog = context == null ? null : AppDialog.createProgressDialog((Activity) context, context.getString(R.string.loading_with_dots));
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.dismiss();
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                        }
                    },"Activity Page",value);

                }
            });
        }

        /**
         * The dialog cannot be cancelled, so only its OK button closes it, and that button applies
         * the new state. Nothing is shown when the context is null.
         */
        public void showResultDialog(final boolean value) {
            if (context != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                String msg;
                if (value) {
                    msg = context.getString(R.string.personalized_shuffle_enabled_success_message);
                } else {
                    msg = context.getString(R.string.personalized_shuffle_disable_success_message);
                }
                alertDialogBuilder
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.personalized_shuffle_ok_button,
                                (dialog, id) -> applyShuffleState(value, dialog, id));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }

        /**
         * Enabling only checks the switch. Disabling also unchecks it and posts a
         * SubscriptionChangedEvent on the default EventBus for its subscribers.
         */
        private void applyShuffleState(boolean value, DialogInterface dialog, int id) {
            if (value) {
                shuffleView.check();
            } else {
                shuffleView.uncheck();
                EventBus.getDefault().post(new SubscriptionChangedEvent());
            }
        }



    }

    /**
     * Built with a null view. onCreateViewHolder never creates this holder or RecordingViewHolder.
     */
    public class ShuffleViewHolder extends RootViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public RelativeLayout parentLayout;
        public TextView titleText;
        public TextView callerText;
        public TextView subtitleText;
        public TextView setDateText;
        public TextView endDateText;
        public ImageView shuffleImage;
        public ImageView previewImage;
        public SwitchCompat switchButton;
        public TextView statusText;

        protected ShuffleViewHolder() {
            super(null);
        }

        @Override
        public void bindViews(View view) {
            titleText = view.findViewById(R.id.title);
            subtitleText = view.findViewById(R.id.subtitle);
            callerText = view.findViewById(R.id.caller_textview);
            setDateText = view.findViewById(R.id.setdate_textview);
            parentLayout = view.findViewById(R.id.parent_layout);
            shuffleImage = view.findViewById(R.id.activity_rbt_shuffle_image);
            previewImage = view.findViewById(R.id.iv_preview_store_item_child3);
            switchButton = view.findViewById(R.id.switch_button);
            endDateText = view.findViewById(R.id.end_date_textview);
            statusText = view.findViewById(R.id.rbt_status);
            parentLayout.setOnClickListener(this);


            AppCompatImageView tickButton = view.findViewById(R.id.tick_button_selection);
        }

        @Override
        public void prepareView() {
        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void bindData(@NonNull Object item, int position) {
            UserActivityRbtDTO data = (UserActivityRbtDTO) item;

            AppExtensionsKt.loadAlbumArt(shuffleImage, data.getItem().getImageUrl(), 32);

            // History rows use the history background, and so do active download-only rows when
            // direct activation is off. Only history rows show an end date, and only when it is
            // not empty.
            if (data.isHistory()) {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_history);
                if (!TextUtils.isEmpty(data.getItem().getEndDate())) {
                    endDateText.setText(data.getItem().getEndDate());
                    endDateText.setVisibility(View.VISIBLE);
                } else {
                    endDateText.setVisibility(View.GONE);
                }
            } else {
                if (!AppConfigurationValues.isDirectActivationEnabled() && data.getItem().isDownloadOnly()) {
                    parentLayout.setBackgroundResource(R.drawable.activity_rbt_history);
                } else {
                    parentLayout.setBackgroundResource(R.drawable.activity_rbt_current);
                }
                endDateText.setVisibility(View.GONE);
            }

            // The listener is detached while the checked state is set from data, so that binding
            // does not fire onCheckedChanged and report a toggle the user never made.
            switchButton.setOnCheckedChangeListener(null);
            // With direct activation off, the switch is on only for active rows that are not
            // download-only. With direct activation on, it is on for every row that is not
            // history.
            if (!AppConfigurationValues.isDirectActivationEnabled()) {
                if (data.isHistory() || data.getItem().isDownloadOnly()) {
                    switchButton.setChecked(false);
                } else {
                    switchButton.setChecked(true);
                }

            } else {
                switchButton.setChecked(!data.isHistory());
            }
            switchButton.setOnCheckedChangeListener(this);

            titleText.setText(data.getItem().getTitle());
            subtitleText.setText(data.getItem().getSubtitle());


            if (!AppConfigurationValues.isDirectActivationEnabled() && data.getItem().isDownloadOnly()) {
                callerText.setText(R.string.download_model_not_playing_anyone);
            } else if (context != null) {
                // An empty or null caller is shown as the all-callers text inside the active or
                // history template.
                String caller = TextUtils.isEmpty(data.getItem().getCaller()) ? context.getString(R.string.all_callers) : data.getItem().getCaller();
                callerText.setText(String.format(context.getString(data.isHistory() ? R.string.activity_caller_text_history : R.string.activity_caller_text_active), caller));
            }

            if (!TextUtils.isEmpty(data.getItem().getSetDate())) {
                if (context != null) {
                    setDateText.setText(String.format(context.getString(R.string.activity_setdate_text), data.getItem().getSetDate()));
                }
                setDateText.setVisibility(View.VISIBLE);
            } else {
                setDateText.setVisibility(View.INVISIBLE);
            }

            // The preview image is hidden only for a null caller. An empty caller string still
            // shows it.
            if (data.getItem().getCaller() == null) {
                previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
            }
            // Runs last so that a pending activation can disable the switch that was just set.
            updateActivationStatus(ActivityRbtAdapter.this, data, switchButton, statusText);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reports the switch, the item and its position. The listener decides what the toggle
            // means.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(switchButton, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Row used for viewTypes 3, 4, 6, 7 and 10. It combines preview playback with an activation
     * switch, a tick selector and an overflow button.
     */
    public class RingbackViewHolder extends MainViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public TextView titleText;
        public TextView callerText;
        public TextView subtitleText;
        public TextView setDateText;
        public ShapeableImageView rbtImage;
        public ShapeableImageView previewImage;
        public SwitchCompat switchButton;
        public AppCompatImageView tickButton;
        public TextView endDateText;
        public AppCompatImageView overflowButton;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;
        public Drawable checkedIcon;
        public Drawable uncheckedIcon;
        public Drawable disabledIcon;

        public RingbackViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            super.bindViews(view);
            titleText = view.findViewById(R.id.title);
            subtitleText = view.findViewById(R.id.subtitle);
            callerText = view.findViewById(R.id.caller_textview);
            setDateText = view.findViewById(R.id.setdate_textview);
            RelativeLayout parentLayout = view.findViewById(R.id.parent_layout);
            rbtImage = view.findViewById(R.id.rbt_imageview);
            previewImage = view.findViewById(R.id.iv_preview_store_item_child3);
            switchButton = view.findViewById(R.id.switch_button);
            tickButton = view.findViewById(R.id.tick_button_selection);
            endDateText = view.findViewById(R.id.end_date_textview);
            overflowButton = view.findViewById(R.id.img_overflow);
            downloadCountLayout = view.findViewById(R.id.layout_download_count);
            downloadCountText = view.findViewById(R.id.tv_download_count);
            // A card tap starts a preview and an overflow tap goes to the listener. The tick's
            // listener is attached in bindData.
            overflowButton.setOnClickListener(this);
            if (cardChild != null) {
                cardChild.setOnClickListener(this);
            }
            // The icons are resolved once per holder. The context is already set at this point,
            // because this holder is only built inside onCreateViewHolder after the context is
            // captured.
            checkedIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_selected, context);
            uncheckedIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_non_selection, context);
            disabledIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_selected_gray, context);

        }
        @Override
        public void prepareView() {

        }

        @Override
        public void onViewsBound() {
        }

        @Override
        public void bindData(@NonNull Object item, int position) {
            UserActivityRbtDTO data = (UserActivityRbtDTO) item;

            Logger.start();
            // When the image URL is null, the default is written into the item itself, so the data
            // object changes.
            if(data.getItem().getImageUrl()==null)
            {
                data.getItem().useDefaultImageUrl();
            }
            AppExtensionsKt.loadAlbumArt(rbtImage, data.getItem().getImageUrl(), 32);
            // Only the previewed row keeps its pause or loading icon.
            if (position != playingPosition) {
                showPaused();
            }

            if (data.isHistory()) {
                if (!TextUtils.isEmpty(data.getItem().getEndDate())) {
                    endDateText.setText(data.getItem().getEndDate());
                    endDateText.setVisibility(View.VISIBLE);
                } else {
                    endDateText.setVisibility(View.GONE);
                }
            } else {
                endDateText.setVisibility(View.GONE);
            }

            if (data.getItem().getCaller()==null) {
                previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
            }

            // Overflow is hidden for types 4, 7 and 10 and for every active row. For other history
            // rows it is shown only when the item is download-only; for example, a history type 3
            // download-only row shows it.
            if (data.getViewType() == 4 || data.getViewType() == 10 || data.getViewType() == 7 || !data.isHistory()) {
                overflowButton.setVisibility(View.INVISIBLE);
            } else {
                overflowButton.setVisibility(data.getItem().isDownloadOnly() ? View.VISIBLE : View.INVISIBLE);
            }


            switchButton.setOnCheckedChangeListener(null);
            // With direct activation, the tick's tag and the switch both mirror whether the row is
            // active. onClick reads the tag to flip the selection.
            if (AppConfigurationValues.isDirectActivationEnabled()) {
                tickButton.setTag(R.string.tag_caller_selection, !data.isHistory());
                if ((Boolean) tickButton.getTag(R.string.tag_caller_selection)) {
                    tickButton.setImageDrawable(checkedIcon);
                } else {
                    tickButton.setImageDrawable(uncheckedIcon);
                }
                switchButton.setChecked(!data.isHistory());
                if (switchButton.isChecked()) {
                    tickButton.setImageDrawable(checkedIcon);
                }
            } else {
                // Without direct activation, history and download-only rows start unselected and
                // off, and other rows start selected and on. Active rows that are not
                // download-only have the overflow removed entirely.
                if (data.isHistory() || data.getItem().isDownloadOnly()) {
                    tickButton.setTag(R.string.tag_caller_selection, false);
                    switchButton.setChecked(false);
                    tickButton.setImageDrawable(uncheckedIcon);
                } else {
                    tickButton.setTag(R.string.tag_caller_selection, true);
                    switchButton.setChecked(true);
                    tickButton.setImageDrawable(checkedIcon);
                }

                if (!data.isHistory() && !data.getItem().isDownloadOnly()) {
                    overflowButton.setVisibility(View.GONE);
                }
            }

            // This case arises only when direct activation is off and an active type 7 row is
            // download-only, because that is the only way its switch is off. The overflow is then
            // shown again.
            if (data.getViewType() == 7 && !switchButton.isChecked() && !data.isHistory()) {
                overflowButton.setVisibility(View.VISIBLE);
            }

            // The listeners are reattached only after every programmatic state change above.
            switchButton.setOnCheckedChangeListener(this);
            tickButton.setOnClickListener(this);
            titleText.setText(data.getItem().getTitle());
            subtitleText.setText(data.getItem().getSubtitle());

            // Active rows use the special-caller template when a caller is set and the all-callers
            // text when it is not. History rows use one template with either the caller or the
            // all-callers text.
            if (!AppConfigurationValues.isDirectActivationEnabled() && data.getItem().isDownloadOnly()) {
                callerText.setText(R.string.download_model_not_playing_anyone);
            } else if (context != null) {
                if (!data.isHistory()) {
                    if (TextUtils.isEmpty(data.getItem().getCaller())) {
                        callerText.setText(String.format(context.getString(R.string.activity_caller_text_active), context.getString(R.string.all_callers)));
                    } else {
                        callerText.setText(String.format(context.getString(R.string.activity_caller_text_active_special_caller), data.getItem().getCaller()));
                    }
                } else {
                    callerText.setText(String.format(context.getString(R.string.activity_caller_text_history), TextUtils.isEmpty(data.getItem().getCaller()) ? context.getString(R.string.all_callers) : data.getItem().getCaller()));
                }
            }

            if (!TextUtils.isEmpty(data.getItem().getSetDate())) {
                if (context != null) {
                    setDateText.setText(String.format(context.getString(R.string.activity_setdate_text), data.getItem().getSetDate()));
                }
                setDateText.setVisibility(View.VISIBLE);
            } else {
                setDateText.setVisibility(View.INVISIBLE);
            }

            // A pending activation overrides the earlier choices: the tick gets the disabled icon
            // and is not clickable, and the overflow is hidden. This step must therefore come
            // after the tick and overflow logic.
            if (updateActivationStatus(ActivityRbtAdapter.this, data, switchButton, statusText)) {
                tickButton.setClickable(true);
            } else {
                tickButton.setImageDrawable(disabledIcon);
                tickButton.setClickable(false);
                overflowButton.setVisibility(View.INVISIBLE);
            }
            // For ring back tone content, the download count views are hidden. A
            // NullPointerException here is caught, so binding still finishes.
            try {
                if (data.getItem().getContent() instanceof RingBackToneDTO) {
                    ((RingBackToneDTO) data.getItem().getContent()).getDisplayDownloadCount();
                    WidgetUtils.hideView(downloadCountLayout, downloadCountText);
                }
            } catch (NullPointerException e) {}
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignored while the holder has no adapter position. Any playing preview is stopped
            // before the toggle is reported.
            if (getAdapterPosition() >= 0) {
                if (getMusicPlayer().isPlaying()) {
                    getMusicPlayer().stop();
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(switchButton, items.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A card tap toggles the preview, a tick tap flips the selection locally and then
            // reports it, and any other click, such as the overflow, is only reported.
            if (v.getId() == R.id.card_store_item_child) {
                if (position >= 0) {
                    playItem(position, this);
                }
            } else if (v.getId() == R.id.tick_button_selection) {
                // The tag set in bindData holds the selection. For example, a tag of true shows
                // the unchecked icon and is stored as false, before the listener sees the click.
                boolean active = (Boolean) tickButton.getTag(R.string.tag_caller_selection);
                if (active) {
                    tickButton.setImageDrawable(uncheckedIcon);
                } else {
                    tickButton.setImageDrawable(checkedIcon);
                }
                tickButton.setTag(R.string.tag_caller_selection, !active);
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemClick(v, getItems().get(position), position);
                }
            } else {
                if (position >= 0) {
                    if (getItemClickListener() != null) {
                        getItemClickListener().onItemClick(v, getItems().get(position), position);
                    }
                }
            }
        }
    }

    /**
     * Shows the item's header as a large title.
     */
    public class TitleBigViewHolder extends RootViewHolder {
        public TextView titleText;

        public TitleBigViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            titleText = view.findViewById(R.id.title_big);
        }
        @Override
        public void prepareView() {

        }
        @Override
        public void onViewsBound() {
        }
        @Override
        public void bindData(@NonNull Object item, int position) {
            UserActivityRbtDTO data = (UserActivityRbtDTO) item;
            titleText.setText(data.item.header);
        }
    }


    /**
     * Shows the item's header and uses the history or current background to match the section it
     * heads.
     */
    public class TitleSmallViewHolder extends RootViewHolder {

        public RelativeLayout parentLayout;
        public TextView titleText;

        public TitleSmallViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            titleText = view.findViewById(R.id.title_small);
            parentLayout = view.findViewById(R.id.parent_layout);
        }

        @Override
        public void prepareView() {

        }

        @Override
        public void onViewsBound() {
        }

        @Override
        public void bindData(@NonNull Object item, int position) {
            UserActivityRbtDTO data = (UserActivityRbtDTO) item;
            titleText.setText(data.item.header);
            if (data.history) {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_history);
            } else {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_current);
            }
        }
    }

    /**
     * A simpler switch row with no caller or date logic. Like ShuffleViewHolder, it is built with
     * a null view and is not created by onCreateViewHolder.
     */
    public class RecordingViewHolder extends RootViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public RelativeLayout parentLayout;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView rbtImage;
        public SwitchCompat switchButton;
        public TextView endDateText;

        protected RecordingViewHolder() {
            super(null);
        }

        @Override
        public void bindViews(View view) {
            titleText = view.findViewById(R.id.title);
            subtitleText = view.findViewById(R.id.subtitle);
            TextView callerText = view.findViewById(R.id.caller_textview);
            TextView setDateText = view.findViewById(R.id.setdate_textview);
            parentLayout = view.findViewById(R.id.parent_layout);
            rbtImage = view.findViewById(R.id.rbt_imageview);
            switchButton = view.findViewById(R.id.switch_button);
            endDateText = view.findViewById(R.id.end_date_textview);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void prepareView() {

        }
       @Override
        public void bindData(@NonNull Object item, int position) {
            UserActivityRbtDTO data = (UserActivityRbtDTO) item;
            Logger.start();

            AppExtensionsKt.loadAlbumArt(rbtImage, data.getItem().getImageUrl(), 32);

            if (data.isHistory()) {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_history);
                if (!TextUtils.isEmpty(data.getItem().getEndDate())) {
                    endDateText.setText(data.getItem().getEndDate());
                    endDateText.setVisibility(View.VISIBLE);
                } else {
                    endDateText.setVisibility(View.GONE);
                }
            } else {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_current);
                endDateText.setVisibility(View.GONE);
            }

            // The same detach and reattach as above keeps binding from reporting a toggle.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(!data.isHistory());
            switchButton.setOnCheckedChangeListener(this);
            titleText.setText(data.getItem().getTitle());
            subtitleText.setText(data.getItem().getSubtitle());
        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(switchButton, items.get(getAdapterPosition()), getAdapterPosition());
            }

        }

        @Override
        public void onClick(View v) {

        }
    }
    /**
     * Fallback for unknown view types. It hides its view on construction and binds nothing.
     */
    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {

        public ProgressViewHolder(View view) {
            super(view);
            view.setVisibility(View.GONE);
        }

        @Override
        public void bindViews(View view) {

        }

        @Override
        public void prepareView() {

        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void bindData(@NonNull Object item, int position) {

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Stores the listener and registers scrollListener on the given RecyclerView. Loading is
     * triggered only by scrolling after this call.
     */
    public void setLoadMoreListener(@NonNull RecyclerView recyclerView, @NonNull OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        addScrollListener(recyclerView);
    }

    /**
     * Acts only on downward scrolls with a GridLayoutManager or a LinearLayoutManager; the grid
     * case is tested first because it is the subclass. It fires when the total is at most the last
     * visible position plus 2. With 20 rows, a last position of 18 fires because 20 is at most 20,
     * while 17 does not because 20 is above 19. loadingMore then blocks repeats.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            if (dy > 0) {
                if (getLoadMoreListener() != null) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm != null) {
                        int totalItemCount = lm.getItemCount();
                        int lastVisibleItemPosition = 0;
                        boolean supportedLayoutManager = false;
                        if (lm instanceof GridLayoutManager) {
                            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                            lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                            supportedLayoutManager = true;
                        } else if (lm instanceof LinearLayoutManager) {
                            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            supportedLayoutManager = true;
                        }

                        if (supportedLayoutManager) {
                            if (!isLoadingMore()) {
                                if (totalItemCount <= (lastVisibleItemPosition + 2)) {
                                    getLoadMoreListener().onLoadMore();
                                    startLoadingMore();
                                }
                            }
                        }
                    }
                }
            }
        }
    };


    private void addScrollListener(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private OnActivityRbtItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Nullable
    private OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    private void startLoadingMore() {
        loadingMore = true;
    }

    /**
     * The caller must call this after a load finishes. Until it does, the scroll listener never
     * requests another page.
     */
    public void stopLoadingMore() {
        loadingMore = false;
    }

    private boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Returns the live list that the adapter renders, not a copy.
     */
    @NonNull
    public List<UserActivityRbtDTO> getItems() {
        return items;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The default overload delegates to the two-argument onBindViewHolder, so normal binding
        // runs first.
        super.onBindViewHolder(holder, position, payloads);
        // For the shuffle row, the checked state is refreshed from the connector's opt-in flag.
        // The row is hidden when the module is disabled, and also for a user of type cocp on a
        // corporate account.
        if (holder instanceof PersonalizedShuffleHolder)
        {
            PersonalizedShuffleHolder personalizedShuffleHolder=(PersonalizedShuffleHolder)holder;

            if (AppManager.getInstance().getRbtConnector().isModuleEnabled()) {
                if (AppManager.getInstance().getRbtConnector().isUdsOptedIn())
                    personalizedShuffleHolder.shuffleView.check();
                else personalizedShuffleHolder.shuffleView.uncheck();
                personalizedShuffleHolder.shuffleView.setVisibility(View.VISIBLE);
            } else {
                personalizedShuffleHolder.shuffleView.setVisibility(View.GONE);
            }

            UserDetails userDetails = AppManager.getInstance().getUserDetails();
            boolean isCoorporate = AppManager.getInstance().getRbtConnector() != null ? AppManager.getInstance().getRbtConnector().isCorporateAccount() : false;
            if (userDetails != null && "cocp".equalsIgnoreCase(userDetails.getUserType()) && isCoorporate) {
                personalizedShuffleHolder.shuffleView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The row is visible only when subscriptions are supported and the user details are missing,
     * have an empty type, or have a type other than cocp. When visible, the switch follows the
     * opt-in flag. When hidden, the row is set to GONE and its layout size is set to zero, so it
     * takes no space.
     */
    public static void updatePersonalizedShuffleUI(ActivityRbtAdapter activityRbtAdapter,
                                                    View rootView, LabeledView labeledView, View dummySpace) {
        boolean visible = false;

        if (AppManager.getInstance().getRbtConnector().isSubscriptionSupported()) {
            UserDetails userDetails = AppManager.getInstance().userDetails;
            if (userDetails == null || TextUtils.isEmpty(userDetails.getUserType())
                    || !userDetails.getUserType().equalsIgnoreCase("cocp")) {
                visible = true;
                System.out.println("updatePersonalizedShuffleUI 111");
            }
        }

        if (visible) {
            if(labeledView != null) {
                if (AppManager.getInstance().getRbtConnector().isUdsOptedIn())
                {
                    System.out.println("updatePersonalizedShuffleUI labeledView-1 123");

                    labeledView.check();
                }
                else {
                    System.out.println("updatePersonalizedShuffleUI labeledView-1122");

                    labeledView.uncheck();
                }
            }
        } else {
            // This cast requires rootView to be a RecyclerView item with
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            lp.height = 0;
            lp.width = 0;
        }

        int visibility = (visible) ? View.VISIBLE : View.GONE;
        if(labeledView != null) {
            labeledView.setVisibility(visibility);
        }
        dummySpace.setVisibility(visibility);
        rootView.setVisibility(visibility);
    }


    /**
     * Returns false, shows the pending label and disables the switch when any play rule for the
     * item's id has a status matching ACTIVATION_PENDING, ignoring case. In every other case,
     * including no content, no id or no rules, it hides the status and enables the switch. For
     * example, rules with active then pending statuses stop at the second rule and return false.
     */
    public static boolean updateActivationStatus(
            ActivityRbtAdapter activityRbtAdapter,
            UserActivityRbtDTO data, SwitchCompat switchButton, TextView statusText) {
        boolean enabled = true;

        Object object = data.getItem().getContent();

        if (object != null) {
            String rbtId = null;

            // The id comes from a RingBackToneDTO directly or from a ChartItemDTO converted to a
            // string. Other content types leave it null.
            if (object instanceof RingBackToneDTO) {
                RingBackToneDTO dto = (RingBackToneDTO) object;
                rbtId = dto.getId();
            } else if (object instanceof ChartItemDTO) {
                ChartItemDTO dto = (ChartItemDTO) object;
                rbtId = String.valueOf(dto.getId());
            }


            if (!TextUtils.isEmpty(rbtId)) {
                List<PlayRuleDTO> playRuleDTOS = AppManager.getInstance().getRbtConnector().getPlayRulesById(rbtId);
                if (playRuleDTOS != null && playRuleDTOS.size() > 0) {
                    boolean containsTensplay = false;
                    for (PlayRuleDTO playRuleDTO : playRuleDTOS) {
                        if (playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus())
                                && playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                            enabled = false;
                            containsTensplay = true;


                            // The label text and colour need the context, but the visibility
                            // change and the disabled switch apply either way.
                            if (activityRbtAdapter.context != null) {
                                statusText.setText(activityRbtAdapter.context.getString(R.string.label_activation_pending));
                                statusText.setTextColor(ContextCompat.getColor(activityRbtAdapter.context, R.color.sdkcolorAccent));
                            }
                            statusText.setVisibility(View.VISIBLE);
                            switchButton.setEnabled(false);
                            break;
                        }
                    }
                    if (!containsTensplay) {
                         statusText.setVisibility(View.GONE);
                        switchButton.setEnabled(true);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                    switchButton.setEnabled(true);
                }
            } else {
                statusText.setVisibility(View.GONE);
                switchButton.setEnabled(true);
            }
        } else {
            statusText.setVisibility(View.GONE);
            switchButton.setEnabled(true);
        }
        return enabled;
    }
}
