package com.syvelin.clbicycle;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What a screen shows (texts, list rows, a view by its text) and what a user does (a tap, typing, pulling a list down, scrolling to its end, a picture to pick). */
public final class Views {

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // Throws if the id is not found, or if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap; then the main looper runs, as ButterKnife's handlers take the next tap only after that. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first view, in child order, whose text matches exactly,
     * or null when none does.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void clickInDialog(String text) {
        // Throws when no view in the latest dialog has that text.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The list of an xldutils list page under root. */
    public static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(com.xilada.xldutils.R.id.xld_recycler);
    }

    public static View row(RecyclerView list, int position) {
        // A list 4000 px tall lays out many rows at once, so the holder exists without scrolling.
        // A position not laid out gives a null holder, and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static File picture() throws IOException {
        return picture(64, 48);
    }

    public static File picture(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        // An all-black RGB JPEG, 64x48 unless another size is given.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** A file that is no picture, decoded as a device does (no bitmap from bytes that are none): it can't be compressed. */
    public static File unreadablePicture() throws IOException {
        // With this off, decoding bytes that form no image gives no bitmap, as on a device,
        // instead of one Robolectric makes up.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = File.createTempFile("unreadable", ".jpg");
        // Three bytes that form no image.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** The server kept the picked picture compressed: a picture of its size, not its bytes. */
    public static void assertCompressed(File picked, byte[] kept) throws IOException {
        BufferedImage original = ImageIO.read(picked);
        BufferedImage copy = ImageIO.read(new ByteArrayInputStream(kept));
        // The sizes must match, for example "64x48" on both sides, while the bytes differ: the
        // picture was re-encoded, not copied.
        assertEquals(original.getWidth() + "x" + original.getHeight(), copy.getWidth() + "x" + copy.getHeight());
        assertFalse(Arrays.equals(Files.readAllBytes(picked.toPath()), kept));
    }

    /** The list of an xldutils list page on the screen. */
    public static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The text of a visible text view, or null when it is hidden. */
    public static String shownText(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The row's view, laid out as the screen shows it. */
    public static View row(Activity activity, int row) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The first layout sizes the list. scrollToPosition only takes effect on the next layout,
        // hence the second one.
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(row);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    public static String rowText(Activity activity, int row, int id) {
        return ((TextView) row(activity, row).findViewById(id)).getText().toString();
    }

    /** The user pulls the list down. */
    public static void pullDown(Activity activity) {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.xld_refresh);
        // Calls the refresh listener as a finished pull would, skipping the gesture. mListener is
        // SwipeRefreshLayout's private field.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** The user scrolls to the end of the list. */
    public static void scrollToEnd(Activity activity) {
        RecyclerView list = list(activity);
        // Starting from the top means the smooth scroll always crosses the whole list.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of looper time let the smooth scroll reach the last row, along with
        // whatever that triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
