/*
 * Reuses HistoryLetterActivity's list loading with its own adapter, which tracks one selected row.
 * Tapping a row stores its position in the adapter and redraws the list. The right-hand 申诉 button
 * checks that position against the loaded letters before opening AppealActivity for a result. An
 * OK result clears the selection and reloads the list.
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvelin.clbicycle.menu.adapter.NegativeRecordAdapter;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.Toast;

/**
 * 负面记录：the type 2 list of HistoryLetterActivity, where one record can be picked and appealed.
 * AppealActivity gets the record's id as "bicId"; after a successful appeal the list reloads.
 */
public class NegativeRecordActivity extends HistoryLetterActivity {
    /**
     * The request code that onActivityResult matches to recognise the appeal's result.
     */
    private static final int APPEAL = 1;
    private NegativeRecordAdapter recordAdapter;

    @Override
    protected void initView() {
        super.initView();
        setRightButton("申诉", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against both no selection, e.g. selectPosition -1, and a position left
                // over from a list that has since shrunk.
                if (recordAdapter.selectPosition < 0 || recordAdapter.selectPosition >= letters.size()) {
                    Toast.create(NegativeRecordActivity.this).show("请选择要申诉的记录");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("bicId", letters.get(recordAdapter.selectPosition).getId());
                goActivityForResult(AppealActivity.class, bundle, APPEAL);
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        recordAdapter = new NegativeRecordAdapter(letters, this);
        recordAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                recordAdapter.selectPosition = position;
                // Every row is rebound, so both the earlier selection and the new one are redrawn.
                recordAdapter.notifyDataSetChanged();
            }
        });
        adapter = recordAdapter;
        setItemDecoration(DEFAULT_DIVIDER, 1);
        return recordAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPEAL && resultCode == RESULT_OK) {
            // The selection is cleared first so the old index cannot point into the reloaded list.
            recordAdapter.selectPosition = -1;
            pullDownRefresh();
        }
    }
}
