/*
 * Binds each Message to an item_message row by copying its title, content and creation date into
 * three TextViews. The list and the layout go to HeaderAndFooterRecyclerAdapter, and onBind
 * receives the item for each position.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.Message;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * System message rows: title, content and time.
 */
public class MessageAdapter extends HeaderAndFooterRecyclerAdapter<Message> {

    public MessageAdapter(List<Message> mData, Context context) {
        super(mData, R.layout.item_message, context);
    }

    @Override
    public void onBind(int position, Message message, ViewHolder holder) {
        holder.setText(R.id.tv_title, message.getTitle());
        holder.setText(R.id.tv_content, message.getContent());
        holder.setText(R.id.tv_time, message.getCreateDate());
    }
}
