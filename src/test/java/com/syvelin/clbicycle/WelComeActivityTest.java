/*
 * Walks the splash screen through a first run and a later run against the test server. On the
 * first run the splash loads the server's image in place of its logo and after a delay hands over
 * to the guide, whose enter button on the last page opens the home screen. On the later run the
 * skip button goes home at once, and the delayed hand-over does not follow it. Looper time is
 * moved forward with idleFor, so these delays run without real waiting.
 */
package com.syvelin.clbicycle;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syvelin.clbicycle.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelComeActivityTest extends ServerTest {

    /**
     * getNextStartedActivity returns null when nothing was started, so this helper then fails with
     * a NullPointerException.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openTheApp_theSplashShowsTheServersImage_aFirstRunGoesThroughTheGuide_aLaterSkipGoesHome() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ImageView image = (ImageView) welcome.findViewById(R.id.first_page);
        // Two seconds of looper time pass before the wait for the server's image to fill the view.
        // Once the image is shown, the logo is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> image.getDrawable() != null);
        assertEquals(View.GONE, welcome.findViewById(R.id.start_logo).getVisibility());

        // first run: after 5 s the guide, whose last page opens the home screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The 2 s above plus the 3 s here make the 5 s after which the splash finishes and starts
        // the guide.
        assertTrue(welcome.isFinishing());
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        View enter = guide.findViewById(R.id.bt_enter);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        // Enter is hidden on the earlier pages. It is tapped only after the pager has moved to
        // index 2, the third page.
        enter.performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());

        // a later run: "skip" goes home at once, and nothing else opens after 5 s
        WelComeActivity again = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        again.findViewById(R.id.tv_jump_over).performClick();
        assertEquals(MainActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
        // Five more seconds of looper time after the skip. The null start afterwards shows that
        // the delayed hand-over did not fire a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
