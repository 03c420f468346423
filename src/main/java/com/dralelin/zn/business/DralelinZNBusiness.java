/*
 * Wraps each server endpoint the app uses in a method that builds the URL from a string resource
 * (or takes a URL from the caller), sends it through HttpUtils as a GET or POST, and turns the
 * response into a result code plus payload handed to DisplayCallback.displayResult. One lazily
 * created instance owns a single HandlerThread, and every response handler is constructed with
 * that thread's looper. Many handlers read a jsonData object and treat an rtn or errorCode key as
 * a server error, while others parse the whole body into a model class and check its status
 * fields. Result codes come in per-request pairs whose numbers repeat across requests with
 * different meanings, so a code must be read against the method that was called. Login also caches
 * its raw response in preferences so that a later network failure can still return the last known
 * Family.
 */
package com.dralelin.zn.business;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dralelin.zn.util.TextHttpResponseHandler;
import com.dralelin.zn.controller.DisplayCallback;
import com.dralelin.zn.model.BreatheAndHeart;
import com.dralelin.zn.model.Electrocardiogram;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.model.FetchAllMonitorData;
import com.dralelin.zn.model.FetchWeather;
import com.dralelin.zn.model.MoreAdvise;
import com.dralelin.zn.model.Pedometer;
import com.dralelin.zn.model.SingleDetail;
import com.dralelin.zn.model.SingleReport;
import com.dralelin.zn.model.TempDate;
import com.dralelin.zn.model.TestReport;
import com.dralelin.zn.model.UpdateInfo;
import com.dralelin.zn.model.WeekDetail;
import com.dralelin.zn.model.WeekReport;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.CommonUtils;
import com.dralelin.zn.util.HttpUtils;
import com.dralelin.zn.util.PreferenceConfig;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each call builds its own anonymous handler that captures the
 * caller's callback, so concurrent requests share nothing except the response HandlerThread.
 */
public class DralelinZNBusiness {

	/**
	 * Codes come in failure/success pairs, one pair per request type, and the numbering is not
	 * consistent between pairs. Weather uses 1 for failure and 2 for success, temperature uses 2
	 * for failure and 1 for success, and blood pressure, oxygen, GPS point and pedometer use 0 for
	 * success. A DisplayCallback that switches on raw numbers must therefore only compare against
	 * the pair of the request it issued.
	 */
	public final static int BUSINESS_LOGIN_SUCCESS = 0x65;
	public final static int BUSINESS_LOGIN_FAILURE = 0x66;

	public final static int BUSINESS_FETCHWEATHER_FAILURE = 1;
	public final static int BUSINESS_FETCHWEATHER_SUCCESS = 2;

	/**
	 * TEMPDATE reverses the weather pair: 1 is success here but failure for FETCHWEATHER, so the
	 * two requests must not share result branches in a callback.
	 */
	public final static int BUSINESS_TEMPDATE_FAILURE = 2;
	public final static int BUSINESS_TEMPDATE_SUCCESS = 1;

	public final static int BUSINESS_LOGIN_OUT_FAILURE = 0;
	public final static int BUSINESS_LOGIN_OUT_SUCCESS = 1;

	public final static int BUSINESS_GET_RESULT_FAILURE = 0;
	public final static int BUSINESS_GET_RESULT_SUCCESS = 1;

	public final static int BUSINESS_GET_HISTORY_FAILURE = 0;
	public final static int BUSINESS_GET_HISTORY_SUCCESS = 1;

	public static final int BUSINESS_ARTICLE_INFO_SUCCESS = 1;
	public static final int BUSINESS_ARTICLE_INFO_FAILURE = 0;

	/**
	 * ARTICLE uses 4 for success and 3 for failure, while ALLMONITORDATA and ELECT use 3 for
	 * success and 4 for failure. For example, a 3 means data arrived for gainAllMonitorData but
	 * means failure for fetchArticle.
	 */
	public static final int BUSINESS_ARTICLE_SUCCESS = 4;
	public static final int BUSINESS_ARTICLE_FAILURE = 3;

	public final static int BUSINESS_UPDATE_VERSION_FAILURE = 3;
	public final static int BUSINESS_UPDATE_VERSION_SUCCESS = 4;

	public final static int BUSINESS_GET_BOOLDPRESSURE_FAILURE = 1;
	public final static int BUSINESS_GET_BOOLDPRESSURE_SUCCESS = 0;

	public final static int BUSINESS_GET_OXYGEN_FAILURE = 1;
	public final static int BUSINESS_GET_OXYGEN_SUCCESS = 0;

	public final static int BUSINESS_GET_GPS_POINT_FAILURE = 1;
	public final static int BUSINESS_GET_GPS_POINT_SUCCESS = 0;

	public final static int BUSINESS_GET_GPS_POINT_LIST_FAILURE = 2;
	public final static int BUSINESS_GET_GPS_POINT_LIST_SUCCESS = 3;

	public final static int BUSINESS_SEND_MSG_FAILURE = 0;
	public final static int BUSINESS_SEND_MSG_SUCCESS = 1;

	public final static int BUSINESS_MSG_NUM_FAILURE = 0;
	/**
	 * The unread-count request uses 6 for success so it does not clash with the message-list pair
	 * that may be handled by the same callback.
	 */
	public final static int BUSINESS_MSG_NUM_SUCCESS = 6;
	
	public final static int BUSINESS_MSG_LIST_FAILURE = 0;
	public final static int BUSINESS_MSG_LIST_SUCCESS = 1;
	
	public final static int BUSINESS_REPORT_FAILURE = 0;
	public final static int BUSINESS_REPORT_SUCCESS = 1;


	public final static int BUSINESS_PEDOMETER_FAILURE = 1;
	public final static int BUSINESS_PEDOMETER_SUCCESS = 0;

	public final static int BUSINESS_TESTREPORT_FAILURE = 0;
	public final static int BUSINESS_TESTREPORT_SUCCESS = 1;
	
