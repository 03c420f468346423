/*
 * Shows the paged message history of one user in a family passed in the launching intent. onCreate
 * reads the extras, builds a controller that reports back through MyHandler, sets up the pull list
 * and asks for page 1. MyHandler receives what 1 with a JSON object whose "data" array holds the
 * messages, or what 0 with an error string. flag records whether the last request came from a
 * refresh (1) or a load-more (2), and reFlashData uses it to either replace msgList or append to
 * it. The menu action passes the same family and position on to SendMessageActivity.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.keepalive.connection.library.event.CleanNumEvent;
import com.dralelin.zn.adapter.InfoListAdapter;
import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.listreflash.AbOnListViewListener;
import com.dralelin.zn.view.listreflash.AbPullListView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    /**
     * ButterKnife.inject must come after setContentView so the views exist, and getParm must come
     * before any request so family and position are set. The handler field is created with the
     * instance, so the controller gets a non-null handler. When family is null, no request is made
     * and neither pull-to-refresh nor the list's pulls are enabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_activity);
        addActionBar(R.string.msg_history, R.drawable.actionbar_image, R.drawable.back);
        ButterKnife.inject(this);
        getParm();
        dralelinZNController = new DralelinZNController(this, handler);
        setListView();
        if (family != null) {
            setActionBarPullToRefresh(mPullToRefreshLayout);
            // flag is still 0 here, so the reply goes through reFlashData's final else branch and
            // builds a fresh adapter. The page numbers are sent as strings, "1" and "10".
            dralelinZNController.getMsgList(family.getUsers().get(position).getId(), pageIndex + "", pageCount + "");
        } else {
            lv_msg.setPullRefreshEnable(false);
            lv_msg.setPullLoadEnable(false);
            toast("获取消息失败");
        }
    }

    /**
     * Runs when a reply has no "data" array or an empty one. Load-more is turned off in both
     * cases. With flag 2, a later page came back empty, so only the footer stops and the rows
     * already shown stay. Otherwise the first load or a refresh found nothing, so the empty
     * placeholder is shown.
     */
    public void doZero() {
        lv_msg.setPullLoadEnable(false);
        if (flag == 2) {
            toast("您已经没有更多的消息了");
            lv_msg.stopLoadMore();
        } else {
            lv_msg.stopRefresh();
            setDefaultIconVisible();
            toast("您还没有消息");
        }
    }

    /**
     * 标识，标识是刷新还是加载用的
     */
    int flag;
    /**
     * 分页参数
     */
    int pageIndex = 1;
    /**
     * Page size sent with every request; pageIndex is 1-based.
     */
    int pageCount = 10;

    /**
     * 设置刷新
     */
    @SuppressWarnings("deprecation")
    private void setListView() {
        lv_msg.setPullRefreshEnable(true);
        lv_msg.setPullLoadEnable(true);
        lv_msg.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_loading));
        lv_msg.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_loading));
        // Both callbacks reuse family and position, so they rely on family having been non-null in
        // onCreate.
        lv_msg.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because doZero may have turned it off after an empty
                // page. The page is reset to 1.
                lv_msg.setPullLoadEnable(true);
                flag = 1;
                pageIndex = 1;
                dralelinZNController.getMsgList(family.getUsers().get(position).getId(), pageIndex + "", pageCount + "");
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and lowered again if it fails. For
                // example, one load-more after the first page sends page "2" with size "10".
                pageIndex++;
                flag = 2;
                dralelinZNController.getMsgList(family.getUsers().get(position).getId(), pageIndex + "", pageCount + "");
            }
        });
    }

    /**
     * 数据刷新
     */
    private void reFlashData(JSONArray list) {
        // With flag 1 the new list replaces the old one and a new adapter is built. With flag 2
        // the rows are appended and the existing adapter is notified. With flag 0 (first load) the
        // list replaces the old one as well.
        if (flag == 1) {
            lv_msg.stopRefresh();
            msgList = list;
        } else if (flag == 2) {
            lv_msg.stopLoadMore();
            // Appends into the same JSONArray the adapter holds, so notifyDataSetChanged shows the
            // new rows. An item that cannot be read as an object is skipped.
            for (int i = 0; i < list.length(); i++) {
                try {
                    msgList.put(list.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mAdapter.notifyDataSetChanged();
            // Moves the selection to msgList.length(), the row count after appending.
            lv_msg.setSelection(msgList.length());
            return;
        } else {
            msgList = list;
        }
        mAdapter = new InfoListAdapter(this, type, msgList);
        lv_msg.setAdapter(mAdapter);
    }

    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MessageListActivity> mActivity;

        public MyHandler(MessageListActivity activity) {
            mActivity = new WeakReference<MessageListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null)
                return;
            // The action-bar refresh indicator is cleared for every reply, whether it succeeded or
            // failed.
            mActivity.get().mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case DralelinZNBusiness.BUSINESS_MSG_LIST_SUCCESS://获取消息会话成功
                    JSONObject obj = (JSONObject) msg.obj;
                    // CleanNumEvent is posted after any non-empty reply, even if showing it threw.
                    // It is not posted for an empty reply, because that path returns early.
                    try {
                        JSONArray array = obj.optJSONArray("data");
                        if (array == null || array.length() == 0) {
                            mActivity.get().doZero();
                            return;
                        }
                        mActivity.get().setDefaultIconInVisible();
                        mActivity.get().reFlashData(array);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.get().setDefaultIconVisible();
                        mActivity.get().toast("获取消息失败，请稍后再试");
                    }
                    //通知清除未读数
                    EventBus.getDefault().post(new CleanNumEvent());
                    break;
                case DralelinZNBusiness.BUSINESS_MSG_LIST_FAILURE://获取消息会话失败
                    String errorInfo = (String) msg.obj;
                    mActivity.get().lv_msg.stopRefresh();
                    mActivity.get().lv_msg.stopLoadMore();
                    if (mActivity.get().flag == 2)
                        mActivity.get().pageIndex--;
                    mActivity.get().setDefaultIconVisible();
                    mActivity.get().toast(errorInfo);
                    break;
            }
        }
    }

    /**
     * The message rows the adapter displays. reFlashData reassigns it on refresh and adds to it on
     * load-more.
     */
    private JSONArray msgList;
    /* 适配器  */
    private InfoListAdapter mAdapter;
    @InjectView(R.id.v_default)
    View v_default;
    @InjectView(R.id.lv_history)
    AbPullListView lv_msg; // 消息列表
    private int type = 7; // 7,代表消息会话的适配器

    private void setDefaultIconVisible() {
        v_default.setVisibility(View.VISIBLE);
    }

    private void setDefaultIconInVisible() {
        v_default.setVisibility(View.GONE);
    }

    /**
     * If the intent has no extras, family stays null and position stays 0.
     */
    private void getParm() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            family = (Family) mBundle.getSerializable("family");
            position = mBundle.getInt("position", 0);
        }
    }

    /**
     * 家庭信息
     */
    Family family;

    /**
     * 整个消息刷新
     */
    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Index into family.getUsers() that picks the user whose id is used for every request.
     */
    int position;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.message_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_send_message:
                // Passes the same family and position on, so the send screen acts for the same
                // user.
                Bundle bundle = new Bundle();
                bundle.putSerializable("family", family);
                bundle.putInt("position", position);
                Intent mintent = new Intent(MessageListActivity.this, SendMessageActivity.class);
                mintent.putExtras(bundle);
                startActivity(mintent);
                break;
        }
        // Every item, handled or not, still goes on to the base class.
        return super.onOptionsItemSelected(item);
    }
}
