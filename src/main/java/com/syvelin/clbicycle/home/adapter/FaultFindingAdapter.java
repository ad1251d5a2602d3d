/*
 * Shows one checkbox row per fault-finding model and writes each tap back into the model's checked
 * flag, so the list returned by getData carries the user's selections. The row's text comes from
 * the model's content, and its initial checked state from the model itself.
 */
package com.syvelin.clbicycle.home.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.model.FaultFindingModel;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障排查
 */

public class FaultFindingAdapter extends ListAdapter<FaultFindingModel> {

    /**
     * Replaced in the constructor by the list passed in, so it refers to that caller's list rather
     * than to the empty one created here.
     */
    private  List<FaultFindingModel> list=new ArrayList<>();

    public FaultFindingAdapter(Context ctx, List<FaultFindingModel> list) {
        super(ctx, list, R.layout.item_fault_finding);
        this.list = list;
    }
    @Override
    protected void onBind(int position, final FaultFindingModel faultFindingModel, ViewHolder holder) {
     final    CheckBox checkBox= holder.bind(R.id.cb_fault_finding);

        checkBox.setText(faultFindingModel.getContent());

        // The listener is attached before setChecked below, so a recycled row drops the previous
        // row's listener and restoring this row's state cannot write into another model; the
        // restore itself fires this listener and writes back the same value.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox.isChecked()) {
                    list.get(position).setChecked(true);
                    faultFindingModel.setChecked(true);
                } else {
                    list.get(position).setChecked(false);
                    faultFindingModel.setChecked(false);
                }

            }
        });
        checkBox.setChecked(faultFindingModel.isChecked());
    }

    /**
     * Returns the same list reference, whose checked flags reflect every tap made so far.
     */
    public List<FaultFindingModel> getData(){
        return  list;
    }

}
