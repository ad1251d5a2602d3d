/*
 * Pairs an amount string with a checked flag. Both are fixed at construction because there are no
 * setters.
 */
package com.syvelin.clbicycle.menu.model;

/**
 * 充值金额选项：金额和是否选中
 */
public class SingleSelectionModel {

    private String data;
    private boolean checked;

    public SingleSelectionModel(String data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public String getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }
}
