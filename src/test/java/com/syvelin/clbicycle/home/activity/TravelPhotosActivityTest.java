package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syvelin.clbicycle.R;
import com.xilada.xldutils.activitys.SelectPhotoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parking photo with a note, from the bill's "行程照片". */
public class TravelPhotosActivityTest extends RideTest {

    private static TravelPhotosActivity open(Intent intent) {
        return Robolectric.buildActivity(TravelPhotosActivity.class, intent).setup().get();
    }

    /** The user picks a picture: the photo picker answers with its path. */
    private static void pickPhoto(TravelPhotosActivity photos) throws Exception {
        photos.findViewById(R.id.tv_add_img).performClick();
        Intent picker = shadowOf(photos).getNextStartedActivity();
        assertEquals(SelectPhotoDialog.class.getName(), picker.getComponent().getClassName());
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
    }

    private static void submit(TravelPhotosActivity photos) {
        photos.findViewById(com.xilada.xldutils.R.id.xld_title_right).performClick();
    }

    @Test
    public void theParkingPhotoAndNoteAreUploaded() throws Exception {
        int userId = readyToRide("13800138021");
        unlock(userId, "10002");
        server.closeLock("L10002");
        EndOfRideActivity bill = Robolectric.buildActivity(EndOfRideActivity.class).setup().get();
        idleUntil(() -> !text(bill, R.id.tv_time).isEmpty());
        bill.findViewById(R.id.tv_travel_photos).performClick();

        TravelPhotosActivity photos = open(shadowOf(bill).getNextStartedActivity());
        pickPhoto(photos);
        ((EditText) photos.findViewById(R.id.et_ps)).setText("停在地铁站B口");
        assertEquals("53/60", text(photos, R.id.tv_ps_lenght));
        submit(photos);
        idleUntil(photos::isFinishing);
        JSONObject plan = server.reports("bicycleParkingPlan").get(0);
        assertEquals("10002", plan.getString("bicycleNumber"));
        assertEquals("停在地铁站B口", plan.getString("describe"));
        assertTrue(server.file(plan.getString("file")).length > 0);
    }

    @Test
    public void photoAndNoteAreRequiredAndTheServersRefusalShows() throws Exception {
        TravelPhotosActivity photos = open(new Intent().putExtra("orderNumber", "10002"));
        submit(photos);
        assertEquals("请上传停车照", ShadowToast.getTextOfLatestToast());
        pickPhoto(photos);
        submit(photos);
        assertEquals("请说明停车信息", ShadowToast.getTextOfLatestToast());
        ((EditText) photos.findViewById(R.id.et_ps)).setText("路边");
        submit(photos);
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
