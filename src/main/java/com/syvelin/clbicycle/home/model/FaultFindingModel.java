/*
 * Represents one selectable fault option: its text is fixed at construction, and its checked flag
 * can be changed later through setChecked.
 */
package com.syvelin.clbicycle.home.model;

/**
 * 故障选项：文字和是否勾选
 */
public class FaultFindingModel {

    private String content;
    private boolean checked;

    public FaultFindingModel(String content, boolean checked) {
        this.content = content;
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
