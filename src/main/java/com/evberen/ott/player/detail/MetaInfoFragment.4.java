package com.evberen.ott.player.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.UiUtils;

public class MetaInfoFragment extends Fragment implements AdapterCallbacks {

    private FusionViliteMainActivity activity;

    private RelativeLayout meta_info_relativeLayout, subscribe_relativeLayout;
    public RelativeLayout mMetaInfoLayout;
    private LinearLayout meta_info_more_layout, subscribeRentLayout, metaInfoZaltetraAd, loginLayout;
    private TextView download_text;
    private RelativeLayout subValLayout;
    private RecyclerView button_rv;
    private AppCompatButton subscribeButton, rentButton;

    private boolean isDownloadingProgress = false, isDownloadItem = false;
    private Handler progressHandler = new Handler();
    /**
     * Polls download state: each run starts an offline-data task, then
     * updateOfflineDownloadProgress. It is re-posted only from updateOfflineIcon while a download
     * is in progress.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            new UiUtils.GetOfflineDataAsyncTask(MetaInfoFragment.this, path, false,getActivity()).execute();
            updateOfflineDownloadProgress();
        }
    };
    private ImageView mOfflineDownloadImage;

    public ProgressBar download_progress;


    /**
     * isDownloadPlayAble false overrides both flags, and iconState (completed) wins over
     * inProgress. Returns without effect once detached from the activity.
     */
    private void updateOfflineIcon(final boolean iconState, final boolean inProgress, final boolean isDownloadPlayAble) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                download_progress.setVisibility(View.GONE);
                // Drop any pending poll first so repeated updates never stack several polls; a
                // poll restarts only if the state below is still "in progress".
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }

                if (isDownloadPlayAble) {
                    if (iconState) {
                        isDownloadingProgress = false;
                        isDownloadItem = true;
                        mOfflineDownloadImage.setImageResource(R.drawable.download_completed);
                        download_text.setText(getActivity().getResources().getString(R.string.downloaded));
                    } else if (inProgress) {
                        isDownloadingProgress = true;
                        isDownloadItem = false;
                        mOfflineDownloadImage.setImageResource(R.drawable.download);
                        download_progress.setVisibility(View.GONE);
                        if (progressHandler != null) {
                            // Check again in 1.5 s. Once a later update reports completed, idle or
                            // unsupported, nothing re-posts and polling stops.
                            progressHandler.postDelayed(progressRunnable, 1500);
                        }

                        download_text.setText(getActivity().getResources().getString(R.string.downloading));
                    } else {
                        isDownloadingProgress = false;
                        isDownloadItem = false;
                        mOfflineDownloadImage.setImageResource(R.drawable.download);
                        download_text.setText(getActivity().getResources().getString(R.string.download));
                    }

                } else {
                    isDownloadingProgress = false;
                    isDownloadItem = false;
                    mOfflineDownloadImage.setImageResource(R.drawable.download_unavailable);
                    download_text.setText(getActivity().getResources().getString(R.string.download_not_support));
                }

            }
        });
    }





    /**
     * Only the first occurrence of spanableText becomes clickable; if it is absent, an unstyled
     * copy is returned.
     */
    public SpannableStringBuilder addClickablePartTextViewResizable(final Context context,final Spanned strSpanned, final TextView descriptionTextView, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new UiUtils.MySpannable(context,false) {
                @Override
                public void onClick(View widget) {


                    // viewMore true expands to all lines (-1) with the collapse label, false
                    // collapses back to 3 lines with the expand label, so each click flips the
                    // state.
                    if (viewMore) {
                        descriptionTextView.setLayoutParams(descriptionTextView.getLayoutParams());
                        // Restart from the full text kept in the tag, not the displayed text,
                        // which may already be cut and carry the label.
                        descriptionTextView.setText(descriptionTextView.getTag().toString(), TextView.BufferType.SPANNABLE);
                        descriptionTextView.invalidate();
                        makeTextViewResizable(activity, descriptionTextView, -1, activity.getResources().getString(R.string.txt_collapse), false);

                    } else {
                        descriptionTextView.setLayoutParams(descriptionTextView.getLayoutParams());
                        descriptionTextView.setText(descriptionTextView.getTag().toString(), TextView.BufferType.SPANNABLE);
                        descriptionTextView.invalidate();
                        makeTextViewResizable(activity, descriptionTextView, 3, activity.getResources().getString(R.string.txt_expand), true);

                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }




    /**
     * Views may not be bound yet, hence each null check. mMetaInfoLayout is INVISIBLE rather than
     * GONE, so it keeps its space.
     */
    public void clearData() {
        //hide all layouts
        if (meta_info_relativeLayout != null)
            meta_info_relativeLayout.setVisibility(View.GONE);
        if (subValLayout != null)
            subValLayout.setVisibility(View.GONE);
        if (subscribeButton != null)
            subscribeButton.setVisibility(View.GONE);
        if (loginLayout != null)
            loginLayout.setVisibility(View.GONE);
        if (activity != null) {
            ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("", false);
        }
        if (meta_info_more_layout != null)
            meta_info_more_layout.setVisibility(View.GONE);
        if (mMetaInfoLayout != null)
            mMetaInfoLayout.setVisibility(View.INVISIBLE);
        if (subscribeRentLayout != null)
            subscribeRentLayout.setVisibility(View.GONE);
        if (button_rv != null)
            button_rv.setVisibility(View.GONE);
        if (rentButton != null)
            rentButton.setVisibility(View.GONE);
        if (metaInfoZaltetraAd != null)
            metaInfoZaltetraAd.setVisibility(View.GONE);
        if (subscribe_relativeLayout != null)
            subscribe_relativeLayout.setVisibility(View.GONE);

    }


    /**
     * Empty text is left alone. The full text goes into the tag before any shortening so the
     * expand/collapse link can restore it.
     */
    public void makeTextViewResizable(final Context context, final TextView descriptionTextView, final int maxLine, final String expandText, final boolean viewMore) {

        if (!TextUtils.isEmpty(descriptionTextView.getText().toString())) {
            descriptionTextView.setTag(descriptionTextView.getText());
            ViewTreeObserver vto = descriptionTextView.getViewTreeObserver();
            // Line count is only known after layout, so the real work waits for the first layout
            // pass.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    ViewTreeObserver obs = descriptionTextView.getViewTreeObserver();

                    // Remove at once so this fires once per call; setting the shortened text
                    // relays out and would otherwise re-enter.
                    obs.removeGlobalOnLayoutListener(this);
                    descriptionTextView.post(new Runnable() {
                        @Override
                        public void run() {

                            CustomLog.e("getLineCount", descriptionTextView.getLineCount() + "");
                            makeTextViewResizable(descriptionTextView, maxLine, expandText, viewMore);

                        }
                    });


                }
            });

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the click spans and clearData; the cast requires the host to be
        // FusionViliteMainActivity.
        activity = (FusionViliteMainActivity) getActivity();


    }

}
