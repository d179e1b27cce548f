/*
 * Builds in code a column holding a row of back button, one-line query field and clear button,
 * with a suggestions list under it that starts hidden. Typing toggles the clear button and reports
 * changed text to the query listener; the search key or Enter submits a non-blank query. The page
 * sets makeServiceCall before handing in adapters, since setAdapter opens the list only while that
 * flag is true and the field has focus. showSearch and closeSearch keep an open flag and tell the
 * view listener only when it flips.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The search bar of the search page: a query field with a back and a clear button, and under it
 * the list of suggestions that the page hands in while the user types.
 */
public class CustomMaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchBAckButtonPressed();

        void onSearchViewClosed();
    }

    /** True while the user types: only then does a new suggestions list open. */
    public boolean makeServiceCall;
    /** True when the last search came from a suggestion rather than from a submitted query. */
    public boolean auto_search;
    /** True once the user submitted the query, until the page resets it. */
    public boolean search_clicked;

    public final LinearLayout mSearchLayout;
    public final EditText mSearchSrcTextView;
    public final ImageButton mEmptyBtn;
    public final ImageButton mBackBtn;
    public final ListView mSuggestionsListView;

    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private boolean mIsSearchOpen;
    private boolean mSubmitOnClick;
    private boolean mEllipsize;
    private boolean mVoiceSearch;
    private boolean mQuiet;
    /**
     * The last text the watcher saw, starting empty; each new text is compared with it so that the
     * same text set again is not reported.
     */
    private String mOldQueryText = "";

    public CustomMaterialSearchView(Context context) {
        this(context, null);
    }

    public CustomMaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(mSearchLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBackBtn = new ImageButton(context);
        mBackBtn.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mBackBtn.setBackgroundColor(Color.TRANSPARENT);
        mBackBtn.setColorFilter(Color.WHITE);
        mBackBtn.setContentDescription("Back");
        mSearchLayout.addView(mBackBtn);

        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setId(com.evberen.ott.R.id.search_src_text);
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setHint("Search");
        mSearchSrcTextView.setHintTextColor(Color.GRAY);
        // Zero width with weight 1 lets the field take all the width left between the two buttons.
        mSearchLayout.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mEmptyBtn = new ImageButton(context);
        mEmptyBtn.setImageResource(androidx.appcompat.R.drawable.abc_ic_clear_material);
        mEmptyBtn.setBackgroundColor(Color.TRANSPARENT);
        mEmptyBtn.setContentDescription("Clear");
        // Hidden until the field holds text; onTextChanged keeps it in step with the field.
        mEmptyBtn.setVisibility(GONE);
        mSearchLayout.addView(mEmptyBtn);

        mSuggestionsListView = new ListView(context);
        mSuggestionsListView.setVisibility(GONE);
        column.addView(mSuggestionsListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener hears the back press before closeSearch runs; if the search was never
        // shown, closeSearch returns at once and onSearchViewClosed is not sent.
        mBackBtn.setOnClickListener(v -> {
            if (mSearchViewListener != null) {
                mSearchViewListener.onSearchBAckButtonPressed();
            }
            closeSearch();
        });
        // Clearing goes through the text watcher, which hides this button and reports the empty
        // query unless the text was already empty.
        mEmptyBtn.setOnClickListener(v -> mSearchSrcTextView.setText(null));
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmptyBtn.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                // The listener hears of a change of the text only: putting the same query back
                // (as its listener may do) tells it nothing new.
                String text = s.toString();
                // mOldQueryText is updated even while mQuiet is set, so text placed by
                // setQueryOnly counts as already seen: a later setQuery with the same text is not
                // reported, while clearing it is.
                boolean changed = !text.equals(mOldQueryText);
                mOldQueryText = text;
                if (!mQuiet && mOnQueryChangeListener != null && changed) {
                    mOnQueryChangeListener.onQueryTextChange(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
            // The soft keyboard's search action or a hardware Enter key-down submits; any other
            // action, Enter key-up included, returns false and falls to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onSubmitQuery();
                return true;
            }
            return false;
        });
    }

    private void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        // Blank text such as three spaces has a trimmed length of 0 and is not submitted; the
        // listener's returned boolean is ignored.
        if (query != null && TextUtils.getTrimmedLength(query) > 0 && mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQueryTextSubmit(query.toString());
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSuggestionsListView.setOnItemClickListener(listener);
    }

    /** Shows the suggestions of the adapter while the user types; an empty one closes the list. */
    public void setAdapter(ListAdapter adapter) {
        mSuggestionsListView.setAdapter(adapter);
        // Example: while makeServiceCall is true and the field has focus, a 5-item adapter shows
        // the list; an empty adapter, a null one, or one handed in after the field lost focus
        // hides it.
        boolean show = makeServiceCall && adapter != null && adapter.getCount() > 0 && mSearchSrcTextView.hasFocus();
        mSuggestionsListView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Puts the query in the field, and submits it when asked to. */
    public void setQuery(CharSequence query, boolean submit) {
        mSearchSrcTextView.setText(query);
        if (query != null) {
            // The cursor goes to the end of the new text; a null query leaves the field empty and
            // skips this step.
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
        // Submitting still passes onSubmitQuery's non-blank check, so setQuery of only spaces with
        // submit true reports nothing.
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    /** Puts the text in the field without telling the listener that the query changed. */
    public void setQueryOnly(String query) {
        // The watcher runs synchronously inside setText, so the flag covers exactly that call;
        // finally clears it even if setText throws, so later typing is reported again.
        mQuiet = true;
        try {
            mSearchSrcTextView.setText(query);
            if (query != null) {
                mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
            }
        } finally {
            mQuiet = false;
        }
    }

    public void showSearch(boolean animate) {
        // Calling again while open does nothing, so onSearchViewShown fires once for each opening.
        if (mIsSearchOpen) {
            return;
        }
        mSearchLayout.setVisibility(VISIBLE);
        mIsSearchOpen = true;
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!mIsSearchOpen) {
            return;
        }
        // Dropping focus through clearFocus also hides the soft keyboard.
        mSuggestionsListView.setVisibility(GONE);
        clearFocus();
        mIsSearchOpen = false;
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void hideKeyboardEdit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchSrcTextView.getWindowToken(), 0);
        }
    }

    @Override
    public void clearFocus() {
        // The keyboard is hidden first using the field's window token, then focus is cleared on
        // this view and on the field.
        hideKeyboardEdit();
        super.clearFocus();
        mSearchSrcTextView.clearFocus();
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus requests on the search view go to the query field, and the field's result is
        // returned.
        return mSearchSrcTextView.requestFocus(direction, previouslyFocusedRect);
    }

    public void setVoiceSearch(boolean voiceSearch) {
        mVoiceSearch = voiceSearch;
    }

    public void setEllipsize(boolean ellipsize) {
        mEllipsize = ellipsize;
    }

    public void setSubmitOnClick(boolean submit) {
        mSubmitOnClick = submit;
    }

    public void setCursorDrawable(int drawable) {
        // setTextCursorDrawable exists from API 29 (Q); on older devices the call is skipped and
        // the default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSearchSrcTextView.setTextCursorDrawable(drawable);
        }
    }

    public void setCloseIcon(Drawable drawable) {
        // Only the clear button's icon changes; the back button keeps its own.
        mEmptyBtn.setImageDrawable(drawable);
    }

    public void setTextColor(int color) {
        mSearchSrcTextView.setTextColor(color);
    }
}
