/*
 * Drives the service-help screens end to end under Robolectric against the shared test server.
 * serviceRow opens the dialog from the home screen and returns the intent a row started, and start
 * then builds that screen by hand, because Robolectric records started activities without running
 * them. typeCode and pick stand in for the scanner, the code editor and the picture picker by
 * passing results back with receiveResult. send waits for the outcome toast, and kept checks the
 * single report the server recorded. The helpers depend on a user stored by logIn and on the
 * server field inherited from ServerTest.
 */
package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.menu.activity.MyTripsActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.syvelin.clbicycle.Views.assertCompressed;
import static com.syvelin.clbicycle.Views.unreadablePicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * Reached from the home screen's service button (CustomServiceDialog): can't unlock, broken bike,
 * illegal parking, help about a trip and other problems, the help pages. A screen's confirm button takes one
 * tap per 2 s, so each input check gets a fresh screen.
 */
public class CustomServiceTest extends ServerTest {

    /**
     * setup runs the full create, start and resume sequence, so the screen's views and start-up
     * requests exist on return.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap, then the main looper runs what it posted. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must belong to a TextView or a subclass, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stored user's home screen: the service button, then a row of the dialog; returns the screen the row started. */
    private static Intent serviceRow(int row) {
        // The home screen is built with an empty intent and relies on the user logIn stored.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.iv_custom_service);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog")).getView();
        // 开不了锁 is the row label when no ride is stored; compare the rotation test, where a ride
        // gives a different label.
        assertEquals("开不了锁", ((TextView) dialog.findViewById(R.id.tv_unable_to_unlock)).getText().toString());
        dialog.findViewById(row).performClick();
        // This pops the intent the row recorded, so each call returns only that row's screen.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The code row opens the scanner in custom mode; its "输入单车编号" takes the typed code, which comes back as "result". */
    private static void typeCode(Activity screen, String code) {
        click(screen, R.id.tv_go_scan_qr_code);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        // The scanner is built from the screen's own intent, so it starts in the mode that screen
        // asked for.
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class, scan);
        click(scanner, R.id.tv_instructions);
        Intent edit = shadowOf(scanner).getNextStartedActivity();
        EditCodingActivity editor = start(EditCodingActivity.class, edit);
        ((EditText) editor.findViewById(R.id.et_bicycle_number)).setText(code);
        click(editor, R.id.bt_confirm);
        // Results go back innermost first: the scanner must handle the editor's answer before its
        // own result is read for the screen.
        shadowOf(scanner).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The photo box opens the picker, which answers with a picture the camera saved; returns it. */
    private static File pickPicture(Activity screen) throws Exception {
        // The same file name is used on each call, so a second pick on the same screen overwrites
        // the first picture.
        File picture = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x30 JPEG at quality 90 is a real, decodable picture, unlike unreadablePicture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return pick(screen, picture);
    }

    private static File pick(Activity screen, File picture) {
        click(screen, R.id.iv_camera_photo);
        // The picker screen never runs; its intent is answered directly with RESULT_OK and the
        // file path under "path".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getPath()));
        return picture;
    }

    /** Types the note and confirms; waits until a toast tells the outcome. */
    private static void send(Activity screen, String note) throws Exception {
        ((EditText) screen.findViewById(R.id.et_describe)).setText(note);
        // The wait compares toast objects, so it ends only when a toast other than the one already
        // shown appears, even if both carry the same text.
        Toast before = ShadowToast.getLatestToast();
        click(screen, R.id.bt_confirm);
        idleUntil(() -> ShadowToast.getLatestToast() != before);
    }

    /** The screen showed the server's thanks and closed; returns the one report the server kept. */
    private JSONObject kept(Activity screen, String action, String bike, String note) throws Exception {
        // The success toast alone is not enough; the screen must also be finishing.
        assertEquals("提交成功，感谢您的反馈", getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Exactly one report per action must reach the server, so a duplicate or lost send fails
        // here.
        assertEquals(1, server.reports(action).size());
        JSONObject report = server.reports(action).get(0);
        assertEquals(bike, report.getString("bicycleNumber"));
        assertEquals(note, report.getString("describe"));
        return report;
    }

    @Test
    public void reportsABikeThatWontUnlock() throws Exception {
        int userId = logIn("13800000015");
        UnableToUnlockActivity screen = start(UnableToUnlockActivity.class, serviceRow(R.id.tv_unable_to_unlock));
        typeCode(screen, "10002");
        assertEquals("10002", text(screen, R.id.tv_go_scan_qr_code));
        send(screen, " 扫码后没有反应 ");
        // The server records the user id as a string.
        assertEquals(String.valueOf(userId), kept(screen, "canNotOpenTheLock", "10002", "扫码后没有反应").getString("userId"));
    }

    @Test
    public void unableToUnlockNeedsABikeCodeTheServerKnows() throws Exception {
        logIn("13800000016");
        Intent row = serviceRow(R.id.tv_unable_to_unlock);
        // No code has been read, so the first check fails before anything is sent.
        send(start(UnableToUnlockActivity.class, row), "打不开");
        assertEquals("请获取车辆编码", getTextOfLatestToast());

        // A second screen is built from the same row intent, because the first screen's confirm
        // button is still within its 2 s wait.
        UnableToUnlockActivity screen = start(UnableToUnlockActivity.class, row);
        // 99999 passes the local checks but is unknown to the server, so the refusal is the
        // server's.
        typeCode(screen, "99999");
        send(screen, "");
        assertEquals("车辆不存在", getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * The first send of a report with a picture is lost (no network); the user picks a picture that can't be
     * compressed (as a device decodes it) and sends again: the server keeps that picture as picked.
     */
    private void sendAgainWithANewPicture(Activity screen, String action, String note) throws Exception {
        typeCode(screen, "10003");
        pickPicture(screen);
        // Port 1 on the loopback has nothing listening, so this send fails while the picked
        // picture is kept on the screen.
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        send(screen, note);
        // The real server address goes back before the retry; leaving it pointing elsewhere would
        // break every later request.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
        pick(screen, unreadablePicture());
        Thread.sleep(2000); // the confirm button takes one tap per 2 s
        send(screen, note);
        // The server holds the raw bytes of the second picture, not the first photo and not a
        // compressed copy.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(kept(screen, action, "10003", note).getString("file")));
        // Re-allows invalid image data in Robolectric's bitmap decoding before the next screen is
        // tried.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
    }

    @Test
    public void aReportSentAgainCarriesTheNewlyPickedPicture() throws Exception {
        logIn("13800000025");
        FaultFindingActivity fault = start(FaultFindingActivity.class, new Intent());
        // Only the fault screen requires a ticked fault, so it is ticked before the shared round.
        tick(fault, 2);
        sendAgainWithANewPicture(fault, "bicycleFault", "刹车没反应");
        // Each screen reports under its own action, so kept's one-report check holds for all three
        // rounds.
        sendAgainWithANewPicture(start(OtherActivity.class, new Intent()), "otherPro", "车铃不响");
        sendAgainWithANewPicture(start(ReportIllegalStopActivity.class, new Intent()), "reportIllegalStop", "停在盲道上");
    }

    private static void tick(FaultFindingActivity screen, int... rows) {
        // Child index equals adapter position only while the grid's first visible row is row 0.
        GridView grid = (GridView) screen.findViewById(R.id.gridForScorller);
        for (int row : rows) {
            grid.getChildAt(row).findViewById(R.id.cb_fault_finding).performClick();
        }
    }

    @Test
    public void reportsABrokenBikeWithItsFaultsAndAPicture() throws Exception {
        logIn("13800000017");
        FaultFindingActivity screen = start(FaultFindingActivity.class, serviceRow(R.id.tv_fault_finding));
        typeCode(screen, "10001");
        tick(screen, 6, 2);
        File picture = pickPicture(screen);
        send(screen, "刹车没反应");
        JSONObject report = kept(screen, "bicycleFault", "10001", "刹车没反应");
        assertEquals("坐垫坏了,刹车失灵,", report.getString("faultProblem"));
        // assertCompressed compares the server's copy with the picked picture.
        assertCompressed(picture, server.file(report.getString("file")));
    }

    @Test
    public void aFaultRowDrawnInAnotherRowsViewShowsItsOwnTick() {
        FaultFindingActivity screen = start(FaultFindingActivity.class, new Intent());
        tick(screen, 6);
        GridView grid = (GridView) screen.findViewById(R.id.gridForScorller);
        // Row 0 is drawn into row 6's ticked view; it must show unticked, so ticks are kept per
        // position, not in the recycled view.
        View reused = grid.getAdapter().getView(0, grid.getChildAt(6), grid);
        assertFalse(((CheckBox) reused.findViewById(R.id.cb_fault_finding)).isChecked());
        reused = grid.getAdapter().getView(6, reused, grid);
        assertTrue(((CheckBox) reused.findViewById(R.id.cb_fault_finding)).isChecked());
    }

    /** A ride in progress: the dialog offers 关锁未结算, also once the home screen is made anew (a rotation). */
    @Test
    public void theServiceDialogOutlivesARotationOfTheHomeScreen() throws Exception {
        logIn("13800000024");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The ride flag is saved after start-up but before the tap, so the dialog reads it when it
        // opens.
        SharedPreferencesUtils.save("is_start_cycling", 2);
        main.get().findViewById(R.id.iv_custom_service).performClick();
        // recreate destroys and rebuilds the activity; the dialog is looked up again in the new
        // activity's fragment manager.
        main.recreate();
        View dialog = ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("CustomServiceDialog")).getView();
        assertEquals("关锁未结算", ((TextView) dialog.findViewById(R.id.tv_unable_to_unlock)).getText().toString());
    }

    @Test
    public void faultReportNeedsACodeAFaultAndANoteForOther() throws Exception {
        logIn("13800000018");
        // An empty screen fails on the code first, before faults or note are checked.
        send(start(FaultFindingActivity.class, new Intent()), "");
        assertEquals("请获取车辆编码", getTextOfLatestToast());

        Intent preset = new Intent().putExtra("isOther", true).putExtra("number", "10003"); // as a trip's help screen sends
        FaultFindingActivity screen = start(FaultFindingActivity.class, preset);
        // A preset number is shown with the rescan hint on a second line.
        assertEquals("10003\n重新扫描或输入", text(screen, R.id.tv_go_scan_qr_code));
        send(screen, "");
        assertEquals("请选择故障问题", getTextOfLatestToast());

        screen = start(FaultFindingActivity.class, preset);
        // With isOther set, ticking row 7 still needs a note; a blank note counts as missing,
        // because the note is trimmed.
        tick(screen, 7);
        send(screen, "  ");
        assertEquals("请填写备注", getTextOfLatestToast());
        // None of these refused sends reached the server.
        assertTrue(server.reports("bicycleFault").isEmpty());
    }

    @Test
    public void reportsAnIllegallyParkedBikeWithItsPicture() throws Exception {
        logIn("13800000019");
        ReportIllegalStopActivity screen = start(ReportIllegalStopActivity.class, serviceRow(R.id.tv_report_illegal_stop));
        typeCode(screen, "10003");
        File picture = pickPicture(screen);
        send(screen, "停在盲道上");
        JSONObject report = kept(screen, "reportIllegalStop", "10003", "停在盲道上");
        assertCompressed(picture, server.file(report.getString("file")));
    }

    @Test
    public void illegalParkingNeedsACodeAndAPicture() throws Exception {
        logIn("13800000020");
        send(start(ReportIllegalStopActivity.class, new Intent()), "");
        assertEquals("请获取车辆编码", getTextOfLatestToast());

        ReportIllegalStopActivity screen = start(ReportIllegalStopActivity.class, new Intent());
        typeCode(screen, "10001");
        // With the code read and an empty note, the complaint is about the missing picture.
        send(screen, "");
        assertEquals("请拍摄违章停车照片", getTextOfLatestToast());
        // None of these refused sends reached the server.
        assertTrue(server.reports("reportIllegalStop").isEmpty());
    }

    /** One ride through the ride's own request; the bike's lock closing ends it. */
    @Test
    public void helpsWithTheLastOrAChosenTrip() throws Exception {
        int userId = readyToRide("13800000021");
        // Bike 10002 is ridden last, so it is the trip the help screen shows.
        ride(userId, "L10001");
        ride(userId, "L10002");
        OtherQuestionsActivity hub = start(OtherQuestionsActivity.class, serviceRow(R.id.tv_other_questions));
        // The last-trip panel stays hidden until the server's answer has been handled.
        idleUntil(() -> hub.findViewById(R.id.last_stroke).getVisibility() == View.VISIBLE);
        assertEquals("单车编号 10002", text(hub, R.id.tv_bicycle_number));
        // The end time is shown as a yyyy-MM-dd date followed by a time.
        assertTrue(text(hub, R.id.tv_end_time).matches("结束时间 \\d{4}-\\d\\d-\\d\\d .+"));

        // the last trip → help → another problem, with a picture
        click(hub, R.id.tv_help);
        HelpActivity help = start(HelpActivity.class, shadowOf(hub).getNextStartedActivity());
        assertEquals("单车编号 10002", text(help, R.id.tv_bicycle_number));
        click(help, R.id.rl_other);
        OtherActivity other = start(OtherActivity.class, shadowOf(help).getNextStartedActivity());
        File picture = pickPicture(other);
        send(other, "车铃不响");
        // The report carries the trip's bike number without any scanning.
        JSONObject report = kept(other, "otherPro", "10002", "车铃不响");
        assertCompressed(picture, server.file(report.getString("file")));

        // history trips (a header row, then the newest first) → the older trip → its fault report
        click(hub, R.id.rl_history);
        MyTripsActivity trips = start(MyTripsActivity.class, shadowOf(hub).getNextStartedActivity());
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.xld_recycler);
        // Three rows are one header plus the two trips.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        // The list is measured and laid out at 800x800, because view holders for positions only
        // exist after a layout pass.
        list.measure(spec, spec);
        list.layout(0, 0, 800, 800);
        // Position 2, after the header and the newest trip, is the older trip on bike 10001.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TripProblemActivity problem = start(TripProblemActivity.class, shadowOf(trips).getNextStartedActivity());
        assertEquals("单车编号 10001", text(problem, R.id.tv_bicycle_number));
        click(problem, R.id.rl_fault);
        Intent fault = shadowOf(problem).getNextStartedActivity();
        assertEquals(FaultFindingActivity.class.getName(), fault.getComponent().getClassName());
        // The fault screen gets the same extras a trip's help screen sends, so it opens with the
        // code already filled in.
        assertTrue(fault.getBooleanExtra("isOther", false));
        assertEquals("10001", fault.getStringExtra("number"));
    }

    @Test
    public void withoutATripTheProblemRowsAskForTheBikeCode() throws Exception {
        TripProblemActivity problem = start(TripProblemActivity.class, new Intent());
        click(problem, R.id.rl_other);
        Intent other = shadowOf(problem).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), other.getComponent().getClassName());
        // The default of true proves the extra is present and set to false, rather than simply
        // absent.
        assertFalse(other.getBooleanExtra("isOther", true));
    }

