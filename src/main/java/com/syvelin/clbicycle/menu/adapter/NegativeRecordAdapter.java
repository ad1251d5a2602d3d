/*
 * Binds credit history letters to rows of the item_negative_record layout with title, date, a
 * signed credit change and a checkbox. One selected row is tracked through the public
 * selectPosition field, and only the row whose position equals it is shown checked.
 */
package com.syvelin.clbicycle.menu.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.HistoryLetter;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;
import java.util.Locale;

public class NegativeRecordAdapter extends HeaderAndFooterRecyclerAdapter<HistoryLetter> {


    public NegativeRecordAdapter(List<HistoryLetter> mData, Context context) {
        super(mData, R.layout.item_negative_record, context);
    }

    @Override
    public void onBind(int position, HistoryLetter historyLetter, ViewHolder holder) {
        holder.setText(R.id.tv_title, historyLetter.getTitle());
        holder.setText(R.id.tv_date, historyLetter.getCreateDate());
        TextView tv_score=holder.bind(R.id.tv_score);
        int type=historyLetter.getType();
        // Same sign rule as the history list: type 1 shows plus the credit, type 2 shows minus the
        // credit, and other types set no text.
        if(type==1){
            tv_score.setText(String.format(Locale.CHINA,"信用分+%d",historyLetter.getCredit()));
        }else if(type==2){
            tv_score.setText(String.format(Locale.CHINA,"信用分-%d",historyLetter.getCredit()));
        }

        CheckBox checkbox= holder.bind(R.id.checkbox);
        // Both branches set the checkbox state, so a reused view never keeps a check left from
        // another row.
        if(selectPosition==position){
            checkbox.setChecked(true);
        }else {
            checkbox.setChecked(false);
        }
    }

    /**
     * -1 matches no adapter position, so no row starts checked.
     */
    public  int selectPosition=-1;

}
