/*
 * Finds the six text views of one transaction row once, when the row is created, so the adapter
 * can set their texts on each bind without searching the layout. A view whose id is missing from
 * the inflated layout is left null.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;

import java.util.List;

/** One row of the user's transaction history: order id, pack, date, payment mode, amount and status. */
public class TransactionViewHolder extends RecyclerView.ViewHolder {

    public TextView transaction_id, packageName, payment_date, payment_mode, transactionStatus, amount;

    public TransactionViewHolder(View view, final ItemClickListener ll, final List array) {
        super(view);
        transaction_id = view.findViewById(R.id.transaction_id);
        packageName = view.findViewById(R.id.packageName);
        payment_date = view.findViewById(R.id.payment_date);
        payment_mode = view.findViewById(R.id.payment_mode);
        transactionStatus = view.findViewById(R.id.transactionStatus);
        amount = view.findViewById(R.id.amount);
    }
}
