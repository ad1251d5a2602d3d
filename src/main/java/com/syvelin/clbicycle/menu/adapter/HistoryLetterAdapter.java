/*
 * Binds credit history letters to rows of the item_history_letter layout. Each row shows the
 * title, the creation date and a signed credit change worked out from the letter type. The header
 * and footer recycler base supplies the rows and calls onBind for each item.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.HistoryLetter;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class HistoryLetterAdapter extends HeaderAndFooterRecyclerAdapter<HistoryLetter> {


    public HistoryLetterAdapter(List<HistoryLetter> mData, Context context) {
        super(mData, R.layout.item_history_letter, context);
    }

    @Override
    public void onBind(int position, HistoryLetter historyLetter, ViewHolder holder) {
        holder.setText(R.id.tv_title, historyLetter.getTitle());
        holder.setText(R.id.tv_date, historyLetter.getCreateDate());
        TextView tv_score=holder.bind(R.id.tv_score);
        int type=historyLetter.getType();
        // Type 1 puts a plus before the credit and type 2 puts a minus, so a credit of 5 shows
        // 信用分+5 or 信用分-5; any other type sets no text on tv_score.
        if(type==1){
            tv_score.setText(String.format(Locale.CHINA,"信用分+%d",historyLetter.getCredit()));
        }else if(type==2){
            tv_score.setText(String.format(Locale.CHINA,"信用分-%d",historyLetter.getCredit()));
        }

    }

}
