/*
 * Shows a list of single-selection models as rows of the item_deposit layout, one amount per row;
 * the base list adapter inflates each row and calls onBind for it.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.SingleSelectionModel;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.List;

public class DepositAdapter extends ListAdapter<SingleSelectionModel> {

    private Context context;
    private List<SingleSelectionModel> list;


    public DepositAdapter(Context ctx, List<SingleSelectionModel> list) {
        super(ctx, list, R.layout.item_deposit);
        this.list = list;
        this.context = ctx;
    }

    @Override
    protected void onBind(int position, final SingleSelectionModel singleSelectionModel, ViewHolder holder) {

        // String concatenation turns the data into text, so a data value of 99 shows as "99 元"
        // with a space before the unit.
        holder.setText(R.id.tv_money_number, singleSelectionModel.getData() + " 元");


    }
}
