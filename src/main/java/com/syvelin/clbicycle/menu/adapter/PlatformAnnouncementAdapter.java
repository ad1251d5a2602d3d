/*
 * Attaches platform announcement models to rows of the item_platform_announcement layout through
 * the base list adapter, which inflates a row for each model and passes that row, its position and
 * the model to onBind.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.PlatformAnnouncementModel;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.List;

public class PlatformAnnouncementAdapter extends ListAdapter<PlatformAnnouncementModel> {

    public PlatformAnnouncementAdapter(Context ctx, List<PlatformAnnouncementModel> list) {
        super(ctx, list, R.layout.item_platform_announcement);
    }

    @Override
    protected void onBind(int position, final PlatformAnnouncementModel platformAnnouncementModel, ViewHolder holder) {

    }
}
