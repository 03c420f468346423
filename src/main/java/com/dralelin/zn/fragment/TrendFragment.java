/*
 * Shows one health metric's trend for a user: a score ring, a numeric score, a date range, and a
 * paged chart with its scale. The metric comes from the type argument, and for most types two tab
 * buttons choose between two series. Together, type and tab pick the chart scale, action bar
 * title, labels and request URL. Each fetch goes through a new controller whose MyHandler carries
 * the tab that asked. A successful reply is cached in info under that tab and drawn only if that
 * tab is still selected, and switching tabs redraws from the cache when it holds data and fetches
 * otherwise.
 */
package com.dralelin.zn.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.CommonUtils;
import com.dralelin.zn.util.ProgressHUD;
import com.dralelin.zn.view.BaseActivity;
import com.dralelin.zn.view.GraduationView;
import com.dralelin.zn.view.PaintCircle;
import com.dralelin.zn.view.TrendActivity;
import com.dralelin.zn.view.TrendView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendFragment extends Fragment {
    @InjectView(R.id.bt_trend1)
    Button bt_trend1;
    @InjectView(R.id.ll_test_item)
    LinearLayout ll_test_item;

    @InjectView(R.id.circle_score)
    PaintCircle paintCircle;
    @InjectView(R.id.bt_trend2)
    Button bt_trend2;
    @InjectView(R.id.trend_view)
    TrendView trend_view;
    @InjectView(R.id.score)
    TextView scoreText;
    @InjectView(R.id.rigth_next)
    ImageView rigthNext;
    @InjectView(R.id.under_line)
    View under_line;
    @InjectView(R.id.time)
    TextView dateText;
    @InjectView(R.id.gradudation_view)
    GraduationView gradudation_view;
    @InjectView(R.id.left_next)
    ImageView leftNext;
    @InjectView(R.id.bt_trend3)
    TextView bt_trend3;
    /**
     * Read from the "position" argument and passed with userId to every trend request.
     */
    private String position;
    private String userId;
    /**
     * Selected tab: 0 for the first button and 1 for the second. It starts at 0 and also indexes
     * info, so it must stay 0 or 1.
     */
    private int tabIndex;
    /**
     * Metric chosen by the "type" argument. setTextBytype handles 0 to 6, and getUrlByType sends
     * any other value to the heart rate trend.
     */
    private int type;
    /**
     * Last JSON reply for each tab. A null slot means that tab has not been fetched yet, and a
     * click on that tab then starts a request.
     */
    private JSONObject[] info = new JSONObject[2];
    private ProgressHUD mProgressHUD;
    private DralelinZNController dralelinZNController;
    private TrendActivity act;

    /**
     * Holds the fragment weakly so a pending reply does not keep it alive; get() can still return
     * null once it is collected. tab is the tab whose request this handler answers.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TrendFragment> mFragMent;
        private final int tab;

        public MyHandler(TrendFragment fragment, int tab) {
            mFragMent = new WeakReference<TrendFragment>(fragment);
            this.tab = tab;
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            TrendFragment fragment = mFragMent.get();
            if (fragment == null) return;
            // Runs for every reply, including failures, so the refresh indicator is turned off
            // once a request answers.
            fragment.act.mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                // A failure carries an error message string, a success the trend JSON; other codes
                // only stop the spinner.
                case DralelinZNBusiness.BUSINESS_TREND_FAILURE:
                    fragment.toast((String) msg.obj);
                    break;

                case DralelinZNBusiness.BUSINESS_TREND_SUCCESS:
                    //成功

                    JSONObject json = (JSONObject) msg.obj;
                    // A reply for a tab the user has left is only cached for that tab.
                    fragment.info[tab] = json;
                    if (fragment.tabIndex == tab) fragment.reflashView(json);
                    break;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // act is needed by gianTrendData and MyHandler, and this cast requires the host to be a
        // TrendActivity.
        act = (TrendActivity) getActivity();
        // getBundle must run before setTextBytype, which branches on type.
        getBundle();
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.trend_fragment, null);
        // Views are bound here, so setTextBytype and setImageClick, which use them, have to
        // follow.
        ButterKnife.inject(this, view);
        setTextBytype();
        setImageClick();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // gianTrendData makes a controller for each request, with a MyHandler for the tab that
        // asks, so responses land on this thread.
        setButtonClick();
        gianTrendData();
    }


    /**
     * Configures the screen for the current type and tabIndex: which of the tab row and the single
     * label is visible, the scale labels on gradudation_view with matching max, min and xNum on
     * trend_view, the action bar title and the button texts. For example, type 2 with tab 0 gives
     * eight labels from 200 down to 60, with max 200, min 60 and xNum 8. Types 4 to 6 ignore
     * tabIndex. For types 0 to 3, a tabIndex other than 0 or 1 leaves the previous scale in place.
     * reflashView calls this again on every redraw, so each redraw adds the action bar again.
     */
    private void setTextBytype() {
        // Resets both visibilities first, because cases 0, 4, 5 and 6 hide the tab row and show
        // bt_trend3 while the others rely on this default. An unhandled type keeps only these
        // defaults.
        ll_test_item.setVisibility(View.VISIBLE);
        bt_trend3.setVisibility(View.INVISIBLE);
        switch (type) {
            case 0:
                ll_test_item.setVisibility(View.GONE);
                bt_trend3.setVisibility(View.VISIBLE);
                if (tabIndex == 0) {
                    gradudation_view.setValues(new String[]{"120", "90", "60", "30"}).invalidate();
                    trend_view.setMaxScore(120);
                    trend_view.setMinScore(30);
                    trend_view.setxNum(4);
                } else if (tabIndex == 1) {
                    gradudation_view.setValues(new String[]{"30", "20", "10", "0"}).invalidate();
                    trend_view.setMaxScore(30);
                    trend_view.setMinScore(0);
                    trend_view.setxNum(4);

                }
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_hart_rate_title,
                        R.drawable.actionbar_image, R.drawable.back);
                bt_trend1.setText("脉率");
                bt_trend3.setText("脉率");
                under_line.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (tabIndex == 0) {
                    gradudation_view.setValues(new String[]{"120", "90", "60", "30"}).invalidate();
                    trend_view.setMaxScore(120);
                    trend_view.setMinScore(30);
                    trend_view.setxNum(4);
                } else if (tabIndex == 1) {
                    gradudation_view.setValues(new String[]{"30", "20", "10", "0"}).invalidate();
                    trend_view.setMaxScore(30);
                    trend_view.setMinScore(0);
                    trend_view.setxNum(4);

                }
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_hart_ele_title,
                        R.drawable.actionbar_image, R.drawable.back);
                bt_trend1.setText("心率");
                bt_trend2.setText("呼吸率");
                under_line.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (tabIndex == 0) {
                    gradudation_view.setValues(new String[]{"200", "180", "160", "140", "120", "100", "80", "60"}).invalidate();
                    trend_view.setMaxScore(200);
                    trend_view.setMinScore(60);
                    trend_view.setxNum(8);
                } else if (tabIndex == 1) {
                    gradudation_view.setValues(new String[]{"120", "90", "60", "30"}).invalidate();
                    trend_view.setMaxScore(120);
                    trend_view.setMinScore(30);
                    trend_view.setxNum(4);

                }
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_blood_press_title,
                        R.drawable.actionbar_image, R.drawable.back);
                bt_trend1.setText("收缩压");
                bt_trend2.setText("舒张压");
                under_line.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (tabIndex == 0) {
                    // These labels carry a percent sign, but trend_view still gets the plain
                    // bounds 120 and 70.
                    gradudation_view.setValues(new String[]{"120%","110%", "100%", "90%", "80%", "70%"}).setTextSize(14).invalidate();
                    trend_view.setMaxScore(120);
                    trend_view.setMinScore(70);
                    trend_view.setxNum(6);
                } else if (tabIndex == 1) {
                    gradudation_view.setValues(new String[]{"120", "90", "60", "30"}).invalidate();
                    trend_view.setMaxScore(120);
                    trend_view.setMinScore(30);
                    trend_view.setxNum(4);

                }
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_oxygen_title,
                        R.drawable.actionbar_image, R.drawable.back);
                bt_trend1.setText("饱和度");
                bt_trend2.setText("脉率");
                under_line.setVisibility(View.INVISIBLE);
                break;
            case 4:
                ll_test_item.setVisibility(View.GONE);
                bt_trend3.setVisibility(View.VISIBLE);
                gradudation_view.setValues(new String[]{"30", "25", "20", "15", "10", "5"}).invalidate();
                trend_view.setMaxScore(30);
                trend_view.setMinScore(5);
                trend_view.setxNum(6);
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_breath_rate_title,
                        R.drawable.actionbar_image, R.drawable.back);
                bt_trend3.setText("呼吸率");
                break;
            case 5:
                ll_test_item.setVisibility(View.GONE);
                bt_trend3.setVisibility(View.VISIBLE);
                gradudation_view.setValues(new String[]{"42", "41", "40", "39", "38", "37", "36", "35"}).invalidate();
                trend_view.setMaxScore(42);
                trend_view.setMinScore(35);
                trend_view.setxNum(8);
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_temp_title,
                        R.drawable.actionbar_image, R.drawable.back);
                // Only types 5 and 6 set a text color on bt_trend3; this method sets no color for
                // the other types.
                bt_trend3.setTextColor(getResources().getColor(R.color.headcolor));
                bt_trend3.setText("体温");
                break;
            case 6:
                ll_test_item.setVisibility(View.GONE);
                bt_trend3.setVisibility(View.VISIBLE);
                gradudation_view.setValues(new String[]{"100", "80", "60", "40", "20", "0"}).invalidate();
                trend_view.setMaxScore(100);
                trend_view.setMinScore(0);
                trend_view.setxNum(6);
                ((BaseActivity) getActivity()).addActionBar(R.string.trend_unine_title,
                        R.drawable.actionbar_image, R.drawable.back);
                bt_trend3.setText("分数");
                bt_trend3.setTextColor(getResources().getColor(R.color.headcolor));
                break;
        }
    }

    /**
     * The left and right arrows step trend_view one frame back or forward; the paging state is
     * kept inside TrendView.
     */
    private void setImageClick() {
        leftNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trend_view.setSubtractFrame();
            }
        });
        rigthNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trend_view.setAddFrame();
            }
        });
    }

    /**
     * Draws one reply. It sets the date range from launchBeginTime and launchEndTime, the ring and
     * score from the first element of data, and then the night, afternoon and morning series and
     * the x labels from data. A null json does nothing. Any failure, such as a missing key or an
     * empty data array, ends in a toast.
     */
    public void reflashView(JSONObject json) {
        if (json != null) {
            setTextBytype();
            // Caches under the tab active now; MyHandler passes on only the replies of that tab.
            info[tabIndex] = json;
            try {
                dateText.setText(json.getString("launchBeginTime") + " 至 " + json.getString("launchEndTime"));
                // optDouble yields NaN when score is missing, and setScore then shows 0.
                setScore(info[tabIndex].getJSONArray("data").getJSONObject(0).optDouble("score"));
                JSONArray array = json.getJSONArray("data");
                trend_view.setGreenScore(getScore(array, "night"));
                trend_view.setYellowScore(getScore(array, "afternoon"));
                trend_view.setDates(getDates(array));
                // The callback reads the data drawn here, which stays on the chart until another
                // tab's data arrives.
                trend_view.setIndexCallBack(new TrendView.IndexCallBack() {
                    @Override
                    public void getIndex(int i) {
                        try {
                            setScore(array.getJSONObject(i).optDouble("score"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                trend_view.setRedScore(getScore(array, "morning"));
            } catch (Exception e) {
                toast("获取检测趋势数据失败");
            }
        }

    }





    /**
     * Turns on the pull-to-refresh state on the activity, then asks a fresh controller for the URL
     * of the current type and tab. Because the new MyHandler keeps the tabIndex read here, a reply
     * that returns after a tab switch is filed under the tab that asked for it.
     */
    private void gianTrendData() {
        act.setActionBarPullToRefresh(act.mPullToRefreshLayout);
        dralelinZNController = new DralelinZNController(getActivity(), new MyHandler(this, tabIndex));
        dralelinZNController.gianTrendData(userId, position, getUrlByType(type, tabIndex));
    }

    /**
     * getArguments must be non-null. The ownerId value becomes userId, and a missing type reads as
     * 0.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        position = bundle.getString("position");
        userId = bundle.getString("ownerId");
        type = bundle.getInt("type");
    }


    // Any type/tab combination without its own trend falls back to the heart rate trend
    private String getUrlByType(int type,int tabIndex) {
        String url;


        switch (type){
            case 0://心率
                if (tabIndex == 0) {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                } else if (tabIndex == 1) {
                    url = CommonUtils.appendRequesturl(R.string.trend_breath_rate);
                } else {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                }
                break;
            case 1:
                // Type 1 uses the breath rate trend on tab 1 and heart rate on every other tab.
                url = CommonUtils.appendRequesturl(tabIndex == 1 ? R.string.trend_breath_rate : R.string.trend_hart_rate);
                break;
            case 2:
                if (tabIndex == 0) {
                    url = CommonUtils.appendRequesturl(R.string.trend_shrink_blood_press);
                } else if (tabIndex == 1) {
                    url = CommonUtils.appendRequesturl(R.string.trend_diastolick_blood_press);
                } else {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                }
                break;
            case 3:
                if (tabIndex == 0) {
                    url = CommonUtils.appendRequesturl(R.string.trend_oxygen);
                } else if (tabIndex == 1) {
                    url = CommonUtils.appendRequesturl(R.string.trend_pulse_rate);
                } else {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                }
                break;
            case 4:
                if (tabIndex == 0) {
                    url = CommonUtils.appendRequesturl(R.string.trend_breath_rate);
                } else {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                }
                break;
            case 5:
                if (tabIndex == 0) {
                    url = CommonUtils.appendRequesturl(R.string.trend_temp);
                } else {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                }
                break;
            case 6:
                if (tabIndex == 0) {
                    url = CommonUtils.appendRequesturl(R.string.trend_nnine);
                } else {
                    url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
                }
                break;
            default:
                url = CommonUtils.appendRequesturl(R.string.trend_hart_rate);
        }


        return url;
    }


    /**
     * Skips the toast while the fragment is detached, for example when a failure reply arrives
     * after the activity is gone.
     */
    public void toast(String info) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).toast(info);
        }
    }


    public void dismiss() {
        mProgressHUD.dismiss();
    }


    /**
     * Builds one float for each element of list from the given key. A null list yields an empty
     * array. An element that lacks the key logs the error and leaves 0 at that index, so the
     * result has the same length as getDates' result for the same list.
     */
    public float[] getScore(JSONArray list, String key) {
        float[] values;
        if (list == null) {
            values = new float[0];
        } else {
            values = new float[list.length()];
            for (int i = 0; i < list.length(); i++) {
                try {
                    values[i] = (float) list.getJSONObject(i).getDouble(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * Same shape as getScore, but for the date field. A failed element leaves null at that index.
     */
    public String[] getDates(JSONArray list) {
        String[] values;
        if (list == null) {
            values = new String[0];
        } else {
            values = new String[list.length()];
            for (int i = 0; i < list.length(); i++) {
                try {
                    values[i] = transDate(list.getJSONObject(i).getString("date"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * Drops the first five characters. It then removes a zero at index 0 and at index 3 of the
     * rest by marking it with an asterisk and deleting asterisks; for example, a tail of 01-05
     * becomes 1-5 and 12-10 stays as it is. Any asterisk already in the input is removed too.
     * Needs at least nine characters.
     */
    private String transDate(String date) {
        String time;
        if (date == null) {
            time = "";
        } else {
            date = date.substring(5);
            char[] chars = date.toCharArray();
            if (chars[0] == '0') chars[0] = '*';
            if (chars[3] == '0') chars[3] = '*';
            time = new String(chars).replace("*", "");
        }
        return time;
    }

    /**
     * Truncates toward zero, so 87.9 shows 87 and NaN shows 0, and passes the same whole number to
     * the ring.
     */
    private void setScore(double score) {
        scoreText.setText("" + (int) score);
        startCircleAnimal(paintCircle, "" + (int) score);
    }

    public void startCircleAnimal(final PaintCircle paintCircle,
                                  String score) {
        // Parses back the integer text from setScore, so the ring gets a whole value such as 87.0.
        paintCircle.setScore(Float.parseFloat(score));
    }


    /**
     * One listener serves both tab buttons. It restyles them, sets tabIndex, and then redraws from
     * info if that tab is cached or fetches it otherwise.
     */
    private void setButtonClick() {
        View.OnClickListener bt_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_trend1:
                        bt_trend1.setBackgroundResource(R.drawable.trend_green);
                        bt_trend2.setBackgroundResource(R.drawable.trend_gray);
                        bt_trend2.setTextColor(Color.parseColor("#CACACA"));
                        bt_trend1.setTextColor(Color.parseColor("#63CDBD"));
                        // tabIndex changes before the cache check, so that reflashView stores
                        // under the new tab and a fetch's MyHandler and URL use it.
                        tabIndex = 0;
                        if (info[tabIndex] != null) {
                            reflashView(info[tabIndex]);
                        } else {
                            gianTrendData();
                        }
                        break;
                    case R.id.bt_trend2:
                        tabIndex = 1;
                        bt_trend1.setBackgroundResource(R.drawable.trend_gray);
                        bt_trend2.setBackgroundResource(R.drawable.trend_green);
                        bt_trend2.setTextColor(Color.parseColor("#63CDBD"));
                        bt_trend1.setTextColor(Color.parseColor("#CACACA"));
                        if (info[tabIndex] != null) {
                            reflashView(info[tabIndex]);
                        } else {
                            gianTrendData();
                        }
                        break;
                }
            }
        };
        bt_trend1.setOnClickListener(bt_onClick);
        bt_trend2.setOnClickListener(bt_onClick);
    }

    public TrendActivity getAct() {
        return act;
    }

    /**
     * Replaces the activity used for the refresh indicator by gianTrendData and MyHandler.
     * onCreateView overwrites it with the host activity.
     */
    public void setAct(TrendActivity act) {
        this.act = act;


    }
}
