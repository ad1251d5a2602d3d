/*
 * Replacement for the absent FlycoDialog library (outside code; a small working replacement),
 * written from its callers: a dialog button's click listener.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