    @Test
    public void anotherProblemNeedsANote() throws Exception {
        logIn("13800000022");
        // The number is given, so the blank note is the only failing input.
        send(start(OtherActivity.class, new Intent().putExtra("isOther", true).putExtra("number", "10001")), "   ");
        assertEquals("请填写备注", getTextOfLatestToast());
        assertTrue(server.reports("otherPro").isEmpty());
    }

    private static void page(Activity from, int row, int type, String title) {
        click(from, row);
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The address is the fixed getPage action with the row's type number appended.
        assertEquals("http://bikeshare.example/appserver/api?action=getPage&type=" + type, page.getStringExtra("url"));
        assertEquals(title, page.getStringExtra("title"));
    }

    @Test
    public void helpPagesOpenWithTheirAddressAndTitle() throws Exception {
        logIn("13800000023");
        OtherQuestionsActivity hub = start(OtherQuestionsActivity.class, serviceRow(R.id.tv_other_questions));
        page(hub, R.id.rl_register_login, 10, "注册与登录");
        page(hub, R.id.rl_deposit, 11, "车费与押金");
        page(hub, R.id.rl_credit, 12, "信用问题");
        page(hub, R.id.rl_return, 13, "还车相关");
        // The scanner's help link goes through the same WebViewActivity route.
        page(start(ScanQRCodeActivity.class, new Intent()), R.id.tv_help, 15, "扫码使用帮助");
        MainActivity main = start(MainActivity.class, new Intent());
        page(main, R.id.tv_clbicycle_explain, 6, "使用说明");
        page(main, R.id.layout_user_guide, 1, "用户指南");
    }
}
