/*
 * Base type for a ticket history row binding: it holds the four text views and two bound values, a
 * ticket model and a mobile string, which a subclass's rebind writes into those views.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.ellavik.myplexmusic.dev.data.model.TicketHistoryResponse;

/** A bought ticket: its event, date, order and the number it was bought for. */
public abstract class ItemEpoxyTicketViewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTransactionId;
    @Bindable
    public TicketHistoryResponse.Response.Ticket mModel;
    @Bindable
    public String mMobile;

    /**
     * Parameters come in field-name order, not layout order; the subclass passes bindings[2], [4],
     * [1] and [3] to them.
     */
    public ItemEpoxyTicketViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvDate
        , TextView tvMobile
        , TextView tvTitle
        , TextView tvTransactionId
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDate = tvDate;
        this.tvMobile = tvMobile;
        this.tvTitle = tvTitle;
        this.tvTransactionId = tvTransactionId;
    }
}
