/*
 * Wraps the app's server calls as static methods that each fill a parameter map with an action
 * name and its arguments, then hand it to one of three private senders. secretRequest and
 * postHttpSecret post form parameters asynchronously through HttpUtils. secretFileRequest does the
 * same with attached files and a timeout. All three senders unpack the same JSON reply: a
 * result_code of 0 means success, and result_data is DES-decrypted and parsed, while anything else
 * reaches the caller's onError. Results travel only through the caller's callback, and the class
 * keeps no state between calls.
 */
package com.syvelin.clbicycle.api;

import android.text.TextUtils;
import android.util.Log;

import cn.sinata.util.DES;

import com.xilada.xldutils.network.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    private static final String TAG = "RequestManager";

    /**
     * Separator pair for key=value&key=value strings, the same characters ParamsBuilder writes.
     */
    public static final String AND = "&";
    public static final String SPLIT = "=";

    public static final String BUCKET_NAME = "example-bucket";
    public static final String END_POINT = "https://oss-cn-shanghai.aliyuncs.com";
    public static final String OSS_URL = "http://example-bucket.oss.example/";

    /**
     * User-facing texts handed to onError: PARSER_ERROR when a reply cannot be parsed,
     * REQUEST_ERROR as a prefix to the transport error text.
     */
    public static final String PARSER_ERROR = "数据解析错误！";
    public static final String REQUEST_ERROR = "数据异常！";

    /**
     * Field names of the reply object: the numeric status and the encrypted payload.
     */
    private static final String RESULT_CODE = "result_code";
    private static final String RESULT_DATA = "result_data";

    /**
     * Page size sent with every paged list call. It is a String, so it goes into the map as text
     * while pageIndex goes in as a boxed Integer.
     */
    public static final String PAGE_SIZE = "15";

    /**
     * Posts the action map to the fixed API address and turns the reply into a ResultData. The map
     * is typed Map<String, Object>, so int arguments stay boxed and HttpUtils decides how they are
     * written into the request.
     */
    private static void secretRequest(Map<String, Object> keyValue, final HttpUtils.ResultCallback<ResultData> callback) {
        // only the action is logged, the parameters may hold verification codes or identity data
        Log.d(TAG, "secretRequest: ------>" + keyValue.get("action"));
        HttpUtils.postAsyn("https://app.example/appserver/api", keyValue, new HttpUtils.ResultCallback<String>() {
            @Override
            public void onResult() {
                // Runs the library's base handling first, then passes the end-of-request notice on
                // to the caller.
                super.onResult();
                callback.onResult();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: --->" + response.toString());
                ResultData resultData = new ResultData();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing result_code falls back to -1, so such a reply takes the error
                    // branch. optString gives an empty message when message is absent.
                    int code = jsonObject.optInt(RESULT_CODE, -1);
                    String message = jsonObject.optString("message");
                    resultData.setCode(code);
                    resultData.setMessage(message);
                    // Only code 0 counts as success. A reply with result_code 3 and message x
                    // reaches onError with x and a null Call, because there was no transport
                    // failure.
                    if (code == 0) {
                        String data = jsonObject.optString(RESULT_DATA);
                        // An empty or missing result_data is still a success: the caller gets a
                        // ResultData with code and message but no data set.
                        if (!TextUtils.isEmpty(data)) {
                            String decryptedData = DES.decryptDES(data);
                            // The decrypted text is stored first as a plain string, then replaced
                            // by a parsed JSONObject or JSONArray when it starts with a brace or
                            // bracket. Any other text, such as a bare number, stays a string.
                            // Leading whitespace also fails the check and leaves the string in
                            // place.
                            resultData.setData(decryptedData);
                            if (decryptedData.startsWith("{")) {
                                // If the text starts with a brace but is not valid JSON, the
                                // JSONException goes to the catch below, and the caller sees
                                // PARSER_ERROR even though result_code was 0.
                                resultData.setData(new JSONObject(decryptedData));
                            } else if (decryptedData.startsWith("[")) {
                                resultData.setData(new JSONArray(decryptedData));
                            }
                        }
                        callback.onResponse(resultData);
                    } else {
                        callback.onError(null, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply itself is not JSON, or when a decrypted payload looks
                    // like JSON but does not parse; onResponse is then never called.
                    callback.onError(null, PARSER_ERROR);
                }
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // Transport failures keep the Call, so callers can tell them apart from
                // server-side errors, which pass null. The library's error text is appended to
                // REQUEST_ERROR.
                callback.onError(call, REQUEST_ERROR + e);
            }
        });
    }

    /**
     * Handles the reply exactly as secretRequest does, but posts to a caller-supplied URL and logs
     * nothing.
     */
    private static void postHttpSecret(Map<String, Object> keyValue, String url, final HttpUtils.ResultCallback<ResultData> callback) {
        HttpUtils.postAsyn(url, keyValue, new HttpUtils.ResultCallback<String>() {
            @Override
            public void onResult() {
                super.onResult();
                callback.onResult();
            }

            @Override
            public void onResponse(String response) {
                ResultData resultData = new ResultData();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt(RESULT_CODE, -1);
                    String message = jsonObject.optString("message");
                    resultData.setCode(code);
                    resultData.setMessage(message);
                    if (code == 0) {
                        String data = jsonObject.optString(RESULT_DATA);

                        if (!TextUtils.isEmpty(data)) {
                            String decryptedData = DES.decryptDES(data);
                            resultData.setData(decryptedData);
                            if (decryptedData.startsWith("{")) {
                                resultData.setData(new JSONObject(decryptedData));
                            } else if (decryptedData.startsWith("[")) {
                                resultData.setData(new JSONArray(decryptedData));
                            }
                        }
                        callback.onResponse(resultData);
                    } else {
                        callback.onError(null, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(null, PARSER_ERROR);
                }
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                callback.onError(call, REQUEST_ERROR + e);
            }
        });
    }

    /**
     * Multipart variant: posts string parameters and passes the files, their field names and the
     * timeout to the file-upload overload of HttpUtils.postAsyn. The parameter map must be
     * Map<String, String>, which is why its callers turn ints into text first.
     */
    private static void secretFileRequest(Map<String, String> keyValue, File[] file, String[] fileKey, final HttpUtils.ResultCallback<ResultData> callback, int timeOut) {
        // only the action is logged, the parameters may hold identity data
        Log.d(TAG, "secretFileRequest: ----->" + keyValue.get("action"));
        HttpUtils.postAsyn("https://app.example/appserver/api", keyValue, new HttpUtils.ResultCallback<String>() {
            @Override
            public void onResult() {
                super.onResult();
                callback.onResult();
            }

            @Override
            public void onResponse(String response) {
                ResultData resultData = new ResultData();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt(RESULT_CODE, -1);
                    String message = jsonObject.optString("message");
                    resultData.setCode(code);
                    resultData.setMessage(message);
                    if (code == 0) {
                        String data = jsonObject.optString(RESULT_DATA);
                        if (!TextUtils.isEmpty(data)) {
                            String decryptedData = DES.decryptDES(data);
                            // Unlike the other two senders, the payload is always parsed as a
                            // JSONObject. A decrypted array or plain text throws JSONException and
                            // reaches the caller as PARSER_ERROR even though result_code was 0.
                            resultData.setData(new JSONObject(decryptedData));
                        }
                        callback.onResponse(resultData);
                    } else {
                        callback.onError(null, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(null, PARSER_ERROR);
                }
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                callback.onError(call, REQUEST_ERROR + e);
            }
        }, file, fileKey, timeOut);
    }

    /**
     * Returns the text after the last dot. For photo.jpg it gives jpg, and for a.tar.gz it gives
     * gz. With no dot, lastIndexOf gives -1, so substring(0) returns the whole name, and a name
     * ending in a dot gives an empty string.
     */
    public static String getFileSuffix(File file) {
        String fileName = file.getName();
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Builds a key=value string joined by ampersands, one pair per append call, without
     * URL-encoding keys or values. For example, create().append("a", "null").append("b",
     * 3).build() gives a=&b=3.
     */
    private static class ParamsBuilder {
        private StringBuilder sb;

        public ParamsBuilder() {
            this.sb = new StringBuilder();
        }

        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        public String build() {
            return this.sb.toString();
        }

        /**
         * The typed overloads all funnel into _append. Primitives are boxed there and written with
         * their usual toString form, so 2.5 becomes 2.5 and 7L becomes 7.
         */
        public ParamsBuilder append(String key, String value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, int value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, double value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, float value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, long value) {
            _append(key, value);
            return this;
        }

        /**
         * Only String values are normalised: the literal text null and empty strings are both
         * written as nothing after the equals sign. Numbers pass through untouched.
         */
        private void _append(String key, Object value) {
            if (value instanceof String) {
                if ("null".equals(value)) {
                    value = "";
                } else if (TextUtils.isEmpty(value.toString())) {
                    value = "";
                }
            }
            // Whether to add a separator depends on the buffer length. The first pair gets none,
            // and every later pair is preceded by an ampersand.
            if (this.sb.length() == 0) {
                this.sb.append(key);
                this.sb.append("=");
                this.sb.append(value);
            } else {
                this.sb.append("&");
                this.sb.append(key);
                this.sb.append("=");
                this.sb.append(value);
            }
        }
    }

    /**
     * The endpoint wrappers below share one shape: a fresh HashMap holding the action name and the
     * call's arguments under fixed keys, then one of the senders. Each call builds its own map, so
     * concurrent calls do not share parameters. The type argument is passed through unchanged.
     */
    public static void getVerificationCode(String phoneNum, String type, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "getVerificationCode");
        map.put("phone", phoneNum);
        map.put("type", type);
        secretRequest(map, callback);
    }

    public static void sendVerificationCode(String phone, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "sendVerificationCode");
        map.put("phone", phone);
        secretRequest(map, callback);
    }

    /**
     * All four values are put even when null, since a HashMap accepts null values; how a null is
     * sent is left to HttpUtils.
     */
    public static void phoneVerification(String phoneNum, String verCode, String invCode, String registrationId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "phoneVerification");
        map.put("phone", phoneNum);
        map.put("verCode", verCode);
        map.put("invCode", invCode);
        map.put("registrationId", registrationId);
        secretRequest(map, callback);
    }

    /**
     * Coordinates are sent exactly as the caller formatted them, longitude first. Here userId is a
     * String, while most other calls take an int.
     */
    public static void nearbyBike(String userId, String lng, String lat, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "nearbyBike");
        map.put("userId", userId);
        map.put("longitude", lng);
        map.put("latitude", lat);
        secretRequest(map, callback);
    }

    /**
     * Paged call: pageNo is sent as pageIndex, and pageSize is always 15. For example, pageNo 2
     * asks for the second block of fifteen trips, under whatever index base the server uses.
     */
    public static void getMyTrip(int userId, int pageNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "myTrip");
        map.put("userId", userId);
        map.put("pageIndex", pageNo);
        map.put("pageSize", PAGE_SIZE);
        secretRequest(map, callback);
    }

    /**
     * Both ids travel as boxed Integers under userId and orderId.
     */
    public static void itineraryDetails(int userId ,int orderId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "itineraryDetails");
        map.put("userId", userId);
        map.put("orderId",orderId);
        secretRequest(map, callback);
    }

    public static void getPaymentDeposit(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "getPaymentDeposit");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    /**
     * The amount is a String and is sent as given, with no rounding or formatting.
     */
    public static void placeAnOrder(int userId, String type, String payType, String money, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "placeAnOrder");
        map.put("userId", userId);
        map.put("type", type);
        map.put("payType", payType);
        map.put("money", money);
        secretRequest(map, callback);
    }

    /**
     * Carries no userId; the order is identified only by out_trade_no, together with the price
     * text and type.
     */
    public static void payDemoActivity(String subject, String body, String price, String out_trade_no, String type, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "payDemoActivity");
        map.put("subject", subject);
        map.put("body", body);
        map.put("price", price);
        map.put("out_trade_no", out_trade_no);
        map.put("type", type);
        secretRequest(map, callback);

    }

    /**
     * Unlike payDemoActivity, the amount goes as an int total_fee rather than a price string.
     */
    public static void wxPayCreateOrder(String out_trade_no, String body, int total_fee, String type, HttpUtils.ResultCallback<ResultData> callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("action", "wxPayCreateOrder");
        map.put("out_trade_no", out_trade_no);
        map.put("body", body);
        map.put("total_fee", total_fee);
        map.put("type", type);
        secretRequest(map, callback);

    }

    /**
     * Sends the name and identity number as plain form fields through secretRequest, with no
     * attachments, unlike realNameAuthentication below.
     */
    public static void chinaRealNameAuthentication(int userId, String name, String idCardNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "chinaRealNameAuthentication");
        map.put("userId", userId);
        map.put("name", name);
        map.put("idCardNo", idCardNo);
        secretRequest(map, callback);

    }

    public static void unlock(int userId, String lockCode, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "unlock");
        map.put("userId", userId);
        map.put("lockCode", lockCode);
        secretRequest(map, callback);
    }

    /**
     * Here orderId is a String, while itineraryDetails takes it as an int; each is put into the
     * map as received.
     */
    public static void checkUnlockSuccess(int userId, String orderId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "checkUnlockSuccess");
        map.put("userId", userId);
        map.put("orderId", orderId);
        secretRequest(map, callback);
    }

    /**
     * Paged like getMyTrip, with pageNo sent as pageIndex and a fixed pageSize of 15.
     */
    public static void getTransactionDetails(int userId, int pageNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "getTransactionDetails");
        map.put("userId", userId);
        map.put("pageIndex", pageNo);
        map.put("pageSize", PAGE_SIZE);
        secretRequest(map, callback);

    }

    public static void getMyRideTicket(int userId, int pageNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "myRideTicket");
        map.put("userId", userId);
        map.put("pageIndex", pageNo);
        map.put("pageSize", PAGE_SIZE);
        secretRequest(map, callback);
    }

    /**
     * Plain-form report with no attachment, while the other bicycle reports below go through the
     * multipart sender.
     */
    public static void canNotOpenTheLock(int userId, String bicycleNumber, String describe, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "canNotOpenTheLock");
        map.put("userId", userId);
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);
        secretRequest(map, callback);
    }

    /**
     * Multipart report: userId is turned into text because the file sender needs a Map<String,
     * String>. Without a file, an empty file array is sent while the key array still holds key.
     * The timeout argument is 10000.
     */
    public static void bicycleFault(int userId, String bicycleNumber, String describe, String faultProblem, String key, File file, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "bicycleFault");
        maps.put("userId", userId + "");
        maps.put("bicycleNumber", bicycleNumber);
        maps.put("describe", describe);
        maps.put("faultProblem", faultProblem);
        if (file != null) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[]{key}, callback, 10000);
        }


    }

    /**
     * Same shape as bicycleFault without the faultProblem field.
     */
    public static void otherPro(int userId, String bicycleNumber, String describe, String key, File file, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "otherPro");
        maps.put("userId", userId + "");
        maps.put("bicycleNumber", bicycleNumber);
        maps.put("describe", describe);
        if (file != null) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[]{key}, callback, 10000);
        }

    }

    /**
     * Same shape as otherPro, differing only in the action name.
     */
    public static void reportIllegalStop(int userId, String bicycleNumber, String describe, String key, File file, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "reportIllegalStop");
        maps.put("userId", userId + "");
        maps.put("bicycleNumber", bicycleNumber);
        maps.put("describe", describe);
        if (file != null) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[]{key}, callback, 10000);
        }
    }

    /**
     * Unlike the reports above, a file is attached only when it exists on disk. Otherwise both
     * arrays are empty, so a stale path is silently dropped rather than passed on.
     */
    public static void closingTheLock(int userId, String bicycleNumber, String describe, String key, File file, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "closingTheLock");
        maps.put("userId", userId + "");
        maps.put("bicycleNumber", bicycleNumber);
        maps.put("describe", describe);
        if (file != null && file.exists()) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[0], callback, 10000);
        }

    }

    /**
     * The coordinates are boxed Doubles joined to an empty string. For example, 121.5 becomes
     * 121.5, and a null coordinate becomes the text null.
     */
    public static void uploadBicyclePosition(int userId, Double longitude, Double latitude, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "uploadBicyclePosition");
        map.put("userId", userId + "");
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        secretRequest(map, callback);
    }

    public static void lastOrder(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "lastOrder");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    public static void recommendedFriends(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "recommendedFriends");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    /**
     * The only call with no arguments besides the action, together with firstPage.
     */
    public static void getBanner(HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "getBanner");
        secretRequest(map, callback);
    }

    public static void getUserInfo(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "getUserInfo");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    /**
     * Profile update through the multipart sender, so an optional new picture can ride along under
     * key. Without a file, the key array still holds key next to an empty file array.
     */
    public static void modifyUserInfo(int userId, String nickName, String userPhone, String key, File file, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "modifyUserInfo");
        maps.put("userId", userId + "");
        maps.put("nickName", nickName);
        maps.put("userPhone", userPhone);
        if (file != null) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[]{key}, callback, 10000);
        }
    }

    public static void retreatDeposit(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "retreatDeposit");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    /**
     * The page identifier is sent under the key type, not under a page key.
     */
    public static void getPage(int userId, int pageId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "getPage");
        map.put("userId", userId);
        map.put("type", pageId);
        secretRequest(map, callback);
    }

    /**
     * The old number goes under the key oldePhone exactly as written; the new number and
     * verification code go under their own keys.
     */
    public static void modifyPhone(int userId, String oldPhone, String newPhone, String verCode, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "modifyPhone");
        map.put("userId", userId);
        map.put("oldePhone", oldPhone);
        map.put("newPhone", newPhone);
        map.put("verCode", verCode);
        secretRequest(map, callback);
    }

    public static void share(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "share");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    /**
     * Argument order differs from the other reports: the file comes before key.
     */
    public static void bicycleParkingPlan(int userId, String bicycleNumber, String describe, File file, String key, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "bicycleParkingPlan");
        maps.put("userId", userId + "");
        maps.put("bicycleNumber", bicycleNumber);
        maps.put("describe", describe);
        if (file != null) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[]{key}, callback, 10000);
        }
    }

    /**
     * Files and keys are passed as given, so the caller must keep the two arrays aligned; nothing
     * here checks their lengths. A null file array sends both arrays empty and ignores key.
     */
    public static void realNameAuthentication(int userId, String name, String certificateNumber, String nationality, File[] file, String[] key, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "realNameAuthentication");
        maps.put("userId", userId + "");
        maps.put("name", name);
        maps.put("certificateNumber", certificateNumber);
        maps.put("nationality", nationality);
        if (file != null) {
            secretFileRequest(maps, file, key, callback, 10000);
        } else {
            secretFileRequest(maps, new File[0], new String[0], callback, 10000);
        }
    }

    /**
     * Paged like getMyTrip, with an extra int type filter sent alongside pageIndex and pageSize.
     */
    public static void creditRecord(int userId, int type, int pageNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "creditRecord");
        map.put("userId", userId);
        map.put("type", type);
        map.put("pageIndex", pageNo);
        map.put("pageSize", PAGE_SIZE);
        secretRequest(map, callback);
    }

    public static void myCredit(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "myCredit");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    public static void systemMessageRecord(int userId, int pageNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "systemMessageRecord");
        map.put("userId", userId);
        map.put("pageIndex", pageNo);
        map.put("pageSize", PAGE_SIZE);
        secretRequest(map, callback);
    }

    public static void platformAnnouncement(int userId, int pageNo, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "platformAnnouncement");
        map.put("userId", userId);
        map.put("pageIndex", pageNo);
        map.put("pageSize", PAGE_SIZE);
        secretRequest(map, callback);

    }

    /**
     * Passes 20000 as the timeout, twice the 10000 used by most uploads. A null file array sends
     * no attachments and ignores key.
     */
    public static void feedBack(int userId, String feedbackContent, File[] file, String[] key, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "feedBack");
        maps.put("userId", userId + "");
        maps.put("feedbackContent", feedbackContent);
        if (file != null) {
            secretFileRequest(maps, file, key, callback, 20000);
        } else {
            secretFileRequest(maps, new File[0], new String[0], callback, 20000);
        }
    }

    public static void endOfRide(int userId, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "endOfRide");
        map.put("userId", userId);
        secretRequest(map, callback);
    }

    /**
     * bicId is turned into text for the String map. As in closingTheLock, the attachment is sent
     * only when the file exists, and the timeout is 20000.
     */
    public static void appeal(int userId, int bicId, String appealReason, File file, String key, HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "appeal");
        maps.put("userId", userId + "");
        maps.put("bicId", bicId + "");
        maps.put("appealReason", appealReason);
        if (file != null && file.exists()) {
            secretFileRequest(maps, new File[]{file}, new String[]{key}, callback, 20000);
        } else {
            secretFileRequest(maps, new File[0], new String[0], callback, 20000);
        }
    }


    public static void firstPage(HttpUtils.ResultCallback<ResultData> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "firstPage");
        secretRequest(map, callback);
    }

    /**
     * Callback contract for file uploads. onSuccess receives the stored image URL, onFailure
     * receives two error texts, and onProgress reports bytes sent against the total.
     */
    public interface UpLoadFileListener {
        void onSuccess(String imgUrl);

        void onFailure(String clientException, String serviceException);

        void onProgress(long progress, long total);
    }
}
