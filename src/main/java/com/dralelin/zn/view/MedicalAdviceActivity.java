/*
 * Shows a user's latest measurement: a score drawn as an animated circle and number, a result
 * text, a numbered advice list, and article titles that open their detail screen. onCreate asks
 * the controller for the measurement and the articles. Replies come back through MyHandler, which
 * ends the refresh state and passes each payload to setMedicalResult or setArticleResult by
 * message code. The advice list is cut to four rows, and seeMore toggles it between that height
 * and the height measured from lv_advice1, which shares its adapter.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MedicalAdviceActivity extends BaseActivity {
    @InjectView(R.id.lv_articles)ListView lv_articles;
    @InjectView(R.id.line1)View line1;
    @InjectView(R.id.formore_button)Button formore_button;
    @InjectView(R.id.no_articles)View no_articles;
    @InjectView(R.id.tv_result)TextView tv_result;
    @InjectView(R.id.lv_advice1)SListView lv_advice1;
    @InjectView(R.id.tv_advice)TextView tv_advice;
    @InjectView(R.id.pull_to_refresh_view)PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.ScrollView_advice)ScrollView scrollView;
    @InjectView(R.id.paint_circle)PaintCircle paint_circle;
    @InjectView(R.id.tv_score)TextView tv_score;
    @InjectView(R.id.btn_to_report)Button btn_report;
    @InjectView(R.id.lv_advice)ListView lv_advice;
    MyHandler handler = new MyHandler(this);
    JSONArray informationList;
    String suggest;
    String[] suggestList;
    /**
     * The result text and score are kept in fields so setArticleResult can draw them again.
     */
    String measureResult = "";
    /**
     * Tracks the advice list for seeMore: true means the next click expands it, false means the
     * next click collapses it.
     */
    boolean isEx = true;
    int totalScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicaladvice);
        ButterKnife.inject(this);
        btn_report.setText(R.string.check_report);
        addActionBar(R.string.medical_suggest, R.drawable.actionbar_image,
                R.drawable.back);
        dralelinZNController = new DralelinZNController(this, handler);
        // Both requests report back through handler; the measurement is fetched for the current
        // user's id.
        dralelinZNController.fetchMeasureResultAndSuggest(getCurrentUserId());
        dralelinZNController.fetchArticle();
        setActionBarPullToRefresh(mPullToRefreshLayout);
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 设置健康建议内容
     */
    public void setMedicalResult(Object obj) {
        // Expects a JSONObject with score, resultDesc and adivce keys. A missing key or a wrong
        // type shows the no-data toast and returns before any view changes.
        JSONObject object = (JSONObject) obj;
        try {
            totalScore = object.getInt("score");
            measureResult = object.getString("resultDesc");
            String suggest = object.getString("adivce");
            // Items are split on semicolons and numbered from 1, so "rest;walk" becomes "1、rest"
            // and "2、walk".
            suggestList = suggest.split(";");
            // Blank advice still splits into one item, so the list is hidden and the plain advice
            // label is shown instead.
            if (!"".equals(suggest.trim())) {
                for (int i = 0; i < suggestList.length; i++) {
                    suggestList[i] = (i + 1) + "、" + suggestList[i];
                }
            } else {
                tv_advice.setVisibility(View.VISIBLE);
                lv_advice.setVisibility(View.GONE);
            }

            // With four items or fewer the whole list fits, so the show-more button and line1 are
            // hidden.
            if (suggestList.length <= 4) {
                formore_button.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            } else {
                formore_button.setVisibility(View.VISIBLE);
                formore_button.setClickable(true);
            }
        } catch (Exception e) {
            toast(getResources().getString(R.string.no_test_data));
            return;
        }
        tv_result.setText(measureResult);
        startCircleAnimal(paint_circle, totalScore + "");
        setScoreAnimation(tv_score, totalScore + "");

        // One adapter backs both lists. lv_advice is the list whose height gets changed, and
        // lv_advice1 supplies the full height that seeMore expands it to.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.str_itme, suggestList);
        lv_advice.setAdapter(adapter);
        lv_advice1.setAdapter(adapter);
        // Only lists of at least four items are cut, because setListViewHeight renders the first
        // four rows through the adapter.
        if (suggestList.length >= 4) {
            setListViewHeight(4);
        }
    }

    /**
     * 设置文章内容
     */
    public void setArticleResult(Object obj) {
        // A parse failure is ignored, leaving informationList as it was. If it is still null or
        // empty, the no-articles view replaces the list below.
        JSONObject object = (JSONObject) obj;
        try {
            informationList = object.getJSONArray("informationList");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.str_itme, getTitles(informationList));
            lv_articles.setAdapter(adapter);
        } catch (Exception e) {
        }
        tv_result.setText(measureResult);
        tv_score.setText(totalScore + "");
        startCircleAnimal(paint_circle, totalScore + "");
        if (informationList == null || informationList.length() == 0) {
            lv_articles.setVisibility(View.GONE);
            no_articles.setVisibility(View.VISIBLE);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.str_itme, getTitles(informationList));
            lv_articles.setAdapter(adapter);
            // Row n opens the detail screen for entry n's informationId; rows match the array
            // because getTitles keeps array order.
            lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        JSONObject jsonObject = informationList
                                .getJSONObject(position);
                        Intent intent = new Intent(MedicalAdviceActivity.this,
                                AdviseInfoActivity.class);
                        intent.putExtra("informationId",
                                jsonObject.getString("informationId"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * An entry whose title cannot be read is logged and left null in its slot.
     */
    private String[] getTitles(JSONArray array) {
        String[] strings = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            try {
                strings[i] = array.getJSONObject(i).getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * list中条目多于4条时候，列表默认只显示4条，其他隐藏
     */
    private void setListViewHeight(int listHeight) {
        // The cast needs the list's parent to be a LinearLayout, and the adapter must hold at
        // least listHeight items. The height is those rows plus listHeight × 3 dp: for 4 rows,
        // that is four row heights, three dividers and 12 dp in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv_advice.getLayoutParams();
        params.height = getListViewHeight(lv_advice, listHeight)
                + DensityUtils.dipTopx(this, listHeight * 3);
        lv_advice.setLayoutParams(params);
    }

    /**
     * 查看更多点击事件
     */
    public void seeMore(View view) {
        // Does nothing until advice has been parsed. Expanding uses lv_advice1's measured height,
        // which is 0 until that list has been measured; collapsing returns to four rows.
        if (suggestList != null) {
            if (!isEx) {
                isEx = true;
                setListViewHeight(4);
                formore_button.setText("展开更多");
                Drawable drawable = getResources().getDrawable(
                        R.drawable.formoredown);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                formore_button.setCompoundDrawables(drawable, null, null, null);

            } else {
                isEx = false;
                lv_advice.getLayoutParams().height = lv_advice1
                        .getMeasuredHeight();
                lv_advice.setLayoutParams(lv_advice.getLayoutParams());
                Drawable drawable = getResources().getDrawable(
                        R.drawable.formoreup);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                formore_button.setCompoundDrawables(drawable, null, null, null);
                formore_button.setText("收起");

            }
        }
    }

    /**
     * Sums the heights of the first listNumber rows, each measured without a size limit, and adds
     * one divider between each pair. Returns 0 when there is no adapter.
     */
    public int getListViewHeight(ListView listView, int listNumber) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listNumber; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight + listView.getDividerHeight() * (listNumber - 1);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_low_menu, menu);
        return true;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the opened
     * screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                Intent intent = new Intent(this,
                        MoreMedicalAdviseActivity.class);
                intent.putExtra("ownerId", getCurrentUserId().toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The id is passed as a string under ownerId, which MedicalReportAcitivity reads whenever a
     * tab is selected.
     */
    public void goToReport(View view) {
        Intent intent = new Intent(this, MedicalReportAcitivity.class);
        intent.putExtra("ownerId", getCurrentUserId().toString());
        startActivity(intent);
    }

    /**
     * Being static and holding only a weak reference, the handler does not keep the activity
     * reachable through queued messages.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MedicalAdviceActivity> mActivity;

        public MyHandler(MedicalAdviceActivity activity) {
            mActivity = new WeakReference<MedicalAdviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the activity may already have been collected
            if (mActivity.get() == null) {
                return;
            }
            // The refresh indicator stops on every message, success or error, before dispatch.
            mActivity.get().mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                // Codes 0 and 3 carry an error string, 1 the measurement JSON, and 4 the article
                // JSON.
                case 0:
                    String errorInfo = (String) msg.obj;
                    mActivity.get().toast(errorInfo);
                    break;
                case 1:
                    mActivity.get().setMedicalResult(msg.obj);
                    break;
                case 3:
                    errorInfo = (String) msg.obj;
                    mActivity.get().toast(errorInfo);
                    break;
                case 4:
                    mActivity.get().setArticleResult(msg.obj);
                    break;
            }

        }
    }

}
