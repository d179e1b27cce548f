/*
 * Shows each prize of a JackpotDetails object as one RecyclerView row, so the prize list's length
 * sets the row count. onCreateViewHolder inflates the row layout, and the ViewHolder finds the
 * image and two text views once per row. onBindViewHolder then loads the prize image with Picasso
 * and copies the title and description text, each with its own style, color and size from the
 * prize data. The prize list is read again on every count and bind rather than cached.
 */
package com.jalrilin.analytics_unified.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilin.analytics_unified.R;
import com.jalrilin.analytics_unified.models.JackpotDetails;
import com.jalrilin.analytics_unified.models.PrizeItem;
import com.squareup.picasso.Picasso;

public class JackpotAdapter extends RecyclerView.Adapter<JackpotAdapter.ViewHolder> {

    private Context mContext;
    /**
     * getPrize() must return a non-null list, because getItemCount and onBindViewHolder call
     * methods on it without a check.
     */
    private final JackpotDetails jackpotDetails;

    public JackpotAdapter(Context mContext, JackpotDetails jackpotDetails) {
        this.mContext = mContext;
        this.jackpotDetails = jackpotDetails;
    }

    @Override
    public JackpotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves the RecyclerView to attach the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jackpot, parent, false);
        return new JackpotAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(JackpotAdapter.ViewHolder holder, int position) {
        final PrizeItem item = jackpotDetails.getPrize().get(position);
        Picasso.with(mContext).load(item.getImageUrl()).into(holder.ivThumb);
        holder.tvTitle.setText(item.getTitle().getText());
        // Style and size arrive as strings that are trimmed and then parsed, so " 1 " becomes 1
        // (Typeface.BOLD). A blank or non-numeric string throws NumberFormatException and stops
        // the bind.
        setCustomStyle(holder.tvTitle, Integer.parseInt(item.getTitle().getStyle().trim()), item.getTitle().getColor(), Integer.parseInt(item.getTitle().getSize().trim()));
        holder.tvDesc.setText(item.getDescription().getText());
        setCustomStyle(holder.tvDesc, Integer.parseInt(item.getDescription().getStyle().trim()), item.getDescription().getColor(), Integer.parseInt(item.getDescription().getSize().trim()));
    }

    private void setCustomStyle(TextView textView, int style, String color, int size){
        // Keeps the view's current typeface family and changes only its style number: 0 normal, 1
        // bold, 2 italic, 3 bold italic.
        textView.setTypeface(textView.getTypeface(), style);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot read.
        textView.setTextColor(Color.parseColor(color));
        // The int overload of setTextSize treats the value as scaled pixels (sp).
        textView.setTextSize(size);
    }

    @Override
    public int getItemCount() {
        return jackpotDetails.getPrize().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivThumb;
        TextView tvTitle, tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.itemJackpotIc);
            tvTitle = (TextView) itemView.findViewById(R.id.itemJackpotTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.itemJackpotDesc);
        }
    }
}
