/*
 * Reuses Umeng's Weibo share callback activity unchanged, under an app-package class name.
 */
package com.syvelin.clbicycle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
