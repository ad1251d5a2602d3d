/*
 * Shows feedback photos in a recycler grid. An entry whose path is "default" is the add-photo
 * tile, and every other entry is a picked photo with a delete button. The delete handler edits
 * mData, the list given to the constructor, and then refreshes the whole view. When the list is
 * full at five photos, deleting one also restores an add tile.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.syvelin.clbicycle.R;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.view.RoundAngleImageView;

import java.util.ArrayList;

public class FedBackAdapter extends BaseRecyclerAdapter<PhotoInfo> {

    private Context context;
    private ArrayList<PhotoInfo> mData = new ArrayList<>();


    public FedBackAdapter(ArrayList<PhotoInfo> data, Context context) {
        super(data, R.layout.item_feedback_photo, context);
        this.context = context;
        this.mData = data;
    }

    @Override
    public void onBind(final int position, PhotoInfo data, ViewHolder holder) {

        // The add tile gets no delete button; its icon is loaded through Glide and is also set as
        // the view background.
        if (TextUtils.equals("default", data.getPhotoPath())) {
            holder.setVisibility(R.id.iv_delete, View.GONE);
            Glide.with(context)
                    .load(R.mipmap.icon_photo_add)
                    .centerCrop()
                    .into((RoundAngleImageView) holder.bind(R.id.iv_head_img));
            holder.bind(R.id.iv_head_img).setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_photo_add));
        } else {
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
            Glide.with(context).load(data.getPhotoPath()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).centerCrop().into((RoundAngleImageView) holder.bind(R.id.iv_head_img));
        }
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five entries and no add tile in the last slot, the list holds five photos.
                // A default tile is appended before the removal, so after it the list has four
                // photos plus the add tile.
                if (mData.size() == 5) {
                    if (!TextUtils.equals("default", mData.get(4).getPhotoPath())) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath("default");
                        mData.add(photoInfo);
                    }
                }
                // The position is the one captured when the row was bound; notifyDataSetChanged
                // rebinds every row, so each listener gets its current index again.
                mData.remove(position);
                notifyDataSetChanged();
            }
        });

    }


}
