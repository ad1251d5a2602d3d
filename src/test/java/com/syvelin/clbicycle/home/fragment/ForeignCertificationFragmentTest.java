/*
 * Robolectric tests of the foreigner form in the verification wizard. The form takes name,
 * certificate number, nationality and two pictures chosen through the photo picker. `pick` taps a
 * picture slot, expects the picker to be started for a result, and answers with a generated
 * picture's path. The tests cover a full submission pending review, with the home banner following
 * the server's verdict; the order of the form's field checks; a picture that cannot be compressed;
 * and leaving the screen while the papers are being sent.
 */
package com.syvelin.clbicycle.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvelin.clbicycle.HomeTest;
import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ForeignCertificationFragmentTest extends HomeTest {

    /** The slot opens the photo picker; the user takes a picture and the picker answers with its path. */
    private static void pick(Activity auth, int slot) throws Exception {
        // The default picture is 1600×1200 pixels.
        pick(auth, slot, picture(1600, 1200));
    }

    private static void pick(Activity auth, int slot, File photo) {
        tap(auth, slot);
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(SelectPhotoDialog.class.getName(), started.intent.getComponent().getClassName());
        // The picker's result carries only the file path, under "path".
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
    }

    @Test
    public void aForeignersPapersAwaitReviewAndTheHomeBannerFollowsTheVerdict() throws Exception {
        int userId = depositPaid("13700000005");
        MainActivity home = home();
        tap(home, R.id.tv_authentication);
        AuthenTicationActivity auth = auth(home);
        tap(auth, R.id.tv_go_forreign_certification);
        type(auth, R.id.et_name, "John Smith");
        type(auth, R.id.et_certificate, "E12345678");
        type(auth, R.id.et_nationality, "英国");
        pick(auth, R.id.layout_hand_certificate);
        pick(auth, R.id.layout_positive_document);
        tap(auth, R.id.bt_get);
        idleUntil(auth::isFinishing);

        // A submitted foreign form leaves the status at 2, waiting for review.
        assertEquals(2, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        JSONObject sent = server.reports("realNameAuthentication").get(0);
        assertEquals("E12345678", sent.getString("certificateNumber"));
        // The two pictures travel as one comma-separated `file` value; the second one must exist
        // on the server.
        String[] files = sent.getString("file").split(",");
        assertEquals(2, files.length);
        assertNotNull(server.file(files[1]));

        back(home, auth);
        // Back home, the banner reads as waiting while the review is open.
        assertEquals("等待认证中...", text(home, R.id.tv_authentication));
        server.reviewRealName(userId, false); // pushed as 4105
        // A rejection brings the banner back to asking for verification; an approval then hides
        // it.
        idleUntil(() -> text(home, R.id.tv_authentication).equals("你还没有认证,请先认证"));
        server.reviewRealName(userId, true);
        idleUntil(() -> visibility(home, R.id.layout_whether_authentication) == View.GONE);
    }

    @Test
    public void theFormAsksForEachFieldAndBothPictures() throws Exception {
        depositPaid("13700000015");
        AuthenTicationActivity auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
        tap(auth, R.id.tv_go_forreign_certification);
        tap(auth, R.id.bt_get);
        assertEquals("请输入名字（Name）", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_name, "John Smith");
        clickThrottled(auth, R.id.bt_get);
        assertEquals("请输入证件号（ID Card）", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_certificate, "E12345678");
        clickThrottled(auth, R.id.bt_get);
        assertEquals("请输入国籍（Nationality）", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_nationality, "英国");
        clickThrottled(auth, R.id.bt_get);
        assertEquals("请选择身份证照片", ShadowToast.getTextOfLatestToast());
        pick(auth, R.id.layout_hand_certificate);
        clickThrottled(auth, R.id.bt_get);
        assertEquals("请选择身份证正面照片", ShadowToast.getTextOfLatestToast());
        // The checks run in a fixed order (name, certificate number, nationality, hand-held
        // picture, front picture), and no report reaches the server while any check fails.
        assertEquals(0, server.reports("realNameAuthentication").size());
    }

    /** The foreigner form of a user whose deposit is paid, filled in, with the hand-held picture picked. */
    private ActivityController<AuthenTicationActivity> filledIn(String phone) throws Exception {
        depositPaid(phone);
        ActivityController<AuthenTicationActivity> auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup();
        tap(auth.get(), R.id.tv_go_forreign_certification);
        type(auth.get(), R.id.et_name, "John Smith");
        type(auth.get(), R.id.et_certificate, "E12345678");
        type(auth.get(), R.id.et_nationality, "英国");
        pick(auth.get(), R.id.layout_hand_certificate);
        return auth;
    }

    @Test
    public void aPictureThatCannotBeReadIsToldAndTheFormStays() throws Exception {
        AuthenTicationActivity auth = filledIn("13700000025").get();
        pick(auth, R.id.layout_positive_document, unreadablePicture());
        tap(auth, R.id.bt_get);
        // A picture that cannot be compressed is reported with a toast. The latest dialog is no
        // longer showing, and nothing is sent.
        assertEquals("压缩图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.reports("realNameAuthentication").size());
    }

    @Test
    public void leavingBeforeThePapersAreTakenIsNoCrash() throws Exception {
        ActivityController<AuthenTicationActivity> auth = filledIn("13700000035");
        pick(auth.get(), R.id.layout_positive_document);
        auth.get().findViewById(R.id.bt_get).performClick();
        // The screen is torn down right after pressing submit. Once the server answers, the
        // waiting status 2 is still stored on the device.
        auth.pause().stop().destroy();
        idleUntilAnswered();
        assertEquals(2, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
    }
}
