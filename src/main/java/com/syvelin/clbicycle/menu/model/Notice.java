/*
 * Holds a platform announcement's title, content, date and image URL. NoticeDetailActivity reads
 * it back from the "notice" extra and hides the image when imgUrl is empty.
 */
package com.syvelin.clbicycle.menu.model;

import java.io.Serializable;

/**
 * 平台公告（notices），由 Gson 按字段名解析；放进 Bundle 传给详情页，所以可序列化
 */
public class Notice implements Serializable {

    private String title;
    private String content;
    private String createDate;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
