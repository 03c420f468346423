/*
 * Each request method packs its arguments into a JSONObject, serialises it into a single
 * "jsonData" form field and passes it, with the shared callback, to the matching method of the
 * DralelinZNBusiness singleton. The business layer reports back through callback.displayResult,
 * which wraps the id and result into a Message and queues it on the Handler given at construction.
 * Nothing is returned from the request methods themselves; callers learn the outcome only from the
 * Handler's msg.what and msg.obj. JSON keys differ per endpoint (groupId, ownerId, informationId
 * and so on), and some pass page values as numbers while others pass them as strings.
 */
package com.dralelin.zn.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.sl.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON request bodies and hands them to the DralelinZNBusiness singleton; every result
 * comes back through callback to the Handler.
 */
public class DralelinZNController {
    /**
     * Passed to every business call; the controller does not hold it for any other purpose.
     */
    private Context mContext = null;
    private DralelinZNBusiness mBusiness = null;
    /**
     * Target for every result; may be null, in which case results are dropped.
     */
    private Handler mHandler = null;

    public DralelinZNController(Context context, Handler handler) {
        // getInstance gives the shared business object, so several controllers send through the
        // same instance.
        mBusiness = DralelinZNBusiness.getInstance();

        mContext = context;
        mHandler = handler;
    }

    public void test() {
        RequestParams params = new RequestParams();
        // Sends an empty parameter set with no jsonData field.
        mBusiness.test(mContext, params, callback);
    }

    public void login(String userName, String userPassword) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            // The user name and password go under the keys groupId and groupPassword.
            jb.put("groupId", userName);
            jb.put("groupPassword", userPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole request body travels as one form field named jsonData holding the JSON text.
        params.put("jsonData", jb.toString());
        mBusiness.login(mContext, params, callback);
    }

    public void gainTemperature(String groupId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            // Keyed by groupId, like login and goOut, while most other requests use ownerId.
            jb.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gainTemperature(mContext, params, callback);
    }

    public void gainAllMonitorData(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gainAllMonitorData(mContext, params, callback);
    }

    public void gianTempDate(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianTempDate(mContext, params, callback);
    }

    public void gianBreatheAndHeart(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianBreatheAndHeart(mContext, params, callback);
    }

    public void gianElectrocardiogram(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianElectrocardiogram(mContext, params, callback);
    }

    public void gianElecImage(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianElecImage(mContext, params, callback);
    }

    public void gianTrendData(String ownId, String duration, String url) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
            // The duration argument is sent under the key flag.
            jb.put("flag", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        // url is handed through so the business layer can decide which endpoint this trend request
        // goes to.
        mBusiness.gianTrendData(mContext, params, callback, url);
    }

    public void gianBloodPressure(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianBloodPressure(mContext, params, callback);
    }

    public void gianOxygen(String userId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianOxygen(mContext, params, callback);
    }

    public void getGpsPoint(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getGpsPoint(mContext, params, callback);
    }

    public void getGpsPointList(String ownId, String startTime, String endTime) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
            jb.put("startDateTime", startTime);
            // Start and end times are passed as given; no order or format check happens here.
            jb.put("endDateTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getGpsPointList(mContext, params, callback);
    }

    public void goOut(String groupId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.goOut(mContext, params, callback);
    }

    public void fetchMeasureResultAndSuggest(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.fetchMeasureResultAndSuggest(mContext, params, callback);
    }

