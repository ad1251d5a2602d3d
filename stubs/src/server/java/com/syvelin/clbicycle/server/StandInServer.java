/*
 * Stand-in for the app's backend (a server that commands the bike locks: not rebuilt). It answers the
 * app's POSTs with the envelope {"result_code", "message", "result_data"} from its own in-memory state,
 * computed from each request; result_data is DES-encrypted as the app expects.
 * GETs fetch the uploaded files, placeholder pictures and the help pages (action=getPage&type=N, as HTML).
 * Seed data: server-seed.json beside this package. Start it from test code on a free loopback port and
 * point the app at it with the system property "clbicycle.server" (see README).
 */
package com.syvelin.clbicycle.server;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.sun.net.httpserver.HttpExchange;
import com.syvelin.clbicycle.utils.GlobalTool;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import cn.sinata.util.DES;

public class StandInServer {

    /** Radius around the asked point within which nearbyBike lists bikes, in metres. */
    public static final double NEARBY_METRES = 2000;
    /** A ride's status: 2 riding, 3 ended. */
    static final int RIDING = 2;
    static final int ENDED = 3;
    /** Credit record types: 1 gain, 2 loss. */
    static final int GAIN = 1;
    static final int NEGATIVE = 2;
    /** Users ranked this high or higher are on the credit ranking list. */
    static final int RANKED = 100;
    static final double CALORIES_PER_METRE = 0.04;
    static final double CARBON_PER_METRE = 0.15;
    /** Push message types the app's receiver turns into its events. */
    static final int PUSH_RIDE_ENDED = 4100;
    static final int PUSH_REAL_NAME = 4105;

    /** The message of a successful answer where the app shows it. */
    private static final Map<String, String> SUCCESS_MESSAGES = new HashMap<>();

    static {
        for (String action : new String[]{"canNotOpenTheLock", "bicycleFault", "otherPro", "reportIllegalStop"}) {
            SUCCESS_MESSAGES.put(action, "提交成功，感谢您的反馈");
        }
        SUCCESS_MESSAGES.put("sendVerificationCode", "验证码已发送");
        SUCCESS_MESSAGES.put("modifyPhone", "手机号修改成功");
        SUCCESS_MESSAGES.put("modifyUserInfo", "个人信息修改成功");
    }

    interface Action {
        JSONObject run(Map<String, String> p) throws JSONException;
    }

    /** An answer with a non-zero result_code and a readable message. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final String base;
    private final Map<String, Action> actions = new HashMap<>();
    private final Random random = new Random();

    private final JSONObject seed;
    private final List<JSONObject> bikes = new ArrayList<>();
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> smsSent = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JSONObject> rides = new ArrayList<>();
    private final Map<String, JSONObject> payOrders = new HashMap<>();
    private final Map<Integer, List<JSONObject>> transactions = new HashMap<>();
    private final Map<Integer, List<JSONObject>> tickets = new HashMap<>();
    private final Map<Integer, List<JSONObject>> credits = new HashMap<>();
    private final Map<Integer, List<JSONObject>> messages = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private int creditRecordIds;

    private StandInServer(JSONObject seed) throws IOException, JSONException {
        this.seed = seed;
        JSONArray seedBikes = seed.getJSONArray("bikes");
        for (int i = 0; i < seedBikes.length(); i++) {
            bikes.add(seedBikes.getJSONObject(i));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        register();
    }

    public static StandInServer start() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server-seed.json")) {
            StandInServer server = new StandInServer(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
            server.http.start();
            return server;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL of this server, for the "clbicycle.server" property. */
    public String url() {
        return base;
    }

    /** The last verification code sent to a phone by SMS (the SMS is a device; tests read it here). */
    public synchronized String lastSms(String phone) {
        return smsSent.get(phone);
    }

    /** The user record the server holds, or null. */
    public synchronized JSONObject user(int userId) {
        return users.get(userId);
    }

