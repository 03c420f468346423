/*
 * Shows a paged history of one kind of measurement for the current user and lets the user switch
 * kinds, open a record or open its trend. Each load, whether first, pull-down or pull-up, goes
 * through DralelinZNController.getHistoryList with a page number, page size and a URL chosen by
 * type, and the reply comes back to MyHandler. The handler reads flag, which the caller set before
 * the request, to decide whether to replace or append rows, which spinner to stop and whether to
 * undo a page increment. type, flag, pageIndex and historyList are shared by all these paths, so
 * every new request must set flag and pageIndex first.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.adapter.InfoListAdapter;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.AppUtil;
import com.dralelin.zn.util.CommonUtils;
import com.dralelin.zn.view.listreflash.AbOnListViewListener;
import com.dralelin.zn.view.listreflash.AbPullListView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class HistoryListActivity extends BaseActivity implements
        PopupMenu.OnMenuItemClickListener {
    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.bt_trend)
    Button bt_trend;
    @InjectView(R.id.lv_history)
    AbPullListView lv_history;
    @InjectView(R.id.v_default)
    View v_default;
    /**
     * Selects the title, the trend button text, the request URL and the adapter layout; type 6
     * also turns off opening a record.
     */
    private int type = 0;// 0心率、1心电、2血压、3血氧、4、呼吸、5体温、6尿检
    /**
     * The rows on screen; after a load-more the adapter keeps this same array, so appending to it
     * and notifying the adapter is enough.
     */
    private JSONArray historyList;
    private InfoListAdapter mAdapter;
    MyHandler handler = new MyHandler(this);
    /**
     * One-based page number of the next or current request, with pageCount rows per page.
     */
    int pageIndex =1;
    int pageCount=10;
    /**
     * Left at 0 for the first load, it is set again before every request and read when the reply
     * arrives.
     */
    int flag ;//0 初次加载，1 下拉刷新，2 上拉加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        addActionBar(R.string.oxygen_history, R.drawable.actionbar_image, R.drawable.back);
        ButterKnife.inject(this);
        getParm();
        setTitleByTypeAndTrend(type);
        dralelinZNController = new DralelinZNController(this, handler);
        setListView();
        dralelinZNController.getHistoryList(pageIndex,pageCount,getUrlByType(type), getCurrentUserId());
        setActionBarPullToRefresh(mPullToRefreshLayout);
    }


    /**
     * Called when the server reports a count of 0. It always disables load-more; on a load-more it
     * only stops the footer, otherwise it stops a refresh and shows the empty placeholder.
     */
    public void  doZero(){
        lv_history.setPullLoadEnable(false);//已经没有数据了 禁用 等待再次设置
        if (flag==2){
            toast("您已经没有更多的历史了");
            lv_history.stopLoadMore();
        }else {
            recoverState();
            setDefaultIconVisible();
            toast("您还没有检测历史");
        }

    }

    /**
     * Enables both pull directions and wires them to requests: a pull-down restarts at page 1 with
     * flag 1, a pull-up asks for the next page with flag 2.
     */
    private void setListView(){
        lv_history.setDivider(null);
        lv_history.setPullRefreshEnable(true);
        lv_history.setPullLoadEnable(true);
        lv_history.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        lv_history.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        lv_history.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Re-enables pull-up here because doZero turns it off when the server runs out of
                // rows.
                lv_history.setPullLoadEnable(true);
                flag=1;
                pageIndex=1;//重置页数
                dralelinZNController.getHistoryList(pageIndex,pageCount,
                        getUrlByType(type), getCurrentUserId());
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent; a failed request lowers it
                // again.
                pageIndex++;
                flag=2;
                dralelinZNController.getHistoryList(pageIndex,pageCount,
                        getUrlByType( type), getCurrentUserId());
            }
        });
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Urinalysis rows (type 6) open nothing; other types pass the row's JSON, the user
                // id and the type to ReportActivity.
                if (type != 6) {
                    //返回详细数据
                    Intent intent = new Intent(HistoryListActivity.this,
                            ReportActivity.class);
                    try {
                        // position is one higher than the index in historyList, matching the
                        // header row before the data, so position 1 opens the first record.
                        intent.putExtra("data", historyList.getJSONObject(position-1)
                                .toString());
                        intent.putExtra("ownerId", getCurrentUserId());
                        intent.putExtra("type", type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
    };
    /**
     * Stops only the spinner that flag says is running; a first load (flag 0) has none to stop.
     */
    private void recoverState(){
        if (flag==1){
            lv_history.stopRefresh();
        }else if (flag==2){
            lv_history.stopLoadMore();
        }
    };
    /**
     * On flag 0 or 1 the received list replaces historyList and a new adapter is built; on flag 2
     * the rows are appended and the method returns before that. For example, ten rows shown plus a
     * page of ten gives twenty, and the list scrolls to position 20.
     */
    private void reFlashData(JSONArray list){
        recoverState();//第一次加载设为0 参数为1 2 分别表示下拉上啦
        if (flag == 1) {
            historyList=list;
        } else if (flag == 2) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    historyList.put(list.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mAdapter.notifyDataSetChanged();
            lv_history.setSelection(historyList.length());//设置添加新数据滑动到屏幕
            return;//上啦之后执行完毕 后面的自动创建list 里面的数据不需要了
        } else {
            historyList=list;
        }
        mAdapter = new InfoListAdapter(this, type, historyList);
        lv_history.setAdapter(mAdapter);
    }

    /**
     * The placeholder is shown only on a first load, so a failed refresh or load-more leaves the
     * existing rows in view.
     */
    private void setDefaultIconVisible() {
        if (flag == 0) {
            v_default.setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultIconInVisible() {
        v_default.setVisibility(View.GONE);
    }

    /**
     * Without extras type stays 0.
     */
    private void getParm() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    /**
     * Holds the activity weakly so that pending messages do not keep it alive; a reply that arrives
     * after the activity was collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HistoryListActivity> mActivity;

        public MyHandler(HistoryListActivity activity) {
            mActivity = new WeakReference<HistoryListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early once the activity has been collected.
            if (mActivity.get() == null) return;
            // Every reply, success or not, ends the action-bar refresh indicator.
            mActivity.get().mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case 0:
                    // An error reply carries its message text; for a load-more the page number is
                    // lowered again, so a failed request for page 3 leaves pageIndex at 2 and the
                    // next pull-up asks for page 3 again.
                    String errorInfo = (String) msg.obj;
                    mActivity.get().setDefaultIconVisible();
                    mActivity.get().toast(errorInfo);
                    mActivity.get().recoverState();
                    if (mActivity.get().flag == 2) {
                        mActivity.get().pageIndex--;
                    }
                    break;
                case 1:
                    JSONObject json = (JSONObject) msg.obj;
                    System.out.println("shi" + json.toString());
                    try {
                        // A count of 0 goes to doZero; any other count reads the data array and
                        // hides the placeholder before showing it.
                        int count = json.getInt("count");
                        if (count == 0) {
                           mActivity.get().doZero();
                        } else {
                            JSONArray array = json.getJSONArray("data");
                            mActivity.get().setDefaultIconInVisible();
                            mActivity.get().reFlashData(array);

                        }
                    } catch (JSONException e) {
                        // A reply missing count or data is handled like an error reply, including
                        // undoing a load-more page increment.
                        e.printStackTrace();
                        mActivity.get().setDefaultIconVisible();
                        mActivity.get().toast("获取历史失败，请稍后再试");
                        mActivity.get().recoverState();
                        if (mActivity.get().flag == 2) {
                            mActivity.get().pageIndex--;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppUtil.getSDK() > 14) {
            getMenuInflater().inflate(R.menu.histroy, menu);
        } else {
            getMenuInflater().inflate(R.menu.history_low_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (AppUtil.getSDK() > 14) {
            switchHistory(item.getItemId());
        } else {
            if (item.getItemId() == R.id.more) {
                PopupMenu popupMenu = new PopupMenu(this,
                        findViewById(R.id.more));
                popupMenu.inflate(R.menu.histroy);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 选择历史
     */
    private void switchHistory(int item) {
        setActionBarPullToRefresh(mPullToRefreshLayout);
        lv_history.setPullLoadEnable(true);
        flag = 0;//重置下拉标志
        switch (item) {
            case R.id.heart_rate_history:// 心率
                type = 0;
                break;
            case R.id.electrocardiogram_history:// 心电图
                type = 1;
                break;
            case R.id.blood_pressure_history:// 血压
                type = 2;
                break;
            case R.id.oxygen_history:// 血氧
                type = 3;
                break;
            case R.id.respiratory_rate_history:// 呼吸率
                type = 4;
                break;
            case R.id.otemperature_history:// 体温
                type = 5;
                break;
            case R.id.urinalysis_history:// 尿检
                type = 6;
                break;
        }
        historyList = new JSONArray();
        mAdapter = new InfoListAdapter(HistoryListActivity.this, type, historyList);
        lv_history.setAdapter(mAdapter);
        pageIndex=1;//重置页数
        dralelinZNController.getHistoryList(pageIndex,pageCount,getUrlByType(type), getCurrentUserId());
        setTitleByTypeAndTrend(type);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switchHistory(item.getItemId());
        // Returning false reports the click as not consumed, though switchHistory has already run.
        return false;
    }

    /**
     * 根据类型设置按钮标题
     */
    public void setTitleByTypeAndTrend(int type) {
        // Clearing the divider first means only type 6 gets the one-pixel gray divider, and
        // switching away from it removes it again.
        lv_history.setDivider(null);
        switch (type) {
            case 0:// 心率
                actionBar.setTitle(R.string.heart_rate_history);
                bt_trend.setText(R.string.heart_rate_trend);
                break;
            case 1:// 心电图
                actionBar.setTitle(R.string.electrocardiogram_history);
                bt_trend.setText(R.string.electrocardiogram_trend);
                break;
            case 2:// 血压
                actionBar.setTitle(R.string.blood_pressure_history);
                bt_trend.setText(R.string.blood_pressure_trend);
                break;
            case 3:// 血氧
                actionBar.setTitle(R.string.oxygen_history);
                bt_trend.setText(R.string.oxygen_trend);
                break;
            case 4:// 呼吸率
                actionBar.setTitle(R.string.respiratory_rate_history);
                bt_trend.setText(R.string.respiratory_rate_trend);
                break;
            case 5:// 体温
                actionBar.setTitle(R.string.otemperature_history);
                bt_trend.setText(R.string.otemperature_trend);
                break;
            case 6:// 尿检
                lv_history.setDivider(new ColorDrawable(getResources().getColor(R.color.Light_gray)));
                lv_history.setDividerHeight(1);
                actionBar.setTitle(R.string.urinalysis_history);
                bt_trend.setText(R.string.urinalysis_trend);
                break;
            default:
                break;
        }
    }

    /**
     * 根据类型获取对应历史请求地址
     */
    public String getUrlByType(int type) {
        // Types 0 and 4 share the same request URL; a type outside 0 to 6 returns an empty string.
        String url = "";
        switch (type) {
            case 0:
                url = CommonUtils.appendRequesturl(R.string.hart_ele_history);
                break;
            case 1:
                url = CommonUtils
                        .appendRequesturl(R.string.electrocardiogram_paginghistory);
                break;
            case 2:
                url = CommonUtils.appendRequesturl(R.string.blood_press_history);
                break;
            case 3:
                url = CommonUtils.appendRequesturl(R.string.oxygen_history_url);
                break;
            case 4:
                url = CommonUtils.appendRequesturl(R.string.hart_ele_history);
                break;
            case 5:
                url = CommonUtils.appendRequesturl(R.string.tem_history);
                break;
            case 6:
                url = CommonUtils.appendRequesturl(R.string.urine_history);
                break;

        }
        return url;
    }
    public void goToTrend(View view){
        // Opens TrendActivity for the type currently shown and the current user.
        Intent intent=new Intent(HistoryListActivity.this,TrendActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("ownerId", getCurrentUserId());
        startActivity(intent);
    }
}
