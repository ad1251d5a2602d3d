/*
 * Binds ride trip records to rows of the item_trips layout, showing the start date, bicycle
 * number, riding minutes and cost, each after a fixed label.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.TripsModel;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class TripsAdapter extends HeaderAndFooterRecyclerAdapter<TripsModel> {

    public TripsAdapter(List<TripsModel> mData, Context context) {
        super(mData, R.layout.item_trips, context);
    }

    @Override
    public void onBind(int position, TripsModel tripsModel, ViewHolder holder) {

        holder.setText(R.id.tv_time, tripsModel.getCreateDate());
        holder.setText(R.id.tv_bicycle_number, String.format(Locale.CHINA, "自行车编号：%s", tripsModel.getBicycleNumber()));
        // %s accepts any ride time value, so it prints as given and is followed by the minutes
        // unit.
        holder.setText(R.id.tv_cycling_time, String.format(Locale.CHINA, "骑行时间：%s分钟", tripsModel.getRidingTime()));
        // The cost is formatted to two decimals, so 2.5 prints as 2.50 followed by the yuan unit.
        holder.setText(R.id.tv_cycling_money, String.format(Locale.CHINA, "骑行花费：%.2f元", tripsModel.getCyclingCostLong()));

    }
}
