/*
 * Main screen that shows one family member's health scores, the local weather and the member's
 * portrait, and opens the detail screens. onCreate either logs in with the saved credentials or,
 * when it is started with a family and a position in its extras, asks the controller for that
 * member's monitor data at once. The controller answers by posting Messages to mainHandler, and
 * each what code decides how the views are updated. Monitor data is flattened into scoreList, one
 * map per grid cell, and the grid adapter is rebuilt from that list. Pushed keep-alive data for
 * the shown member also refreshes the grid, and a DestoryEvent on the EventBus unregisters the
 * screen and finishes it.
 */
package com.dralelin.zn.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dralelin.keepalive.connection.library.event.KeepAliveDataCallbackEvent;
import com.dralelin.zn.DralelinZNApplication;
import com.dralelin.zn.adapter.GridViewBaseAdapter;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.model.FetchAllMonitorData;
import com.dralelin.zn.model.FetchWeather;
import com.dralelin.zn.model.InitDataForGridView;
import com.dralelin.zn.model.UpdateInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.AppUtil;
import com.dralelin.zn.util.CommonUtils;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.util.ProgressHUD;
import com.dralelin.zn.view.event.DestoryEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/***
 * 主页面，
 */
public class HealthIndexActivity extends BaseActivity implements
    AdapterView.OnItemClickListener
{
  @InjectView(R.id.gridview)
  GridView itemGridView;
  private GridViewBaseAdapter gridViewBaseAdapter;
  @InjectView(R.id.pull_to_refresh_view)
  PullToRefreshLayout mPullToRefreshLayout;
  @InjectView(R.id.user_name)
  TextView userName;
  @InjectView(R.id.highest_temperature)
  TextView temperature;
  @InjectView(R.id.total_score)
  TextView totalScoreText;
  @InjectView(R.id.weather_text)
  TextView weatherText;
  @InjectView(R.id.address)
  TextView address;
  @InjectView(R.id.weather_image)
  ImageView weatherImage;
  @InjectView(R.id.user_head_portrait)
  ImageView userImage;
  /**
   * Index into the family's user list for the member being shown; every lookup of the current user
   * reads family.getUsers().get(position), so it must stay inside that list's range.
   */
  private int position; // 有几个用户的位置
  private Family family; // 用户列表对象
  private String healthScore; // 总分
  private DralelinZNController dralelinZNController;
  private String name, password;
  private Bundle mBundle;
  private FetchWeather fetchWeather;
  private String city = null;
  private LocationClient mLocationClient;
  private DisplayImageOptions options; // 缓存等
  private DisplayImageOptions userOptions; // 缓存等
  /**
   * Holds one map per grid cell, with the keys score, value1 and value2, in the same order as
   * activityClass; this is the list handed to GridViewBaseAdapter.
   */
  private List<Map<String, String>> scoreList = new ArrayList<Map<String, String>>();
  /**
   * True from the first back press until either a second press or the delayed 288 message that
   * clears it.
   */
  private boolean isExit = false;
  private PreferenceConfig config;
  private ProgressHUD mProgressHUD;
  /**
   * Indexed by the clicked grid position, so its order must match the order in which gainScoreList
   * fills scoreList: heart rate, blood pressure, breath, oxygen, temperature, electrocardiogram,
   * urine.
   */
  private Class[] activityClass = { HeartRateActivity.class,
      BloodPressureActivity.class, BreathTestActivity.class,
      OxygenActivity.class, TemperatureActivity.class,
      ElectrocardiogramActivity.class, UrineTestActivity.class };

  /**
   * Receives the controller's results on the main thread; msg.what selects the kind of result, and
   * msg.obj carries the payload, which each case casts to the type it expects.
   */
  private Handler mainHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Every message ends the pull-to-refresh spinner, whichever case follows.
      mPullToRefreshLayout.setRefreshComplete();
      switch (msg.what) {
        case 3:
          FetchAllMonitorData allMonitorData = (FetchAllMonitorData) msg.obj;
          // The grid is redrawn from the data before the owner check, so it updates even when the
          // toast below is shown.
          reflasGridView(allMonitorData);
          // A null or empty owner id is treated as having no measurement data; in that case the
          // score is left unchanged and only a toast is shown.
          if (allMonitorData.getOwnerId() != null
                  && !allMonitorData.getOwnerId().equals("")) {
            healthScore = allMonitorData.getTotalScore();
            // The score is stored so that case -10002 can still show the last score when fresh
            // data is unavailable.
            config.setString("healthScore", healthScore);

            // Score bands pick the badge colour: below 60 is red, 80 and above is green, and 60 to
            // 79 is yellow, so a score of 75 gets yellow. The score must be an integer string,
            // because parseInt is applied to it directly.
            if (Integer.parseInt(healthScore) < 60) {
              totalScoreText
                      .setBackgroundResource(R.drawable.score_round_conor_of_red_shape);
            } else if (Integer.parseInt(healthScore) >= 80) {
              totalScoreText
                      .setBackgroundResource(R.drawable.score_round_conor_of_green_shape);
            } else {
              totalScoreText
                      .setBackgroundResource(R.drawable.score_round_conor_of_yellow_shape);
            }

            totalScoreText.setText(getResources().getString(
                    R.string.heart_grade_test)
                    + healthScore);
            config.setString("healthScore",
                    allMonitorData.getTotalScore());
          } else {
            Toast.makeText(HealthIndexActivity.this, "\u6ca1\u6709\u68c0\u6d4b\u6570\u636e\uff01", Toast.LENGTH_SHORT)
                    .show();
          }
          break;

        // Shows an error, then falls back to the score last stored under healthScore and to the
        // Family in msg.obj, so the header is still filled without fresh monitor data.
        case -10002:
          Toast.makeText(HealthIndexActivity.this, R.string.error, Toast.LENGTH_LONG).show();
          family = (Family) msg.obj;
          healthScore = config.getString("healthScore", "");
          if (healthScore.equals("")) {
            // No score stored yet: the header keeps its plain look and shows no number.
          } else if (Integer.parseInt(healthScore) < 60) {
            totalScoreText
                    .setBackgroundResource(R.drawable.score_round_conor_of_red_shape);
          } else if (Integer.parseInt(healthScore) >= 80) {
            totalScoreText
                    .setBackgroundResource(R.drawable.score_round_conor_of_green_shape);
          } else {
            totalScoreText
                    .setBackgroundResource(R.drawable.score_round_conor_of_yellow_shape);
          }

          totalScoreText.setText(getResources().getString(
                  R.string.heart_grade_test)
                  + healthScore);

          // Selects the family's last user; for example, three users give position 2.
          position = family.getUsers().size() - 1;
          initView();
          break;
        // Handles the login result: it stores the family, picks its last user and requests that
        // user's monitor data, which later arrives as case 3. gainAllMonitorData must come after
        // the position assignment because it reads position.
        case 101:
          family = (Family) msg.obj;
          position = family.getUsers().size() - 1;
          gainAllMonitorData();
          initView();
          break;

        case 102:
          ErrorInfo loginError = (ErrorInfo) msg.obj;
          Toast.makeText(HealthIndexActivity.this, loginError.getRtn(),
                  Toast.LENGTH_SHORT).show();
          break;

        case 1:
          ErrorInfo errorInfo = (ErrorInfo) msg.obj;
          Toast.makeText(HealthIndexActivity.this, errorInfo.getRtn(),
                  Toast.LENGTH_SHORT).show();
          break;

        // Handles the weather result requested by gainTemperature and fills in the weather icon,
        // weather text, temperature and city.
        case 2:
          fetchWeather = (FetchWeather) msg.obj;
          weatherIamgeLoader(fetchWeather.getDayPictureUrl(), weatherImage);
          weatherText.setText(fetchWeather.getWeather());
          temperature.setText(fetchWeather.getTemperature());
          address.setText(fetchWeather.getCity());
          break;

        case -10001:
          Toast.makeText(HealthIndexActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
          break;

        case 4:
          ErrorInfo errorInfos = (ErrorInfo) msg.obj;
          Toast.makeText(HealthIndexActivity.this, errorInfos.getRtn(),
                  Toast.LENGTH_SHORT).show();
          break;

        case 288:
          // 退出确认超时，重置状态
          isExit = false;
          break;

        case 10:
          // The update dialog is offered only when the flag is "1" and the application's update
          // flag is still set; showDialogInfo clears that flag, so later results do not show the
          // dialog while it stays false.
          UpdateInfo info = (UpdateInfo) msg.obj;
          if (info.getFlag().equals("1")) {
            if (DralelinZNApplication.getInstance().isUpdate()) {
              showDialogInfo(info.getDownloadUrl());
            }
          }
          break;
      }
    }
  };

  public void checkUpdate() {
    // Sends the installed version code as a string; the answer comes back as message 10.
    String version = String.valueOf(AppUtil.getVersionCode(this));
    dralelinZNController.checkUpdate(version);
  }

  @Override
  protected void onResume() {
    super.onResume();
    System.out.println("=-----koneng-------onResume");
  }

  @SuppressWarnings("unused")
  private void setDataForGridView() {
    try {
      FetchAllMonitorData allMonitorData = FetchAllMonitorData
              .buildJson("{\r\n" + "    \"jsonData\": {\r\n"
                      + "        \"nibpScore\": \"00\", \r\n"
                      + "        \"spoScore\": \"00\", \r\n"
                      + "        \"tempScore\": \"00\", \r\n"
                      + "        \"heartRateScore\": \"00\", \r\n"
                      + "        \"breathRateScore\": \"00\", \r\n"
                      + "        \"urineScore\": \"00\", \r\n"
                      + "        \"totalScore\": \"00\", \r\n"
                      + "        \"shrinkVal\": \"00\", \r\n"
                      + "        \"diastolicVal\": \"00\", \r\n"
                      + "        \"saturation\": \"00\", \r\n"
                      + "        \"tempOne\": \"00\", \r\n"
                      + "        \"heartRate\": \"00\", \r\n"
                      + "        \"breathRate\": \"00\", \r\n"
                      + "        \"urine\": \"-\"\r\n" + "    }\r\n" + "}");
      reflasGridView(allMonitorData);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    scoreList = new ArrayList<Map<String, String>>();
  }

  private void gainTemperature(String familyCoode) {
    dralelinZNController.gainTemperature(familyCoode);
  }

  private void gainAllMonitorData() {
    dralelinZNController.gainAllMonitorData(family.getUsers().get(position)
            .getId());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters here: views are injected before the controller can post to mainHandler,
    // getBundles sets mBundle before the choice between login and direct loading, and scoreList is
    // seeded and the adapter set before any data arrives.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.health_index_activity);
    ButterKnife.inject(this);
    EventBus.getDefault().register(this);

    config = PreferenceConfig.getPreferenceConfig(this);
    actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(false);
    getBundles();

       dralelinZNController = new DralelinZNController(this,
            mainHandler);
    checkUpdate();

    gridViewItemclickListener();

    scoreList = InitDataForGridView.setDataForGridView();
    initGridView();

    // Without extras there is no family yet, so the saved user name and password are used to log
    // in, and the rest is driven by message 101 or 102; with extras, the family and position read
    // by getBundles are used at once.
    if (mBundle == null) {
      name = config.getString("userName",
              null);
      password = config
              .getString("password", null);
      dralelinZNController.login(name, password);
    } else {
      gainAllMonitorData();
      initView();
    }
    initLoaderUserImage();
    userImageInitLoader();
    setActionBarPullToRefresh(mPullToRefreshLayout);
  }

  private void getBundles() {
    // Reads the position (default 0) and the serialized Family from the starting intent; when
    // extras exist, the family must be present, because the user at that position is read right
    // away.
    mBundle = this.getIntent().getExtras();
    if (mBundle != null) {
      position = mBundle.getInt("position", 0);
      family = (Family) mBundle.getSerializable("family");
      System.out.println("koneng---position=" + position + "---family="
              + family.getUsers().get(position).getName());
    }
  }

  /**
   * 天气缓存
   */
  private void initLoaderUserImage() {
    // Options for the weather icon; both option sets cache in memory and on disk, downsample by a
    // power of two and decode as RGB_565.
    options = new DisplayImageOptions.Builder()
            .showImageOnLoading(0)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
  }

  private void userImageInitLoader() // 获取用户头像用
  {
    userOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(0)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
  }

  private void initGridView() {
    gridViewBaseAdapter = new GridViewBaseAdapter(this, scoreList);
    itemGridView.setAdapter(gridViewBaseAdapter);
  }

  private void gridViewItemclickListener() {
    itemGridView.setOnItemClickListener(this);
  }

  private void iamgeLoader(String url, ImageView image) {
    // Loads the portrait URL exactly as given, whereas weather icons first go through
    // CommonUtils.appendRequesturl.
    ImageLoader.getInstance()
            .displayImage(url, image, userOptions);
  }

  private void weatherIamgeLoader(String url, ImageView image) {
    ImageLoader.getInstance()
            .displayImage(CommonUtils.appendRequesturl(url), image, options);
  }

  public void initView() {
    // Requires family and position to be set; it loads the portrait, requests the weather by the
    // family's group id (answered as message 2) and shows the member's name.
    iamgeLoader(family.getUsers().get(position).getPhotoURL(), userImage);
    gainTemperature(family.getGroupId());
    userName.setText(family.getUsers().get(position).getName());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    // The clicked grid position indexes activityClass, so the grid must have no more than seven
    // cells; the current member's id is passed on as ownerId.
    Bundle bundle = new Bundle();
    bundle.putString("ownerId", getOwnerId());
    Intent intent = new Intent(HealthIndexActivity.this, activityClass[position]);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @OnClick(R.id.user_head_portrait)
  public void setOnClickUserImageListener() {
    // Passes the whole family and the current position, so the user management screen opens on the
    // same member.
    Bundle bundle = new Bundle();
    bundle.putSerializable("family", family);
    bundle.putInt("position", position);
    Intent mintent = new Intent(HealthIndexActivity.this,UserManagementActivity.class);
    mintent.putExtras(bundle);
    startActivity(mintent);

  }

  @Override
  protected void onRestart() {
    super.onRestart();
    System.out.println("koneng--onRestart()");
  }
  

  @Override
  protected void onDestroy() {
    System.out.println("koneng--onDestroy()");
    // Only leaves the EventBus: a DestoryEvent posted here would also finish the hub and the copy
    // that UserManagementActivity's CLEAR_TOP creates for the chosen member.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    System.out.println("koneng--onStart()");
    super.onStart();
  }

  @Override
  protected void onStop() {
    System.out.println("koneng--onStop()");
    super.onStop();
  }

  public int getPosition() {
    return position;
  }

  public Family getFamily() {
    return family;
  }

  /**
   * 设置gridview参数
   */
  public void gainScoreList(FetchAllMonitorData allMonitorData, int index) {
    // Appends the cell for one grid index to scoreList. Blood pressure fills value1 with the
    // diastolic value and value2 with the shrink value; the other cells leave value2 null. Indexes
    // outside 0 to 6 add nothing.
    switch (index) {
      case 0:
        // 心率
        addMap(allMonitorData.getHeartRateScore(),
                allMonitorData.getHeartRate(), null);
        break;

      case 1:
        // 动脉血压
        addMap(allMonitorData.getNibpScore(),
                allMonitorData.getDiastolicVal(),
                allMonitorData.getShrinkVal());
        break;

      case 2:
        // 呼吸率
        addMap(allMonitorData.getBreathRateScore(),
                allMonitorData.getBreathRate(), null);
        break;

      case 3:
        // 脉搏血氧饱和度
        addMap(allMonitorData.getSpoScore(),
                allMonitorData.getSaturation(), null);
        break;

      case 4:
        // 体温
        addMap(allMonitorData.getTempScore(),
                allMonitorData.getTempOne(), null);
        break;

      case 5:
        // 心电
        addMap(allMonitorData.getEcgScore(), allMonitorData.getEcgScore(),
                null);
        break;

      case 6:
        // 尿常规
        addMap(allMonitorData.getUrineScore(), allMonitorData.getUrine(), null);
        break;

      default:
        break;
    }
  }

  private void addMap(String score, String value1, String value2) {
    // Appends rather than replaces, so callers clear scoreList first to avoid duplicate cells.
    Map<String, String> map = new HashMap<String, String>();
    map.put("score", score);
    map.put("value1", value1);
    map.put("value2", value2);
    scoreList.add(map);
  }

  /**
   * 跳转到消息列表页面
   *
   * @param v
   */
  public void goToMsg(View v) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("family", family);
    bundle.putInt("position", position);
    Intent mintent = new Intent(HealthIndexActivity.this, MessageListActivity.class);
    mintent.putExtras(bundle);
    startActivity(mintent);
  }

  @Override
  public void onRefreshStarted(View view) {
  }

  private void reflasGridView(FetchAllMonitorData allMonitorData) {
    // Rebuilds scoreList from one data set: it clears the list and walks indexes 0 to 7, where 7
    // falls through to the default case, leaving seven cells. It then creates a new adapter
    // instead of notifying the old one.
    scoreList.clear();
    for (int i = 0; i < 8; i++) {
      gainScoreList(allMonitorData, i);
    }
    initGridView();
  }

  /**
   * 跳转到历史记录页面
   *
   * @param v
   */
  @Override
  public void goToHistory(View v) {
    Intent intent = new Intent(HealthIndexActivity.this, HistoryListActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("ownerId", getOwnerId());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * 跳转到医疗顾问页面
   *
   * @param v
   */
  public void goToAdvice(View v) {
    Intent intent = new Intent(HealthIndexActivity.this,
            MedicalAdviceActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("ownerId", getOwnerId());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  private String getOwnerId() {
    // Uses the current user's id when a family is loaded; otherwise it returns the id last saved
    // under ownerId in the preferences.
    return family == null ? config.getString("ownerId",
            null) : family.getUsers().get(position).getId();
  }

  /**
   * 重新加载数据
   *
   * @param keepAliveDataCallbackEvent
   **/
  public void onEventMainThread(
          KeepAliveDataCallbackEvent keepAliveDataCallbackEvent) {
    // Only pushed FetchAllMonitorData whose owner matches the shown user refreshes the grid; other
    // payloads and other members' data are ignored.
    ArrayList<KeepAliveDataCallbackEvent> datas = keepAliveDataCallbackEvent
            .getEvents();
    for (KeepAliveDataCallbackEvent data : datas) {
      if (data.getPushData() instanceof FetchAllMonitorData) {
        FetchAllMonitorData info = (FetchAllMonitorData) data
                .getPushData();
        if (family.getUsers().get(position).getId().equals(info.getOwnerId())) {
          // A new list replaces the one the old adapter holds, and reflasGridView then builds a
          // new adapter over it.
          scoreList = new ArrayList<Map<String, String>>();
          reflasGridView(info);
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed to run the double-press exit, Menu is consumed with no action, and all
    // other keys go to the default handling.
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        exit();
        break;
      case KeyEvent.KEYCODE_MENU:
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }
    return result;
  }

  private void exit() {
    // The first press sets isExit, shows a toast and schedules message 288 for 2000 ms later to
    // clear the flag; a second press within those two seconds calls AppUtil.exit.
    if (!isExit) {
      isExit = true;
      Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u751f\u7406\u68c0\u6d4b", Toast.LENGTH_SHORT)
              .show();
      mainHandler.sendEmptyMessageDelayed(288, 2000);
    } else {
      AppUtil.exit(HealthIndexActivity.this);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.tools, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    Intent intent;
    Bundle bundle;
    switch (menuItem.getItemId()) {
      case R.id.tool:
        intent = new Intent(HealthIndexActivity.this, SettingActivity.class);
        bundle = new Bundle();
        // Here the family's group id is sent under the ownerId key, whereas the other screens
        // receive a user id under that key.
        bundle.putString("ownerId", family.getGroupId());
        intent.putExtras(bundle);
        startActivity(intent);
        break;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  public void showDialogInfo(final String url) {
    // Clears the application's update flag before showing the dialog; the positive button opens
    // the download URL with ACTION_VIEW after passing it through CommonUtils.appendRequesturl, and
    // the negative button only closes the dialog.
    DralelinZNApplication.getInstance().setUpdate(false);
    new AlertDialog.Builder(this).setTitle("\u66f4\u65b0\u63d0\u793a").setMessage("\u751f\u7406\u68c0\u6d4b\u6709\u65b0\u7248\u672c\u53d1\u5e03\uff0c\u662f\u5426\u66f4\u65b0\uff01")
        .setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(CommonUtils.appendRequesturl(url));
            intent.setData(uri);
            startActivity(intent);
          }
        }).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }).show();
  }

  public void onEventMainThread(DestoryEvent destoryEvent) {
    // Reached through a DestoryEvent posted elsewhere (logout, the hub's onDestroy); it stops
    // receiving events and finishes the activity.
    EventBus.getDefault().unregister(this);
    this.finish();
  }
}
