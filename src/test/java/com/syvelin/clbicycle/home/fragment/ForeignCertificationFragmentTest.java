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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ForeignCertificationFragmentTest extends HomeTest {

    /** The slot opens the photo picker; the user takes a picture and the picker answers with its path. */
    private static void pick(Activity auth, int slot) throws Exception {
        tap(auth, slot);
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(SelectPhotoDialog.class.getName(), started.intent.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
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

        assertEquals(2, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        JSONObject sent = server.reports("realNameAuthentication").get(0);
        assertEquals("E12345678", sent.getString("certificateNumber"));
        String[] files = sent.getString("file").split(",");
        assertEquals(2, files.length);
        assertNotNull(server.file(files[1]));

        back(home, auth);
        assertEquals("等待认证中...", text(home, R.id.tv_authentication));
        server.reviewRealName(userId, false); // pushed as 4105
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
        assertEquals(0, server.reports("realNameAuthentication").size());
    }
}
