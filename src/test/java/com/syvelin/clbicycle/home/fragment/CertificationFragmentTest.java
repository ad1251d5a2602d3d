/*
 * Robolectric tests of the Chinese ID-card step of real-name verification. The first test places
 * the device in Chengdu through the platform location service and waits for bikes on the home map.
 * It then fills in name and ID number and checks that the verified status (3) is stored on the
 * device and on the server. Going back home hides the banner and redraws the map. The second test
 * checks that each field is required and that the server's number check keeps the status at 1.
 */
package com.syvelin.clbicycle.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.syvelin.clbicycle.HomeTest;
import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CertificationFragmentTest extends HomeTest {

    @Test
    public void aChineseIdCardVerifiesTheNameAndTheHomeBannerGoes() throws Exception {
        int userId = depositPaid("13700000004");
        Location chengdu = new Location(LocationManager.GPS_PROVIDER);
        chengdu.setLatitude(30.6591);
        chengdu.setLongitude(104.0648);
        // The fix is simulated through the platform `LocationManager`, so the home screen can ask
        // for nearby bikes.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(chengdu);
        MainActivity home = home();
        BaiduMap map = ((MapView) home.findViewById(R.id.bmapView)).getMap();
        // Overlays on the map mean the bikes have been drawn; the banner still asks for
        // verification.
        idleUntil(() -> !map.getOverlays().isEmpty());
        assertEquals("你还没有认证,请先认证", text(home, R.id.tv_authentication));

        tap(home, R.id.tv_authentication);
        AuthenTicationActivity auth = auth(home);
        type(auth, R.id.et_name, "张三");
        type(auth, R.id.et_card_number, "11010519491231002X");
        tap(auth, R.id.bt_get);
        idleUntil(auth::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Status 3 stands for verified here, both in the device's preferences and in the server's
        // user record.
        assertEquals(3, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals(3, server.user(userId).getInt("realNameAuthStatus"));

        // back home: the banner goes and the bikes are asked for again (the map is drawn anew)
        List<Overlay> bikes = map.getOverlays();
        back(home, auth);
        assertEquals(View.GONE, visibility(home, R.id.layout_whether_authentication));
        idleUntil(() -> !map.getOverlays().isEmpty() && !map.getOverlays().contains(bikes.get(0)));
    }

    @Test
    public void nameAndIdNumberAreNeededAndTheServerChecksTheNumber() throws Exception {
        depositPaid("13700000014");
        AuthenTicationActivity auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
        tap(auth, R.id.bt_get);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_name, "张三");
        tap(auth, R.id.bt_get);
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        // A six-digit number gets past the device's empty-field checks, and the server rejects its
        // format. The stored status stays 1.
        type(auth, R.id.et_card_number, "110105");
        tap(auth, R.id.bt_get);
        idleUntil(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
    }
}
