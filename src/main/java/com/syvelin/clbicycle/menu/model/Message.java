/*
 * Holds a system message's title, content and creation date as strings, exposed through getters
 * only.
 */
package com.syvelin.clbicycle.menu.model;

/**
 * 系统消息（notices），由 Gson 按字段名解析
 */
public class Message {

    private String title;
    private String content;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
