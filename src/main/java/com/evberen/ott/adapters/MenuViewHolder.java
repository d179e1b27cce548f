/*
 * Builds one row of a menu list. It looks up the row's text, icon and divider views, and wires two
 * click paths, the whole row and its change_text label, to a listener from the main activity. Both
 * paths share one debounce flag. A tap that gets through clears isItemClicked and posts a runnable
 * that sets it back after 1000 ms, so any further tap on either view in that window is dropped. A
 * tap is only passed on when the array is a String[] and the holder is still bound to an adapter
 * position.
 */
package com.evberen.ott.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText, title, subTitle, lastUpdateTV, close_screen,change_text,current_device;
    public ImageView device_image;
    public View divider_line;
    public AppCompatImageView arrow,ccImage;


    /**
     * True means the next tap may be passed on. Both listeners read and clear this one flag, so a
     * tap on change_text also blocks a row tap for the next second.
     */
    private boolean isItemClicked = true;
    /**
     * A Handler built with no Looper argument uses the looper of the thread that constructs the
     * holder, so the reset runnable runs on that thread.
     */
    private Handler ClickHandler = new Handler();
    /**
     * This is posted once for each tap that gets through. A tap at 0 ms blocks both views until
     * the runnable runs at about 1000 ms.
     */
    private Runnable isItemClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isItemClicked = true;
        }
    };

    /**
     * The array holds the row keys indexed by adapter position, and pos is passed to the listener
     * unchanged on every tap. If ll is null, a tap still uses up the one-second window but nothing
     * is passed on.
     */
    public MenuViewHolder(View view, final FusionViliteMainActivity.ItemClickListener ll, final Object array, final int pos) {
        super(view);
        headerText = (TextView) view.findViewById(R.id.headerText);
        title = (TextView) view.findViewById(R.id.titleTV);
        subTitle = (TextView) view.findViewById(R.id.subTitleTV);
        lastUpdateTV = (TextView) view.findViewById(R.id.lastUsedTV);
        close_screen = (TextView) view.findViewById(R.id.close_screen);
        change_text =  (TextView) view.findViewById(R.id.change_text);
        device_image =  (ImageView) view.findViewById(R.id.device_image);
        arrow =  view.findViewById(R.id.imageView2);
        ccImage =  view.findViewById(R.id.imageView1);
        divider_line = view.findViewById(R.id.divider_line);
        current_device = (TextView) view.findViewById(R.id.current_device);

        // the item view, not the tapped text, is handed to the listener
        change_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemClicked) {
                    isItemClicked = false;
                    ClickHandler.postDelayed(isItemClickedRunnable, 1000);
                    // getAdapterPosition returns NO_POSITION, which is -1, while the item is being
                    // removed or is not bound. Checking it keeps the array from being indexed with
                    // -1.
                    if (array instanceof String[] && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (ll != null) {
                            ll.onClick(view, getAdapterPosition(), ((String[]) array)[getAdapterPosition()], pos, null);
                        }
                    }
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same shared debounce as the change_text listener above, so the two
                // views cannot both fire within one second.
                if (isItemClicked) {
                    isItemClicked = false;
                    ClickHandler.postDelayed(isItemClickedRunnable, 1000);

                    if (array instanceof String[] && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (ll != null) {
                            // Rows keyed nav_email, nav_password, nav_mobile, nav_name or nav_dob
                            // (any case) that show their change_text ignore row taps; only that
                            // tap dispatches. Without it (the settings list's rows) the row does.
                            if (change_text.getVisibility() != View.VISIBLE
                                    || !((String[]) array)[getAdapterPosition()].equalsIgnoreCase("nav_email")
                                    && !((String[]) array)[getAdapterPosition()].equalsIgnoreCase("nav_password")
                                    && !((String[]) array)[getAdapterPosition()].equalsIgnoreCase("nav_mobile")
                                    && !((String[]) array)[getAdapterPosition()].equalsIgnoreCase("nav_name")
                                    && !((String[]) array)[getAdapterPosition()].equalsIgnoreCase("nav_dob"))
                                ll.onClick(view, getAdapterPosition(), ((String[]) array)[getAdapterPosition()], pos, null);
                        }
                    }
                }

            }
        });
    }
}