	/**
	 * Same numbers as ELECT but inverted relative to ARTICLE and UPDATE_VERSION, which is why the
	 * request type matters when reading 3 or 4.
	 */
	public final static int BUSINESS_ALLMONITORDATA_FAILURE = 4;
	public final static int BUSINESS_ALLMONITORDATA_SUCCESS = 3;
	
	public final static int BUSINESS_BREATHEANDHEART_FAILURE = 1;
	public final static int BUSINESS_BREATHEANDHEART_SUCCESS = 2;
	
	public final static int BUSINESS_ELECT_FAILURE = 4;
	public final static int BUSINESS_ELECT_SUCCESS = 3;

	public final static int BUSINESS_URIME_DATA_FAILURE = 0;
	public final static int BUSINESS_URIME_DATA_SUCCESS = 1;
	
	/**
	 * Only checkUpdate sends this code, and its payload is an UpdateInfo; it has no matching
	 * failure constant because checkUpdate reports nothing when it fails.
	 */
	public final static int BUSINESS_UPDATE_SUCCESS = 10;
	
	/**
	 * Sent by login when jsonData has no users key; the payload is then a message string rather
	 * than a Family or ErrorInfo.
	 */
	public final static int BUSINESS_LOGIN_NULL = 5;
	
	/**
	 * gianTrendData sends TREND_FAILURE with a message string both for network failure and for a
	 * server error, while success carries a JSONObject.
	 */
	public final static int BUSINESS_TREND_FAILURE = 0;
	public final static int BUSINESS_TREND_SUCCESS = 1;

	/**
	 * The report and detail requests from here on use distinct numbers (8 through 17), so these
	 * pairs do not collide with one another.
	 */
	public final static int BUSINESS_SINGLE_REPORT_FAILURE = 8;
	public final static int BUSINESS_SINGLE_REPORT_SUCCESS = 9;

	public final static int BUSINESS_WEEK_REPORT_FAILURE = 10;
	public final static int BUSINESS_WEEK_REPORT_SUCCESS = 11;

	public final static int BUSINESS_SINGLE_DETAIL_FAILURE = 12;
	public final static int BUSINESS_SINGLE_DETAIL_SUCCESS = 13;

	public final static int BUSINESS_WEEK_DETAIL_FAILURE = 14;
	public final static int BUSINESS_WEEK_DETAIL_SUCCESS = 15;

	public final static int BUSINESS_MORE_ADVISE_FAILURE = 16;
	public final static int BUSINESS_MORE_ADVISE_SUCCESS = 17;
	
	/**
	 * Generic network-failure code used by the model-based requests (weather, monitor data,
	 * temperature, breathing/heart, electrocardiogram, electrocardiogram curve, test report,
	 * pedometer), always sent with BUSINESS_INTENT_ERROR_STR. Login uses the separate -10002 code
	 * so that its offline fallback, which may carry a cached Family, can be told apart from a
	 * plain error.
	 */
	public final static int BUSINESS_INTENT_ERROR = -10001;
	public final static int BUSINESS_INTENT_ERROR_LOGIN = -10002;
	public final static String BUSINESS_INTENT_ERROR_STR = "网络连接失败";

	/**
	 * Holds the same text that the breathing/heart and electrocardiogram handlers send as an
	 * ErrorInfo message when the body is empty or cannot be parsed.
	 */
	public final static String NO_RESULT = "没有测量数据";
	
	/**
	 * Static, but assigned in the private constructor; because the holder creates exactly one
	 * instance, the thread is created and started once and its looper is handed to every response
	 * handler built in this class.
	 */
	private static HandlerThread responshHandlerThread;

	/**
	 * The holder class is initialized on the first call here, so the instance and its
	 * HandlerThread are created lazily. The JVM's class-initialization locking ensures this
	 * creation happens once even when several threads call getInstance at the same time.
	 */
	public static DralelinZNBusiness getInstance() {
		return SingleInstaneceHolder.INSTANCE;
	}

	/**
	 * The thread must be started before any request runs, because HandlerThread.getLooper returns
	 * null for a thread that is not alive, and every request method calls getLooper when it builds
	 * its handler.
	 */
	private DralelinZNBusiness() {
		responshHandlerThread = new HandlerThread("response_handler_thread");
		responshHandlerThread.start();
	}

	/**
	 * Initialization-on-demand holder: INSTANCE is built only when getInstance first touches this
	 * nested class, not when DralelinZNBusiness itself is loaded.
	 */
	private static class SingleInstaneceHolder {
		private final static DralelinZNBusiness INSTANCE = new DralelinZNBusiness();
	}

