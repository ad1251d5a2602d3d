/*
 * Drives the home map screen of a bike-rental app. It shows the user's position on a Baidu map,
 * marks up to 20 nearby free bikes, and switches between an idle layout (scan button,
 * authentication banner) and a riding panel. Location fixes from LocationHelper and finished map
 * movements (through reverse geocoding of the map center) both set mainLocation and call
 * nearbyBike(), whose server reply redraws the markers and picks the ride layout. While a ride is
 * active, UpLocationHelper fixes are uploaded and each reply fills the riding panel. Ride and
 * authentication changes also arrive as numbered EventManager events, and many flows share
 * preference keys such as is_start_cycling, user_deposit_status and user_real_name_auth_status.
 * mMapView is set to null in onDestroy and most asynchronous callbacks check it, so the setup
 * order in onCreate and that teardown must be kept.
 */
package com.syvelin.clbicycle;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.dialog.AdvertisingDialog;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.syvelin.clbicycle.home.activity.EndOfRideActivity;
import com.syvelin.clbicycle.home.activity.LockNoStopActivity;
import com.syvelin.clbicycle.home.activity.ScanQRCodeActivity;
import com.syvelin.clbicycle.home.activity.SearchActivity;
import com.syvelin.clbicycle.home.dialog.CustomServiceDialog;
import com.syvelin.clbicycle.home.model.Banner;
import com.syvelin.clbicycle.home.model.HomeModel;
import com.syvelin.clbicycle.home.model.UserInfo;
import com.syvelin.clbicycle.menu.activity.InviteFriendsActivity;
import com.syvelin.clbicycle.menu.activity.MessageCenterActivity;
import com.syvelin.clbicycle.menu.activity.MoreActivity;
import com.syvelin.clbicycle.menu.activity.MyLetterActivity;
import com.syvelin.clbicycle.menu.activity.MyTripsActivity;
import com.syvelin.clbicycle.menu.activity.MyWalletActivity;
import com.syvelin.clbicycle.menu.activity.PersonalInformationActivity;
import com.syvelin.clbicycle.menu.model.UpLoadBicycleModel;
import com.syvelin.clbicycle.utils.GlobalTool;
import com.syvelin.clbicycle.utils.LocationHelper;
import com.syvelin.clbicycle.utils.UpLocationHelper;
import com.syvelin.clbicycle.utils.UserTool;
import com.syvelin.clbicycle.view.CustomLinearLayout;
import com.syvelin.clbicycle.view.EncryptTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.event.EventListener;
import com.xilada.xldutils.event.EventManager;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.tool.CacheActivity;
import com.xilada.xldutils.utils.PermissionManager;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener {

    /**
     * 主页地图
     */
    @BindView(R.id.bmapView)
    MapView mMapView;
    /**
     * 主地图
     */
    private BaiduMap baiduMap;
    /**
     * 侧滑菜单
     */
    @BindView(R.id.dl_main_drawer)
    DrawerLayout dl_main_drawer;
    /**
     * 打开侧滑菜单
     */
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    /**
     * 侧滑菜单
     */
    @BindView(R.id.nv_main_navigation)
    NavigationView nv_main_navigation;
    /**
     * 当前点
     */
    @BindView(R.id.iv_point)
    ImageView iv_point;
    /**
     * 精度圈填充颜色
     */
    private static final int ACCURACY_CIRCLE_FILL_COLOR = 0x330796FF;
    /**
     * 精度圈边框颜色
     */
    private static final int ACCURACY_CIRCLE_STROKE_COLOR = 0x000000;
    /**
     * 扫码用车
     */
    @BindView(R.id.tv_scan_qr_code)
    TextView tv_scan_qr_code;
    /**
     * 骑行界面
     */
    @BindView(R.id.layout_cycling)
    CustomLinearLayout layout_cycling;
    /**
     * UI Controller
     */
    private UiSettings mUiSettings;
    /**
     * 骑行时间
     */
    @BindView(R.id.tv_cycling_time)
    TextView tv_cycling_time;
    /**
     * 骑行公里数
     */
    @BindView(R.id.tv_cycling_distance)
    TextView tv_cycling_distance;
    /**
     * 骑行卡路里
     */
    @BindView(R.id.tv_cycling_kcal)
    TextView tv_cycling_kcal;
    /**
     * 预计花费
     */
    @BindView(R.id.tv_cycling_money)
    TextView tv_cycling_money;
    /**
     * 头像
     */
    private CircularImageView iv_head_img;
    /**
     * 昵称
     */
    private TextView tv_name;
    /**
     * 电话
     */
    private EncryptTextView tv_phone_number;
    /**
     * 总骑行公里
     */
    private TextView tv_total_distance;
    /**
     * 总骑行碳
     */
    private TextView tv_total_carbon;
    /**
     * 总骑行卡路里
     */
    private TextView tv_total_kcal;
    /**
     * 钱包金额
     */
    private TextView tv_wallet_number;
    /**
     * 信用分
     */
    private TextView tv_letter_number;
    /**
     * 自行车编号
     */
    @BindView(R.id.tv_bicycle_number)
    TextView tv_bicycle_number;
    /**
     * 自行车编号
     */
    private String bicycleNumber;
    /**
     * 位置
     */
    private LocationHelper locationHelper;
    /**
     * 关锁帮助
     */
    @BindView(R.id.tv_close_and_lock_help)
    TextView tv_close_and_lock_help;
    /**
     * 使用说明
     */
    @BindView(R.id.tv_clbicycle_explain)
    TextView tv_clbicycle_explain;
    /**
     * Reused for every launch that needs extras, and each user assigns a new Bundle first, so no
     * extras carry over from one launch to the next.
     */
    private Bundle bundle;
    /**
     * 客服
     */
    @BindView(R.id.iv_custom_service)
    ImageView iv_custom_service;
    /**
     * 刷新地图
     */
    @BindView(R.id.iv_refresh_map)
    ImageView iv_refresh_map;
    /**
     * Its clickability doubles as a ride lock. It is set false when a ride starts or resumes and
     * true when the ride ends or the server reports no ride, so finding bikes cannot be opened
     * while riding.
     */
    @BindView(R.id.iv_search)
    ImageView iv_search;
    /**
     * 是否认证
     */
    @BindView(R.id.layout_whether_authentication)
    LinearLayout layout_whether_authentication;
    /**
     * 去认证
     */
    @BindView(R.id.tv_authentication)
    TextView tv_authentication;
    /**
     * GeoCoder 地址解析
     */
    private GeoCoder mGeoCoder;
    /**
     * 定位坐标
     */
    private BDLocation mainLocation;
    /**
     * 空闲的附近自行车list
     */
    List<HomeModel.NearbyBikeListBean> nearbyBikeListBeanList = new ArrayList<>();
    /**
     * marker
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * bind unBinder
     */
    private Unbinder unbinder;
    /**
     * 刷新地图坐标位置
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // Forward geocoding is never requested, because searchAddress() issues only reverse
        // lookups, so this stays empty.
        public void onGetGeoCodeResult(GeoCodeResult result) {
            //获取地理编码结果
        }

        /**
         * 刷新地图
         * @param result
         */
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed lookup, or one that finds no address for the point, leaves mainLocation and
            // the markers unchanged.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || TextUtils.isEmpty(result.getAddress())) {
                return;
            }
            // The geocoder's point is in the map's coordinate system and becomes mainLocation as
            // it is; only the copy sent to the server is converted to WGS84. After this, the
            // refresh button and returns from authentication search around the map center the user
            // moved to, not around the last device fix.
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(result.getLocation().latitude);
            bdLocation.setLongitude(result.getLocation().longitude);
            mainLocation = bdLocation;
            BDLocation gpsLocation = GlobalTool.BAIDU_to_WGS84(bdLocation);
            nearbyBike(gpsLocation.getLongitude() + "", gpsLocation.getLatitude() + "");//请求附近自行车
        }
    };
    /**
     * 事件Messager
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object dataobj) {
            // Each code handled here is registered in onCreate and removed in onDestroy, so a new
            // case needs both calls as well.
            switch (what){
                /**
                 * 骑行按钮
                 */
                case 4099:
                    // The visibility guard stops a repeated event from calling start() on the
                    // upload helper a second time; the search lock and the bicycle number below
                    // are still applied.
                    if(layout_cycling.getVisibility() != View.VISIBLE){
                        layout_cycling.setVisibility(View.VISIBLE);
                        iv_point.setVisibility(View.GONE);
                        layout_whether_authentication.setVisibility(View.GONE);
                        tv_scan_qr_code.setVisibility(View.GONE);
                        // 2 is the value the rest of the screen reads as riding. For example, the
                        // customer service dialog gets true only when is_start_cycling is 2.
                        SharedPreferencesUtils.save("is_start_cycling", 2);
                        upLocation().start();
                    }
                    iv_search.setClickable(false);
                    try {
                        // dataobj is read as JSON text carrying bicycleNumber. Malformed text is
                        // only logged and the previous number is kept, and a missing key gives an
                        // empty string.
                        JSONObject rideObject = new JSONObject(dataobj.toString());
                        bicycleNumber = rideObject.optString("bicycleNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                /**
                 * 骑行结束
                 */
                case 4100:
                    if (layout_cycling.getVisibility() == View.VISIBLE) {
                        layout_cycling.setVisibility(View.GONE);
                        tv_scan_qr_code.setVisibility(View.VISIBLE);
                        iv_point.setVisibility(View.VISIBLE);
                    }
                    // Written even when the panel was already hidden, so a duplicate end event
                    // still leaves the state at 3 and stops uploads.
                    SharedPreferencesUtils.save("is_start_cycling", 3);
                    upLocation().stop();
                    iv_search.setClickable(true);
                    // The riding panel is reset to zeros so the next ride doesn't show the last
                    // ride's figures before its first upload reply.
                    tv_cycling_time.setText(0 + "");
                    tv_cycling_distance.setText(0 + "");
                    tv_cycling_kcal.setText(0 + "");
                    tv_cycling_money.setText("预计费用" + 0 + "元");
                    tv_bicycle_number.setText("正在用车");
                    // Launched without a request code, so nothing comes back through
                    // onActivityResult().
                    goActivity(EndOfRideActivity.class);
                    break;
                /**
                 * 恢复骑行
                 */
                case 4101:
                    // Same layout switch as the start event but without a payload, so
                    // bicycleNumber keeps whatever nearbyBike() or an upload reply last set.
                    if (layout_cycling.getVisibility() != View.VISIBLE) {
                        layout_cycling.setVisibility(View.VISIBLE);
                        iv_point.setVisibility(View.GONE);
                        layout_whether_authentication.setVisibility(View.GONE);
                        tv_scan_qr_code.setVisibility(View.GONE);
                        SharedPreferencesUtils.save("is_start_cycling", 2);
                        upLocation().start();
                    }
                    iv_search.setClickable(false);
                    break;
                /**
                 * 账号被封停(后台)
                 */
                case 4102:
                    // Only the frozen-account dialog is shown; nothing else on the screen changes.
                    showTipDialog();
                    break;
                /**
                 * 认证刷新
                 */
                case 4104:
                    // Posted to the UI thread so that isStatus() and the drawer change run there,
                    // whichever thread delivered the event.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isStatus();
                            //关闭侧滑菜单
                            if (dl_main_drawer.isDrawerOpen(Gravity.START)) {
                                dl_main_drawer.closeDrawer(Gravity.START);
                            }
                        }
                    });
                    break;
                case 4105:
                    try {
                        // The status is stored before isStatus() runs, because isStatus() reads it
                        // back from preferences. A missing key stores 0, which matches no
                        // real-name case in isStatus(), so the banner text stays as it was.
                        JSONObject realNameAuthStatusObject = new JSONObject(dataobj.toString());
                        int realNameAuthStatus = realNameAuthStatusObject.optInt("realNameAuthStatus");
                        SharedPreferencesUtils.save("user_real_name_auth_status", realNameAuthStatus);
                        isStatus();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initView() and setBaiduMap() use them,
        // and baiduMap must exist before startLocation(), whose callback draws on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 透明状态栏
        initState();
        //注解
        unbinder = ButterKnife.bind(this);
        //初始化控件
        initView();
        //设置百度地图
        setBaiduMap();
        //开启定位
        startLocation();
        //Banner
        getBanner();
        //认证
        isStatus();
        //禁止使用手势打开抽屉
        dl_main_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //注册事件监听
        EventManager.ins().registListener(4100, eventListener);
        EventManager.ins().registListener(4099, eventListener);
        EventManager.ins().registListener(4104, eventListener);
        EventManager.ins().registListener(4105, eventListener);
        EventManager.ins().registListener(4101, eventListener);
        EventManager.ins().registListener(4102, eventListener);
    }

    /**
     * 查询附近空闲自行车
     *
     * @param longitude the longitude
     * @param latitude  the latitude
     */
    private void nearbyBike(String longitude, String latitude) {
        // A stored user_id of -1 is sent as 0, so the query still runs; any other stored value is
        // sent unchanged.
        int userId = SharedPreferencesUtils.getInt("user_id") == -1 ? 0 : SharedPreferencesUtils.getInt("user_id");
        RequestManager.nearbyBike(userId + "", longitude, latitude, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // mMapView is set to null in onDestroy. An answer that arrives after destruction is
                // dropped, as the views are unbound.
                if (mMapView == null) {
                    return;
                }
                // The reply is parsed by hand. A missing data object or nearbyBikeList becomes an
                // empty object or array, so parsing never meets a null at that level, and missing
                // fields take the org.json defaults: status 0, whetherOrder false.
                HomeModel homeModel = new HomeModel();
                JSONObject object = response.getJsonObject();
                JSONObject dataObject;
                JSONArray nearbyListArray;
                if (object.optJSONObject("data") == null) {
                    dataObject = new JSONObject();
                } else {
                    dataObject = object.optJSONObject("data");
                }
                // parseDataObj() runs even on an empty object, so getData() is never null below,
                // though its bicycle number may be an empty string.
                homeModel.setData(parseDataObj(dataObject));
                homeModel.setStatus(object.optInt("status"));
                homeModel.setWhetherOrder(object.optBoolean("whetherOrder"));
                if (object.optJSONArray("nearbyBikeList") == null) {
                    nearbyListArray = new JSONArray();
                } else {
                    nearbyListArray = object.optJSONArray("nearbyBikeList");
                }
                // parseNearbyList() returns the shared nearbyBikeListBeanList field, so this model
                // holds the same list that the next reply will clear and refill.
                homeModel.setNearbyBikeList(parseNearbyList(nearbyListArray));
                //自行车编号
                bicycleNumber = homeModel.getData().getBicycleNumber();
                //标记点
                marker(homeModel);
                //中心点
                iv_point.setVisibility(View.VISIBLE);
                //刷新地图
                if (!iv_refresh_map.isClickable()) {
                    // The clickable flag marks a manual refresh in flight. The click handler
                    // clears it, and only the reply that finds it cleared restores it, hides the
                    // button, and shows it again 10000 ms (10 s) later. Replies to location fixes
                    // or map movements find it clickable and skip this block.
                    iv_refresh_map.setClickable(true);
                    iv_refresh_map.setVisibility(View.GONE);
                    // The Handler is created on the thread running onResponse. The delayed show
                    // therefore runs there too, which assumes the callback arrives on the main
                    // thread. The view is gone (unbound) once the screen is destroyed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_refresh_map != null) {
                                iv_refresh_map.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 10000);
                }
                // whetherOrder decides how status is used. With an order, 2 shows the riding panel
                // and starts uploads, 3 re-enables search and the scan button, and any other value
                // changes nothing. Without an order, search and the scan button are re-enabled and
                // the status is stored before 2 is checked.
                if (homeModel.isWhetherOrder()) {
                    switch (homeModel.getStatus()) {
                        /**
                         * 骑行状态
                         */
                        case 2:
                            layout_cycling.setVisibility(View.VISIBLE);
                            tv_scan_qr_code.setVisibility(View.GONE);
                            layout_whether_authentication.setVisibility(View.GONE);
                            iv_search.setClickable(false);
                            bicycleNumber = homeModel.getData().getBicycleNumber();
                            // The server status is written under is_start_cycling, the same key
                            // the ride events set to 2 and 3.
                            SharedPreferencesUtils.save("is_start_cycling", homeModel.getStatus());
                            upLocation().start();
                            break;
                        /**
                         * 结束状态
                         */
                        case 3:
                            //可以搜索
                            iv_search.setClickable(true);
                            tv_scan_qr_code.setVisibility(View.VISIBLE);
                            SharedPreferencesUtils.save("is_start_cycling", homeModel.getStatus());
                            break;
                        default:
                            break;
                    }
                } else {
                    //可以搜索
                    iv_search.setClickable(true);
                    tv_scan_qr_code.setVisibility(View.VISIBLE);
                    // Unlike the order branch, any status is written here, including 0 when the
                    // key is missing.
                    SharedPreferencesUtils.save("is_start_cycling", homeModel.getStatus());
                    switch (homeModel.getStatus()) {
                        /**
                         * 骑行状态
                         */
                        case 2:
                            // Hides the center pin, which was made visible above, while the riding
                            // panel is shown.
                            iv_point.setVisibility(View.GONE);
                            layout_cycling.setVisibility(View.VISIBLE);
                            layout_whether_authentication.setVisibility(View.GONE);
                            bicycleNumber = homeModel.getData().getBicycleNumber();
                            upLocation().start();
                            break;
                        default:
                            break;
                    }
                }
            }

            // Both overrides only defer to the base callback and add nothing for this request.
            @Override
            public void onResult() {
                super.onResult();
            }
            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * 设置空闲的自行车mark
     *
     * @param homeModel the home model
     */
    private void marker(HomeModel homeModel) {
        //清空marker
        for (int i = 0; i < markerList.size(); i++) {
            // Markers are removed one by one, and then the map is cleared, which drops every
            // overlay on it. markerList is emptied last so that its size starts at 0 for the limit
            // below.
            markerList.get(i).remove();
        }
        baiduMap.clear();
        markerList.clear();

        // With 0 bikes no marker is drawn, and exactly 1 bike is drawn by the single-bike branch
        // below.
        int bikeSize = homeModel.getNearbyBikeList().size();
        //设置marker
        if (bikeSize > 1) {
            // The limit counts markers actually added, because each addMarker() call appends to
            // markerList. With 35 bikes the loop draws bikes 0 to 19 and breaks at i = 20. Both
            // inner branches draw bike i with the same icon.
            for (int i = 0; i < bikeSize; i++) {
                //设置最多 20
                if (markerList.size() < 20) {
                    if (i == 0) {
                        addMarker(new LatLng(homeModel.getNearbyBikeList().get(0).getLatitude(), homeModel.getNearbyBikeList().get(0).getLongitude()), R.mipmap.icon_bike);
                    } else {
                        addMarker(new LatLng(homeModel.getNearbyBikeList().get(i).getLatitude(), homeModel.getNearbyBikeList().get(i).getLongitude()), R.mipmap.icon_bike);
                    }
                } else {
                    break;
                }

            }
        } else if (bikeSize == 1) {
            addMarker(new LatLng(homeModel.getNearbyBikeList().get(0).getLatitude(), homeModel.getNearbyBikeList().get(0).getLongitude()), R.mipmap.icon_bike);
        }
    }

    /**
     * 解析附近自行车list
     *
     * @param nearbyListArray the nearby list array
     * @return list
     */
    private List<HomeModel.NearbyBikeListBean> parseNearbyList(JSONArray nearbyListArray) {
        // Clears and refills the shared field instead of building a new list, so references
        // returned earlier see the new contents. Missing coordinates become NaN through optDouble.
        nearbyBikeListBeanList.clear();
        for (int i = 0; i < nearbyListArray.length(); i++) {
            JSONObject object = nearbyListArray.optJSONObject(i);
            HomeModel.NearbyBikeListBean nearbyBean = new HomeModel.NearbyBikeListBean();
            nearbyBean.setLatitude(object.optDouble("latitude"));
            nearbyBean.setLongitude(object.optDouble("longitude"));
            nearbyBikeListBeanList.add(nearbyBean);
        }
        return nearbyBikeListBeanList;
    }

    /**
     * 解析data json
     *
     * @param dataObject the data object
     * @return data bean
     */
    private HomeModel.DataBean parseDataObj(JSONObject dataObject) {
        // Absent keys fall back to the org.json defaults: 0 for ints, NaN for doubles and an empty
        // string for bicycleNumber.
        HomeModel.DataBean dataBean = new HomeModel.DataBean();
        dataBean.setRidingTime(dataObject.optInt("ridingTime"));
        dataBean.setId(dataObject.optInt("id"));
        dataBean.setCyclingDistanceLong(dataObject.optDouble("cyclingDistanceLong"));
        dataBean.setPrice(dataObject.optDouble("price"));
        dataBean.setConsumeCalorie(dataObject.optDouble("consumeCalorie"));
        dataBean.setBicycleNumber(dataObject.optString("bicycleNumber"));
        return dataBean;
    }

    /**
     * 用户信息
     */
    private void getUserInfo() {
        // Without a stored user id (-1) no request is made, and the drawer header keeps its
        // previous values.
        int userId = SharedPreferencesUtils.getInt("user_id");
        if (userId != -1) {
            RequestManager.getUserInfo(userId, new HttpUtils.ResultCallback<ResultData>() {
                @Override
                public void onResponse(ResultData response) {
                    JSONObject jsonObject = response.getJsonObject();
                    Gson gson = new Gson();
                    // Gson maps the whole reply object onto UserInfo rather than a nested field.
                    UserInfo userInfo = gson.fromJson(jsonObject.toString(), new TypeToken<UserInfo>() {
                    }.getType());
                    // Saved before the destroyed check, so the stored user data is updated even
                    // when the screen has already gone.
                    UserTool.saveUserInfo(userInfo);
                    // The views are left once the screen is destroyed (mMapView is set to null in onDestroy).
                    if (mMapView == null) {
                        return;
                    }
                    //头像获取
                    if (Util.isOnMainThread()) {
                        // Glide is called only on the main thread; otherwise the avatar load is
                        // skipped and the text fields are still filled. Below, numbers use two
                        // decimals under Locale.CHINA, so a balance of 12.5 shows as 12.50元, and
                        // the credit score is printed as a whole number followed by 分.
                        Glide.with(MainActivity.this)
                                .load(userInfo.getHeadPortraitUrl())
                                .asBitmap()
                                .error(R.mipmap.icon_head_img_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_head_img);
                    }

                    //名字
                    tv_name.setText(userInfo.getNickName());
                    //手机号
                    tv_phone_number.setText(userInfo.getPhone());
                    //总骑行公里
                    tv_total_distance.setText(String.format(Locale.CHINA, "%.2f", userInfo.getCumuCycCount()));
                    //总骑行碳
                    tv_total_carbon.setText(String.format(Locale.CHINA, "%.2f", userInfo.getEconomizeCarbonEmission()));
                    //总骑行卡路里
                    tv_total_kcal.setText(String.format(Locale.CHINA, "%.2f", userInfo.getConsumeCalorie()));
                    //钱包
                    tv_wallet_number.setText(String.format(Locale.CHINA, "%.2f元", userInfo.getBalance()));
                    //信用
                    tv_letter_number.setText(String.format(Locale.CHINA, "%d分", userInfo.getCreditScore()));
                }
            });
        }
    }

    /**
     * 广告Banner
     */
    private void getBanner() {
        // Called only from onCreate, so the advertising dialog shows at most once per creation of
        // this screen.
        RequestManager.getBanner(new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // Dropped once the screen is destroyed (mMapView is set to null in onDestroy).
                if (mMapView == null) {
                    return;
                }
                JSONObject object = response.getJsonObject();
                JSONArray array;
                // A missing banners array is treated as empty, and an empty list shows no dialog.
                if (object.optJSONArray("banners") == null) {
                    array = new JSONArray();
                } else {
                    array = object.optJSONArray("banners");
                }
                List<Banner> bannerList = new Gson().fromJson(array.toString(), new TypeToken<List<Banner>>() {
                }.getType());
                if (bannerList.size() > 0) {
                    // The parsed list is turned back into JSON text because the dialog's factory
                    // method takes a string.
                    AdvertisingDialog dialog = AdvertisingDialog.newInstance(new Gson().toJson(bannerList));
                    dialog.show(getSupportFragmentManager(), "AdvertisingDialog");
                }
            }
        });
    }

    /**
     * 透明栏
     */
    private void initState() {
        // Applies only on API 19 exactly. There the window draws under a translucent status bar,
        // so the placeholder view is shown and sized to the status bar height to push the content
        // below it. The cast requires the placeholder's parent to be a LinearLayout.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            View view = findViewById(R.id.view);
            view.setVisibility(View.VISIBLE);
            int statusBarHeight = getStatusBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 认证状态
     */
    private void isStatus() {
        // Reads user_deposit_status. -1 and 3 show the banner with the not-authenticated text, and
        // 4 shows it with the pay-deposit text. 2 defers to the real-name status: 1 gives the
        // not-authenticated text, 2 the waiting text, and 3 hides the banner. 1 sets the deposit
        // text only when the real-name status is 1. Branches that only set text leave the banner's
        // visibility unchanged, and an unknown value changes nothing.
        switch (SharedPreferencesUtils.getInt("user_deposit_status")) {
            case -1:
                //未认证
                tv_authentication.setText("你还没有认证,请先认证");
                layout_whether_authentication.setVisibility(View.VISIBLE);
                // Only this branch also shows the scan button.
                tv_scan_qr_code.setVisibility(View.VISIBLE);
                break;
            case 1:
                switch (SharedPreferencesUtils.getInt("user_real_name_auth_status")) {
                    case 1:
                        tv_authentication.setText("你还没有缴纳押金");
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (SharedPreferencesUtils.getInt("user_real_name_auth_status")) {
                    case 1:
                        tv_authentication.setText("你还没有认证,请先认证");
                        break;
                    case 2:
                        tv_authentication.setText("等待认证中...");
                        break;
                    case 3:
                        layout_whether_authentication.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                //未认证
                tv_authentication.setText("你还没有认证,请先认证");
                layout_whether_authentication.setVisibility(View.VISIBLE);
                break;
            //缴纳押金
            case 4:
                tv_authentication.setText("你还没有缴纳押金");
                layout_whether_authentication.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //中心点位置
        iv_point.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the pin's natural height before
        // layout has run.
        int measuredHeight = iv_point.getMeasuredHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a centered FrameLayout child, the bottom margin moves the view up by that amount. A
        // pin 40 px tall is raised 20 px, so its bottom edge, not its middle, sits on the map
        // center that map movements reverse-geocode.
        layoutParams.gravity = Gravity.CENTER;
        //为了让view上移 设置bottomMargin
        layoutParams.bottomMargin = measuredHeight / 2;
        iv_point.setLayoutParams(layoutParams);
        //设置Header
        View navigation_head_view = LayoutInflater.from(this).inflate(R.layout.navigation_header, null, false);
        headView(navigation_head_view);
        // The header is inflated by hand, after ButterKnife has bound the activity, so headView()
        // finds its views itself and keeps the text views that getUserInfo() fills.
        nv_main_navigation.addHeaderView(navigation_head_view);
        //权限
        PermissionManager.request(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "正常使用必需的权限", 24);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. When the result names at least one permission, the
        // first permission's name is stored as a preference key with false, and location is
        // started again.
        if (permissions.length > 0) {
            SharedPreferencesUtils.save(permissions[0], false);
            //重新开启定位
            startLocation();
        }
    }

    /**
     * 侧滑菜单头部
     */
    private void headView(View navigation_head_view) {
        //find控件
        iv_head_img = (CircularImageView) navigation_head_view.findViewById(R.id.iv_head_img);
        // These lookups run on the inflated header, since it did not exist yet when ButterKnife
        // bound the activity layout.
        tv_name = (TextView) navigation_head_view.findViewById(R.id.tv_name);
        tv_phone_number = (EncryptTextView) navigation_head_view.findViewById(R.id.tv_phone_number);
        tv_total_distance = (TextView) navigation_head_view.findViewById(R.id.tv_total_distance);
        tv_total_carbon = (TextView) navigation_head_view.findViewById(R.id.tv_total_carbon);
        tv_total_kcal = (TextView) navigation_head_view.findViewById(R.id.tv_total_kcal);
        tv_wallet_number = (TextView) navigation_head_view.findViewById(R.id.tv_wallet_number);
        tv_letter_number = (TextView) navigation_head_view.findViewById(R.id.tv_letter_number);
        View layout_my_wallet = navigation_head_view.findViewById(R.id.layout_my_wallet);
        View layout_my_letter = navigation_head_view.findViewById(R.id.layout_my_letter);
        View layout_my_distance_of_run = navigation_head_view.findViewById(R.id.layout_my_distance_of_run);
        View layout_message_center = navigation_head_view.findViewById(R.id.layout_message_center);
        View layout_invite_friends = navigation_head_view.findViewById(R.id.layout_invite_friends);
        View layout_user_guide = navigation_head_view.findViewById(R.id.layout_user_guide);
        View layout_more = navigation_head_view.findViewById(R.id.layout_more);
        View layout_head_view = navigation_head_view.findViewById(R.id.layout_head_view);
        //点击事件
        layout_my_wallet.setOnClickListener(this);
        // All eight header targets share onClick(View), which dispatches on the view id.
        layout_my_letter.setOnClickListener(this);
        layout_my_distance_of_run.setOnClickListener(this);
        layout_message_center.setOnClickListener(this);
        layout_invite_friends.setOnClickListener(this);
        layout_user_guide.setOnClickListener(this);
        layout_more.setOnClickListener(this);
        layout_head_view.setOnClickListener(this);
    }

    /**
     * 主页点击事件
     *
     * @param view the view
     */
    @OnClick({R.id.iv_menu, R.id.iv_search, R.id.tv_scan_qr_code, R.id.tv_clbicycle_explain, R.id.tv_close_and_lock_help, R.id.iv_location, R.id.iv_refresh_map, R.id.iv_custom_service, R.id.tv_authentication})
    void onClicks(View view) {
        // The request codes used here (1 for search, 3 for lock help, 4 for authentication) are
        // the ones onActivityResult() handles.
        switch (view.getId()) {
            /**
             * 打开侧滑菜单
             */
            case R.id.iv_menu:
                // Drawer gestures are locked in onCreate, so this button is the only way to open
                // the drawer; if either status is -1, the user goes to authentication instead.
                if (SharedPreferencesUtils.getInt("user_deposit_status") == -1 || SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {
                    goActivityForResult(AuthenTicationActivity.class, 4);
                } else {
                    dl_main_drawer.openDrawer(Gravity.START);
                }
                break;
            /**
             * 寻车
             */
            case R.id.iv_search:
                goActivityForResult(SearchActivity.class, 1);
                break;
            /**
             * 使用说明
             */
            case R.id.tv_clbicycle_explain:
                bundle = new Bundle();
                bundle.putString("url", Api.INSTRU_FOR_USR);
                bundle.putString("title", "使用说明");
                goActivity(WebViewActivity.class, bundle);
                break;
            /**
             * 去认证
             */
            case R.id.tv_authentication:
                // Only deposit 2 together with real-name 2 counts as waiting; every other
                // combination goes to authentication.
                if (SharedPreferencesUtils.getInt("user_deposit_status") == 2 && SharedPreferencesUtils.getInt("user_real_name_auth_status") == 2) {
                    Toast.create(this).show("等待认证中,请耐心等待");
                } else {
                    goActivityForResult(AuthenTicationActivity.class, 4);
                }
                break;
            /**
             * 关锁帮助
             */
            case R.id.tv_close_and_lock_help:
                // Without a known bicycle number the tap does nothing.
                if (!TextUtils.isEmpty(bicycleNumber)) {
                    bundle = new Bundle();
                    bundle.putString("bicycleNumber", bicycleNumber);
                    goActivityForResult(LockNoStopActivity.class, bundle, 3);
                }
                break;
            /**
             * 重新定位
             */
            case R.id.iv_location:
                startLocation();
                break;
            /**
             * 刷新地图上的坐标
             */
            case R.id.iv_refresh_map:
                // Before the first location fix or geocoded map movement there is no point to
                // search around, so the tap is ignored and the button stays clickable.
                if (mainLocation != null) {
                    //刷新坐标
                    BDLocation gpsLocation = GlobalTool.BAIDU_to_WGS84(mainLocation);
                    // The button's clickable flag is cleared after the request is sent, which
                    // blocks repeat taps until the reply, and that reply then hides the button for
                    // 10 s.
                    nearbyBike(gpsLocation.getLongitude() + "", gpsLocation.getLatitude() + "");//请求附近自行车
                    //禁止点击
                    iv_refresh_map.setClickable(false);
                }
                break;
            /***
             * 联系客服
             */
            case R.id.iv_custom_service:
                if (SharedPreferencesUtils.getInt("user_deposit_status") == -1 || SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {
                    goActivityForResult(AuthenTicationActivity.class, 4);
                } else {
                    CustomServiceDialog customServiceDialog;
                    // The dialog gets true only while is_start_cycling is 2, together with the
                    // current bicycle number, which may be empty.
                    if (SharedPreferencesUtils.getInt("is_start_cycling") == 2) {
                        customServiceDialog = new CustomServiceDialog(true, bicycleNumber);
                    } else {
                        customServiceDialog = new CustomServiceDialog(false, bicycleNumber);
                    }
                    customServiceDialog.show(getSupportFragmentManager(), "CustomServiceDialog");
                }
                break;
            /**
             * 扫码用车
             */
            case R.id.tv_scan_qr_code:
                // Checked in order: both statuses at -1 go to authentication, real-name 2 shows
                // the waiting toast, real-name 1 goes to authentication, deposit 2 opens the
                // scanner, and anything else goes to authentication. For example, deposit 2 with
                // real-name 3 reaches the scanner, while deposit -1 with real-name 3 falls through
                // to authentication.
                if (SharedPreferencesUtils.getInt("user_deposit_status") == -1 && SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {//认证不通过
                    goActivityForResult(AuthenTicationActivity.class, 4);
                } else if (SharedPreferencesUtils.getInt("user_real_name_auth_status") == 2) {
                    Toast.create(this).show("等待认证中...");
                } else if (SharedPreferencesUtils.getInt("user_real_name_auth_status") == 1) {//未认证
                    goActivityForResult(AuthenTicationActivity.class, 4);
                } else if (SharedPreferencesUtils.getInt("user_deposit_status") == 2) {//认证已通过,押金已缴
                    goActivity(ScanQRCodeActivity.class);
                } else {//已认证未缴纳押金
                    goActivityForResult(AuthenTicationActivity.class, 4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child or an empty result intent is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                //搜索自行车
                case 1:
                    // Missing extras default to 0, which moves the map to latitude 0, longitude 0
                    // at zoom 17.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    animateMap(new LatLng(latitude, longitude), 17);
                    break;
                //停车返回
                case 3:
                    // Repeats the layout reset of the ride-end event, but without zeroing the
                    // panel figures or opening the end-of-ride screen.
                    SharedPreferencesUtils.save("is_start_cycling", 3);
                    layout_cycling.setVisibility(View.GONE);
                    tv_scan_qr_code.setVisibility(View.VISIBLE);
                    iv_point.setVisibility(View.VISIBLE);
                    upLocation().stop();
                    break;
                case 4:
                    // After authentication the banner is recomputed and bikes are fetched again,
                    // so the ride state in that reply is applied as well.
                    isStatus();
                    //刷新地图上的坐标
                    if (mainLocation != null) {
                        BDLocation gpsLocation = GlobalTool.BAIDU_to_WGS84(mainLocation);
                        nearbyBike(gpsLocation.getLongitude() + "", gpsLocation.getLatitude() + "");//请求附近自行车
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 定位
     */
    private void startLocation() {
        //定位
        locationHelper = LocationHelper.getInstance();
        // Each call sets a new callback and calls start() again; the method is reached from
        // onCreate, the permission result and the locate button.
        locationHelper.setCallBack(new LocationHelper.LocationCallBack() {
            @Override
            public void callBack(BDLocation bdLocation) {
                // Fixes that arrive after onDestroy are ignored, since mMapView is then null.
                if (mMapView != null) {
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(100).latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    // 设置定位数据
                    baiduMap.setMyLocationData(locData);
                    // Each fix becomes mainLocation, centers the map at zoom 17 and queries nearby
                    // bikes around the point converted to WGS84. The arrow's direction is always
                    // set to 100 rather than taken from the fix.
                    mainLocation = bdLocation;
                    //移动地图到定位点
                    animateMap(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 17);
                    //请求空闲的自行车
                    if (mainLocation != null) {
                        BDLocation gpsLocation = GlobalTool.BAIDU_to_WGS84(mainLocation);
                        nearbyBike(gpsLocation.getLongitude() + "", gpsLocation.getLatitude() + "");//请求附近自行车
                    }
                }
            }
        });
        locationHelper.start();
    }

    /**
     * 设置百度地图
     */
    private void setBaiduMap() {
        //去掉放大缩小按钮
        mMapView.showZoomControls(false);
        //去掉比例
        mMapView.showScaleControl(false);
        // baiduMap and mUiSettings come from the bound MapView, so this must run after
        // ButterKnife.bind and before anything uses baiduMap.
        baiduMap = mMapView.getMap();
        mUiSettings = baiduMap.getUiSettings();
        //禁止指南针
        mUiSettings.setCompassEnabled(false);
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The location layer must be enabled for setMyLocationData() in both location callbacks to
        // draw the position.
        baiduMap.setMyLocationEnabled(true);//开启定位图层
        // This activity is both the load callback and the status listener; of those methods, only
        // onMapStatusChangeFinish does any work.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        // 构造定位图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.location_point);
        // Uses FOLLOWING mode with direction shown, the custom point icon and the two
        // accuracy-circle colors. The fill's alpha byte 0x33 gives about 20% opacity, and the
        // stroke's alpha of 0 draws no visible border.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker, ACCURACY_CIRCLE_FILL_COLOR, ACCURACY_CIRCLE_STROKE_COLOR));
    }

    /**
     * 移动地图到定位点
     *
     * @param latLng latLng
     * @param level  the level
     */
    private void animateMap(LatLng latLng, float level) {
        // Animates the center and the zoom together; every caller in this screen passes zoom 17.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, level));
    }

    /**
     * 添加标记
     *
     * @param point    point
     * @param drawableRes Drawable Res ID
     */
    private void addMarker(LatLng point, int drawableRes) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(drawableRes);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).animateType(MarkerOptions.MarkerAnimateType.grow);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // Kept so that marker() can remove the marker later and count markers against the limit of
        // 20.
        markerList.add(marker);
    }

    /**
     * on Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationHelper is assigned by startLocation() from onCreate, so it is set by the time
        // this runs.
        locationHelper.stop();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            // Setting mMapView to null is the flag that most asynchronous callbacks check before
            // touching views.
            mMapView = null;
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        // upLocation() installs a new callback before stop(), and that callback checks mMapView,
        // which is already null, so late fixes do nothing.
        upLocation().stop();
        //移除事件监听
        EventManager.ins().removeListener(4100, eventListener);
        // Every code registered in onCreate is removed here, so no event reaches this destroyed
        // instance.
        EventManager.ins().removeListener(4099, eventListener);
        EventManager.ins().removeListener(4104, eventListener);
        EventManager.ins().removeListener(4105, eventListener);
        EventManager.ins().removeListener(4101, eventListener);
        EventManager.ins().removeListener(4102, eventListener);
    }

    /**
     * on Resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the drawer's user data and recomputes the
        // authentication banner.
        mMapView.onResume();
        getUserInfo();
        isStatus();
    }


    /**
     * on Pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The map view is paused and resumed together with the activity.
        mMapView.onPause();
    }

    /**
     * 点击事件
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // Handles taps on the drawer header targets wired in headView(); none of these launches
        // expects a result.
        switch (v.getId()) {
            case R.id.layout_head_view:
                goActivity(PersonalInformationActivity.class);
                break;
            case R.id.layout_my_wallet:
                goActivity(MyWalletActivity.class);
                break;
            case R.id.layout_my_letter:
                goActivity(MyLetterActivity.class);
                break;
            case R.id.layout_my_distance_of_run:
                goActivity(MyTripsActivity.class);
                break;
            case R.id.layout_message_center:
                goActivity(MessageCenterActivity.class);
                break;
            case R.id.layout_invite_friends:
                goActivity(InviteFriendsActivity.class);
                break;
            case R.id.layout_user_guide:
                bundle = new Bundle();
                bundle.putString("url", Api.USER_GUIDE);
                bundle.putString("title", "用户指南");
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layout_more:
                goActivity(MoreActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Registered in setBaiduMap() but does nothing; only the end of a map movement is acted on.
     */
    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Takes the map center once a movement finishes and reverse-geocodes it; the geocoder listener
     * then makes that point mainLocation and loads bikes around it.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //地图平移以后,地图中心坐标
        LatLng latLng = baiduMap.getMapStatus().target;
        //获得地图中心的地址
        searchAddress(latLng);
    }

    /**
     * 地址解析
     */
    private void searchAddress(LatLng latLng) {
        // The GeoCoder is created on first use and destroyed in onDestroy, and the listener is set
        // again before each lookup.
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 侧滑菜单关闭
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer and consumes the key; otherwise, and for every other
        // key, the base class handles it.
        boolean handled = false;
        //拦截返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dl_main_drawer.isDrawerOpen(Gravity.START)) {
                dl_main_drawer.closeDrawer(Gravity.START);
                handled = true;
            }
        }
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * 账号冻结提示
     */
    private void showTipDialog() {
        // The dialog cannot be dismissed by touching outside it; its single confirm button calls
        // CacheActivity.finishActivity() and then dismisses the dialog.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("亲爱的用户你账号已暂被平台冻结！").title("提示").titleLineHeight(48f).style(NormalDialog.STYLE_TWO)
                .titleTextColor(getResources().getColor(R.color.text_color))
                .titleTextSize(16f)
                .btnNum(1).btnText(getResources().getString(R.string.confirm))
                .btnTextColor(getResources().getColor(R.color.orange_c6))
                .showAnim(null).dismissAnim(null)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                CacheActivity.finishActivity();
                dialog.dismiss();
            }
        });
    }

    /**
     * 上传位置信息,查询当前骑行情况
     */
    private void uploadBicyclePosition(Double longitude, Double latitude) {
        // Sends the map-system coordinates as doubles with the stored user id, without converting
        // them; the reply carries the ride figures shown in the riding panel.
        RequestManager.uploadBicyclePosition(SharedPreferencesUtils.getInt("user_id"), longitude, latitude, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                // Dropped once the screen is destroyed (mMapView is set to null in onDestroy).
                if (mMapView == null) {
                    return;
                }
                JSONObject object = response.getJsonObject();
                UpLoadBicycleModel upLoadBicycle = new UpLoadBicycleModel();
                upLoadBicycle.setBicycleNumber(object.optString("bicycleNumber"));
                upLoadBicycle.setConsumeCalorie(object.optDouble("consumeCalorie"));
                // Distance is read as a long, although nearbyBike() parses it as a double. The ride
                // panel therefore shows it as a whole number, for example 3 rather than 3.6.
                upLoadBicycle.setCyclingDistanceLong(object.optLong("cyclingDistanceLong"));
                upLoadBicycle.setId(object.optInt("id"));
                upLoadBicycle.setPrice(object.optDouble("price"));
                upLoadBicycle.setRidingTime(object.optInt("ridingTime"));
                // Also refreshes bicycleNumber, so lock help and customer service use the number
                // from the latest upload.
                bicycleNumber = object.optString("bicycleNumber");
                tv_cycling_time.setText(upLoadBicycle.getRidingTime() + "");
                tv_cycling_distance.setText(upLoadBicycle.getCyclingDistanceLong() + "");
                tv_cycling_kcal.setText(upLoadBicycle.getConsumeCalorie() + "");
                // Price is shown with two decimals, so 1.5 appears as 预计费用1.50元; time and calories
                // are printed by plain string concatenation.
                tv_cycling_money.setText(String.format(Locale.CHINA, "预计费用%.2f元", upLoadBicycle.getPrice()));
                tv_bicycle_number.setText("正在用车 " + upLoadBicycle.getBicycleNumber());
            }

            @Override
            public void onResult() {
                super.onResult();
            }
        });
    }

    /**
     * Holds the helper from the latest upLocation() call; nothing else reads it.
     */
    private UpLocationHelper upHelper;

    /**
     * 上传位置
     *
     * @return location
     */
    private UpLocationHelper upLocation() {
        //定位
        upHelper = UpLocationHelper.getInstance();
        // Every call installs this callback again and returns the helper, so callers write
        // upLocation().start() or upLocation().stop(). Each fix updates the location layer,
        // centers the map at zoom 17 and uploads the position; unlike startLocation(), it neither
        // changes mainLocation nor queries bikes.
        upHelper.setCallBack(new UpLocationHelper.LocationCallBack() {
            @Override
            public void callBack(BDLocation bdLocation) {
                if (mMapView != null) {
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(100).latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    // 设置定位数据
                    baiduMap.setMyLocationData(locData);
                    //移动地图到定位点
                    animateMap(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 17);
                    //上传坐标
                    uploadBicyclePosition(bdLocation.getLongitude(), bdLocation.getLatitude());
                }
            }
        });
        return upHelper;
    }
}
