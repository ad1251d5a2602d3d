/*
 * Read-only holder for one credit record; NegativeRecordActivity passes its id to the appeal
 * screen. type and credit must be read together: credit gives the size of the change and type its
 * direction.
 */
package com.syvelin.clbicycle.menu.model;

/**
 * 信用记录（creditRecords），由 Gson 按字段名解析
 */
public class HistoryLetter {

    private int id;
    private String title;
    private String createDate;
    /**
     * 1 加分，2 扣分
     */
    private int type;
    private int credit;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getType() {
        return type;
    }

    /**
     * 变动的信用分，整数（%d）
     */
    public int getCredit() {
        return credit;
    }
}
