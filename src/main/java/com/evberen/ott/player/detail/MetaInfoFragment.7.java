package com.evberen.ott.player.detail;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MetaInfoFragment extends Fragment implements AdapterCallbacks {
    public ProgressBar download_progress;
    private RelativeLayout subValLayout;
    private ArrayList<String> mPathList = new ArrayList<>();
    private boolean isDownloadItem = false;
    private boolean isDownloadPlayAble = false;
    private ArrayList<OfflineDownloadData> offlineDownloadDataList = new ArrayList<>();
    private Handler progressHandler = new Handler();
    private String path = "";
    /**
     * Each run fetches offline data for the current path with this fragment as the callback.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            new UiUtils.GetOfflineDataAsyncTask(MetaInfoFragment.this, MetaInfoFragment.this.path, false, getActivity()).execute();
            updateOfflineDownloadProgress();
        }
    };

    /**
     * Finds the first entry whose path matches the current path, ignoring case, and sets the
     * download icon from it. No entry, or an entry with no progress flag, counts as not
     * downloaded.
     */
    public void updateOfflineList(List<OfflineDownloadData> offlineList) {
        offlineDownloadDataList.clear();
        offlineDownloadDataList.addAll(offlineList);
        int size = offlineDownloadDataList.size();
        OfflineDownloadData offlineDownloadData = null;
        for (int i = 0; i < size; i++) {
            if (offlineDownloadDataList.get(i).getPath().equalsIgnoreCase(path)) {
                offlineDownloadData = offlineDownloadDataList.get(i);
                break;
            }
        }
        if (offlineDownloadData != null && offlineDownloadData.getDownloadInProgress() != null) {
            if (offlineDownloadData.getDownloadInProgress()) {
                if (offlineDownloadData.getDownloadedPercentage() != null) {
                    if (download_progress != null) {
                        // The percentage arrives as a string and is cut down to an int, so "42.7"
                        // shows as 42. A non-numeric string throws here.
                        double value = Double.parseDouble(offlineDownloadData.getDownloadedPercentage());
                        download_progress.setProgress((int) value);
                    }
                }
                isDownloadItem = false;
                updateOfflineIcon(false, true, isDownloadPlayAble);
                // Poll the download state again while it is still in progress
                if (progressHandler != null) {
                    // Removing the pending callback first keeps at most one poll queued, so
                    // repeated updates do not stack timers. Polling repeats every 1500 ms only
                    // while the download reports in progress.
                    progressHandler.removeCallbacks(progressRunnable);
                    progressHandler.postDelayed(progressRunnable, 1500);
                }
            } else {
                // A finished download marks this item as downloaded, and polling stops because
                // nothing is posted again.
                isDownloadItem = true;
                updateOfflineIcon(true, false, isDownloadPlayAble);
            }
        } else {
            isDownloadItem = false;
            updateOfflineIcon(false, false, isDownloadPlayAble);
            // Drops the path from mPathList once no download state exists for it.
            mPathList.remove(path);
        }
    }

    private void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        // Text of three lines or fewer is left untouched.
        if (tv.getLineCount() <= 3) {
            return;
        }
        if (maxLine == 0) {
            int lineEndIndex = tv.getLayout().getLineEnd(0);
            // Leaves room for the ellipsis and expandText plus 7 characters. With a line end at 80
            // and a 9-character expandText, the cut is at 64. A cut of zero or less, or one past
            // the text length, keeps the whole text.
            int offsetValue = lineEndIndex - (expandText.length() + 7) > 0
                    && lineEndIndex - (expandText.length() + 7) <=
                    tv.getText().length() ? lineEndIndex - (expandText.length() + 7) : tv.getText().length();
            String text = tv.getText().subSequence(0, offsetValue) + "... " + expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // The plain string is parsed again as HTML so the clickable part can be added over it.
            tv.setText(addClickablePartTextViewResizable(getActivity(), Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                    viewMore), TextView.BufferType.SPANNABLE);
        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
            int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
            int offsetValue = lineEndIndex - (expandText.length() + 7) > 0
                    && lineEndIndex - (expandText.length() + 7) <=
                    tv.getText().length() ? lineEndIndex - (expandText.length() + 7) : tv.getText().length();
            String text = tv.getText().subSequence(0, offsetValue) + "...  " + expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(getActivity(), Html.fromHtml(tv.getText().toString()), tv, maxLine,
                    expandText, viewMore), TextView.BufferType.SPANNABLE);
        } else {
            // Reached when maxLine is negative or the text has fewer lines than maxLine. The full
            // text is kept and expandText is appended after it.
            int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
            int offsetValue = lineEndIndex > 0 && lineEndIndex <= tv.getText().length() ? lineEndIndex :
                    tv.getText().length();
            String text = tv.getText().subSequence(0, offsetValue) + " " +
                    expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(getActivity(), Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                    viewMore), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onHeaderClicked(Object childItem, int secondaryIndex) {

    }

    @Override
    public void onItemClicked(String Tag, Object selectedItem, int adapterPosition) {

    }

    public void updateSubscriptionBanner() {
        subValLayout.setVisibility(View.GONE);
    }


    private void showRentSubscribePopup(boolean showRentPopup, boolean showSubscribePopup) {
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public LinearLayout parentLinear;

        public ButtonViewHolder(Context context, View viewItem) {
            super(viewItem);
            this.parentLinear = (LinearLayout) viewItem.findViewById(R.id.parentLinear);
            this.context = context;

        }

    }


    @Override
    public void onActionItemClicked(Object selectedItem, int position, View view, int section, boolean favFlag) {
    }

    /**
     * A NullPointerException from analytics is swallowed so tracking never interrupts the screen.
     */
    private void trackEvent(String event) {
        try {
            AnalyticsV2.getInstance().trackEvent(event);
        } catch (NullPointerException ignored) {
        }
    }

}
