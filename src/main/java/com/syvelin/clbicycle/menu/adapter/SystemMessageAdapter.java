/*
 * Attaches system message models to rows of the item_system_message layout through the base list
 * adapter, which inflates a row for each model and passes that row, its position and the model to
 * onBind.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.SystemMessageModel;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.List;

public class SystemMessageAdapter extends ListAdapter<SystemMessageModel> {

    public SystemMessageAdapter(Context ctx, List<SystemMessageModel> list) {
        super(ctx, list, R.layout.item_system_message);
    }

    @Override
    protected void onBind(int position, final SystemMessageModel systemMessageModel, ViewHolder holder) {

    }
}
