/*
 * Shows a user's reports as a paged pull-to-refresh list, holding either single reports or week
 * reports depending on the "position" argument. onCreateView reads the arguments, builds a
 * controller around the handler and asks for the first page. Results come back as handler messages
 * that reach showList or showError. The paging state (pageIndex, pageLastTime, hasNextPage) is
 * shared by the list listener, loadData and showList, and pageLastTime is refreshed from the
 * adapter after each page. Tapping an item opens a detail activity chosen by report kind.
 */
package com.dralelin.zn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralelin.zn.adapter.ReportAdapter;
import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.SingleReport;
import com.dralelin.zn.model.SingleReportInfo;
import com.dralelin.zn.model.WeekReport;
import com.dralelin.zn.model.WeekReportInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.MedicalReportAcitivity;
import com.dralelin.zn.view.SingleReportDetailActivity;
import com.dralelin.zn.view.SingleReportUrineActivity;
import com.dralelin.zn.view.WeekDetaiReportActivity;
import com.dralelin.zn.view.listreflash.AbOnListViewListener;
import com.dralelin.zn.view.listreflash.AbPullListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * pageIndex is the 1-based page sent to the controller. A pageLastTime of "-1" marks a fresh
     * list, which tells showList to replace the rows rather than append to them.
     */
    int pageIndex = 1;
    String pageLastTime = "-1";
    int position;
    String userId;
    /**
     * Set from every successful response and cleared on failure; onLoadMore requests nothing while
     * it is false.
     */
    Boolean hasNextPage = false;
    Boolean isVip = false;
    MyHandler handler = new MyHandler(this);
    private AbPullListView lv_report;
    private ReportAdapter mAdapter;
    private List<SingleReportInfo> mSingleList = new ArrayList<SingleReportInfo>();
    private List<WeekReportInfo> mWeekList = new ArrayList<WeekReportInfo>();
    private DralelinZNController mController;
    private PreferenceConfig cofing;
    TextView tv_default;
    View v_default;
    private MedicalReportAcitivity mActivity;

    /**
     * 静态内部类，MyHandler
     */
    private static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a discarded fragment alive; once the
         * fragment is collected, handleMessage drops the message.
         */
        private final WeakReference<ReportFragment> mFragMent;

        public MyHandler(ReportFragment fragment) {
            mFragMent = new WeakReference<ReportFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReportFragment fragment = mFragMent.get();
            if (fragment == null) return;
            // Any other message code is ignored.
            switch (msg.what) {
                case DralelinZNBusiness.BUSINESS_SINGLE_REPORT_SUCCESS:
                case DralelinZNBusiness.BUSINESS_WEEK_REPORT_SUCCESS:
                    fragment.showList(msg);
                    break;
                case DralelinZNBusiness.BUSINESS_SINGLE_REPORT_FAILURE:
                case DralelinZNBusiness.BUSINESS_WEEK_REPORT_FAILURE:
                    fragment.showError(msg);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.report_layout, null);
        // The controller reports back through this handler, so it must exist before loadData runs;
        // getData must also run before loadData, which reads position and userId.
        mController = new DralelinZNController(getActivity(), handler);
        lv_report = view.findViewById(R.id.lv_report);
        v_default = view.findViewById(R.id.v_default);
        tv_default = view.findViewById(R.id.tv_default);
        // The cast assumes the host is a MedicalReportAcitivity, otherwise it throws
        // ClassCastException; showList and showError use it to stop the activity's refresh layout.
        mActivity= (MedicalReportAcitivity) getActivity();
        lv_report.setPullRefreshEnable(true);
        getData();
        loadData();
        setListView();
        return view;
    }

    private void setListView() {
        lv_report.getHeaderView().setHeaderProgressBarDrawable(
                getActivity().getResources().getDrawable(R.drawable.progress_circular));
        lv_report.getFooterView().setFooterProgressBarDrawable(
                getActivity().getResources().getDrawable(R.drawable.progress_circular));
        lv_report.setOnItemClickListener(this);
        lv_report.setPullLoadEnable(true);
        lv_report.setPullRefreshEnable(true);
        lv_report.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 with "-1" makes the next showList replace the list instead
                // of appending to it.
                pageIndex = 1;
                pageLastTime = "-1";
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Without a next page the pull does nothing, and showList has already disabled the
                // footer in that case.
                if (hasNextPage) {
                    pageIndex = pageIndex + 1;
                    loadData();
                }
            }
        });
    }

    /**
     * On failure the default view and text are shown, and the activity's pull-to-refresh layout and
     * the list's refresh header and load-more footer are told to stop.
     */
    public void showError(Message msg) {
        v_default.setVisibility(View.VISIBLE);
        tv_default.setVisibility(View.VISIBLE);
        // Clearing this blocks further load-more pulls until a successful response sets it again.
        hasNextPage = false;
        mActivity.getPullToRefreshLayout().setRefreshComplete();
        lv_report.stopRefresh();
        lv_report.stopLoadMore();
    }

    private void getData() {
        Bundle bundle = getArguments();//从activity传过来的Bundle
        // getArguments must be non-null. A position of 0 selects single reports and any other
        // value selects week reports.
        position = bundle.getInt("position");
        userId = bundle.getString("ownerId");
    }

    public void loadData() {
        if (position == 0) {
            mController.singleReport(userId, String.valueOf(pageIndex), pageLastTime);
        } else {
            mController.weekReport(userId, String.valueOf(pageIndex), pageLastTime);
        }
    }


    public void showList(Message msg) {
        mActivity.getPullToRefreshLayout().setRefreshComplete();
        lv_report.stopRefresh();
        lv_report.stopLoadMore();
        v_default.setVisibility(View.GONE);
        tv_default.setVisibility(View.GONE);

        // The single report code carries a SingleReport; the week report code carries a WeekReport.
        if (msg.what == DralelinZNBusiness.BUSINESS_SINGLE_REPORT_SUCCESS) {
            SingleReport single = (SingleReport) msg.obj;
            hasNextPage = single.getHasNextPage();
            // A null or empty page leaves the adapter and the stored list untouched, so existing
            // rows stay on screen.
            if (single.getInfo() != null && single.getInfo().size() != 0) {
                mSingleList = single.getInfo();
                if (mAdapter == null) {
                    mAdapter = new ReportAdapter(getActivity(), position, mSingleList, null);
                    lv_report.setAdapter(mAdapter);
                } else {
                    // Example: after the first page, pageLastTime takes the adapter's last review
                    // time, so the next page appends; a refresh resets it to "-1", so the page
                    // replaces the rows through setList.
                    if (!pageLastTime.equals("-1")) {
                        // mSingleList takes whatever the adapter returns because onItemClick
                        // indexes into this list.
                        mSingleList = mAdapter.addSingleList(mSingleList);
                    } else {
                        mAdapter.setList(mSingleList, null);
                    }
                }
            }
            // 首次返回的数据为空时 mAdapter 仍为 null
            if (mAdapter != null) {
                // Becomes the cursor for the next request; it is skipped when no page has ever
                // produced an adapter.
                pageLastTime = mAdapter.getLastReviewTime();
            }
        } else {
            WeekReport week = (WeekReport) msg.obj;
            hasNextPage = week.getHasNextPage();
            if (week.getInfo() != null && week.getInfo().size() != 0) {
                mWeekList = week.getInfo();
                if (mAdapter == null) {
                    mAdapter = new ReportAdapter(getActivity(), position, null, mWeekList);
                    lv_report.setAdapter(mAdapter);
                } else {
                    if (!pageLastTime.equals("-1")) {
                        mWeekList = mAdapter.addWeekList(mWeekList);
                    } else {
                        mAdapter.setList(null, mWeekList);
                    }
                }
            }
            if (mAdapter != null) {
                pageLastTime = mAdapter.getLastReviewTime();
            }
        }
        // The load-more footer is shown only while the server reports another page.
        if (!hasNextPage) {
            lv_report.stopLoadMore();
            lv_report.setPullLoadEnable(false);
        } else {
            lv_report.setPullLoadEnable(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int clickPosition, long id) {
        // One is subtracted for the list's header row, so tapping the first report (clickPosition
        // 1) reads item 0.
        int itemPosition = clickPosition - 1;
        if (position == 0) {
            // Reports of type 7 open the urine screen, which also receives ownerId; every other
            // type opens the generic detail screen with only id and reportType.
            if (mSingleList.get(itemPosition).getReportType() == 7) {
                Intent intent = new Intent(getActivity(), SingleReportUrineActivity.class);
                intent.putExtra("id", mSingleList.get(itemPosition).getId());
                intent.putExtra("ownerId",userId);
                intent.putExtra("reportType", String.valueOf(mSingleList.get(itemPosition).getReportType()));
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SingleReportDetailActivity.class);
                intent.putExtra("id", mSingleList.get(itemPosition).getId());
                intent.putExtra("reportType", String.valueOf(mSingleList.get(itemPosition).getReportType()));
                getActivity().startActivity(intent);
            }
        } else {
            // Week items pass their id, the owner and their dateTime to the week detail screen.
            Intent intent = new Intent(getActivity(), WeekDetaiReportActivity.class);
            intent.putExtra("id", mWeekList.get(itemPosition).getId());
            intent.putExtra("ownerId",userId);
            intent.putExtra("dateTime", mWeekList.get(itemPosition).getDateTime());
            getActivity().startActivity(intent);
        }
    }
}
