/*
 * Shows a user's position or a recorded track on a Baidu map. onCreate injects the views and
 * builds a controller that reports back through mainHandler, then requests the current GPS point.
 * The handler draws a marker and a radius circle for what 0, or a red polyline of past points for
 * what 3, and shows messages for what 1 and 2. The monitor button repeats the point request. The
 * playback button toggles a popup whose two text fields open wheel date pickers in dialogs, and
 * whose confirm button requests the track between the chosen times. Every button press clears all
 * map overlays first.
 */
package com.dralelin.zn.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;
import com.dralelin.zn.util.StrTools;
import com.dralelin.zn.view.wheel.AbWheelUtil;
import com.dralelin.zn.view.wheel.AbWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * gps定位view
 */
public class GPSActivity extends BaseActivity implements OnClickListener {

    // 地图相关
    @InjectView(R.id.bmapView)
    MapView mMapView;
    /**
     * Taken from mMapView in setBaduMap. Every overlay and camera move goes through it, so
     * onCreate sets it up before the first request is sent.
     */
    BaiduMap mBaiduMap;
    // 定位相关
    boolean isFirstLoc = true;
    private LocationClientOption.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;

    @InjectView(R.id.bt_playback)
    Button bt_playback;
    @InjectView(R.id.bt_monitor)
    Button bt_monitor;
    //下拉刷新控件
    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;

    // 默认为北京的经纬度
    double center_lat = 39.979230;
    /**
     * Handler case 0 overwrites both with the fetched position.
     */
    double center_lng = 116.357428;

    // 声明PopupWindow对象的引用
    PopupWindow pop;

    // 历史坐标
    List<LatLng> histroyPoints;

    // 点击实时监控或者历史回放后刷新数据
    Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every message, success or error, stops the pull-to-refresh indicator that
            // setActionBarPullToRefresh started before the request.
            mPullToRefreshLayout.setRefreshComplete();// 表示下拉刷新完成
            switch (msg.what) {
                case 0:
                    // msg.obj must be a JSONObject with numeric longitude and latitude. A missing
                    // key throws, and the catch shows a message and breaks out of the switch, so
                    // no marker is drawn.
                    JSONObject gpsPonit = (JSONObject) msg.obj;
                    try {
                        center_lng = gpsPonit.getDouble("longitude");
                        center_lat = gpsPonit.getDouble("latitude");
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("\u6ca1\u6709\u6570\u636e\uff0c\u5efa\u8bae\u8d2d\u4e70\u4e00\u4e2a\u5b9a\u4f4d\u624b\u8868");
                        break;
                    }
                    setMonitor(center_lat, center_lng);
                    break;
                case 1:
                    // Case 1 calls toString, so any object works there; case 2 casts, so its
                    // msg.obj must be a String.
                    String errorInfo = msg.obj.toString();
                    toast(errorInfo);
                    break;
                case 2:// 请求发生异常
                    errorInfo = (String) msg.obj;
                    toast(errorInfo);
                    break;
                case 3:
                    try {

                        // Zoom is limited to levels 13 to 18 for the track, narrower than the 11
                        // to 18 set in setBaduMap.
                        mBaiduMap.setMaxAndMinZoomLevel(18.0F, 13.0F);

                        JSONArray array = (JSONArray) msg.obj;
                        List<LatLng> points = new ArrayList<LatLng>();

                        // Each array element becomes one LatLng in array order, so the polyline
                        // joins points in that order. A bad element, a missing key or an obj that
                        // is not a JSONArray goes to the catch before anything is drawn.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            LatLng point = new LatLng(json.getDouble("latitude"), json.getDouble("longitude"));
                            points.add(point);
                        }
                        playback(points);

                        // The map is centered on the first point only when there are at least two
                        // points; with zero or one point it stays where it is.
                        if (points.size() > 1)
                            showCenterView(points.get(0).latitude, points.get(0).longitude);

                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("\u6ca1\u6709\u67e5\u8be2\u5230\u8be5\u65f6\u6bb5\u7684\u56de\u653e\u6570\u636e");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_activity);
        // Must run right after setContentView so the @InjectView fields are filled before the
        // setup calls below use them.
        ButterKnife.inject(this);

