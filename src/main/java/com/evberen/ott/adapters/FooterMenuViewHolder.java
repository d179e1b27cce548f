/*
 * Wires the footer row of a menu list. A version info area opens a password entry screen after
 * seven taps, and a sign out button reports a click at most once per second. Both report through
 * the activity's ItemClickListener along with the row's view type. The tap count is kept in the
 * tapped view's tag, and the button's lock in a flag that a delayed runnable resets.
 */
package com.evberen.ott.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;

public class FooterMenuViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout;
    public AppCompatButton SignOutButton;
    public TextView version_text;
    public TextView devicedetails_text;
    private RelativeLayout versionInfoLayout;
    /**
     * True while the sign out button may report a click; a click sets it false and the runnable
     * below sets it back.
     */
    private boolean isItemClicked = true;
    /**
     * Built on the thread that creates the holder, so the reset runnable runs on that thread's
     * looper.
     */
    private Handler ClickHandler = new Handler();

    public FooterMenuViewHolder(View itemView, final FusionViliteMainActivity.ItemClickListener clickListener, final String[] data1, final int viewType) {
        super(itemView);

        layout = itemView.findViewById(R.id.layout);
        SignOutButton = itemView.findViewById(R.id.SignOutButton);
        version_text = itemView.findViewById(R.id.version_text);
        devicedetails_text = itemView.findViewById(R.id.devicedetails_text);

        versionInfoLayout = itemView.findViewById(R.id.versionInfoLayout);
        versionInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag counts taps: the first tap sets it to 1 and each later tap adds one. For
                // example, after six taps the tag is 6, and the seventh tap resets it to 0 and
                // opens password entry at position 0.
                if (view.getTag() != null) {
                    int clickCount = (int) view.getTag();
                    clickCount++;
                    if (clickCount == 7) {
                        view.setTag(0);
                        if (clickListener != null) {
                            clickListener.onClick(view, 0, ScreenType.INSERT_PASSWORD.getValue(), viewType, null);
                        }
                    } else {
                        view.setTag(clickCount);
                    }
                } else {
                    view.setTag(1);
                }
            }
        });

        SignOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock is taken and its reset scheduled before the position check, so a second
                // tap within 1000 ms is dropped even when the first tap reported nothing.
                if(isItemClicked) {
                    isItemClicked = false;
                    ClickHandler.postDelayed(isItemClickedRunnable,1000);
                    if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The label passed on is data1 at the adapter position, so data1 needs an
                        // entry for every row position.
                        clickListener.onClick(view, getAdapterPosition(), data1[getAdapterPosition()], viewType, null);
                    }
                }
            }
        });
    }
    private Runnable isItemClickedRunnable=new Runnable() {
        @Override
        public void run() {
            isItemClicked=true;
        }
    };
}