    /** What the report actions (and appeals, feedback) kept, oldest first; file parameters name stored pictures. */
    public synchronized List<JSONObject> reports(String action) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject report : reports) {
            if (action.equals(report.optString("action"))) {
                kept.add(report);
            }
        }
        return kept;
    }

    /** A stored upload's bytes, by the name a file parameter holds. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The bike's lock is a device: closing it ends the ride on that bike and tells the rider by push 4100. */
    public synchronized void closeLock(String lockCode) throws JSONException {
        for (JSONObject ride : rides) {
            if (ride.getInt("status") == RIDING && lockCode.equals(ride.getString("lockCode"))) {
                endRide(ride);
                push(ride.getInt("userId"), PUSH_RIDE_ENDED, new JSONObject().put("id", ride.getInt("id")));
                return;
            }
        }
        throw new IllegalStateException("no ride on the bike with lock " + lockCode);
    }

    /** The review of a foreigner's papers: the verdict is stored and pushed as 4105. */
    public synchronized void reviewRealName(int userId, boolean approved) throws JSONException {
        int status = approved ? 3 : 1;
        users.get(userId).put("realNameAuthStatus", status);
        push(userId, PUSH_REAL_NAME, new JSONObject().put("realNameAuthStatus", status));
    }

    /** The payment provider's notice that an order is paid. */
    public synchronized void paid(String outTradeNo) throws JSONException {
        JSONObject order = payOrders.get(outTradeNo);
        if (order == null || order.optBoolean("paid")) {
            return;
        }
        order.put("paid", true);
        JSONObject user = users.get(order.getInt("userId"));
        double money = Double.parseDouble(order.getString("money"));
        String payType = "1".equals(order.getString("payType")) ? "微信支付" : "支付宝支付";
        if ("1".equals(order.getString("type"))) {
            user.put("depositStatus", 2);
            transaction(user, "缴纳押金", money, payType);
            message(user, "押金缴纳成功", "您已成功缴纳押金" + money + "元。");
        } else {
            user.put("balance", user.getDouble("balance") + money);
            transaction(user, "余额充值", money, payType);
        }
    }

    private void register() {
        actions.put("firstPage", p -> new JSONObject().put("firstPage", base + "/images/" + seed.getString("firstPage")));
        actions.put("getBanner", p -> {
            JSONArray banners = new JSONArray();
            JSONArray seedBanners = seed.getJSONArray("banners");
            for (int i = 0; i < seedBanners.length(); i++) {
                JSONObject banner = new JSONObject(seedBanners.getJSONObject(i).toString());
                banners.put(banner.put("bannerUrl", base + "/images/" + banner.getString("bannerUrl")));
            }
            return new JSONObject().put("banners", banners);
        });
        actions.put("nearbyBike", this::nearbyBike);
        actions.put("sendVerificationCode", p -> {
            String phone = required(p, "phone", "请输入手机号");
            smsSent.put(phone, String.format("%06d", random.nextInt(1000000)));
            // The SMS is a device: the run prints what the phone would show
            System.out.println("SMS to " + phone + ": 验证码 " + smsSent.get(phone));
            return new JSONObject();
        });
        actions.put("phoneVerification", this::phoneVerification);
        actions.put("getUserInfo", p -> user(p));
        actions.put("modifyUserInfo", this::modifyUserInfo);
        actions.put("modifyPhone", p -> {
            JSONObject user = user(p);
            if (!user.getString("phone").equals(p.get("oldePhone"))) {
                throw new Refusal("原手机号不正确");
            }
            String phone = required(p, "newPhone", "请输入新手机号");
            checkSms(phone, p.get("verCode"));
            user.put("phone", phone);
            return new JSONObject();
        });
        actions.put("chinaRealNameAuthentication", p -> {
            JSONObject user = user(p);
            String name = required(p, "name", "请输入名字");
            if (!required(p, "idCardNo", "请输入身份证号码").matches("\\d{17}[\\dXx]")) {
                throw new Refusal("身份证号码格式不正确");
            }
            return user.put("name", name).put("realNameAuthStatus", 3);
        });
        actions.put("realNameAuthentication", p -> {
            JSONObject user = user(p);
            keep(p);
            user.put("name", required(p, "name", "请输入名字")).put("realNameAuthStatus", 2);
            return new JSONObject();
        });
        actions.put("getPaymentDeposit", p -> {
            user(p);
            return new JSONObject().put("paymentDeposit", seed.getString("paymentDeposit"));
        });
        actions.put("placeAnOrder", p -> {
            JSONObject user = user(p);
            String number = "P" + System.currentTimeMillis() + (payOrders.size() + 1);
            payOrders.put(number, new JSONObject().put("userId", user.getInt("userId")).put("type", p.get("type"))
                    .put("payType", p.get("payType")).put("money", required(p, "money", "请输入金额")));
            return new JSONObject().put("number", number);
        });
        actions.put("payDemoActivity", p -> {
            JSONObject order = payOrder(p.get("out_trade_no"));
            // Unlike an Alipay app order string, this one carries no app_id or sign, only the
            // order number, amount and subject. The order becomes paid only through paid().
            return new JSONObject().put("payInfo", "out_trade_no=" + p.get("out_trade_no") + "&total_amount="
                    + order.getString("money") + "&subject=" + p.get("subject"));
        });
        actions.put("wxPayCreateOrder", p -> {
            payOrder(p.get("out_trade_no"));
            // The appid and partnerid are fixed text, and the sign is only the hash of the order
            // number, not the WeChat Pay signature over these fields that a real prepay order
            // carries. The order becomes paid only when test code calls paid().
            return new JSONObject().put("appid", "wx-stand-in").put("partnerid", "stand-in")
                    .put("prepayid", p.get("out_trade_no")).put("package", "Sign=WXPay")
                    .put("noncestr", Integer.toHexString(random.nextInt())).put("timestamp", System.currentTimeMillis() / 1000)
                    .put("sign", Integer.toHexString(p.get("out_trade_no").hashCode()));
        });
        actions.put("retreatDeposit", p -> {
            JSONObject user = user(p);
            if (user.getInt("depositStatus") != 2) {
                throw new Refusal("您还没有缴纳押金");
            }
            user.put("depositStatus", 1);
            transaction(user, "押金退还", Double.parseDouble(seed.getString("paymentDeposit")), "原路退回");
            return new JSONObject();
        });
        actions.put("getTransactionDetails", p -> page("transactionDetails", list(transactions, user(p)), p));
        actions.put("myRideTicket", p -> page("rideTickets", list(tickets, user(p)), p));

        actions.put("unlock", this::unlock);
        actions.put("checkUnlockSuccess", p -> {
            JSONObject ride = ride(p, parseInt(p.get("orderId")));
            return rideFigures(ride);
        });
        actions.put("uploadBicyclePosition", p -> {
            JSONObject ride = riding(user(p).getInt("userId"));
            if (ride == null) {
                throw new Refusal("没有进行中的行程");
            }
            ride.getJSONArray("bicyclePositions").put(new JSONObject()
                    .put("latitude", Double.parseDouble(p.get("latitude"))).put("longitude", Double.parseDouble(p.get("longitude"))));
            return rideFigures(ride);
        });
        actions.put("endOfRide", p -> {
            JSONObject user = user(p);
            JSONObject ride = null;
            for (JSONObject candidate : rides) {
                if (candidate.getInt("userId") == user.getInt("userId") && candidate.getInt("status") == ENDED) {
                    ride = candidate;
                }
            }
            if (ride == null) {
                throw new Refusal("没有已结束的行程");
            }
            JSONObject bill = tripDetails(ride, user);
            JSONObject fare = seed.getJSONObject("fare");
            for (String key : new String[]{"n1", "n2", "n3", "n4", "m1", "m2", "m3"}) {
                bill.put(key, fare.get(key));
            }
            for (String key : new String[]{"id", "price", "payPrice", "rideTickets", "rideTicketsPrice", "rideTicketsInfo"}) {
                bill.put(key, ride.get(key));
            }
            return bill.put("balance", String.format(Locale.US, "%.2f", user.getDouble("balance")));
        });
        actions.put("closingTheLock", p -> {
            JSONObject ride = riding(user(p).getInt("userId"));
            if (ride == null) {
                throw new Refusal("没有进行中的行程");
            }
            keep(p);
            endRide(ride);
            return new JSONObject();
        });
        actions.put("bicycleParkingPlan", this::keepReport);
        actions.put("lastOrder", p -> {
            List<JSONObject> trips = trips(user(p));
            return trips.isEmpty() ? new JSONObject() : trips.get(0);
        });
        actions.put("myTrip", p -> page("orders", trips(user(p)), p));
        actions.put("itineraryDetails", p -> {
            JSONObject ride = ride(p, parseInt(p.get("orderId")));
            return tripDetails(ride, user(p));
        });

        actions.put("canNotOpenTheLock", this::bikeReport);
        actions.put("bicycleFault", this::bikeReport);
        actions.put("otherPro", this::keepReport);
        actions.put("reportIllegalStop", p -> {
            bikeReport(p);
            JSONObject rider = lastRider(p.get("bicycleNumber"));
            if (rider != null) {
                credit(rider, "违章停车", NEGATIVE, 5);
            }
            return new JSONObject();
        });
        actions.put("feedBack", this::keepReport);

        actions.put("myCredit", p -> {
            JSONObject user = user(p);
            int rank = 1;
            for (JSONObject other : users.values()) {
                if (other.getInt("creditScore") > user.getInt("creditScore")) {
                    rank++;
                }
            }
            return new JSONObject().put("evaluationTime", now()).put("creditScore", user.getInt("creditScore"))
                    .put("credit", String.valueOf(user.getInt("creditScore"))).put("rankingList", rank <= RANKED).put("number", rank);
        });
        actions.put("creditRecord", p -> {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : list(credits, user(p))) {
                if (parseInt(p.get("type")) == 0 || record.getInt("type") == parseInt(p.get("type"))) {
                    records.add(record);
                }
            }
            return page("creditRecords", records, p);
        });
        actions.put("appeal", p -> {
            for (JSONObject record : list(credits, user(p))) {
                if (record.getInt("id") == parseInt(p.get("bicId")) && record.getInt("type") == NEGATIVE) {
                    record.put("appealReason", required(p, "appealReason", "请填写申诉理由"));
                    return keepReport(p);
                }
            }
            throw new Refusal("没有这条负面记录");
        });

        actions.put("platformAnnouncement", p -> {
            List<JSONObject> notices = new ArrayList<>();
            JSONArray seedNotices = seed.getJSONArray("notices");
            for (int i = 0; i < seedNotices.length(); i++) {
                JSONObject notice = new JSONObject(seedNotices.getJSONObject(i).toString());
                notices.add(notice.put("imgUrl", base + "/images/" + notice.getString("imgUrl")));
            }
            return page("notices", notices, p);
        });
        actions.put("systemMessageRecord", p -> page("notices", list(messages, user(p)), p));
        actions.put("recommendedFriends", p -> {
            JSONObject user = user(p);
            int invited = 0;
            for (JSONObject other : users.values()) {
                if (other.optInt("invitedBy") == user.getInt("userId")) {
                    invited++;
                }
            }
            double reward = seed.getDouble("inviteReward");
            return new JSONObject().put("invitationCodeGaveRideTickets", String.valueOf(reward))
                    .put("invCount", String.valueOf(invited)).put("profitCount", String.valueOf(invited * reward));
        });
    }

    private JSONObject nearbyBike(Map<String, String> p) throws JSONException {
        double askedLat = Double.parseDouble(p.get("latitude"));
        double askedLng = Double.parseDouble(p.get("longitude"));
        JSONArray list = new JSONArray();
        for (JSONObject bike : bikes) {
            // the app asks with WGS-84 points; the bikes are held in the Baidu frame (BD-09) its map draws in
            double lat = bike.getDouble("latitude");
            double lng = bike.getDouble("longitude");
            BDLocation held = new BDLocation();
            held.setLatitude(lat);
            held.setLongitude(lng);
            BDLocation wgs = GlobalTool.BAIDU_to_WGS84(held);
            if (!bike.optBoolean("inUse") && metres(askedLat, askedLng, wgs.getLatitude(), wgs.getLongitude()) <= NEARBY_METRES) {
                list.put(new JSONObject().put("latitude", lat).put("longitude", lng));
            }
        }
        JSONObject ride = riding(parseInt(p.get("userId")));
        return new JSONObject().put("status", ride == null ? ENDED : RIDING).put("whetherOrder", ride != null)
                .put("data", ride == null ? new JSONObject() : rideFigures(ride)).put("nearbyBikeList", list);
    }

    private JSONObject phoneVerification(Map<String, String> p) throws JSONException {
        String phone = required(p, "phone", "请输入手机号");
        checkSms(phone, p.get("verCode"));
        for (JSONObject known : users.values()) {
            if (phone.equals(known.getString("phone"))) {
                return known.put("registrationId", p.get("registrationId"));
            }
        }
        int id = users.size() + 1;
        JSONObject user = new JSONObject().put("userId", id).put("phone", phone)
                .put("nickName", "用户" + phone.substring(phone.length() - 4)).put("name", "").put("headPortraitUrl", "")
                .put("balance", 0.0).put("bicycleCount", 0).put("creditScore", 0).put("cumuCycCount", 0.0)
                .put("economizeCarbonEmission", 0.0).put("consumeCalorie", 0.0).put("role", 1)
                .put("depositStatus", 1).put("userStatus", 1).put("realNameAuthStatus", 1)
                .put("registrationId", p.get("registrationId"));
        users.put(id, user);
        credit(user, "注册奖励", GAIN, 100);
        JSONArray given = seed.getJSONArray("newUserTickets");
        for (int i = 0; i < given.length(); i++) {
            JSONObject ticket = given.getJSONObject(i);
            ticket(user, ticket.getString("title"), ticket.getDouble("price"), ticket.getInt("days"));
        }
        message(user, "欢迎加入", "注册成功，新用户骑行券已放入您的账户。");
        for (JSONObject inviter : users.values()) {
            if (inviter != user && inviter.getString("phone").equals(p.get("invCode"))) {
                user.put("invitedBy", inviter.getInt("userId"));
                ticket(inviter, "邀请奖励券", seed.getDouble("inviteReward"), 30);
            }
        }
        return user;
    }

    private JSONObject modifyUserInfo(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        String nickName = p.get("nickName");
        if (nickName != null && !nickName.isEmpty()) {
            user.put("nickName", nickName);
        }
        String fileName = p.get("file");
        if (fileName != null) {
            user.put("headPortraitUrl", base + "/files/" + fileName);
        }
        return new JSONObject().put("headPortraitUrl", user.getString("headPortraitUrl"))
                .put("nickName", user.getString("nickName"));
    }

    private JSONObject unlock(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject bike = null;
        // The code scanned or typed is the bike's number (as printed on it) or its lock's code.
        for (JSONObject candidate : bikes) {
            if (candidate.getString("lockCode").equals(p.get("lockCode")) || candidate.getString("bicycleNumber").equals(p.get("lockCode"))) {
                bike = candidate;
            }
        }
        if (bike == null) {
            throw new Refusal("车辆不存在");
        }
        if (bike.optBoolean("inUse")) {
            throw new Refusal("车辆正在使用中");
        }
        if (user.getInt("depositStatus") != 2) {
            throw new Refusal("请先缴纳押金");
        }
        if (riding(user.getInt("userId")) != null) {
            throw new Refusal("您有未结束的行程");
        }
        bike.put("inUse", true);
        JSONObject ride = new JSONObject().put("id", rides.size() + 1).put("userId", user.getInt("userId"))
                .put("bicycleNumber", bike.getString("bicycleNumber")).put("lockCode", bike.getString("lockCode"))
                .put("start", System.currentTimeMillis()).put("createDate", now()).put("status", RIDING)
                .put("bicyclePositions", new JSONArray());
        rides.add(ride);
        return new JSONObject().put("id", String.valueOf(ride.getInt("id")));
    }

    // ---------------------------------------------------------------- rides

    /** Time (minutes), distance (metres, from the points received), calories and price of a ride so far. */
    private JSONObject rideFigures(JSONObject ride) throws JSONException {
        long end = ride.optLong("end", System.currentTimeMillis());
        int minutes = (int) Math.ceil((end - ride.getLong("start")) / 60000.0);
        JSONArray points = ride.getJSONArray("bicyclePositions");
        double distance = 0;
        for (int i = 1; i < points.length(); i++) {
            JSONObject from = points.getJSONObject(i - 1);
            JSONObject to = points.getJSONObject(i);
            distance += metres(from.getDouble("latitude"), from.getDouble("longitude"), to.getDouble("latitude"), to.getDouble("longitude"));
        }
        JSONObject fare = seed.getJSONObject("fare");
        int period = Integer.parseInt(fare.getString("n2"));
        double price = Double.parseDouble(fare.getString("n1"))
                + Double.parseDouble(fare.getString("n3")) * Math.ceil(Math.max(0, minutes - period) / (double) period);
        return new JSONObject().put("id", ride.getInt("id")).put("bicycleNumber", ride.getString("bicycleNumber"))
                .put("ridingTime", minutes).put("cyclingDistanceLong", Math.round(distance))
                .put("consumeCalorie", Math.round(distance * CALORIES_PER_METRE))
                .put("economizeCarbonEmission", Math.round(distance * CARBON_PER_METRE)).put("price", price);
    }

    /** Ends a ride: its figures are fixed, a usable ride ticket pays first, the balance pays the rest. */
    private void endRide(JSONObject ride) throws JSONException {
        ride.put("end", System.currentTimeMillis()).put("endDate", now()).put("dateTime", now()).put("status", ENDED);
        JSONObject figures = rideFigures(ride);
        for (String key : new String[]{"ridingTime", "cyclingDistanceLong", "consumeCalorie", "economizeCarbonEmission", "price"}) {
            ride.put(key, figures.get(key));
        }
        JSONObject user = users.get(ride.getInt("userId"));
        double price = figures.getDouble("price");
        double ticketPrice = 0;
        String ticketTitle = "";
        for (JSONObject ticket : list(tickets, user)) {
            if (ticket.getString("status").isEmpty()) {
                ticket.put("status", "已使用");
                ticketPrice = Math.min(price, ticket.getDouble("price"));
                ticketTitle = ticket.getString("title");
                break;
            }
        }
        double payPrice = price - ticketPrice;
        ride.put("rideTickets", ticketPrice > 0).put("rideTicketsPrice", ticketPrice).put("rideTicketsInfo", ticketTitle)
                .put("payPrice", String.format(Locale.US, "%.2f", payPrice)).put("cyclingCostLong", payPrice);
        ride.put("price", String.format(Locale.US, "%.2f", price));
        user.put("balance", user.getDouble("balance") - payPrice)
                .put("bicycleCount", user.getInt("bicycleCount") + 1)
                .put("cumuCycCount", user.getDouble("cumuCycCount") + figures.getLong("cyclingDistanceLong") / 1000.0)
                .put("consumeCalorie", user.getDouble("consumeCalorie") + figures.getLong("consumeCalorie"))
                .put("economizeCarbonEmission", user.getDouble("economizeCarbonEmission") + figures.getLong("economizeCarbonEmission"));
        transaction(user, "骑行消费", payPrice, "余额支付");
        credit(user, "正常还车", GAIN, 1);
        message(user, "行程已结束", "单车" + ride.getString("bicycleNumber") + "本次骑行" + figures.getInt("ridingTime") + "分钟。");
        for (JSONObject bike : bikes) {
            JSONArray points = ride.getJSONArray("bicyclePositions");
            if (bike.getString("lockCode").equals(ride.getString("lockCode"))) {
                bike.put("inUse", false);
                if (points.length() > 0) {
                    bike.put("latitude", points.getJSONObject(points.length() - 1).getDouble("latitude"))
                            .put("longitude", points.getJSONObject(points.length() - 1).getDouble("longitude"));
                }
            }
        }
    }

    private JSONObject tripDetails(JSONObject ride, JSONObject user) throws JSONException {
        JSONObject figures = ride.getInt("status") == ENDED ? ride : rideFigures(ride);
        JSONObject details = new JSONObject().put("nickName", user.getString("nickName"))
                .put("headPortraitUrl", user.getString("headPortraitUrl"))
                .put("bicyclePositions", ride.getJSONArray("bicyclePositions"));
        for (String key : new String[]{"bicycleNumber", "ridingTime", "cyclingDistanceLong", "economizeCarbonEmission", "consumeCalorie"}) {
            details.put(key, figures.get(key));
        }
        return details;
    }

    private JSONObject riding(int userId) throws JSONException {
        for (JSONObject ride : rides) {
            if (ride.getInt("userId") == userId && ride.getInt("status") == RIDING) {
                return ride;
            }
        }
        return null;
    }

    private JSONObject ride(Map<String, String> p, int rideId) throws JSONException {
        int userId = user(p).getInt("userId");
        for (JSONObject ride : rides) {
            if (ride.getInt("id") == rideId && ride.getInt("userId") == userId) {
                return ride;
            }
        }
        throw new Refusal("订单不存在");
    }

    /** The user's ended rides, newest first, as trip rows. */
    private List<JSONObject> trips(JSONObject user) throws JSONException {
        List<JSONObject> trips = new ArrayList<>();
        for (JSONObject ride : rides) {
            if (ride.getInt("userId") == user.getInt("userId") && ride.getInt("status") == ENDED) {
                trips.add(0, new JSONObject().put("id", ride.getInt("id")).put("bicycleNumber", ride.getString("bicycleNumber"))
                        .put("createDate", ride.getString("createDate")).put("endDate", ride.getString("endDate"))
                        .put("dateTime", ride.getString("dateTime")).put("ridingTime", ride.getInt("ridingTime"))
                        .put("cyclingCostLong", ride.getDouble("cyclingCostLong")));
            }
        }
        return trips;
    }

    private JSONObject lastRider(String bicycleNumber) throws JSONException {
        JSONObject rider = null;
        for (JSONObject ride : rides) {
            if (ride.getString("bicycleNumber").equals(bicycleNumber) && ride.getInt("status") == ENDED) {
                rider = users.get(ride.getInt("userId"));
            }
        }
        return rider;
    }

    // ---------------------------------------------------------------- records

    private JSONObject payOrder(String number) {
        JSONObject order = payOrders.get(number);
        if (order == null) {
            throw new Refusal("订单不存在");
        }
        return order;
    }

    private JSONObject keepReport(Map<String, String> p) throws JSONException {
        user(p);
        keep(p);
        return new JSONObject();
    }

    /** A report about one bike: the bike must be one the server holds. */
    private JSONObject bikeReport(Map<String, String> p) throws JSONException {
        user(p);
        for (JSONObject bike : bikes) {
            if (bike.getString("bicycleNumber").equals(p.get("bicycleNumber"))) {
                return keepReport(p);
            }
        }
        throw new Refusal("车辆不存在");
    }

    private void keep(Map<String, String> p) {
        reports.add(new JSONObject(p));
    }

    private void transaction(JSONObject user, String title, double money, String payType) throws JSONException {
        list(transactions, user).add(0, new JSONObject().put("title", title).put("money", money).put("date", now()).put("payType", payType));
    }

    private void ticket(JSONObject user, String title, double price, int days) throws JSONException {
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + days * 86400000L));
        list(tickets, user).add(new JSONObject().put("title", title).put("price", price).put("effectiveDate", until).put("status", ""));
    }

    private void credit(JSONObject user, String title, int type, int credit) throws JSONException {
        user.put("creditScore", user.getInt("creditScore") + (type == GAIN ? credit : -credit));
        list(credits, user).add(0, new JSONObject().put("id", ++creditRecordIds).put("title", title)
                .put("createDate", now()).put("type", type).put("credit", credit));
    }

    private void message(JSONObject user, String title, String content) throws JSONException {
        list(messages, user).add(0, new JSONObject().put("title", title).put("content", content).put("createDate", now()));
    }

    private static List<JSONObject> list(Map<Integer, List<JSONObject>> lists, JSONObject user) throws JSONException {
        if (user == null) {
            return new ArrayList<>();
        }
        List<JSONObject> list = lists.get(user.getInt("userId"));
        if (list == null) {
            list = new ArrayList<>();
            lists.put(user.getInt("userId"), list);
        }
        return list;
    }

    /** One page (pageIndex from 1, pageSize rows) of a list, under its key. */
    private static JSONObject page(String key, List<JSONObject> items, Map<String, String> p) throws JSONException {
        int size = Math.max(1, parseInt(p.get("pageSize")));
        int from = Math.max(0, (parseInt(p.get("pageIndex")) - 1) * size);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            page.put(items.get(i));
        }
        return new JSONObject().put(key, page);
    }

    /**
     * Sends a custom message through the push service (JPush) to the device the user last logged in
     * from; the device here is the app under Robolectric, which gets JPush's custom-message broadcast.
     */
    private void push(int userId, int type, JSONObject payload) throws JSONException {
        Context app = RuntimeEnvironment.getApplication();
        if (!users.get(userId).optString("registrationId").equals(JPushInterface.getRegistrationID(app))) {
            return;
        }
        final Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, payload.put("type", type).toString());
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject user = users.get(parseInt(p.get("userId")));
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        return user;
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsSent.get(phone))) {
            throw new Refusal("验证码错误或已失效");
        }
        smsSent.remove(phone);
    }

    private static String required(Map<String, String> p, String key, String message) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(message);
        }
        return value;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                String query = exchange.getRequestURI().getRawQuery();
                Map<String, String> params = form(query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8));
                if ("getPage".equals(params.get("action"))) {
                    servePage(exchange, params.get("type"));
                } else {
                    serveFile(exchange, path);
                }
                return;
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(exchange.getRequestBody());
            boolean multipart = type.startsWith("multipart/");
            Map<String, String> params;
            synchronized (this) {
                params = multipart ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(body);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer(params).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(Map<String, String> params) throws JSONException {
        Action action = actions.get(params.get("action"));
        JSONObject envelope = new JSONObject();
        if (action == null) {
            return envelope.put("result_code", 404).put("message", "未知的请求: " + params.get("action")).toString();
        }
        try {
            JSONObject data = action.run(params);
            envelope.put("result_code", 0).put("message", SUCCESS_MESSAGES.containsKey(params.get("action"))
                    ? SUCCESS_MESSAGES.get(params.get("action")) : "操作成功");
            if (data.length() > 0) {
                envelope.put("result_data", DES.encryptDES(data.toString()));
            }
        } catch (Refusal refusal) {
            envelope.put("result_code", 1).put("message", refusal.getMessage());
        }
        return envelope.toString();
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        }
        if (bytes == null && path.startsWith("/images/")) {
            bytes = placeholderImage(path);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    /** A help, rules or agreement page (GET getPage&type=N): its title and text are the seed's "pages" entry for N. */
    private void servePage(HttpExchange exchange, String type) throws IOException {
        JSONObject page = seed.optJSONObject("pages").optJSONObject(String.valueOf(type));
        String title = page == null ? "页面不存在" : page.optString("title");
        String text = page == null ? "没有找到这个页面。" : page.optString("text");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid picture standing for the seed's images; its colour follows its name. */
    private static byte[] placeholderImage(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * Text parts become parameters; each file part is stored (served at /files/NAME) and its stored NAME
     * is the parameter under the part's name; several parts of one name are joined with ",".
     */
    private Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> params = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            String value;
            if (fileName == null) {
                value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else {
                value = (files.size() + 1) + "_" + fileName;
                files.put(value, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(name, params.containsKey(name) ? params.get(name) + "," + value : value);
        }
        return params;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- geography

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