        addActionBar(R.string.gps, R.drawable.actionbar_image, R.drawable.back);
        setController();
        // Order matters here. The controller exists before setGpsPoint uses it, mBaiduMap exists
        // before any reply is handled, and setPopuwindow creates popView before the two time
        // setups look up their text views in it.
        setBaduMap();
        setButtonClick();
        setGpsPoint(getCurrentUserId());
        setPopuwindow();
        setSelectStartTime();
        setSelectEndtTime();
    }

    // 初始化数据控制类
    private void setController() {
        // mainHandler is given to the controller; it reads what codes 0 to 3 from the messages it
        // receives.
        dralelinZNController = new DralelinZNController(this, mainHandler);
    }

    // 获取GPS位置数据
    private void setGpsPoint(String userId) {
        // 显示加载
        setActionBarPullToRefresh(mPullToRefreshLayout);
        // The result is handled in mainHandler, whose case 0 expects a JSONObject carrying
        // longitude and latitude.
        dralelinZNController.getGpsPoint(userId);
    }

    /**
     * Each picker has its own inflated layout and its own dialog, created on first use. The two
     * text views live inside popView and show the chosen times.
     */
    View startTimeView;
    View endTimeView;
    Dialog startDialog;
    Dialog endDialog;
    TextView startTextView;
    TextView endTextView;

    // 选择开始时间
    private void setSelectStartTime() {
        // A separate inflation for each picker keeps the start and end wheels independent. Flag 0
        // tells initWheelDate to close startDialog instead of endDialog.
        startTimeView = LayoutInflater.from(this).inflate(R.layout.gps_date_select, null);
        startTextView = (TextView) popView.findViewById(R.id.tv_start_time);
        initWheelDate(startTimeView, startTextView, 0);
        startTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog(startTimeView);
            }
        });
    }

    // 选择结束时间
    private void setSelectEndtTime() {
        endTimeView = LayoutInflater.from(this).inflate(R.layout.gps_date_select, null);
        endTextView = (TextView) popView.findViewById(R.id.tv_end_time);
        initWheelDate(endTimeView, endTextView, 1);

        endTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDialog(endTimeView);
            }
        });
    }

    // 实时监控
    private void setMonitor(double lat, double lng) {

        // Narrows zoom to 13 to 18, then centers and draws. New overlays are added on top of
        // existing ones; only the button listener clears the map.
        mBaiduMap.setMaxAndMinZoomLevel(18.0F, 13.0F);

        showCenterView(lat, lng);

        LatLng center = new LatLng(lat, lng);

        // 定位后的显示位置图标
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.local);
        // zIndex 9 keeps the marker above the circle, which uses zIndex 8.
        OverlayOptions ooA = new MarkerOptions().position(center).icon(bdA).zIndex(9).draggable(true);
        mBaiduMap.addOverlay(ooA);

        // 定位后的范围显示圆
        OverlayOptions ooGround = new CircleOptions().center(center).fillColor(Color.parseColor("#23FF0000")).radius(500).zIndex(8).visible(true);
        // The circle has radius 500, and its fill #23FF0000 is red with low alpha so the map shows
        // through.
        mBaiduMap.addOverlay(ooGround);
    }

    // 初始化地图
    private void setBaduMap() {
        mBaiduMap = mMapView.getMap();
        // This range applies until a reply narrows it to 13 to 18.
        mBaiduMap.setMaxAndMinZoomLevel(18.0F, 11.0F);
    }

    // 设置button点击事件
    private void setButtonClick() {
        // 默认点击的是左边的按钮
        bt_monitor.setBackgroundResource(R.drawable.gps_bt);

        // 点击事件监听器
        OnClickListener bt_onClick = new OnClickListener() {
            // Shared by both buttons. It clears all overlays, resets both buttons to white with
            // gray text, then gives the pressed one the gps_bt background and highlight text
            // before acting on its id.
            @Override
            public void onClick(View v) {
                // 先清空所有点击
                clearClick();

                // 选中的按钮设置
                bt_monitor.setBackgroundColor(Color.WHITE);
                bt_playback.setBackgroundColor(Color.WHITE);
                // button默认背景色
                bt_playback.setTextColor(Color.parseColor("#CACACA"));
                bt_monitor.setTextColor(Color.parseColor("#CACACA"));

                v.setBackgroundResource(R.drawable.gps_bt);
                ((TextView) v).setTextColor(Color.parseColor("#63CDBD"));

                switch (v.getId()) {
                    case R.id.bt_monitor:
                        // 设置为实时监控
                        setGpsPoint(getCurrentUserId());
                        break;

                    case R.id.bt_playback:
                        // 气泡显示，历史回放
                        if (pop.isShowing()) {
                            pop.dismiss();
                        } else {
                            // Pressing playback while the popup is open closes it; otherwise it
                            // drops down below the button. The map is cleared in both cases.
                            pop.showAsDropDown(v);
                        }

                        break;

                }

            }
        };
        bt_monitor.setOnClickListener(bt_onClick);
        bt_playback.setOnClickListener(bt_onClick);
    }

    /**
     * 历史轨迹重放
     */
    public void playback(List points) {
        // A null list is skipped. The raw List goes to PolylineOptions.points, so it must hold
        // LatLng elements. Width 5 and ARGB 0xAAFF0000 give a semi-transparent red line.
        if (points != null) {
            OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
            mBaiduMap.addOverlay(ooPolyline);
        }
    }

    /**
     * 清空所有图标，返回原来的地图。
     */
    public void clearClick() {
        // Removes every overlay alike: marker, circle and track. The map's center and zoom are not
        // changed here.
        mMapView.getMap().clear();
    }

    /**
     * 视图设置到指定的地点
     *
     * @param lat
     * @param lng
     */
    public void showCenterView(double lat, double lng) {
        LatLng ll = new LatLng(lat, lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        // Only the center is animated; the zoom level stays within the current min/max limits.
        mBaiduMap.animateMapStatus(u);
    }

    // 气泡部分的View
    View popView;

    // 气泡布局实现
    void setPopuwindow() {
        // Must run before setSelectStartTime and setSelectEndtTime, which look up their text views
        // in popView.
        popView = LayoutInflater.from(this).inflate(R.layout.gps_popuwindow, null);

        // 将这个转换后的view放到popuwindow里面
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // The background drawable together with outside touch lets a tap outside close the popup.
        // Focusable lets the popup take key events such as back.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // 确定按钮点击事件
        Button bt_go_back = (Button) popView.findViewById(R.id.bt_go_back);
        // The confirm button goes to the activity's own onClick, case R.id.bt_go_back.
        bt_go_back.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // The MapView is told of each lifecycle change so its rendering pauses, resumes and is
        // released together with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    // 开始时间选择
    public void showStartDialog(View view) {
        // The dialog is created on the first tap and reused after that, so the wheel positions
        // persist between openings.
        if (startDialog == null) {
            startDialog = new Dialog(this);
            setDialogLayoutParams(startDialog, DensityUtils.dipTopx(this, 20), Gravity.BOTTOM);
            // The content is the screen width minus 30 px wide, while the window width is the
            // screen width minus dipTopx(20).
            startDialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(this) - 30, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        startDialog.show();
    }

    // 结束时间选择
    public void showEndDialog(View view) {
        // Same create-once pattern as showStartDialog, here for the end picker.
        if (endDialog == null) {
            endDialog = new Dialog(this);
            setDialogLayoutParams(endDialog, DensityUtils.dipTopx(this, 20), Gravity.BOTTOM);
            endDialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(this) - 30, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        endDialog.show();
    }

    /**
     * 设置Dialog的基本属性
     *
     * @param dialog
     * @param dialogPadding
     * @param gravity
     */
    private void setDialogLayoutParams(Dialog dialog, int dialogPadding, int gravity) {
        // requestWindowFeature has to come before the dialog gets content, which is why both
        // callers set content only after this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(gravity);
        lp.width = DensityUtils.getScreenWidth(this) - dialogPadding;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Alpha 0.8 makes the dialog slightly see-through, and dimAmount 0 leaves the activity
        // behind it undimmed.
        lp.alpha = 0.8f;
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // Outside taps are ignored, so only the picker's OK and Cancel buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 设置日期Gallery
     *
     * @param mDateView 日期布局View
     * @param mText     日期显示Text
     * @param flag      flag类型，0：开始时间，1：结束时间
     */
    @SuppressWarnings("deprecation")
    public void initWheelDate(final View mDateView, final TextView mText, final int flag) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // 年份控件
        final AbWheelView mWheelViewY = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
        // 月份控件
        final AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
        // 天数控件
        final AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView3);

        // 小时控件
        final AbWheelView mWheelViewH = (AbWheelView) mDateView.findViewById(R.id.wheelView4);
        // 分钟控件
        final AbWheelView mWheelViewMu = (AbWheelView) mDateView.findViewById(R.id.wheelView5);

        Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
        Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

        // 每个控件的滚动选中的背景图片
        // 年份
        mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 月份
        mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 天数
        mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 小时
        mWheelViewH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 分钟
        mWheelViewMu.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        // The two calls differ only in the final boolean, chosen by flag. Both start the wheels at
        // the current date and time.
        if (flag == 0) {
            AbWheelUtil.initWheelDatePicker(this, mText, mWheelViewY, mWheelViewM, mWheelViewD, mWheelViewH, mWheelViewMu, okBtn, cancelBtn, year, month, day, hour, minute, year, 40, false);
        } else {
            AbWheelUtil.initWheelDatePicker(this, mText, mWheelViewY, mWheelViewM, mWheelViewD, mWheelViewH, mWheelViewMu, okBtn, cancelBtn, year, month, day, hour, minute, year, 40, true);
        }
        // 确定按钮
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    // The dialog is never null here, because these buttons are visible only inside
                    // the dialog that showStartDialog or showEndDialog created.
                    startDialog.dismiss();
                } else {
                    endDialog.dismiss();
                }

                int index = mWheelViewY.getCurrentItem();
                String year = mWheelViewY.getAdapter().getItem(index);// 获取选中了的年份

                String month = mWheelViewM.getAdapter().getItem(mWheelViewM.getCurrentItem());// 获取选中了的月份

                String day = mWheelViewD.getAdapter().getItem(mWheelViewD.getCurrentItem());// 获取选中了的天数

                String hour = mWheelViewH.getAdapter().getItem(mWheelViewH.getCurrentItem());// 获取选中了的小时

                String minute = mWheelViewMu.getAdapter().getItem(mWheelViewMu.getCurrentItem());// 获取选中了的分钟

                // The parts are joined as year-month-day hour:minute, and every part except the
                // year passes through StrTools.getZeroStr. onClick later appends seconds to this
                // text.
                mText.setText(year + '-' + StrTools.getZeroStr(month) + '-' + StrTools.getZeroStr(day) + ' ' + StrTools.getZeroStr(hour) + ':' + StrTools.getZeroStr(minute));

            }
        });

        // 取消按钮
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    startDialog.dismiss();
                } else {
                    endDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go_back:
                pop.dismiss();
                // Seconds :00 and :59 are appended so the range runs from the start of the first
                // minute to the end of the last. For chosen times 08:15 and 09:30, the query runs
                // from 08:15:00 to 09:30:59.
                String start = startTextView.getText().toString() + ":00";
                String end = endTextView.getText().toString() + ":59";
                // 显示加载
                setActionBarPullToRefresh(mPullToRefreshLayout);
                // The track comes back to mainHandler, whose case 3 expects a JSONArray of objects
                // with latitude and longitude.
                dralelinZNController.getGpsPointList(getCurrentUserId(),start,end);
                break;
        }
    }
}
