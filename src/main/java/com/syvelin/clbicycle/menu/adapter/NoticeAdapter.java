/*
 * Binds notices to rows of the item_notice_list layout, showing each notice's title, its creation
 * date and an image loaded from its URL.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.Notice;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class NoticeAdapter extends HeaderAndFooterRecyclerAdapter<Notice> {

    public NoticeAdapter(List<Notice> mData, Context context) {
        super(mData, R.layout.item_notice_list, context);
    }

    @Override
    public void onBind(int position, Notice notice, ViewHolder holder) {

        holder.setText(R.id.tv_content, notice.getTitle());
        holder.setText(R.id.tv_time, notice.getCreateDate());
        ImageView image = holder.bind(R.id.image);
        // Glide decodes the URL as a bitmap into the image view and shows default_plat while
        // loading and again if loading fails; mContext comes from the base adapter.
        Glide.with(mContext).load(notice.getImgUrl()).asBitmap().placeholder(R.mipmap.default_plat).error(R.mipmap.default_plat).into(image);

    }

}