    public void getHistoryList(int startId, int itemCount, String url, String ownerId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            // startId and itemCount are ints, so they land in the JSON as numbers, unlike
            // getMsgList's string page values.
            jb.put("pageIndex", startId);
            jb.put("pageCount", itemCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        // Here the url comes before the callback in the argument list, unlike gianTrendData.
        mBusiness.getHistoryList(mContext, params, url, callback);
    }

    public void getUrimeTestData(String ownId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getUrimeTestData(mContext, params, callback);
    }

    public void fetchArticle() {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            // Math.random() lies in [0, 1), so 1 + 5 * r lies in [1, 6) and the cast truncates it
            // to 1 to 5; for r = 0.99 the value is 5.95, which becomes 5.
            jb.put("informationType", ((int) (1 + 5 * Math.random())));
            // Page size and page number are fixed, so every call asks for the first five entries.
            jb.put("pageCount", 5);
            jb.put("pageNo", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.fetchArticle(mContext, params, callback);
    }

    public void getArticleInfo(String informationId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("informationId", informationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getArticleInfo(mContext, params, callback);
    }

    public void updateVersion(int versionCode) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            // The int versionCode goes out as a JSON number; checkUpdate sends the same key as a
            // string.
            jb.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.updateVersion(mContext, params, callback);
    }

    /**
     * 测试报告
     * @param ownId
     * @param startId
     */
    public void gianTestReport(String ownId, String startId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownId);
            // startId is a String here, so pageIndex is a JSON string.
            jb.put("pageIndex", startId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.gianTestReport(mContext, params, callback);
    }

    /**
     * 计步器
     * @param ownerId
     */
    public void gianPedometer(String ownerId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();
        try {
            jb.put("ownerId", ownerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("jsonData", jb.toString());
        mBusiness.gianPedometer(mContext, params, callback);
    }

    /**
     * 发送消息
     * @param from
     * @param to
     * @param content
     */
    public void sendMsg(String from,String to,String content) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("messFrom", from);
            jb.put("messTo", to);
            jb.put("content", content);
            // who is always the string "1" for messages sent from here.
            jb.put("who", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.sendMsg(mContext, params, callback);
    }

    /**
     * 消息列表
     * @param ownerId
     * @param pageIndex 页数
     * @param pageCount
     */
    public void getMsgList(String ownerId,String pageIndex,String pageCount) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();
        try {
            jb.put("ownerId", ownerId);
            // Both page values are strings, so the JSON carries them quoted.
            jb.put("pageIndex", pageIndex);
            jb.put("pageCount", pageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getMsgList(mContext, params, callback);
    }

    /**
     * 获取测试报告
     * @param ownerId
     * @param time
     * @param type
     */
    public void gianReport(String ownerId,String time,int type) {
        // The heart-rate endpoint is the default, so types 0, 1 and 4 and any unlisted value use
        // it; for example type 3 selects the oxygen endpoint and type 7 falls back to heart rate.
        int reportUrlId = R.string.fetch_report_hart_rate;
        switch (type) {
            case 0:
                reportUrlId = R.string.fetch_report_hart_rate;
                break;
            case 1:
                reportUrlId = R.string.fetch_report_hart_rate;
                break;
            case 2:
                reportUrlId = R.string.fetch_blood_report;
                break;
            case 3:
                reportUrlId = R.string.fetch_oxygen_report;
                break;
            case 4:
                reportUrlId = R.string.fetch_report_hart_rate;
                break;
            case 5:
                reportUrlId = R.string.fetch_temp_report;
                break;
        }
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            // The date is sent as queryDate without any check on its format.
            jb.put("queryDate", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        // reportUrlId is a resource id, not text; gianReport receives the int itself.
        mBusiness.gianReport(mContext, params, callback, reportUrlId);
    }

    /**
     * 没有读过的信息总数
     * @param ownerId
     */
    public void getNoReadMsg(String ownerId) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getNoReadMsg(mContext, params, callback);
    }

    /**
     * APP版本升级
     */
    public void checkUpdate(String versionCode) {
        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();
        try {
            jb.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("jsonData", jb.toString());
        mBusiness.checkUpdate(mContext, params, callback);
    }
    /**
     * 逐次就诊诊断列表
     * */
    public void singleReport(String ownerId,String pageIndex,String pageLastTime) {

        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            // Prints the owner id to standard output on every call.
            System.out.println("singleReport===xy=ownerId"+ownerId);
            jb.put("pageIndex", pageIndex);
            // pageLastTime carries the paging cursor alongside pageIndex.
            jb.put("pageLastTime", pageLastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getSingleReport(mContext, params, callback);
    }
    /**
     * 包月医嘱
     * */
    public void weekReport(String ownerId,String pageIndex,String pageLastTime) {

        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            System.out.println("weekReport===xy=ownerId"+ownerId);
            jb.put("pageIndex", pageIndex);
            jb.put("pageLastTime", pageLastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getWeekReport(mContext, params, callback);
    }
    /**
     * 诊断报告详情
     * */
    public void singleDetail(String ownerId,String id,String reportType) {

        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            System.out.println("singleDetail===xy=ownerId"+ownerId);
            jb.put("id", id);
            // reportType is forwarded as given and does not change which business method is
            // called.
            jb.put("reportType", reportType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getSingleDetail(mContext, params, callback);
    }
    /**
     * 包月医嘱详情
     * */
    public void weekDetail(String ownerId,String id) {

        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            // Prints the owner id to standard output on every call.
            System.out.println("weekDetail===xy=ownerId"+ownerId);
            jb.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getWeekDetail(mContext, params, callback);
    }
    /**
     * 更多医嘱列表
     * */
    public void moreMedicalAdvise(String ownerId,String pageIndex,String pageLastTime) {

        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject();

        try {
            jb.put("ownerId", ownerId);
            System.out.println("moreMedicalAdvise===xy=ownerId"+ownerId);
            // The pageIndex argument is sent under the key id, not pageIndex as in singleReport
            // and weekReport.
            jb.put("id", pageIndex);
            jb.put("pageLastTime", pageLastTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("jsonData", jb.toString());
        mBusiness.getMoreMedicalAdvise(mContext, params, callback);
    }
    /**
     * Field initialisers run before the constructor body, so callback is already set when any
     * request method passes it on.
     */
    private DisplayCallback callback = new DisplayCallback() {

        @Override
        public void displayResult(int msgId, Object result) {
            // With a null handler the result is silently discarded.
            if(mHandler != null) {
                // obtainMessage takes a pooled Message already targeted at mHandler; sendMessage
                // queues it so the result is handled on that handler's looper thread.
                Message msg = mHandler.obtainMessage();
                msg.what = msgId;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }
    };

}
