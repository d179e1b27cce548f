/*
 * Holds one navigation button row and forwards its taps to the activity's listener with the
 * position, the matching label from navigationString and the row type. After a tap, this holder
 * ignores further taps for one second, until a posted runnable resets the flag.
 */
package com.evberen.ott.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;

public class ButtonMenuViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout layout;
    public AppCompatButton button;
    /**
     * Starts true so the first tap goes through; the runnable is the only code that sets it back
     * to true.
     */
    private boolean isItemClicked = true;
    private Handler ClickHandler = new Handler();
    private Runnable isItemClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isItemClicked = true;
        }
    };

    public ButtonMenuViewHolder(View itemView, FusionViliteMainActivity.ItemClickListener listener, String[] navigationString, int type) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.layout);
        button = (AppCompatButton) itemView.findViewById(R.id.nav_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // The NO_POSITION check skips taps while the row is unbound. navigationString
                // needs an entry for every adapter position, or indexing it throws.
                if (position != RecyclerView.NO_POSITION && isItemClicked) {
                    isItemClicked = false;
                    ClickHandler.postDelayed(isItemClickedRunnable, 1000L);
                    listener.onClick(view, position, navigationString[position], type, null);
                }
            }
        });
    }
}
