package com.syvelin.clbicycle;

import android.Manifest;
import android.os.Looper;

import com.google.gson.Gson;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.home.model.UserInfo;
import com.syvelin.clbicycle.server.StandInServer;
import com.syvelin.clbicycle.utils.LocationHelper;
import com.syvelin.clbicycle.utils.UpLocationHelper;
import com.syvelin.clbicycle.utils.UserTool;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.network.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * A new server for each test, set in startServer.
     */
    protected StandInServer server;

    /**
     * Each test as a new process: the static state an earlier test leaves behind goes (ButterKnife's click gate,
     * reopened by a main-looper task; the app's location helpers, which keep the Application they were made with;
     * the event listeners of screens an earlier test did not close).
     */
    @Before
    public void startServer() throws Exception {
        // Turns ButterKnife's click gate back on. A test that ends right after a tap leaves it
        // off, since only a main-looper task reopens it.
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
        // Clearing the helpers makes them be rebuilt with this test's Application.
        field(LocationHelper.class, "instance").set(null, null);
        field(UpLocationHelper.class, "instance").set(null, null);
        ((Map<?, ?>) field(EventManager.class, "listeners").get(EventManager.ins())).clear();
        // Started before the property is set, because the property holds its url.
        server = StandInServer.start();
        // The app's requests from here on go to this server.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so nothing that runs later is pointed at a stopped server.
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** The user grants the permissions the home screen asks for. */
    protected static void grantHomePermissions() {
        // Granted up front, so the home screen finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * getDeclaredField sees only fields declared on that class itself, private ones included.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Collects the one answer a request gets. */
    public static class Answer extends HttpUtils.ResultCallback<ResultData> {
        public ResultData response;
        public String error;
        /**
         * await waits on this flag; response stays null when the request fails.
         */
        public boolean done;

        @Override
        public void onResponse(ResultData response) {
            this.response = response;
        }

        @Override
        public void onError(Call call, String error) {
            this.error = error;
        }

        @Override
        public void onResult() {
            done = true;
        }
    }

    /** Waits for a request's answer on the main looper. */
    protected static Answer await(Answer answer) throws Exception {
        idleUntil(() -> answer.done);
        return answer;
    }

    /**
     * Logs a user in from this device through the login requests (the server creates it on the first login), then stores
     * its keys as the home screen does with getUserInfo and UserTool; returns the user id.
     */
    protected int logIn(String phone) throws Exception {
        await(request -> RequestManager.sendVerificationCode(phone, request));
        // The code is read back from the server, which keeps the last SMS it sent to each phone.
        Answer login = await(request -> RequestManager.phoneVerification(phone, server.lastSms(phone), "",
                JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), request));
        int userId = login.response.getJsonObject().getInt("userId");
        storeUser(userId);
        return userId;
    }

    /** Stores the server's user as the home screen does (getUserInfo, then UserTool.saveUserInfo). */
    protected static void storeUser(int userId) throws Exception {
        Answer info = await(request -> RequestManager.getUserInfo(userId, request));
        // The user JSON is turned into UserInfo with Gson and saved the way the app saves it.
        UserTool.saveUserInfo(new Gson().fromJson(info.response.getJsonObject().toString(), UserInfo.class));
    }

    /** A logged-in user whose deposit is paid (through the payment requests and the provider's notice) and name verified. */
    protected int readyToRide(String phone) throws Exception {
        int userId = logIn(phone);
        String number = await(request -> RequestManager.placeAnOrder(userId, "1", "2", "99", request))
                .response.getJsonObject().getString("number");
        // paid() plays the provider's notice for that order number.
        server.paid(number);
        await(request -> RequestManager.chinaRealNameAuthentication(userId, "张三", "11010519491231002X", request));
        storeUser(userId);
        return userId;
    }

    /**
     * A ride through the ride's requests (unlock, checkUnlockSuccess, an upload per BD-09 point {lat, lng}),
     * ended by the bike's lock closing; returns the order id.
     */
    protected int ride(int userId, String lockCode, double[]... points) throws Exception {
        // unlock answers with the order id as a string; it is parsed only at the end.
        String orderId = await(request -> RequestManager.unlock(userId, lockCode, request)).response.getJsonObject().getString("id");
        await(request -> RequestManager.checkUnlockSuccess(userId, orderId, request));
        for (double[] point : points) {
            // uploadBicyclePosition takes longitude before latitude, hence point[1] and then
            // point[0].
            await(request -> RequestManager.uploadBicyclePosition(userId, point[1], point[0], request));
        }
        // Closing the lock ends the ride on the server.
        server.closeLock(lockCode);
        return Integer.parseInt(orderId);
    }

    interface Request {
        void send(Answer answer);
    }

    private static Answer await(Request request) throws Exception {
        Answer answer = new Answer();
        request.send(answer);
        return await(answer);
    }

    /** Opens the screen and leaves it while the server holds its answers, which then come after it is gone. */
    protected void leaveBeforeTheAnswers(ActivityController<?> screen) throws Exception {
        // The server's answers wait for this lock, so the whole span from setup to destroy runs
        // before any answer comes.
        synchronized (server) {
            screen.setup().pause().stop().destroy();
        }
        // Then every held answer is handled with the screen already destroyed.
        idleUntilAnswered();
    }

    /**
     * Runs the main looper until no request of the app is in flight and nothing is left for the looper to run now, so
     * every answer has been handled (an answer is posted to the looper before its call counts as finished).
     */
    protected static void idleUntilAnswered() throws Exception {
        // HttpUtils keeps its OkHttpClient in a private static field, CLIENT. Its dispatcher
        // counts the app's running calls.
        Dispatcher requests = ((OkHttpClient) field(HttpUtils.class, "CLIENT").get(null)).dispatcher();
        // Both checks are needed. A call can finish while its answer is still queued, and the
        // looper can be idle while a call is still in flight.
        idleUntil(() -> requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (answers arrive on it), for at most 10 s. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A 10 s wall-clock limit; once it passes, the assertTrue below fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check means a condition that already holds costs no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end);
            // A short real sleep gives the network threads time to answer.
            Thread.sleep(10);
        }
    }
}
