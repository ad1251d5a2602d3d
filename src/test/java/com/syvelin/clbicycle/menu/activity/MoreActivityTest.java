/*
 * Tests the More screen and its feedback form. It covers feedback sent with gallery and camera
 * pictures, refused empty feedback, the rows that open agreement pages, the dialer and feedback,
 * the version and image-cache labels and clearing the cache, logging out from the home drawer, and
 * a picture that can't be compressed. No picker actually runs: add starts one through the UI and
 * hands a prepared result straight back with receiveResult. The main looper is advanced by hand,
 * which is why settledOpen moves time forward before reading the drawer.
 */
package com.syvelin.clbicycle.menu.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** More (drawer "更多"): feedback, agreements, customer service, version, image cache, log out. */
public class MoreActivityTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen with its default intent and takes it through the full lifecycle to
        // resumed.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Robolectric draws no frames: one drawn after the drawer's slide has ended. */
    private static boolean settledOpen(DrawerLayout drawer) {
        // One second of looper time runs the slide's scheduled steps. computeScroll then applies
        // the final drawer position and idle runs what that posts, so isDrawerOpen reports the
        // settled state rather than a mid-slide one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(Gravity.START);
    }

    /** Taps the add tile, picks the source in the dialog and answers the picker it starts. */
    private static void add(FeedBackActivity feedback, RecyclerView photos, String source, Intent picked) {
        // The add tile is always the last row, so its index is the count minus one. With two
        // pictures that is row 2.
        row(photos, photos.getAdapter().getItemCount() - 1).performClick();
        clickInDialog(source);
        // The prepared Intent reaches the activity's result handler with RESULT_OK, as if the
        // picker had answered.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    @Test
    public void feedbackIsSentWithItsPictures() throws Exception {
        logIn("13800000035");
        FeedBackActivity feedback = open(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("车铃坏了，刹车也松了");
        // The text typed has ten characters, so a 200 limit leaves 190.
        assertEquals("还可输入190字", text(feedback, R.id.tv_content_num));
        RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.mRecyclerView);
        Intent gallery = new Intent();
        // A gallery result with ClipData is the multi-select form. The first item is made with an
        // empty label and the second is added beside it.
        gallery.setClipData(ClipData.newRawUri("", Uri.fromFile(picture())));
        gallery.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture())));
        add(feedback, photos, "从相册选择", gallery);
        assertEquals(3, photos.getAdapter().getItemCount()); // two pictures and the add tile
        // Deleting the first picture leaves one picture and the tile, and the camera result then
        // brings the count back to 3.
        row(photos, 1).findViewById(R.id.iv_delete).performClick();
        // A camera result carries its Bitmap in the "data" extra, not a URI.
        add(feedback, photos, "拍照", new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        assertEquals(3, photos.getAdapter().getItemCount());
        row(photos, 1).performClick();
        // Tapping a picture opens its preview with the picture's position.
        assertEquals(1, shadowOf(feedback).getNextStartedActivity().getIntExtra("photo_position", -1)); // the preview

        // The title bar's right button submits the form.
        tap(feedback, com.xilada.xldutils.R.id.xld_title_right);
        idleUntil(feedback::isFinishing);
        assertEquals("意见反馈成功", getTextOfLatestToast());
        JSONObject sent = server.reports("feedBack").get(0);
        assertEquals("车铃坏了，刹车也松了", sent.getString("feedbackContent"));
        // The "file" field lists the uploaded names separated by commas. The second name must be a
        // file the server holds.
        assertNotNull(server.file(sent.getString("file").split(",")[1]));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        logIn("13800000135");
        tap(open(FeedBackActivity.class), com.xilada.xldutils.R.id.xld_title_right);
        assertEquals("请输入内容信息", getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheAgreementsTheDialerAndFeedback() {
        MoreActivity more = open(MoreActivity.class);
        int[] rows = {R.id.layout_user_agreement, R.id.layout_deposit_note, R.id.layout_charge_agreement, R.id.layout_about_us};
        String[] titles = {"用户协议", "押金说明", "充值协议", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            tap(more, rows[i]);
            Intent page = shadowOf(more).getNextStartedActivity();
            // The four rows open page types 2 to 5 in order, hence i + 2. For example "充值协议" at i
            // = 2 opens type=4.
            assertEquals(titles[i] + " http://bikeshare.example/appserver/api?action=getPage&type=" + (i + 2),
                    page.getStringExtra("title") + " " + page.getStringExtra("url"));
        }
        tap(more, R.id.layout_call_custom_service);
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4001234567", dial.getAction() + " " + dial.getDataString());
        tap(more, R.id.layout_feedback);
        assertEquals(".menu.activity.FeedBackActivity", shadowOf(more).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void userAgreementShowsTheServersPage() throws Exception {
        MoreActivity more = open(MoreActivity.class);
        tap(more, R.id.layout_user_agreement);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(com.xilada.xldutils.R.id.xld_web)).getLastLoadedUrl();
        assertEquals(server.url() + "/appserver/api?action=getPage&type=2", loaded);
        // Fetching the loaded URL directly with OkHttp checks that the server serves the agreement
        // page, since the shadow WebView renders nothing.
        String html = new OkHttpClient().newCall(new Request.Builder().url(loaded).build()).execute().body().string();
        assertTrue(html, html.contains("<title>用户协议</title>") && html.contains("如实填写身份信息，爱护车辆"));
    }

    @Test
    public void versionAndClearingTheImageCache() throws Exception {
        // Glide keeps one instance and one disk cache per process: made in an earlier test, they hold its directory
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // Both statics are reset, so the next Glide call builds a fresh instance and disk cache
        // over this test's application directory.
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        // The file is 2048 bytes in Glide's photo cache directory, and 2048 / 1024 shows as
        // "2.00KB" below.
        Files.write(new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "picture.0").toPath(), new byte[2048]);
        MoreActivity more = open(MoreActivity.class);
        assertEquals("V1.0", text(more, R.id.tv_current_version));
        assertEquals("2.00KB", text(more, R.id.tv_cache));
        tap(more, R.id.layout_clear_cache);
        // The label is polled until it reads "0B" after the clear.
        idleUntil(() -> "0B".equals(text(more, R.id.tv_cache)));
    }

    @Test
    public void logOutClearsTheUserAndHomeAsksToAuthenticate() throws Exception {
        logIn("13800000038");
        MainActivity main = open(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_main_drawer);
        // The user is logged in but has paid no deposit.
        assertEquals("你还没有缴纳押金", text(main, R.id.tv_authentication));
        tap(main, R.id.iv_menu);
        assertTrue(settledOpen(drawer));
        tap(main, R.id.layout_more);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(more, R.id.bt_exit_login);
        // The log-out dialog asks for confirmation first.
        clickInDialog("确定");
        assertTrue(more.isFinishing());
        assertEquals(-1, SharedPreferencesUtils.getInt("user_id"));
        // The home screen picks up the log-out and switches its prompt to ask for authentication.
        idleUntil(() -> "你还没有认证,请先认证".equals(text(main, R.id.tv_authentication)));
        // The drawer is closed again once the home screen is back in front.
        assertFalse(settledOpen(drawer));
    }

    @Test
    public void unreadablePictureClosesTheFeedbackDialog() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("车铃坏了");
        RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.mRecyclerView);
        // A single picture passed with setData, not ClipData, is the other gallery form. This one
        // can't be decoded.
        add(feedback, photos, "从相册选择", new Intent().setData(Uri.fromFile(unreadablePicture())));
        tap(feedback, com.xilada.xldutils.R.id.xld_title_right);
        assertEquals("压缩图片失败", getTextOfLatestToast());
        // Besides the compress error toast, the progress dialog must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
