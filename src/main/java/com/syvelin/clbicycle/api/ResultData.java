/*
 * Holds one server reply: an integer code, a message and a payload. The three setData overloads
 * fill the payload with a string, a JSON object or a JSON array.
 */
package com.syvelin.clbicycle.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回结果：result_code、message 和 result_data
 */
public class ResultData {
    private int code;
    private String message;
    /**
     * Only the last setData call counts. The code value is written but read only by toString.
     */
    private Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    /** 数据不是 JSONObject 时返回空对象，不返回 null */
    public JSONObject getJsonObject() {
        // For example, after setData("ok") this returns a new empty object rather than the string.
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    @Override
    public String toString() {
        return "ResultData{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
