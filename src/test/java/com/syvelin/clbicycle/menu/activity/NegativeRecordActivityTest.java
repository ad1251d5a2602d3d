/*
 * Covers negative records and appeals against them: one user's rides are reported as illegally
 * parked by another user, the records screen lists them, and an appeal with a photo goes to the
 * test server. Records are opened with type 2, and each test waits for the first load to end
 * before reading rows. AppealActivity gets the ticked record's bicId from the records screen and a
 * photo path from the picker's result, compresses the picture and sends it with the reason. The
 * server keeps appeals, read back through server.reports, and uploaded files through server.file.
 */
package com.syvelin.clbicycle.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;
import com.xilada.xldutils.activitys.SelectPhotoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static com.syvelin.clbicycle.Views.list;
import static com.syvelin.clbicycle.Views.row;
import static com.syvelin.clbicycle.Views.rowText;
import static com.syvelin.clbicycle.Views.shownText;
import static com.syvelin.clbicycle.Views.unreadablePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NegativeRecordActivityTest extends ServerTest {

    /** The negative records screen as MyLetterActivity opens it. */
    private static NegativeRecordActivity open() throws Exception {
        NegativeRecordActivity activity = Robolectric.buildActivity(NegativeRecordActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        // Waits until loading ends either way: the load-more footer shows text, or at least one
        // row is in the adapter.
        idleUntil(() -> shownText(activity, R.id.xld_load_more) != null || list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static AppealActivity appeal(Intent intent, String reason) {
        AppealActivity activity = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_describe)).setText(reason);
        return activity;
    }

    private void reportIllegalStop(int reporter, String bicycleNumber) throws Exception {
        Answer report = new Answer();
        RequestManager.reportIllegalStop(reporter, bicycleNumber, "挡住了出口", "file", null, report);
        // Waits for the answer so the report exists before any records are loaded.
        await(report);
    }

    @Test
    public void negativeRecordIsAppealedWithAPicture() throws Exception {
        int rider = readyToRide("13800000031");
        ride(rider, "L10001");
        ride(rider, "L10002");
        int reporter = logIn("13800000032");
        reportIllegalStop(reporter, "10001");
        reportIllegalStop(reporter, "10002");
        // Logging in the reporter replaced the stored user, so the rider is stored again before
        // the rider's records are opened.
        storeUser(rider);

        NegativeRecordActivity records = open();
        assertEquals("负面记录", records.getTitle());
        // Two reported rides give two records, each costing 5 credit points.
        assertEquals(2, list(records).getAdapter().getItemCount());
        assertEquals("违章停车", rowText(records, 1, R.id.tv_title));
        assertEquals("信用分-5", rowText(records, 1, R.id.tv_score));
        // Clicking a row ticks its checkbox; the title's right button then appeals the ticked
        // record.
        row(records, 1).performClick();
        assertTrue(((CheckBox) row(records, 1).findViewById(R.id.checkbox)).isChecked());
        records.findViewById(R.id.xld_title_right).performClick();
        Intent started = shadowOf(records).getNextStartedActivity();
        assertEquals(AppealActivity.class.getName(), started.getComponent().getClassName());
        // The bicId sent is the id of the record at position 1 of the screen's letters list, the
        // ticked row.
        int bicId = records.letters.get(1).getId();
        assertEquals(bicId, started.getIntExtra("bicId", -1));

        AppealActivity appeal = appeal(started, "车是别人骑走后乱停的");
        appeal.findViewById(R.id.iv_photo).performClick();
        Intent picker = shadowOf(appeal).getNextStartedActivity();
        assertEquals(SelectPhotoDialog.class.getName(), picker.getComponent().getClassName());
        // A real 40 by 30 PNG is written to the cache directory so compression has a readable
        // picture.
        File picture = new File(appeal.getCacheDir(), "parked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path extra in the picker's result is what AppealActivity reads as the photo.
        shadowOf(appeal).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        appeal.findViewById(R.id.bt_confirm).performClick();
        idleUntil(appeal::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(appeal).getResultCode());
        List<JSONObject> kept = server.reports("appeal");
        assertEquals(1, kept.size());
        // The server keeps bicId as a string, hence the String.valueOf comparison.
        assertEquals(String.valueOf(bicId), kept.get(0).getString("bicId"));
        assertEquals("车是别人骑走后乱停的", kept.get(0).getString("appealReason"));
        assertNotNull(server.file(kept.get(0).getString("file")));

        // back on the list: reloaded, nothing chosen
        shadowOf(records).receiveResult(started, Activity.RESULT_OK, shadowOf(appeal).getResultIntent());
        // Feeding the appeal's result back reloads the list, after which the earlier tick is
        // cleared.
        idleUntil(() -> !((CheckBox) row(records, 1).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void appealChecksAndRefusals() throws Exception {
        logIn("13800000033");
        NegativeRecordActivity records = open();
        // A user with no records sees the empty text, and appealing with nothing ticked is refused
        // with a toast.
        assertEquals("暂无负面记录", shownText(records, R.id.xld_empty));
        records.findViewById(R.id.xld_title_right).performClick();
        assertEquals("请选择要申诉的记录", ShadowToast.getTextOfLatestToast());

        // An intent without bicId is enough here, because the empty reason is refused before any
        // request.
        AppealActivity empty = appeal(new Intent(), "");
        empty.findViewById(R.id.bt_confirm).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // no such negative record (bicId missing → 0): the server's refusal is shown, the form stays
        AppealActivity unknown = appeal(new Intent(), "不是我停的");
        unknown.findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> "没有这条负面记录".equals(ShadowToast.getTextOfLatestToast()));
        // Runs what is still queued on the main looper after the refusal toast, so a late finish
        // would be caught by the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void unreadablePictureClosesTheUploadDialog() throws Exception {
        // No login is needed: the compression failure is reported during the click itself.
        AppealActivity appeal = appeal(new Intent(), "不是我停的");
        appeal.findViewById(R.id.iv_photo).performClick();
        String damaged = unreadablePicture().getPath();
        shadowOf(appeal).receiveResult(shadowOf(appeal).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("path", damaged));
        appeal.findViewById(R.id.bt_confirm).performClick();
        assertEquals("压缩图片失败", ShadowToast.getTextOfLatestToast());
        // After the failure the upload dialog is not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
