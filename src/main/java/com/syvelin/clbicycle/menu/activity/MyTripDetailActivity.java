/*
 * Shows the details of one bike trip: the rider's avatar and name, distance, bike number, riding
 * time, carbon saving, calories, and the route drawn on a Baidu map. initView reads the orderId
 * extra and sets up the map before requesting the trip from the server. The callback parses the
 * JSON into a MyTripDetail, and initUI fills the text views and hands the position list to
 * drawPolyLine, which adds start and end markers and a polyline. The class also handles Baidu
 * route-plan results and draws the first driving route line returned. The map view follows the
 * activity's resume, pause and destroy calls.
 */
package com.syvelin.clbicycle.menu.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.dialog.ShareBottomDialog;
import com.syvelin.clbicycle.menu.model.MyTripDetail;
import com.syvelin.clbicycle.overlay.DrivingRouteOverlay;
import com.syvelin.clbicycle.overlay.MyDrivingRouteOverlay;
import com.syvelin.clbicycle.overlay.OverlayManager;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程详情
 */
public class MyTripDetailActivity extends TitleBarActivity implements OnGetRoutePlanResultListener {
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.iv_head_img)
    CircularImageView ivHeadImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_displacement)
    TextView tvDisplacement;
    @BindView(R.id.tv_calories)
    TextView tvCalories;
    @BindView(R.id.tv_km)
    TextView tv_km;
    /**
     * Parsed server reply for the current order; it stays null until the request succeeds, and
     * initUI only runs once it is set.
     */
    private MyTripDetail detail;
    private Unbinder unbinder;

    // 路线规划
    private int orderId;
    /**
     * Created in initView after the trip request is sent, and registered with this activity as its
     * result listener; onDestroy releases it.
     */
    private RoutePlanSearch mSearch = null; // 搜索模块
    private PlanNode stNode;
    private PlanNode enNode;
    private BaiduMap baiduMap;
    private UiSettings mUiSettings;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_my_trip_detail;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        // Bind the views first, because setBaiduMap and the share button's click handler both use
        // bound fields.
        unbinder = ButterKnife.bind(this);
        setTitle("行程详情");
        setRightButton("分享", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = SharedPreferencesUtils.getInt("user_id");
                // The share link adds both ids as query parameters; for example, userId 7 and
                // orderId 42 give SHARE_TRIP + "?userId=7&orderId=42".
                ShareBottomDialog shareBottomDialog = new ShareBottomDialog(MyTripDetailActivity.this, MyTripDetailActivity.this, Api.SHARE_TRIP + "?userId=" + userId + "&orderId=" + orderId);
                shareBottomDialog.show();
            }
        });
        // -1 marks a missing extra, and itineraryDetails then skips the request.
        orderId = getIntent().getIntExtra("orderId", -1);
        // The map must be configured before itineraryDetails, because its response draws onto
        // baiduMap.
        setBaiduMap();
        itineraryDetails();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    private void setBaiduMap() {
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        baiduMap = mMapView.getMap();
        mUiSettings = baiduMap.getUiSettings();//设置地图控件
        mUiSettings.setCompassEnabled(false);//指南针图标
        mUiSettings.setScrollGesturesEnabled(true);//滑动
        mUiSettings.setRotateGesturesEnabled(true);//旋转
        mUiSettings.setZoomGesturesEnabled(true);//缩放
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 行程详情
     */
    private void itineraryDetails() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        // Without a valid orderId no request is made, so the screen keeps the layout's default
        // contents.
        if (orderId != -1) {
            RequestManager.itineraryDetails(userId, orderId, new HttpUtils.ResultCallback<ResultData>() {
                @Override
                public void onResponse(ResultData response) {
                    // The response can arrive after the activity has been destroyed; returning
                    // early keeps it from touching unbound views.
                    if (isDestroy) return;
                    JSONObject jsonObject = response.getJsonObject();
                    // The whole response object is mapped onto MyTripDetail by Gson; if parsing
                    // yields null, the UI is left unfilled.
                    detail = new Gson().fromJson(jsonObject.toString(), new TypeToken<MyTripDetail>() {
                    }.getType());
                    if (detail != null) {
                        initUI();
                    }
                }
            });
        }
    }

    /**
     * Fills the header and statistics from detail, then draws the route; it must only be called
     * after detail has been set.
     */
    private void initUI() {
        Glide.with(this)
                .load(detail.getHeadPortraitUrl())
                .asBitmap()
                .placeholder(R.mipmap.icon_head_img_default)
                .error(R.mipmap.icon_head_img_default)
                .into(ivHeadImg);
        tvName.setText(detail.getNickName());
        // Distances of 1000 or more are shown in kilometres: for example, 2500 is divided by
        // 1000.0 and shows "2.50" with the km label. Shorter distances keep the metre label.
        if (detail.getCyclingDistanceLong()>=1000) {
            tvDistance.setText(String.format(Locale.CHINA, "%.2f", detail.getCyclingDistanceLong()/1000.0));
            tv_km.setText("骑行距离(km)");
        } else {
            tvDistance.setText(String.format(Locale.CHINA, "%.2f", detail.getCyclingDistanceLong()));
            tv_km.setText("骑行距离(m)");
        }
        tvNumber.setText(String.format(Locale.CHINA, "自行车编号：%s", detail.getBicycleNumber()));
        tvTime.setText(String.format(Locale.CHINA, "%.2f", detail.getRidingTime()));
        tvDisplacement.setText(String.format(Locale.CHINA, "%.2f", detail.getEconomizeCarbonEmission()));
        tvCalories.setText(String.format(Locale.CHINA, "%.2f", detail.getConsumeCalorie()));
        List<MyTripDetail.BicyclePositionsBean> bicyclePositions = detail.getBicyclePositions();
        // An empty position list leaves the map with no markers, no line and no camera move.
        if (bicyclePositions.size() > 0) {
            drawPolyLine(bicyclePositions);

        }
    }

    /**
     * Builds a LatLng list in server order and marks its ends. Index 0 gets the start icon and the
     * camera is centred on it at zoom 15, and the last index gets the end icon. With a single
     * point, only the start marker appears.
     */
    private void drawPolyLine(List<MyTripDetail.BicyclePositionsBean> bicyclePositions) {
        List<LatLng> polylines = new ArrayList<>();
        for (int i = 0; i < bicyclePositions.size(); i++) {
            MyTripDetail.BicyclePositionsBean bean = bicyclePositions.get(i);
            polylines.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
            if (i == 0) {
                addMarker(new LatLng(bean.getLatitude(), bean.getLongitude()), R.mipmap.trip_startpoint);
                animateMap(new LatLng(bean.getLatitude(), bean.getLongitude()), 15);
            } else if (i == (bicyclePositions.size() - 1)) {
                addMarker(new LatLng(bean.getLatitude(), bean.getLongitude()), R.mipmap.trip_endpoint);
            }
        }
        // The line is only added for three or more points; with exactly two, only the start and
        // end markers are shown.
        if (bicyclePositions.size()>2) {
            //绘制折线
            PolylineOptions polylineOptions = new PolylineOptions().points(polylines).width(10).color(Color.parseColor("#3F51B5"));
            //在Mapview中添加Overlay
            baiduMap.addOverlay(polylineOptions);
        }
    }

    /**
     * Each call adds a new overlay, and nothing in this class removes earlier markers.
     */
    private void addMarker(LatLng latLng, int resId) {
        //定义Maker坐标点
//构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
//在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Animates the camera rather than jumping, so it moves to latLng at the given zoom level.
     */
    private void animateMap(LatLng latLng, float zoom) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // 退出时销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // mSearch is created in initView, so it is expected to be set here; it is destroyed after
        // the map view has been torn down.
        mSearch.destroy();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Keeps the last drawn driving route overlay; it is replaced on each successful result.
     */
    private OverlayManager routeOverlay = null;

    /**
     * A null result shows a toast and stops. Any other error also shows the toast, and an
     * ambiguous address then stops there as well. On success, the first route line is drawn, set
     * as the marker-click listener and zoomed to fit. No route lines only logs.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.create(this).show("抱歉，未找到结果");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Both branches draw get(0); when there are several routes, the alternatives are
            // ignored.
            if (result.getRouteLines().size() > 1) {
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else if (result.getRouteLines().size() == 1) {
                // 直接显示
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
                routeOverlay = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                Log.d("route result", "结果数<0");
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