	public void test(Context mContext, RequestParams mParams, final DisplayCallback callback){
		HttpUtils.get(mContext, "", mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
			Looper mainLooper = Looper.getMainLooper();
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
			
		});
	}
	
	/*********************************************登录接口***********************************************************/
	/**
	 * 登录接口
	 * */
	public void login(final Context mContext, RequestParams mParams,final DisplayCallback callback) {
		// POSTs the caller's params to the login_action endpoint. The outcome is one of four
		// codes: LOGIN_SUCCESS with a Family, LOGIN_FAILURE with an ErrorInfo, LOGIN_NULL with a
		// message, or INTENT_ERROR_LOGIN with a cached Family or null.
		String url = CommonUtils.appendRequesturl(R.string.login_action);
		// The handler is constructed with the background thread's looper, so both callbacks below,
		// and the displayResult calls inside them, are tied to that thread rather than to the
		// caller's thread. The same construction is repeated in every request method of this
		// class.
		HttpUtils.post(mContext, url, mParams,
				new TextHttpResponseHandler(responshHandlerThread.getLooper()) {
					Looper mainLooper = Looper.getMainLooper();
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Offline fallback: if an earlier successful response was cached under
						// family_json, it is rebuilt into a Family and sent with
						// BUSINESS_INTENT_ERROR_LOGIN. With no cache the payload is null. Any
						// exception while rebuilding, such as a cached string Family cannot parse,
						// is only printed and no result is delivered.
						try {
							Family family = null; 
							PreferenceConfig prefer = PreferenceConfig.getPreferenceConfig(mContext);
							String value = prefer.getString("family_json", null);
							if(value!=null){
								family = Family.buildJson(prefer.getString("family_json", null));
							}
							callback.displayResult(BUSINESS_INTENT_ERROR_LOGIN, family);
						} catch(Exception e){
						   e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// The body must be a JSON object containing a jsonData object. If
							// jsonData is missing, optJSONObject returns null and the has call
							// throws; the catch-all below then prints the exception and the
							// callback is not called.
							JSONObject json = new JSONObject(responseString);
							JSONObject jso = json.optJSONObject("jsonData");
							// A response without users is answered before anything is cached, so
							// an account with no users never overwrites the stored family_json.
							if(!jso.has("users")){
								callback.displayResult(BUSINESS_LOGIN_NULL, "该账号暂时没有创建用户！");
							} else {
								// The whole raw response is cached before the isSuccess check. As
								// a result, even a response that Family reports as unsuccessful
								// becomes the fallback that onFailure rebuilds on the next network
								// failure.
								PreferenceConfig.getPreferenceConfig(mContext).setString("family_json", responseString);
								Family family = Family.buildJson(responseString);
								// On failure the Family's error message is wrapped in an
								// ErrorInfo. On success the Family itself is the payload, so
								// callers can tell the cases apart by code and by payload type.
								if(!family.isSuccess()){
									ErrorInfo error = new ErrorInfo();
									error.setRtn(family.getErrorMsg());
									callback.displayResult(BUSINESS_LOGIN_FAILURE, error);
								}else{
									callback.displayResult(BUSINESS_LOGIN_SUCCESS, family);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
	}

	/*********************************************获取气温数据***********************************************************/

	/**
	 * 获取气温数据
	 * */
	public void gainTemperature(Context context, RequestParams mParams,
			final DisplayCallback callback) {
		// GETs fetch_weather. A network failure is sent as the generic code with a String, while a
		// server or parse failure is sent as FETCHWEATHER_FAILURE with an ErrorInfo, so callers
		// must handle both payload types.
		String url = CommonUtils.appendRequesturl(R.string.fetch_weather);
		HttpUtils.get(context, url, mParams,
				new TextHttpResponseHandler(responshHandlerThread.getLooper()) {
					Looper mainLooper = Looper.getMainLooper();
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// FetchWeather is built from the entire body, and its rtn value alone
							// decides between failure and success below.
							FetchWeather fetchweather = FetchWeather.buildJson(responseString);
							// An rtn value of exactly "error" means failure; any other value is
							// passed on as weather data.
							if(fetchweather.getRtn().equals("error")){
								ErrorInfo error = new ErrorInfo();
								error.setRtn("获取天气失败！");
								callback.displayResult(BUSINESS_FETCHWEATHER_FAILURE,error);
							}else{
								callback.displayResult(
										BUSINESS_FETCHWEATHER_SUCCESS,
										fetchweather);
							}
						} catch (JSONException e) {
							// A body that FetchWeather.buildJson cannot parse is reported exactly
							// like an rtn of "error", with the same ErrorInfo message, so the
							// callback cannot tell the two cases apart.
							e.printStackTrace();
							ErrorInfo error = new ErrorInfo();
							error.setRtn("获取天气失败！");
							callback.displayResult(BUSINESS_FETCHWEATHER_FAILURE,error);
						}
					}
				});
	}

	/*********************************************获取所有数据***********************************************************/
	/**
	 * 获取所有的数据
	 * */
	
	public void gainAllMonitorData(Context context,RequestParams mParams,final DisplayCallback callback){
		// GETs fetch_allmonitor_data and delivers a FetchAllMonitorData on success, using 3 for
		// success and 4 for failure.
		String url = CommonUtils.appendRequesturl(R.string.fetch_allmonitor_data);
		HttpUtils.get(context, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					// buildJson runs first, so the empty-body check below is reached only when
					// parsing succeeded and rtn was not "error". Both failure branches send an
					// ErrorInfo, each with its own message.
					FetchAllMonitorData fetchAllMonitorData = FetchAllMonitorData.buildJson(responseString);
					if(fetchAllMonitorData.getRtn().equals("error")){
						ErrorInfo error = new ErrorInfo();
						error.setRtn("获取评分失败！");
						callback.displayResult(BUSINESS_ALLMONITORDATA_FAILURE, error);
					}else{
						if("".equals(responseString)){
							ErrorInfo error = new ErrorInfo();
							error.setRtn("没有测量评分");
							callback.displayResult(BUSINESS_ALLMONITORDATA_FAILURE, error);
						} else {
							callback.displayResult(BUSINESS_ALLMONITORDATA_SUCCESS, fetchAllMonitorData);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * 获取体温信息
	 * */
	public void gianTempDate(Context mContext,RequestParams mParams,final DisplayCallback callback){
		// GETs fetch_latest_temp_data and delivers a TempDate; here success is 1 and failure is 2.
		String url = CommonUtils.appendRequesturl(R.string.fetch_latest_temp_data);
		HttpUtils.get(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
			Looper mainLooper = Looper.getMainLooper();
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					// TempDate exposes its status through getRnt. Exactly "error" selects failure
					// code 2 with an ErrorInfo, and any other value delivers the parsed TempDate
					// with code 1.
					TempDate tempDate = TempDate.buildJson(responseString);
					if(tempDate.getRnt().equals("error")){
						ErrorInfo error = new ErrorInfo();
						error.setRtn("获取温度测量信息失败！");
						callback.displayResult(BUSINESS_TEMPDATE_FAILURE, error);
					}else{
						callback.displayResult(BUSINESS_TEMPDATE_SUCCESS, tempDate);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	/**
	 * 获取呼吸和心跳数据
	 * */
	public void gianBreatheAndHeart(Context mContext,RequestParams mParams,final DisplayCallback callback){
		// GETs breathe_heart_test and delivers a BreatheAndHeart, with failure 1 and success 2.
		String url = CommonUtils.appendRequesturl(R.string.breathe_heart_test);
		HttpUtils.get(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
			Looper mainLooper = Looper.getMainLooper();
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					// Success is decided by the model's isSuccess flag rather than by an rtn
					// string. On failure, the model's own error message is forwarded inside an
					// ErrorInfo.
					BreatheAndHeart breatheAndHeart = BreatheAndHeart.buildJson(responseString);
					if(!breatheAndHeart.isSuccess()){
						ErrorInfo error = new ErrorInfo();
						error.setRtn(breatheAndHeart.getErrorMsg());
						callback.displayResult(BUSINESS_BREATHEANDHEART_FAILURE, error);
					}else if("".equals(responseString)){
						ErrorInfo error = new ErrorInfo();
						error.setRtn("没有测量数据");
						callback.displayResult(BUSINESS_BREATHEANDHEART_FAILURE, error);
					}else {
						callback.displayResult(BUSINESS_BREATHEANDHEART_SUCCESS, breatheAndHeart);
					}
					
				} catch (JSONException e) {
					// An unparseable body gets the same ErrorInfo text as an empty one, so parse
					// failure and missing data look identical to the callback.
					e.printStackTrace();
						ErrorInfo error = new ErrorInfo();
						error.setRtn("没有测量数据");
						callback.displayResult(BUSINESS_BREATHEANDHEART_FAILURE, error);
				}
			}
			
		});
	}
	
	/**
	 * 获取心电图数据
	 * */
	public void gianElectrocardiogram(Context mContext,RequestParams mParams,final DisplayCallback callback){
		// Although this calls the electrocardiogram_latetest endpoint, the body is parsed as
		// BreatheAndHeart and reported with the BREATHEANDHEART codes. The callback therefore
		// receives exactly the codes and payload types of gianBreatheAndHeart and has to know
		// which request it started.
		String url = CommonUtils.appendRequesturl(R.string.electrocardiogram_latetest);
				HttpUtils.get(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
				   Looper mainLooper = Looper.getMainLooper();
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					BreatheAndHeart breatheAndHeart = BreatheAndHeart.buildJson(responseString);
					if(!breatheAndHeart.isSuccess()){
						ErrorInfo error = new ErrorInfo();
						error.setRtn(breatheAndHeart.getErrorMsg());
						callback.displayResult(BUSINESS_BREATHEANDHEART_FAILURE, error);
					}else if("".equals(responseString)){
						ErrorInfo error = new ErrorInfo();
						error.setRtn("没有测量数据");
						callback.displayResult(BUSINESS_BREATHEANDHEART_FAILURE, error);
					}else {
						callback.displayResult(BUSINESS_BREATHEANDHEART_SUCCESS, breatheAndHeart);
					}
				} catch (JSONException e) {
					// As in gianBreatheAndHeart, a JSONException still produces a failure result
					// with the shared ErrorInfo text instead of leaving the caller without an
					// answer.
					e.printStackTrace();
					ErrorInfo error = new ErrorInfo();
					error.setRtn("没有测量数据");
					callback.displayResult(BUSINESS_BREATHEANDHEART_FAILURE, error);
				}
			}
			
		});
	}

    /**
     * 获取心电图曲线数据
     * */
    public void gianElecImage(Context mContext,RequestParams mParams,final DisplayCallback callback){
        // GETs elec_test and parses the body into an Electrocardiogram. Unlike
        // gianElectrocardiogram, it uses the ELECT pair, with 3 for success and 4 for failure.
        String url = CommonUtils.appendRequesturl(R.string.elec_test);
        HttpUtils.get(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
            Looper mainLooper = Looper.getMainLooper();
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                try {
                    callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    Electrocardiogram electrocardiogram =Electrocardiogram.buildJson(responseString);
                    // Exactly "error" in rtn fails with a fixed ErrorInfo; an empty body fails
                    // with the shared no-data text; anything else delivers the Electrocardiogram.
                    if(electrocardiogram.getRtn().equals("error")){
                        ErrorInfo error = new ErrorInfo();
                        error.setRtn("获取心电图信息失败！");
                        callback.displayResult(BUSINESS_ELECT_FAILURE, error);
                    }else if("".equals(responseString)){
                        ErrorInfo error = new ErrorInfo();
                        error.setRtn("没有测量数据");
                        callback.displayResult(BUSINESS_ELECT_FAILURE, error);
                    }else{
                        callback.displayResult(BUSINESS_ELECT_SUCCESS, electrocardiogram);
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed, so no result reaches the callback for an
                    // unparseable body.
                    e.printStackTrace();
                }
            }

        });
    }

	/**
	 * The caller passes the complete URL, which is used as is without appendRequesturl. This lets
	 * one method serve any trend endpoint that answers with a jsonData object.
	 */
	public void gianTrendData(Context mContext,RequestParams mParams, final DisplayCallback callback,String mUrl){
		HttpUtils.post(mContext, mUrl, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					// Network failure uses TREND_FAILURE rather than BUSINESS_INTENT_ERROR, with
					// the generic connection message as the payload.
					callback.displayResult(BUSINESS_TREND_FAILURE, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					// Only an rtn equal to "error" fails. A jsonData with another rtn value, or
					// none, is passed through whole as the success payload. For example,
					// {"jsonData":{"rtn":"error"}} gives TREND_FAILURE, and
					// {"jsonData":{"list":[]}} gives TREND_SUCCESS with the inner object.
					if(mJsonObject.has("rtn") && mJsonObject.getString("rtn").equals("error")){
						callback.displayResult(BUSINESS_TREND_FAILURE, "你没有检测趋势数据");
					}else{
						callback.displayResult(BUSINESS_TREND_SUCCESS, mJsonObject);
					}
				} catch (Exception e) {
					// Catching Exception also covers a missing jsonData: optJSONObject returns
					// null, has throws a NullPointerException, and the caller gets the second
					// failure message instead of no answer.
					e.printStackTrace();
					callback.displayResult(BUSINESS_TREND_FAILURE, "获取检测趋势数据失败");
				}
			}
			
		});
	}
	
	/**
	 * GETs fetch_blood_pressure. The mere presence of rtn in jsonData means failure, whatever its
	 * value, so a successful response must not include rtn.
	 */
	public void gianBloodPressure(Context mContext,RequestParams mParams,final DisplayCallback callback){
		String url = CommonUtils.appendRequesturl(R.string.fetch_blood_pressure);
		HttpUtils.get(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					// Network and server failures both use code 1 with a String payload. Success
					// uses 0 with the jsonData JSONObject, so the payload type also differs by
					// outcome.
					callback.displayResult(BUSINESS_GET_BOOLDPRESSURE_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_GET_BOOLDPRESSURE_FAILURE, "获取血压失败");
					} else {
						callback.displayResult(BUSINESS_GET_BOOLDPRESSURE_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not valid JSON, or that lacks a jsonData object, is reported
					// with the same text as an rtn failure.
					callback.displayResult(BUSINESS_GET_BOOLDPRESSURE_FAILURE, "获取血压失败");
				}
			}
			
		});
	}
	
	/**
	 * Follows the same decision rule as gianBloodPressure, but is sent as a POST to fetch_oxygen.
	 * Failure 1 carries a message string and success 0 carries jsonData.
	 */
	public void gianOxygen(Context mContext,RequestParams params,final DisplayCallback callback){
		String mUrl = CommonUtils.appendRequesturl(R.string.fetch_oxygen);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_GET_OXYGEN_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_GET_OXYGEN_FAILURE, "获取血氧数据失败");
					} else {
						callback.displayResult(BUSINESS_GET_OXYGEN_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_GET_OXYGEN_FAILURE, "获取血氧数据失败");
				}
			}
		});
	}
	
	public void getGpsPoint(Context mContext,RequestParams params, final DisplayCallback callback){
		String mUrl = CommonUtils.appendRequesturl(R.string.fetch_gps_point);
		// GETs fetch_gps_point. Here the failure flag is errorCode, not rtn.
		HttpUtils.get(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_GET_GPS_POINT_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					// Only an errorCode whose string value is "1" fails, and then the server's
					// errorMsg is forwarded as the payload. Any other errorCode, or none, counts
					// as success and the whole jsonData is delivered.
					if(mJsonObject.has("errorCode") && mJsonObject.getString("errorCode").equals("1")){
						callback.displayResult(BUSINESS_GET_GPS_POINT_FAILURE, mJsonObject.optString("errorMsg"));
					} else {
						callback.displayResult(BUSINESS_GET_GPS_POINT_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException gets its own fixed message, distinct from the
					// network-failure text, so callers can show a different hint when the server
					// returns no usable point.
					callback.displayResult(BUSINESS_GET_GPS_POINT_FAILURE, "没有数据，建议购买一个定位手表");
				}
			}
			
		});
	}
	
	public void getGpsPointList(Context mContext,RequestParams params, final DisplayCallback callback){
		String mUrl = CommonUtils.appendRequesturl(R.string.fetch_gps_point_list);
		// POSTs to fetch_gps_point_list and delivers a JSONArray of playback points on success,
		// with failure 2 and success 3.
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_GET_GPS_POINT_LIST_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// The entire body is written to the log at error level on every successful
				// response, before parsing.
				Log.e("zxf", responseString);
				try {
					JSONObject mJsObject = new JSONObject(responseString);
					JSONObject mJsonObject = mJsObject.optJSONObject("jsonData");
					// The data array is read before the rtn check. optJSONArray returns null when
					// data is missing or is not an array, and in that case null would become the
					// success payload.
					JSONArray mJsonArray = mJsonObject.optJSONArray("data");
					// The rtn check looks at the outer object rather than at jsonData as most
					// other handlers do, so an rtn nested inside jsonData does not make this
					// request fail.
					if(mJsObject.has("rtn")){
						callback.displayResult(BUSINESS_GET_GPS_POINT_LIST_FAILURE, "没有获取到回放数据");
					} else {
						callback.displayResult(BUSINESS_GET_GPS_POINT_LIST_SUCCESS, mJsonArray);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_GET_GPS_POINT_LIST_FAILURE, "没有获取到回放数据");
				}
			}
			
		});
	}
	
	public void goOut(Context mContext,RequestParams params, final DisplayCallback callback){
		// POSTs to login_out. Every outcome is reported: a network failure, a server refusal and a
		// parse error all map to LOGIN_OUT_FAILURE with a message.
		String mUrl = CommonUtils.appendRequesturl(R.string.login_out);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_LOGIN_OUT_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					// Success requires rtn to be present and equal to "ok". An rtn with any other
					// value and a missing rtn both fail, with slightly different messages. Success
					// carries an empty string, so callers should rely on the code alone.
					if(mJsonObject.has("rtn")){
						if("ok".equals(mJsonObject.getString("rtn"))){
							callback.displayResult(BUSINESS_LOGIN_OUT_SUCCESS, "");
						} else {
							callback.displayResult(BUSINESS_LOGIN_OUT_FAILURE, "登出失败,请重试");
						}
					} else {
						callback.displayResult(BUSINESS_LOGIN_OUT_FAILURE, "登出失败,请重试！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_LOGIN_OUT_FAILURE, "登出失败,请重试！");
				}
			}
			
		});
	}
	
	public void fetchMeasureResultAndSuggest(Context mContext,RequestParams params, final DisplayCallback callback){
		// POSTs to fetch_measure_result_and_suggest and, on success, delivers only the nested data
		// object.
		final String mUrl = CommonUtils.appendRequesturl(R.string.fetch_measure_result_and_suggest);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_GET_RESULT_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					// This endpoint is read at the top level, not under jsonData: errorCode and
					// data sit side by side. optString also converts a numeric errorCode to its
					// text, so {"errorCode":0,"data":{...}} and {"errorCode":"0","data":{...}}
					// both deliver the data object, while {"errorCode":"3"} delivers the failure
					// message.
					JSONObject jsJsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsJsonObject.optJSONObject("data");
					if(!jsJsonObject.optString("errorCode").equals("0")){
						callback.displayResult(BUSINESS_GET_RESULT_FAILURE, "获取医疗建议失败,请稍后再试！");
					} else {
						callback.displayResult(BUSINESS_GET_RESULT_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_GET_RESULT_FAILURE, "获取医疗建议失败,请稍后再试！");
				}
			}
			
		});
	}
	
	/**
	 * The caller supplies the full URL, as with gianTrendData, so one method serves several
	 * history endpoints. Any rtn key in jsonData counts as failure; otherwise the whole jsonData
	 * is delivered with code 1.
	 */
	public void getHistoryList(Context mContext,RequestParams params, final String mUrl,final DisplayCallback callback){
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_GET_HISTORY_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_GET_HISTORY_FAILURE, "获取医疗建议失败,请稍后试！");
					} else {
						callback.displayResult(BUSINESS_GET_HISTORY_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_GET_HISTORY_FAILURE, "获取医疗建议失败,请稍后试！");
				}
			}
			
		});
	}
	
	/**
	 * Even a network failure uses BUSINESS_ARTICLE_FAILURE (3) with a message, not the generic
	 * network code, so callers only need to handle the ARTICLE pair for this request.
	 */
	public void fetchArticle(final Context mContext,RequestParams params, final DisplayCallback callback){
		String mUrl = CommonUtils.appendRequesturl(R.string.fetch_article);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_ARTICLE_FAILURE, "获取相关文章数据失败,稍后再试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_ARTICLE_FAILURE, "获取相关文章数据失败,请稍后再试");
					} else {
						// On success only the nested data object is delivered. If data is missing
						// or is not an object, getJSONObject throws a JSONException and the catch
						// turns that into the failure message.
						callback.displayResult(BUSINESS_ARTICLE_SUCCESS, mJsonObject.getJSONObject("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_ARTICLE_FAILURE, "获取相关文章数据失败,稍后再试");
				}
			}
			
		});
	}
	
	public void getUrimeTestData(Context mContext,RequestParams params, final DisplayCallback callback){
		// POSTs to fetch_unine. Any rtn in jsonData fails; otherwise the whole jsonData is the
		// payload with code 1.
		String mUrl = CommonUtils.appendRequesturl(R.string.fetch_unine);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_URIME_DATA_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_URIME_DATA_FAILURE, "尿检信息获取失败,请稍后再试");
					} else {
						callback.displayResult(BUSINESS_URIME_DATA_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_URIME_DATA_FAILURE, "尿检信息获取失败,稍后再试");
				}
			}
			
		});
	}
	
	/**
	 * Same shape as fetchArticle, but with the ARTICLE_INFO codes, 1 for success and 0 for
	 * failure, whereas fetchArticle uses 4 and 3.
	 */
	public void getArticleInfo(Context mContext,RequestParams params, final DisplayCallback callback){
		String mUrl = CommonUtils.appendRequesturl(R.string.fetch_article_info);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_ARTICLE_INFO_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_ARTICLE_INFO_FAILURE, "获取文章内容失败,请稍后再试");
					} else {
						// As in fetchArticle, only jsonData.data is delivered, and a missing data
						// object ends in the catch below as a failure.
						callback.displayResult(BUSINESS_ARTICLE_INFO_SUCCESS, mJsonObject.getJSONObject("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_ARTICLE_INFO_FAILURE, "获取文章内容失败,稍后再试");
				}
			}
			
		});
	}
	/**
	 * 更新当前版本号
	 * */
	
	public void updateVersion(Context mContext ,RequestParams params, final DisplayCallback callback){
		// Shares the auto_update_Version endpoint with checkUpdate. This variant reports every
		// outcome and hands back jsonData untouched, while checkUpdate stays silent unless an
		// update record parses.
		String url = CommonUtils.appendRequesturl(R.string.auto_update_Version);
		HttpUtils.post(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_UPDATE_VERSION_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					// Any rtn key means failure; otherwise the caller receives the raw jsonData
					// and reads the version fields from it itself.
					if(mJsonObject.has("rtn")){
						callback.displayResult(BUSINESS_UPDATE_VERSION_FAILURE, "版本更新失败,请稍后再试");
					} else {
						callback.displayResult(BUSINESS_UPDATE_VERSION_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_UPDATE_VERSION_FAILURE, "版本更新失败失败,稍后再试");
				}
			}
			
		});
	}
	
	/**
	 * 获取检测报表
	 * */
	public void gianTestReport(Context mContext,RequestParams mParams,final DisplayCallback callback){
		// POSTs to test_report_url. A TestReport is built from the whole body, and its rtn value
		// decides the outcome.
		String url = CommonUtils.appendRequesturl(R.string.test_report_url);
		HttpUtils.post(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
			Looper mainLooper = Looper.getMainLooper();
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					TestReport testReport = TestReport.buildJson(responseString);
					if(testReport.getRtn().equals("error")){
						ErrorInfo error = new ErrorInfo();
						error.setRtn("获取检测报表信息失败！");
						callback.displayResult(BUSINESS_TESTREPORT_FAILURE, error);
					}else{
						callback.displayResult(BUSINESS_TESTREPORT_SUCCESS, testReport);
					}
				} catch (JSONException e) {
					// A parse error is reported with the same ErrorInfo as an rtn of "error", so
					// the callback always gets an answer for this request.
					e.printStackTrace();
					ErrorInfo error = new ErrorInfo();
					error.setRtn("获取检测报表信息失败！");
					callback.displayResult(BUSINESS_TESTREPORT_FAILURE, error);
				}
			}
			
		});
	}

	/**
	 * 获取计步
	 * */
	public void gianPedometer(Context mContext,RequestParams mParams,final DisplayCallback callback){
		// POSTs to pedometer_url and delivers a Pedometer. Here PEDOMETER success is 0 and failure
		// is 1, the reverse of the TESTREPORT pair.
		String url = CommonUtils.appendRequesturl(R.string.pedometer_url);
		HttpUtils.post(mContext, url, mParams, new TextHttpResponseHandler(responshHandlerThread.getLooper()){
			Looper mainLooper = Looper.getMainLooper();
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_INTENT_ERROR, BUSINESS_INTENT_ERROR_STR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				try {
					Pedometer pedometer = Pedometer.buildJson(responseString);
					// Exactly "error" in rtn selects the failure code with an ErrorInfo, and any
					// other value delivers the parsed Pedometer.
					if(pedometer.getRtn().equals("error")){
						ErrorInfo error = new ErrorInfo();
						error.setRtn("获取检测报表信息失败！");
						callback.displayResult(BUSINESS_PEDOMETER_FAILURE, error);
					}else{
						callback.displayResult(BUSINESS_PEDOMETER_SUCCESS, pedometer);
					}
				} catch (JSONException e) {
					// A JSONException is only printed, so no result reaches the callback for an
					// unparseable body.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 发送消息
	 * */
	public void sendMsg(final Context mContext,RequestParams params, final DisplayCallback callback){
		// POSTs to send_message. Network failure, server failure and parse errors all report
		// SEND_MSG_FAILURE with a message string.
		String mUrl = CommonUtils.appendRequesturl(R.string.send_message);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_SEND_MSG_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					// Success requires errorCode to be present in jsonData with the value "0"; a
					// missing errorCode or any other value gives the failure message. The success
					// payload is an empty string, so only the code matters.
					if(mJsonObject.has("errorCode") && mJsonObject.getString("errorCode").equals("0")){
						callback.displayResult(BUSINESS_SEND_MSG_SUCCESS, "");
					} else {
						callback.displayResult(BUSINESS_SEND_MSG_FAILURE, "消息发送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_SEND_MSG_FAILURE, "消息发送失败");
				}
			}
			
		});
	}
	
	/**
	 * urlId is a string resource id for the endpoint path, which lets one handler serve several
	 * report endpoints.
	 */
	public void gianReport(Context mContext,RequestParams params, final DisplayCallback callback,final int urlId){
		String url = CommonUtils.appendRequesturl(urlId);
		HttpUtils.post(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_REPORT_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					// Only an rtn equal to "error" fails. Otherwise the whole jsonData is
					// delivered with code 1, whichever report endpoint urlId selected.
					if(mJsonObject.has("rtn") && mJsonObject.getString("rtn").equals("error")){
						callback.displayResult(BUSINESS_REPORT_FAILURE, "检测报表数据获取失败");
					} else {
						callback.displayResult(BUSINESS_REPORT_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_REPORT_FAILURE, "检测报表数据获取失败");
				}
			}
		});
	}

	/**
	 * 获取消息列表
	 * */
	public void getMsgList(final Context mContext,RequestParams params, final DisplayCallback callback){
		// POSTs to msg_list_url. It uses the same rtn rule as gianReport: only "error" fails, and
		// otherwise the whole jsonData is the payload.
		String mUrl = CommonUtils.appendRequesturl(R.string.msg_list_url);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_MSG_LIST_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn") && mJsonObject.getString("rtn").equals("error")){
						callback.displayResult(BUSINESS_MSG_LIST_FAILURE, "获取消息数据失败");
					} else {
						callback.displayResult(BUSINESS_MSG_LIST_SUCCESS, mJsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.displayResult(BUSINESS_MSG_LIST_FAILURE, "获取消息数据失败");
				}
			}
		});
	}
	
	/**
	 * Reports only on success. A network failure or an rtn of "error" produces no callback at all.
	 */
	public void getNoReadMsg(Context mContext,RequestParams params, final DisplayCallback callback){
		String mUrl = CommonUtils.appendRequesturl(R.string.msg_no_read_url);
		HttpUtils.post(mContext, mUrl, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn") && mJsonObject.getString("rtn").equals("error")){
						
					} else {
						// The unread count is sent as a String, taken with getString from
						// noReadCount, under code 6. If that key is missing, getString throws and
						// the catch-all only prints the exception.
						callback.displayResult(BUSINESS_MSG_NUM_SUCCESS, mJsonObject.getString("noReadCount"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * Uses the same endpoint as updateVersion, but reports only when an update record is present
	 * and complete. Network failure, an rtn of "error" and parse errors all end without a
	 * callback.
	 */
	public void checkUpdate(Context mContext, RequestParams params, final DisplayCallback callback){
		String url = CommonUtils.appendRequesturl(R.string.auto_update_Version);
		HttpUtils.post(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONObject mJsonObject = jsonObject.optJSONObject("jsonData");
					if(mJsonObject.has("rtn") && mJsonObject.getString("rtn").equals("error")){
						
					} else {
						// UpdateInfo is filled from downloadUrl and flag with getString, which
						// throws if either key is absent. The catch then prints the exception and
						// nothing is delivered, so a partial record never reaches the caller.
						UpdateInfo info = new UpdateInfo();
						info.setDownloadUrl(mJsonObject.getString("downloadUrl"));
						info.setFlag(mJsonObject.getString("flag"));
						callback.displayResult(BUSINESS_UPDATE_SUCCESS, info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public void getSingleReport(Context mContext, RequestParams params, final DisplayCallback callback){
		final String url = CommonUtils.appendRequesturl(R.string.single_report_list);
		// GETs single_report_list. It reads errorCode from the top level of the body, not from
		// jsonData.
		HttpUtils.get(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_SINGLE_REPORT_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// optInt returns 0 for a missing or non-numeric errorCode, so a body without
					// errorCode takes the success path and is handed to
					// SingleReport.buildSingleReport. optInt also converts numeric strings, so
					// {"errorCode":"0"} succeeds too, while {"errorCode":2} gives the empty-list
					// message.
					if(jsonObject.optInt("errorCode") == 0){
						SingleReport singleReport = SingleReport.buildSingleReport(responseString);
						callback.displayResult(BUSINESS_SINGLE_REPORT_SUCCESS, singleReport);
					} else if(jsonObject.optInt("errorCode") == 2){
						callback.displayResult(BUSINESS_SINGLE_REPORT_FAILURE, "获取列表为空，暂无数据");
					} else {
						callback.displayResult(BUSINESS_SINGLE_REPORT_FAILURE, "获取列表失败,请稍后试！");
					}
				} catch (Exception e) {
					// Exceptions from SingleReport.buildSingleReport end here as well and become
					// the generic list failure, so the callback always receives a result.
					e.printStackTrace();
					callback.displayResult(BUSINESS_SINGLE_REPORT_FAILURE, "获取列表失败,请稍后试！");
				}
			}
			
		});
	}
	
	public void getWeekReport(Context mContext, RequestParams params, final DisplayCallback callback){
		String url = CommonUtils.appendRequesturl(R.string.week_report_list);
		HttpUtils.get(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_WEEK_REPORT_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Uses the same errorCode rule as getSingleReport: 0 or absent builds a
					// WeekReport, 2 means an empty list, and anything else is a generic failure.
					if(jsonObject.optInt("errorCode") == 0){
						WeekReport weekReport = WeekReport.weekBuildJson(responseString);
						callback.displayResult(BUSINESS_WEEK_REPORT_SUCCESS, weekReport);
					} else if(jsonObject.optInt("errorCode") == 2){
						callback.displayResult(BUSINESS_WEEK_REPORT_FAILURE, "获取列表为空，暂无数据！");
					} else {
						callback.displayResult(BUSINESS_WEEK_REPORT_FAILURE, "获取列表失败,请稍后试！");
					}
				} catch (Exception e) {
					// Parse errors, including those thrown by WeekReport.weekBuildJson, still send
					// the generic failure message.
					e.printStackTrace();
					callback.displayResult(BUSINESS_WEEK_REPORT_FAILURE, "获取列表失败,请稍后试！");
				}
			}
			
		});
	}
	
	public void getSingleDetail(final Context mContext, RequestParams params, final DisplayCallback callback){
		final String url = CommonUtils.appendRequesturl(R.string.single_detail_repot);
		HttpUtils.get(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_SINGLE_DETAIL_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Uses the same optInt rule on the top-level errorCode as the report lists.
					// Only the 0 branch builds a SingleDetail, so the model is never parsed for an
					// empty or failed response.
					if(jsonObject.optInt("errorCode") == 0){
						SingleDetail singleDetail = SingleDetail.buildSingleDetail(responseString);
						callback.displayResult(BUSINESS_SINGLE_DETAIL_SUCCESS, singleDetail);
					} else if(jsonObject.optInt("errorCode") == 2) {
						callback.displayResult(BUSINESS_SINGLE_DETAIL_FAILURE, "获取列表为空，暂无数据！");
					} else {
						callback.displayResult(BUSINESS_SINGLE_DETAIL_FAILURE, "获取列表失败,请稍后试！");
					}
				} catch (Exception e) {
					// Here an exception is only printed and no result is delivered, unlike the two
					// report-list requests, which still send a failure message.
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public void getWeekDetail(final Context mContext, RequestParams params, final DisplayCallback callback){
		final String url = CommonUtils.appendRequesturl(R.string.week_detail_repot);
		HttpUtils.get(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_WEEK_DETAIL_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					// The model is built first, and the string from its getErrorCode is compared
					// with "0" and "2". So the decision depends on WeekDetail's parsing rather
					// than on optInt as in the neighbouring requests.
					WeekDetail weekDetail = WeekDetail.buildWeekDetail(responseString);
					if(weekDetail.getErrorCode().equals("0")){
						callback.displayResult(BUSINESS_WEEK_DETAIL_SUCCESS, weekDetail);
					} else if(weekDetail.getErrorCode().equals("2")) {
						callback.displayResult(BUSINESS_WEEK_DETAIL_FAILURE, "获取列表为空，暂无数据！");
					} else {
						callback.displayResult(BUSINESS_WEEK_DETAIL_FAILURE, "获取列表失败,请稍后试！");
					}
				} catch (Exception e) {
					// Exceptions, including those from WeekDetail.buildWeekDetail, are only
					// printed, so no result reaches the callback in that case.
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public void getMoreMedicalAdvise(final Context mContext, RequestParams params, final DisplayCallback callback){
		final String url = CommonUtils.appendRequesturl(R.string.more_medical_advise);
		HttpUtils.get(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					callback.displayResult(BUSINESS_MORE_ADVISE_FAILURE, "网络连接失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Uses the same optInt rule as getSingleReport: 0 or absent parses a
					// MoreAdvise with MoreAdvise.bulidMoreAdvise, 2 gives the empty-list message,
					// and anything else gives the generic failure.
					if(jsonObject.optInt("errorCode") == 0){
						MoreAdvise advise = MoreAdvise.bulidMoreAdvise(responseString);
						callback.displayResult(BUSINESS_MORE_ADVISE_SUCCESS, advise);
					} else if(jsonObject.optInt("errorCode") == 2) {
						callback.displayResult(BUSINESS_MORE_ADVISE_FAILURE, "获取列表为空，暂无数据");
					} else {
						callback.displayResult(BUSINESS_MORE_ADVISE_FAILURE, "获取列表失败,请稍后试！");
					}
				} catch (Exception e) {
					// As with getSingleDetail, an exception here is only printed, and the caller
					// receives no result for this request.
					e.printStackTrace();
				}
			}
			
		});
	}
}
