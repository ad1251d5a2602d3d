/*
 * Binds ride tickets to card rows of the item_ride_tickets layout, filling the name, price and
 * expiry text, then styling the card from the ticket's status. A null or empty status gets orange
 * colours and the unused circle background with the state icon hidden. Any other status gets grey
 * colours and the used circle background with the state icon shown.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.RideTicketsModel;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class RideTicketsAdapter extends HeaderAndFooterRecyclerAdapter<RideTicketsModel> {

    public RideTicketsAdapter(List<RideTicketsModel> mData, Context context) {
        super(mData, R.layout.item_ride_tickets, context);
    }

    @Override
    public void onBind(int position, RideTicketsModel ticketsModel, ViewHolder holder) {
        holder.setText(R.id.tv_name, ticketsModel.getTitle());
        // The price is formatted to two decimals, so 3.5 becomes 3.50.
        holder.setText(R.id.tv_price, String.format(Locale.CHINA, "%.2f", ticketsModel.getPrice()));
        // The expiry is the date string placed after a fixed label, with no date parsing.
        holder.setText(R.id.tv_time, String.format(Locale.CHINA, "有效期至：%s", ticketsModel.getEffectiveDate()));
        CardView card_layout = holder.bind(R.id.card_layout);
        TextView tv_circle = holder.bind(R.id.tv_circle);
        TextView ttv_name = holder.bind(R.id.ttv_name);
        ImageView iv_state = holder.bind(R.id.iv_state);
        String status = ticketsModel.getStatus();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing status also takes the
        // orange branch.
        if (TextUtils.isEmpty(status)) {
            card_layout.setCardBackgroundColor(mContext.getResources().getColor(R.color.orange_c6));
            tv_circle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_vouchers_unused));
            iv_state.setVisibility(View.GONE);
            ttv_name.setTextColor(mContext.getResources().getColor(R.color.orange_c6));
        } else {
            card_layout.setCardBackgroundColor(mContext.getResources().getColor(R.color.txt_color_d4));
            tv_circle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_vouchers_used));
            iv_state.setVisibility(View.VISIBLE);
            ttv_name.setTextColor(mContext.getResources().getColor(R.color.txt_color_5));
        }
    }


}
