/*
 * Stand-in for the Umeng share SDK (an outside service; not rebuilt), written from the app's
 * callers: the Weibo share callback Activity that WBShareActivity extends. No Weibo share is made
 * through this stand-in, so there is no result to hand back; it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
