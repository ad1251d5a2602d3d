package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service screens' shared steps: the home screen's service dialog, the typed bike code, the photo picker. */
public abstract class CustomServiceTest extends ServerTest {

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap, then the main looper runs what it posted. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stored user's home screen: the service button, then a row of CustomServiceDialog; returns the screen the row started. */
    protected static Intent serviceRow(int row) {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.iv_custom_service);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog")).getView();
        assertEquals("开不了锁", ((TextView) dialog.findViewById(R.id.tv_unable_to_unlock)).getText().toString());
        dialog.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The code row opens the scanner in custom mode; its "输入单车编号" takes the typed code, which comes back as "result". */
    protected static void typeCode(Activity screen, String code) {
        click(screen, R.id.tv_go_scan_qr_code);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class, scan);
        assertEquals("输入单车编号", text(scanner, R.id.tv_instructions));
        click(scanner, R.id.tv_instructions);
        Intent edit = shadowOf(scanner).getNextStartedActivity();
        EditCodingActivity editor = start(EditCodingActivity.class, edit);
        ((EditText) editor.findViewById(R.id.et_bicycle_number)).setText(code);
        click(editor, R.id.bt_confirm);
        shadowOf(scanner).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The photo box opens the picker, which answers with a picture the camera saved; returns its bytes. */
    protected static byte[] pickPicture(Activity screen) throws Exception {
        File picture = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(screen, R.id.iv_camera_photo);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getPath()));
        return Files.readAllBytes(picture.toPath());
    }

    /** Types the note and confirms; waits until the server's answer is shown (a success closes the screen). */
    protected static void send(Activity screen, String note) throws Exception {
        ((EditText) screen.findViewById(R.id.et_describe)).setText(note);
        Toast before = ShadowToast.getLatestToast();
        click(screen, R.id.bt_confirm);
        idleUntil(() -> ShadowToast.getLatestToast() != before);
    }
}
