/*
 * Shows a content pane: a background image and a title taken from a header item, then rows built
 * at bind time from content data rows. bind clears the pane, sets the title and loads the image,
 * then appends a title row, one row of text views per data row, and hidden rows that end with the
 * first button found. The background image and that button share one click listener, which reports
 * the first button element and position through callBacks. unbind clears the rows again, so each
 * bind starts from an empty pane.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Content;

import java.util.List;

@EpoxyModelClass
public class ContentPaneModel extends EpoxyModelWithHolder<ContentPaneModel.ColorHolder> {

    /**
     * Supplies the name shown twice, in titleView and in the pane's title row, and the code from
     * which the background image path is built; bind requires it to be non-null.
     */
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;

    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public List models;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Rows of elements: text elements become text rows, and the first button found becomes a
     * hidden button row. When this is null, the pane holds only its title row.
     */
    @EpoxyAttribute
    public List<Content.DataRow> data;
    @EpoxyAttribute
    @ColorInt
    public int position;

    @EpoxyAttribute
    public int selectedPosition;

    @EpoxyAttribute
    public int numItemsExpectedOnDisplay;

    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callBacks.onItemClicked("",getButtonElement(),position);
        }
    };

    /**
     * Adds one horizontal row per data row, as wide as the pane and as tall as its content. Only elements whose
     * type is "text" (any case) are added. getElements and getElementType must not return null.
     */
    private void addLayout(ColorHolder holder) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(holder.backgroundImage.getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER);
                List<Content.Elements> elements = data.get(i).getElements();
                for (int j = 0; j < elements.size(); j++) {
                    if (elements.get(j).getElementType().equalsIgnoreCase("text")) {
                        linearLayout.addView(getTextView(elements.get(j), holder));
                    }
                }
                // A row is added even when it holds no text elements, so rows with only other
                // element types still appear as empty children.
                holder.contentpaneLayout.addView(linearLayout);
            }
        }
    }

    /**
     * Scans the rows in order and adds one hidden row for each row visited, stopping after the
     * first row that contains a button; only the first button in that row is used. For rows [text,
     * button, button] it adds two hidden rows, the first empty and the second holding the button,
     * and never visits the third row.
     */
    private void addButtonLayout(ColorHolder holder) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(holder.backgroundImage.getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER);
                List<Content.Elements> elements = data.get(i).getElements();
                boolean isButton = false;
                for (int j = 0; j < elements.size(); j++) {
                    if (elements.get(j).getElementType().equalsIgnoreCase("button")) {
                        linearLayout.addView(getButtonView(elements.get(j), holder));
                        isButton = true;
                        break;
                    }
                }
                // Every row added here is GONE, so as laid out here the button takes no space in
                // the pane.
                linearLayout.setVisibility(View.GONE);
                holder.contentpaneLayout.addView(linearLayout);
                if(isButton)
                    break;
            }
        }
    }

    /**
     * Uses the same scan order as addButtonLayout, so the element a click reports is the one whose
     * button was built. Returns null when data is null or holds no button.
     */
    private Content.Elements getButtonElement() {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                List<Content.Elements> elements = data.get(i).getElements();
                for (int j = 0; j < elements.size(); j++) {
                    if (elements.get(j).getElementType().equalsIgnoreCase("button")) {
                        return elements.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a full-width, unpadded button with white text on the theme color, wired to
     * clickListener.
     */
    private View getButtonView(Content.Elements element, ColorHolder holder) {

        AppCompatButton button = new AppCompatButton(holder.titleView.getContext());
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        button.setLayoutParams(layoutparams);
        button.setTextColor(Color.WHITE);
        button.setText(element.getData());
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(holder.contentpaneLayout.getContext().getResources().getColor(R.color.rm_theme_color));
        button.setPadding(0,0,0,0);
        button.setOnClickListener(clickListener);
        return button;
    }

    private View getTextView(Content.Elements element, ColorHolder holder) {
        TextView textView = new TextView(holder.titleView.getContext());
        // Weight 1 on every text view makes the views in one row split its width evenly; three
        // texts each get a third.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        textView.setTextColor(Color.WHITE);
        textView.setText(element.getData());
        textView.setPadding(0,0,0,0);
        return textView;
    }

    /**
     * Adds a centered row holding a second copy of the header name, padded by
     * content_pane_title_padding on every side.
     */
    private void addTitle(ColorHolder holder) {
        LinearLayout linearLayout = new LinearLayout(holder.titleView.getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(holder.titleView.getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.WHITE);
        textView.setText(headerItem.getName());
        textView.setPadding(holder.contentpaneLayout.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding),
                holder.contentpaneLayout.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding),
                holder.contentpaneLayout.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding),
                holder.contentpaneLayout.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding));
        linearLayout.addView(textView);
        holder.contentpaneLayout.addView(linearLayout);
    }

    @Override
    public ColorHolder createNewHolder(@NonNull ViewParent parent) {
        // Hands itemType to the holder, which stores it.
        return new ColorHolder(itemType);
    }

    @Override
    public void bind(ColorHolder holder) {
        // Clearing first keeps a reused holder from stacking rows from an earlier bind on top of
        // the new ones.
        holder.contentpaneLayout.removeAllViews();
        holder.titleView.setText(headerItem.getName());
        // Loads the image whose path APIUtils builds from the header code, and shows
        // default_banner if loading fails.
        GlideRequestManagerProvider.with(holder.backgroundImage)
                .load(APIUtils.getAbsoluteImagePath(holder.backgroundImage.getContext(),headerItem.getCode()))
                .error(R.drawable.default_banner)
                .into(holder.backgroundImage);
        holder.backgroundImage.setOnClickListener(clickListener);

        // Children are appended in this order: the title row, then the text rows, then the hidden
        // button rows.
        addTitle(holder);
        addLayout(holder);
        addButtonLayout(holder);
        LinearLayout.LayoutParams contentLayoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParms.gravity = Gravity.LEFT;
    }

    @Override
    public void unbind(ColorHolder holder) {
        // Removes the rows added in bind; the title text and image are left for the next bind to
        // overwrite.
        holder.contentpaneLayout.removeAllViews();
    }

    @Override
    public int getDefaultLayout() {
        // This layout must contain the three ids that ColorHolder.bindView looks up.
        return R.layout.content_pane;
    }

    @Override
    public boolean shouldSaveViewState() {
        // Asks Epoxy to save and restore this model's view state when the view is recycled.
        return true;
    }

    public class ColorHolder extends EpoxyHolder {
        public TextView titleView;
        public LinearLayout contentpaneLayout;
        public ImageView backgroundImage;
        public int itemType;

        public ColorHolder(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public void bindView(View itemView) {
            // Each lookup is cast directly, so these ids must refer to a TextView, a LinearLayout
            // and an ImageView.
            titleView = (TextView) itemView.findViewById(R.id.contentpanetitle);
            contentpaneLayout = (LinearLayout) itemView.findViewById(R.id.contentpane);
            backgroundImage = (ImageView) itemView.findViewById(R.id.background_image);
        }
    }
}
