/*
 * Lists the text items of a Steps object in a RecyclerView, one row per item, with a
 * Picasso-loaded image and HTML-rendered text. Styling differs from JackpotAdapter: every row uses
 * the single color and size stored on Steps itself, and the style is always normal. The Steps
 * object and its text list are read on each bind and count, so both must be non-null.
 */
package com.jalrilin.analytics_unified.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilin.analytics_unified.R;
import com.jalrilin.analytics_unified.models.Steps;
import com.jalrilin.analytics_unified.models.TextItem;
import com.squareup.picasso.Picasso;

public class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.ViewHolder> {

    private Context mContext;
    private final Steps steps;

    public StepsAdapter(Context mContext, Steps steps) {
        this.mContext = mContext;
        this.steps = steps;
    }

    @Override
    public StepsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_steps, parent, false);
        return new StepsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StepsAdapter.ViewHolder holder, int position) {
        final TextItem item = steps.getText().get(position);
        Picasso.with(mContext).load(item.getImageUrl()).into(holder.ivThumb);
        // Html.fromHtml turns markup in the item text into styled spans, so tags such as <b>
        // render as formatting rather than showing literally.
        holder.tvTitle.setText(Html.fromHtml(item.getText()));
        // Style 0 is Typeface.NORMAL. Color and size come from the parent Steps, so all rows look
        // the same. A size string like "14 " is trimmed to 14, and a non-numeric size throws
        // NumberFormatException.
        setCustomStyle(holder.tvTitle, 0, steps.getColor(), Integer.parseInt(steps.getSize().trim()));
    }

    private void setCustomStyle(TextView textView, int style, String color, int size) {
        textView.setTypeface(textView.getTypeface(), style);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(size);
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of text items; an empty list shows no rows.
        return steps.getText().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivThumb;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.itemStepsIc);
            tvTitle = (TextView) itemView.findViewById(R.id.itemStepsText);
        }
    }
}
