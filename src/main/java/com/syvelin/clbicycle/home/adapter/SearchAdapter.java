/*
 * Lists point-of-interest search results, filling each row with the place name on the first text
 * line and its address on the second.
 */
package com.syvelin.clbicycle.home.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.model.PoiAddress;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.List;

public class SearchAdapter extends ListAdapter<PoiAddress> {
    public SearchAdapter(Context ctx, List<PoiAddress> list) {
        // The row layout must contain tv_location_1 and tv_location_2, which onBind fills.
        super(ctx, list, R.layout.item_location_adaptive);
    }

    @Override
    protected void onBind(int position, PoiAddress poiAddress, ViewHolder holder) {
        holder.setText(R.id.tv_location_1, poiAddress.getName());
        holder.setText(R.id.tv_location_2, poiAddress.getAddress());
    }

}
