/*
 * Shows medical-advice entries in an expandable pull-to-refresh list, fetched page by page. init
 * wires the views, asks for page 1 with last-time "-1", and registers for pull refresh and scroll.
 * The controller replies through MyHandler: what 17 carries a MoreAdvise for showAdviseList, and
 * 16 goes to showError. Each reply stores its hasNextPage flag and page-last-time, and the next
 * request sends that time back. Scrolling to the bottom while idle asks for the next page only
 * while mIsHasNext is true.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.pull_to_refresh_expanablelist.PullToRefreshBase;
import com.dralelin.pull_to_refresh_expanablelist.PullToRefreshExpandableListView;
import com.dralelin.zn.adapter.MoreAdviseAdapter;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.MoreAdvise;
import com.dralelin.zn.model.MoreAdviseInfo;
import com.dralelin.zn.sl.R;

import java.lang.ref.WeakReference;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MoreMedicalAdviseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ExpandableListView>, AbsListView.OnScrollListener {
    private View v_default;
    private TextView tv_default;
    private PullToRefreshExpandableListView lv_advise;
    private MoreAdviseAdapter mAdapter;
    private List<MoreAdviseInfo> mList;
    private DralelinZNController mController;
    private PullToRefreshLayout mPull;
    private CommonFooterView mFooterView;
    //是否有下一页
    private boolean mIsHasNext;
    //是否正在加载下一页
    private boolean mIsLoading;
    private String ownerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_advise_layout);
        init();
    }

    /**
     * Views are looked up with findViewById even after ButterKnife.inject. The footer is added to
     * the inner ExpandableListView and starts in its reset state.
     */
    private void init() {
        ButterKnife.inject(this);//注入注解框架
        lv_advise = (PullToRefreshExpandableListView) findViewById(R.id.lv_more_advise);
        mPull = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_view);
        mFooterView = new CommonFooterView(getApplicationContext());
        v_default = findViewById(R.id.v_default);
        tv_default = (TextView) findViewById(R.id.tv_default);
        actionBar = addActionBar(R.string.report_title, R.drawable.actionbar_image, R.drawable.back);
        setActionBarPullToRefresh(mPull);
        ownerId = getIntent().getStringExtra("ownerId");
        mController = new DralelinZNController(this, handler);
        //获取更多问诊信息
        mController.moreMedicalAdvise(getCurrentUserId(),String.valueOf(pageIndex),pageLastTime);
        lv_advise.getRefreshableView().addFooterView(mFooterView);
        mFooterView.resetFooterView();
        lv_advise.setOnRefreshListener(this);
        lv_advise.setOnScrollListener(this);
    }


    /**
     * Both the footer state and the choice between add and replace read mIsHasNext as the previous
     * reply left it. The new value is stored only at the end. For example, the first reply always
     * creates the adapter. A later reply appends with addList if the previous reply said more
     * pages existed, and replaces the list with setList if it did not or after a pull refresh.
     */
    public void showAdviseList(Message msg) {
        mIsLoading = false;
        lv_advise.onRefreshComplete();
        mPull.setRefreshComplete();
        v_default.setVisibility(View.GONE);
        tv_default.setVisibility(View.GONE);
        MoreAdvise advise = (MoreAdvise) msg.obj;
        mList = advise.getInfo();
        if (!mIsHasNext)
            mFooterView.hideFooterView();
        else
            mFooterView.loadingFooterView();
        // A null or empty info list leaves the adapter as it is, but the paging state below is
        // still updated.
        if (mList != null && mList.size() != 0) {
            if (mAdapter == null) {//如果适配器为空
                mAdapter = new MoreAdviseAdapter(this, mList);
                lv_advise.setAdapter(mAdapter);
            } else if (mIsHasNext) {
                mAdapter.addList(mList);
            } else {
                mAdapter.setList(mList);
            }
        }
        mIsHasNext = advise.getHasNextPage();
        // Kept so the next request, whether load-more or not, sends the last time the server
        // returned.
        pageLastTime = advise.getPageLastTime();
    }


    MyHandler handler = new MyHandler(this);

    /**
     * Weakly referenced, so pending messages do not keep the activity reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MoreMedicalAdviseActivity> mActivity;

        public MyHandler(MoreMedicalAdviseActivity activity) {
            mActivity = new WeakReference<MoreMedicalAdviseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the activity may already have been collected
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case 17:
                    mActivity.get().showAdviseList(msg);
                    break;
                case 16:
                    mActivity.get().showError(msg);
                    break;
            }
        }
    }

    /**
     * Stops both refresh indicators and shows the default placeholder. pageIndex, pageLastTime and
     * mIsHasNext are left unchanged, so a failed load-more keeps its raised page number.
     */
    public void showError(Message msg) {
        mIsLoading = false;
        mPull.setRefreshComplete();
        lv_advise.onRefreshComplete();
        v_default.setVisibility(View.VISIBLE);
        tv_default.setVisibility(View.VISIBLE);
    }

    int pageIndex = 1;
    /**
     * "-1" is the value sent for the first page and after a refresh.
     */
    String pageLastTime = "-1";

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A pull refresh starts paging over from page 1 with last-time "-1", and its reply
        // replaces the list.
        pageIndex = 1;
        pageLastTime = "-1";
        mIsHasNext = false;
        mController.moreMedicalAdvise(getCurrentUserId(), String.valueOf(pageIndex), pageLastTime);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The bottom is reached when the last visible position is the last item counted by the
        // view, footer included. When no further page exists, the footer is hidden whatever the
        // scroll state. Otherwise a new page is requested only once scrolling settles to idle, and
        // not while the previous page is still loading.
        if (view.getLastVisiblePosition() == view.getCount() - 1 && (mIsHasNext == false)) {
            mFooterView.hideFooterView();
        } else if (!mIsLoading && view.getLastVisiblePosition() == view.getCount() - 1
                && scrollState == SCROLL_STATE_IDLE) {
            if (mIsHasNext) {
                mIsLoading = true;
                mFooterView.loadingFooterView();
                // The page number rises before the request and is not lowered if the request
                // fails.
                pageIndex++;
                mController.moreMedicalAdvise(getCurrentUserId(), String.valueOf(pageIndex), pageLastTime);
            } else {
                mFooterView.hideFooterView();
            }
        }
    }
}
