/*
 * Binds transaction records to rows of the item_transaction_details layout, filling the title,
 * amount, date and payment type straight from each model.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.TransactionDetailsModel;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class TransactionDetailsAdapter extends HeaderAndFooterRecyclerAdapter<TransactionDetailsModel> {

    public TransactionDetailsAdapter(List<TransactionDetailsModel> mData, Context context) {
        super(mData, R.layout.item_transaction_details, context);
    }

    @Override
    public void onBind(int position, TransactionDetailsModel transactionDetailsModel, ViewHolder holder) {
        holder.setText(R.id.tv_name, transactionDetailsModel.getTitle());
        // The amount is rounded to two decimals with the yuan sign appended, so 12.5 shows as
        // 12.50元; Locale.CHINA fixes the decimal point whatever the device locale is.
        holder.setText(R.id.tv_money_number, String.format(Locale.CHINA, "%.2f元", transactionDetailsModel.getMoney()));
        holder.setText(R.id.tv_data, transactionDetailsModel.getDate());
        holder.setText(R.id.tv_type, transactionDetailsModel.getPayType());
    }


}
