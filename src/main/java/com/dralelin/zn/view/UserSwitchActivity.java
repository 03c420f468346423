/*
 * Shows the members of one family group as one, two or three avatar slots, lets the user bring one
 * member into the enlarged selected slot, and shows that member's health, location, exercise and
 * message panels. The family comes either from the launching intent or from a login with stored
 * credentials. Either way the view arrays are chosen by family size, position is set to the last
 * member, that member's phone, name and group id are saved, and monitor data is requested through
 * DralelinZNController. Replies reach mainHandler, which builds the four panels once and
 * afterwards refreshes only the score colour and the unread badge. The field position and the tags
 * on the three-user views are shared by every click handler and change together, and switchNum
 * turns position into the list index used for per-member lookups. Unread counts arrive as EventBus
 * events keyed by member id, and a DestoryEvent closes the screen.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dralelin.keepalive.connection.library.DralelinPushDaemonService;
import com.dralelin.keepalive.connection.library.event.CleanNumEvent;
import com.dralelin.keepalive.connection.library.event.KeepAliveDataCallbackEvent;
import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.model.FetchAllMonitorData;
import com.dralelin.zn.model.User;
import com.dralelin.zn.relativelayout.ExerciseRelativelayout;
import com.dralelin.zn.relativelayout.GPSRelativelayout;
import com.dralelin.zn.relativelayout.HealthRelayout;
import com.dralelin.zn.relativelayout.NewsRelativelayout;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.AppUtil;
import com.dralelin.zn.util.DensityUtils;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.util.ProgressHUD;
import com.dralelin.zn.util.PushPreferenceConfig;
import com.dralelin.zn.util.ViewAnimation;
import com.dralelin.zn.view.event.DestoryEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserSwitchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Container that receives the four panels added in translateAnimation. Each panel is placed
	 * inside it only by its left and top margins, which the slide-in animators rewrite on every
	 * frame.
	 */
	@InjectView(R.id.user_switch_relay)
	RelativeLayout relativeLayout;
	private GPSRelativelayout gpsRelativelayout;
	private ExerciseRelativelayout exerciseRelativelayout;
	private NewsRelativelayout newsRelativelayout;
	/**
	 * The panel fields stay null until translateAnimation runs, so setHealthBackGroud and anything
	 * else that touches a panel must come after the first build.
	 */
	private HealthRelayout healthRelayout;
	/**
	 * Launch extras. When they are null the screen logs in by itself. Otherwise the family was
	 * passed serialized under the key "family" and is read in getBundles.
	 */
	private Bundle mBundle;
	private TextView msg_number;

	// 手表数量为3
	@InjectView(R.id.user_switch_user1)
	RelativeLayout userSwitchUser1RelativeLayout;
	/**
	 * Each three-user slot view stands for a fixed list index: user1 is 0, user2 is 1 and user3 is
	 * 2, as the mapping in switchNum shows. Taps only move these views on screen, and the tag on
	 * each view records which slot it occupies.
	 */
	@InjectView(R.id.user_switch_user2)
	RelativeLayout userSwitchUser2RelativeLayout;
	@InjectView(R.id.user_switch_user3)
	RelativeLayout userSwitchUser3RelativeLayout;
	@InjectView(R.id.user_img1)
	ImageView user_img1;
	@InjectView(R.id.user_img2)
	ImageView user_img2;
	@InjectView(R.id.user_img3)
	ImageView user_img3;
	@InjectView(R.id.user_name1)
	TextView user_name1;
	@InjectView(R.id.user_name2)
	TextView user_name2;
	@InjectView(R.id.user_name3)
	TextView user_name3;

	/**
	 * Display width in pixels, read once in onCreate. Every three-user slot target is derived from
	 * it: the centre slot's left edge is screenWidth/2 - 30 dp, the right slot's is screenWidth -
	 * 85 dp and the left slot's is a fixed 25 dp.
	 */
	private float screenWidth;
	/**
	 * initUsersShow hides this container for one- or two-user families and leaves it unchanged for
	 * three users.
	 */
	@InjectView(R.id.three_users)
	RelativeLayout threeUserRelativeLayout;

	// 手表数量为2
	@InjectView(R.id.two_users)
	RelativeLayout twoUserRelativeLayout;
	/**
	 * Two-user geometry, which both two-user click handlers repeat and must keep in step. The
	 * selected slot is 120×150 dp at left 125 dp, top 25 dp, with a 120 dp avatar. The other slot
	 * is 60×90 dp at top 55 dp, with left 25 dp for user1 or 280 dp for user2, and a 60 dp avatar.
	 */
	@InjectView(R.id.two_switch_user1)
	RelativeLayout twoSwitchUser1RelativeLayout;
	@InjectView(R.id.two_switch_user2)
	RelativeLayout twoSwitchUser2RelativeLayout;
	@InjectView(R.id.two_user_img1)
	ImageView two_user_img1;
	@InjectView(R.id.two_user_img2)
	ImageView two_user_img2;
	@InjectView(R.id.two_user_name1)
	TextView two_user_name1;
	@InjectView(R.id.two_user_name2)
	TextView two_user_name2;

	// 手表数量为1
	@InjectView(R.id.one_users)
	RelativeLayout oneUserRelativeLayout;
	/**
	 * With a single member no switching exists, so tapping the slot only opens the health index
	 * through setOnClickUserImage.
	 */
	@InjectView(R.id.one_switch_user1)
	RelativeLayout oneSwitchUser1RelativeLayout;
	@InjectView(R.id.one_user_img1)
	ImageView one_user_img1;
	@InjectView(R.id.one_user_name1)
	TextView one_user_name1;
	/**
	 * Tool button that opens SettingActivity through setOnclickToolLisenter. It works even before
	 * a family is loaded.
	 */
	@InjectView(R.id.tool_id)
	ImageView tool_img;

	/**
	 * Used only on the no-extras path. Both values are read from preferences and passed straight
	 * to the controller's login.
	 */
	private String userName;
	private String password;
	/**
	 * Family group with its ordered member list. It is set from the intent in getBundles or from a
	 * login reply, and switchNum, the click handlers, the panels and the preference writer all
	 * read family.getUsers(), so none of them may run before it is set.
	 */
	private Family family;
	/**
	 * Score text for the selected member. A null or empty value makes the health panel show 0. A
	 * non-empty value must parse as an int for the colour choice.
	 */
	private String healthScore;
	/**
	 * Slot code of the selected member. With three users it says which view is centred (see
	 * switchNum), and with one or two users it is the list index itself. It starts at size - 1, so
	 * three users start on user2 and two users on the second slot.
	 */
	private int position = 0;

	private FetchAllMonitorData allMonitorData;
	private DralelinZNController dralelinZNController;
	/**
	 * Preference wrapper holding the credentials, the cached health score, the receive_msg switch
	 * and the selected member's phone and name. setPreferenceConfig replaces this instance with a
	 * fresh lookup each time it stores a member.
	 */
	private PreferenceConfig allConfig = PreferenceConfig.getPreferenceConfig(this);
	private ProgressHUD mProgressHUD;
	/**
	 * True from the first back press until message 288 arrives two seconds later. A second back
	 * press while it is true exits the app.
	 */
	private boolean isExit = false;
	/**
	 * True until translateAnimation has built the four panels. Both the delayed launch runnable
	 * and the monitor-data reply pass this field in, so whichever of them runs first does the
	 * build and the other adds nothing.
	 */
	private boolean panelsPending = true;
	/**
	 * Unread-count text per member id, filled from push events. Counts are kept for every member,
	 * so switching slots can show the new member's badge without waiting for another event.
	 */
	private Map<String, String> msgNumbers = new HashMap<String, String>();
	private DisplayImageOptions options;
	/**
	 * Written by every switchNum call but returned only for three-user families.
	 */
	private int userIndex = 0;
	/**
	 * Avatar and name views in list order for the current family size, filled by
	 * initUserNameAndImage. Index i shows family.getUsers().get(i), so both arrays must be chosen
	 * before initUserName or initUserImg runs.
	 */
	private ImageView[] user_imgs = null;
	private TextView[] user_names = null;

	/**
	 * Results from DralelinZNController come back on the main thread. Every message dismisses the
	 * loading indicator first, including the 288 reset posted by exit().
	 */
	@SuppressWarnings("deprecation")
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressHUD.dismiss();
			switch (msg.what) {
			// Order matters here. The view arrays must exist before names and images are set, and
			// position must be set before switchNum is used to store the member and request its
			// data. gainAllMonitorData only sends the request, and the panels are built when its
			// reply arrives.
			case DralelinZNBusiness.BUSINESS_LOGIN_SUCCESS:
				family = (Family) msg.obj;
				initUserNameAndImage();
				// Selects the last member. For three users this gives position 2, which is user2,
				// the view initAnimation enlarges. For two users it gives position 1, the second
				// slot, which the two-user handlers treat as the selected one while position is 1.
				position = family.getUsers().size() - 1;
				setPreferenceConfig(switchNum());
				gainAllMonitorData();
				initUserName();
				initUserImg();
				initUsersShow();
				initAnimation();
				break;
			// On login failure only a toast is shown. family stays null, no views are filled and
			// no panels are built.
			case DralelinZNBusiness.BUSINESS_LOGIN_FAILURE:
				ErrorInfo errorInfo = (ErrorInfo) msg.obj;
				Toast.makeText(UserSwitchActivity.this, errorInfo.getRtn(), Toast.LENGTH_SHORT).show();
				break;
			// 3 carries the monitor data. translateAnimation only builds the panels on the first
			// call, because panelsPending becomes false. After that, this only refreshes the score
			// colour and the unread count.
			case DralelinZNBusiness.BUSINESS_ALLMONITORDATA_SUCCESS:
				allMonitorData = (FetchAllMonitorData) msg.obj;
				// With no owner id, the member has nothing measured and the health panel shows 0.
				if (allMonitorData.getOwnerId() == null || allMonitorData.getOwnerId().equals("")) {
					Toast.makeText(UserSwitchActivity.this, "没有检测数据！", Toast.LENGTH_SHORT).show();
					healthScore = null;
				} else {
					healthScore = allMonitorData.getTotalScore();
					// Only this branch writes the cached score, so a reply without an owner id
					// keeps the previous value for the offline path.
					allConfig.setString("healthScore", healthScore);
				}

				// This call must come before setHealthBackGroud, because healthRelayout is created
				// inside translateAnimation on the first call.
				translateAnimation(panelsPending);
				setHealthBackGroud();
				// Reloads the badge for the member now selected from msgNumbers, so after a switch
				// the badge shows that member's stored count.
				setMsgNumberByPosition();

				break;
			// On the login path the panels are built only by a successful monitor reply, so they
			// do not appear after this failure. On the extras path the delayed runnable in
			// getBundles builds them anyway.
			case DralelinZNBusiness.BUSINESS_ALLMONITORDATA_FAILURE:
				ErrorInfo errorInfo1 = (ErrorInfo) msg.obj;
				Toast.makeText(UserSwitchActivity.this, errorInfo1.getRtn(), Toast.LENGTH_SHORT).show();
				break;
			// Closes the double-back window opened in exit(). The next back press shows the toast
			// again instead of exiting.
			case 288:
				isExit = false;
				break;
			// -10002 (login offline) shows an error but still builds the screen from the cached family. It
			// uses the last stored health score and does not request new monitor data.
			case DralelinZNBusiness.BUSINESS_INTENT_ERROR_LOGIN:
				Toast.makeText(UserSwitchActivity.this, R.string.error, Toast.LENGTH_LONG).show();
				family = (Family) msg.obj;
				// When no score was ever cached the default "" comes back, and setHealthBackGroud
				// then shows 0 on the default background.
				healthScore = allConfig.getString("healthScore", "");
				initUserNameAndImage();
				position = family.getUsers().size() - 1;
				setPreferenceConfig(switchNum());
				initUserName();
				initUserImg();
				initUsersShow();
				// Unlike the success path, this path builds the panels directly, because no
				// monitor request is sent whose reply would build them.
				translateAnimation(panelsPending);
				setHealthBackGroud();
				initAnimation();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_switch_relativelayout);
		// Views must be injected before anything below touches them, including setRelativeTag,
		// initUsersShow and the ProgressHUD anchor.
		ButterKnife.inject(UserSwitchActivity.this);
		// Handing mainHandler to the controller routes every login and monitor reply into
		// handleMessage.
		dralelinZNController = new DralelinZNController(UserSwitchActivity.this, mainHandler);
		// The loading indicator stays up until the first message reaches mainHandler. On the
		// extras path that is the monitor-data reply, and on the login path it is the login reply.
		mProgressHUD = ProgressHUD.show(UserSwitchActivity.this, R.string.loading);
		// Besides reading the extras, getBundles sets family and position and schedules the panel
		// build 500 ms later when extras are present.
		getBundles();
		startMsgPushServer();
		// Registered here and unregistered only in the DestoryEvent handler.
		EventBus.getDefault().register(this);
		// screenWidth and the starting tags must be ready before any slot tap, because every
		// three-user animation computes its distances from them and branches on the tags.
		setScreenWidth();
		setRelativeTag();
		// The image options must exist before any avatar loads. Both build paths call initUserImg
		// only after this point.
		initLoaderUserImage();
		// With no extras, the stored credentials are used to log in, and the screen is built when
		// message 101 or -10002 arrives. With extras, family comes from the intent and the screen
		// is built here.
		if (mBundle == null) {
			// Either credential may be null when none was stored. login receives them exactly as
			// read.
			userName = allConfig.getString("userName", null);
			password = allConfig.getString("password", null);
			dralelinZNController.login(userName, password);
		} else {
			// Follows the same build order as the login path, except that position was already set
			// in getBundles and the monitor request goes out before the member is stored in
			// preferences.
			initUserNameAndImage();
			initUserName();
			initUserImg();
			gainAllMonitorData();

			setPreferenceConfig(switchNum());
			initUsersShow();
			initAnimation();
		}

	}

	/**
	 * For three users, enlarges the centred user2 view by the ratios dipToPxF(90)/dipToPxF(60)
	 * across and dipToPxF(135)/dipToPxF(90) down, which are 1.5 in dp. That matches the scale the
	 * tap handlers give a view arriving at the centre. One- and two-user layouts need no scaling.
	 */
	private void initAnimation() {
		if (family.getUsers().size() == 3) {
			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleX", 1, dipToPxF(90) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleY", 1, dipToPxF(135) / dipToPxF(90)));
			// A 1 ms duration applies the scale almost at once, without a visible transition.
			animationSet.setDuration(1);
			animationSet.start();

		}
	}

	/**
	 * Posted before super.onDestroy. Every subscriber with a DestoryEvent handler receives it,
	 * this activity included, and that handler is where this activity's EventBus registration is
	 * removed.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().post(new DestoryEvent());
		super.onDestroy();
	}

	/**
	 * Maps the slot code in position to an index into family.getUsers(). With three users,
	 * position 1 means user1's layout is centred (index 0), 2 means user2's (index 1) and 0 means
	 * user3's (index 2). With one or two users, position is already the list index. Any position
	 * other than 0, 1 or 2 leaves userIndex at its last value.
	 */
	private int switchNum() {
		if (position == 0) {
			userIndex = 2;
		} else if (position == 1) {
			userIndex = 0;
		} else if (position == 2) {
			userIndex = 1;
		}
		// userIndex is only returned for a three-user family. Two-user and one-user families use
		// position unchanged, so the two-user handlers must keep position at 0 or 1.
		if (family.getUsers().size() == 3) {
			return userIndex;
		} else {
			return position;
		}

	}

	/**
	 * Chooses which views initUserName and initUserImg fill, based on family size. Any size other
	 * than 2 or 3 falls to the single-user views, so the lists handled are those with one to three
	 * members.
	 */
	private void initUserNameAndImage() {
		if (family.getUsers().size() == 3) {
			user_imgs = new ImageView[] { user_img1, user_img2, user_img3 };
			user_names = new TextView[] { user_name1, user_name2, user_name3 };
		} else if (family.getUsers().size() == 2) {
			user_imgs = new ImageView[] { two_user_img1, two_user_img2 };
			user_names = new TextView[] { two_user_name1, two_user_name2 };
		} else {
			user_imgs = new ImageView[] { one_user_img1 };
			user_names = new TextView[] { one_user_name1 };
		}
	}

	/**
	 * Shows the two- or one-user container and hides the three-user one. For three users it
	 * changes nothing.
	 */
	private void initUsersShow() {
		if (family.getUsers().size() == 2) {
			twoUserRelativeLayout.setVisibility(View.VISIBLE);
			threeUserRelativeLayout.setVisibility(View.GONE);
		} else if (family.getUsers().size() == 1) {
			oneUserRelativeLayout.setVisibility(View.VISIBLE);
			threeUserRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the push daemon service when receive_msg is 1. A missing setting defaults to 1, so
	 * pushes are on unless another value was stored.
	 */
	private void startMsgPushServer() {
		int receive_msg = allConfig.getInt("receive_msg", 1);
		if (receive_msg == 1) {
			startService(new Intent(this, DralelinPushDaemonService.class));
		}

	}

	/**
	 * Requests monitor data for the selected member's id. The reply arrives in mainHandler as the
	 * ALLMONITORDATA success or failure message. With no family there is no member to ask about,
	 * so nothing is sent.
	 */
	private void gainAllMonitorData() {
		if (family == null || family.equals("")) {

		} else {
			dralelinZNController.gainAllMonitorData(family.getUsers().get(switchNum()).getId());
		}
	}

	/**
	 * Builds the four panels (health, GPS, exercise, messages) only once. The first call clears
	 * the panelsPending field, so later calls do nothing. The parameter and the field share the
	 * name panelsPending.
	 */
	private void translateAnimation(boolean panelsPending) {
		if (panelsPending) {
			this.panelsPending = false;
			// 健康指数
			healthRelayout = new HealthRelayout(UserSwitchActivity.this);
			// onClick dispatches on ids 291 to 294, so changing any of these ids requires the same
			// change in onClick.
			healthRelayout.setId(291);
			relativeLayout.addView(healthRelayout);

			// Each panel is 320×90 dp and starts 320 dp left of the container edge, fully off
			// screen. Their top margins are 190, 290, 390 and 490 dp: 100 dp apart, which leaves a
			// 10 dp gap between 90 dp panels.
			final LayoutParams healthLayoutParams = new LayoutParams(dipToPx(320), dipToPx(90));
			healthLayoutParams.setMargins(dipToPx(-320), dipToPx(190), 0, 0);
			healthRelayout.setLayoutParams(healthLayoutParams);

			// Slides the left margin from -320 dp to 20 dp over 500 ms. Each frame writes into the
			// same LayoutParams object and reapplies it, which is why that object is final and
			// shared with the listener.
			ValueAnimator healthAnimator = ValueAnimator.ofInt(dipToPx(-320), dipToPx(20));
			healthAnimator.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int leftMargin = (Integer) animator.getAnimatedValue();
					healthLayoutParams.setMargins(leftMargin, dipToPx(190), 0, 0);
					healthRelayout.setLayoutParams(healthLayoutParams);
				}
			});

			healthAnimator.setDuration(500);
			healthAnimator.start();

			// gps
			gpsRelativelayout = new GPSRelativelayout(UserSwitchActivity.this);
			gpsRelativelayout.setId(292);
			relativeLayout.addView(gpsRelativelayout);

			final LayoutParams gpsLayoutParams = new LayoutParams(dipToPx(320), dipToPx(90));
			gpsLayoutParams.setMargins(dipToPx(-320), dipToPx(290), 0, 0);
			gpsRelativelayout.setLayoutParams(gpsLayoutParams);

			ValueAnimator gpsAnimator = ValueAnimator.ofInt(dipToPx(-320), dipToPx(20));
			gpsAnimator.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int leftMargin = (Integer) animator.getAnimatedValue();
					gpsLayoutParams.setMargins(leftMargin, dipToPx(290), 0, 0);
					gpsRelativelayout.setLayoutParams(gpsLayoutParams);
				}
			});

			gpsAnimator.setDuration(500);
			// Start delays of 0, 200, 350 and 500 ms stagger the four panels, so the last one
			// settles 1000 ms after this method runs.
			gpsAnimator.setStartDelay(200);
			gpsAnimator.start();

			// 运动
			exerciseRelativelayout = new ExerciseRelativelayout(UserSwitchActivity.this);
			exerciseRelativelayout.setId(293);
			relativeLayout.addView(exerciseRelativelayout);

			final LayoutParams exerciseLayoutParams = new LayoutParams(dipToPx(320), dipToPx(90));
			exerciseLayoutParams.setMargins(dipToPx(-320), dipToPx(390), 0, 0);
			exerciseRelativelayout.setLayoutParams(exerciseLayoutParams);

			ValueAnimator exerciseanimator = ValueAnimator.ofInt(dipToPx(-320), dipToPx(20));
			exerciseanimator.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int leftMargin = (Integer) animator.getAnimatedValue();
					exerciseLayoutParams.setMargins(leftMargin, dipToPx(390), 0, 0);
					exerciseRelativelayout.setLayoutParams(exerciseLayoutParams);
				}
			});

			exerciseanimator.setDuration(500);
			exerciseanimator.setStartDelay(350);
			exerciseanimator.start();

			// 消息
			newsRelativelayout = new NewsRelativelayout(UserSwitchActivity.this);
			newsRelativelayout.setId(294);
			relativeLayout.addView(newsRelativelayout);

			final LayoutParams newsLayoutParams = new LayoutParams(dipToPx(320), dipToPx(90));
			newsLayoutParams.setMargins(dipToPx(-320), dipToPx(490), 0, 0);
			newsRelativelayout.setLayoutParams(newsLayoutParams);

			ValueAnimator newsAnimator = ValueAnimator.ofInt(dipToPx(-320), dipToPx(20));
			newsAnimator.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int leftMargin = (Integer) animator.getAnimatedValue();
					newsLayoutParams.setMargins(leftMargin, dipToPx(490), 0, 0);
					newsRelativelayout.setLayoutParams(newsLayoutParams);
				}
			});

			newsAnimator.setDuration(500);
			newsAnimator.setStartDelay(500);
			newsAnimator.start();
			// msg_number exists only after this method has run. setMsgNumberByPosition and the
			// CleanNumEvent handler skip the badge until then.
			msg_number = (TextView) newsRelativelayout.findViewById(R.id.msg_number);
			// Panel taps are handled by this activity's onClick and identified by the ids set
			// above.
			gpsRelativelayout.setOnClickListener(this);
			exerciseRelativelayout.setOnClickListener(this);
			healthRelayout.setOnClickListener(this);
			newsRelativelayout.setOnClickListener(this);

		}
	}

	/**
	 * Sets the score text and picks the background colour. The health panel must already exist.
	 * Scores below 60 are red, 80 and above are green, and 60 to 79 are yellow: "59" is red, "60"
	 * yellow, "80" green. A non-empty score must be integer text, since Integer.parseInt throws
	 * NumberFormatException on anything else, such as "85.5".
	 */
	private void setHealthBackGroud() {
		if (healthScore == null || healthScore.equals("")) {
			healthRelayout.scoreText.setText("0");
		} else {
			healthRelayout.scoreText.setText(healthScore);

			if (Integer.parseInt(healthScore) < 60) {
				healthRelayout.relativeLayoutH.setBackgroundResource(R.drawable.red_round_conor_of_shape);
			} else if (Integer.parseInt(healthScore) >= 80) {
				healthRelayout.relativeLayoutH.setBackgroundResource(R.drawable.green_round_conor_of_shape);
			} else {
				healthRelayout.relativeLayoutH.setBackgroundResource(R.drawable.yellow_round_conor_of_shape);
			}
		}
	}

	/**
	 * Tap on the user1 view. From a side slot (tag 1 left, tag 2 right) it slides to the centre
	 * over 1 s, is pinned there with real layout params, then grows 1.5 times over 500 ms, and all
	 * three views stay unclickable until that growth ends. If it is already centred (tag 0), the
	 * health index opens instead. Then the previously centred view shrinks and moves out, the
	 * third view crosses over, the tags are rewritten and position becomes 1.
	 */
	@OnClick(R.id.user_switch_user1)
	public void setOnLeftUserImgClickListener() {
		if ((Integer) userSwitchUser1RelativeLayout.getTag() == 1) {
			userSwitchUser1RelativeLayout.setClickable(false);
			userSwitchUser2RelativeLayout.setClickable(false);
			userSwitchUser3RelativeLayout.setClickable(false);
			// Moves right by screenWidth/2 - 55 dp and down by 40 dp, from the left slot (25 dp,
			// top 30 dp) to the centre (screenWidth/2 - 30 dp, top 70 dp). For example, with
			// screenWidth 1080 and dipToPxF(55) giving 165, the shift is 375 px.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					dipToPxF(40));
			translateAnimation.setDuration(1000);
			// A TranslateAnimation moves only the drawing, not the view or its touch area.
			// fillAfter holds the drawing at the end point until onAnimationEnd moves the real
			// layout position there.
			translateAnimation.setFillAfter(true);
			userSwitchUser1RelativeLayout.startAnimation(translateAnimation);

			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation is cleared before new margins are set so that its translation
					// is not drawn on top of the new position.
					userSwitchUser1RelativeLayout.clearAnimation();
					LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
					// Fresh params replace the view's earlier ones, so its place in the container
					// comes only from these left and top margins.
					layoutParams.setMargins((int) (screenWidth / 2 - dipToPx(30)), dipToPx(70), 0, 0);
					userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					AnimatorSet animationSet = new AnimatorSet();
					// Grows by the same 1.5 ratios that initAnimation applies, so a view reaching
					// the centre matches the starting centre view.
					animationSet.playTogether(ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleX", 1.0f,
							dipToPxF(90) / dipToPxF(60)), ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleY", 1.0f,
							dipToPxF(135) / dipToPxF(90)));
					animationSet.setDuration(500);
					animationSet.start();
					animationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// Clicks return only here, about 1.5 s after the tap (1 s slide plus
							// 0.5 s growth), so taps made during the move do not start another
							// one.
							userSwitchUser1RelativeLayout.setClickable(true);
							userSwitchUser2RelativeLayout.setClickable(true);
							userSwitchUser3RelativeLayout.setClickable(true);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});

				}
			});
		} else if ((Integer) userSwitchUser1RelativeLayout.getTag() == 2) {
			userSwitchUser1RelativeLayout.setClickable(false);
			userSwitchUser2RelativeLayout.setClickable(false);
			userSwitchUser3RelativeLayout.setClickable(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -(screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, dipToPxF(40));
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			userSwitchUser1RelativeLayout.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					userSwitchUser1RelativeLayout.clearAnimation();
					LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
					layoutParams.setMargins((int) (screenWidth / 2 - dipToPx(30)), dipToPx(70), 0, 0);
					userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					AnimatorSet animationSet = new AnimatorSet();
					animationSet.playTogether(ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleX", 1.0f,
							dipToPxF(90) / dipToPxF(60)), ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleY", 1.0f,
							dipToPxF(135) / dipToPxF(90)));
					animationSet.setDuration(500);
					animationSet.start();
					animationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							userSwitchUser1RelativeLayout.setClickable(true);
							userSwitchUser2RelativeLayout.setClickable(true);
							userSwitchUser3RelativeLayout.setClickable(true);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});
				}
			});
		} else {
			// Tapping the centred view opens the health index. position is already 1 here, so
			// neither branch below runs, and the lines at the end store the same member and
			// request its data again.
			goToHealthIndexActivity();
		}

		// The view that was centred is identified from position, not from the tags: 2 means user2.
		if (position == 2) {

			// Animating scale from 1 to 1 over 1 ms snaps user2 back to normal size before it
			// moves out. Both dipToPxF ratios here equal 1.
			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleX", 1, dipToPxF(60) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleY", 1, dipToPxF(90) / dipToPxF(90)));
			animationSet.setDuration(1);
			animationSet.start();
			// user1's tag has not been rewritten yet, so it still tells which side user1 came
			// from. The outgoing centre view takes the other side, and the third view crosses to
			// the side user1 left.
			if ((Integer) userSwitchUser1RelativeLayout.getTag() == 1) {
				// Centre to right: screenWidth/2 - 55 dp across and 40 dp up, ending at left
				// margin screenWidth - 85 dp, top 30 dp.
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				// Right to left across the full gap of screenWidth - 110 dp, the distance between
				// the right slot edge at screenWidth - 85 dp and the left slot edge at 25 dp.
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation2);

				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				// New slots after the swap: user1 centre, user2 right, user3 left.
				userSwitchUser1RelativeLayout.setTag(0);
				userSwitchUser2RelativeLayout.setTag(2);
				userSwitchUser3RelativeLayout.setTag(1);
			} else if ((Integer) userSwitchUser1RelativeLayout.getTag() == 2) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);

					}
				});
				userSwitchUser1RelativeLayout.setTag(0);
				userSwitchUser2RelativeLayout.setTag(1);
				userSwitchUser3RelativeLayout.setTag(2);
			}
		} else if (position == 0) {

			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleX", 1, dipToPxF(60) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleY", 1, dipToPxF(90) / dipToPxF(90)));
			animationSet.setDuration(1);
			animationSet.start();
			if ((Integer) userSwitchUser1RelativeLayout.getTag() == 1) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				// user1 came from the left, so user3 ends on the right and user2 on the left.
				userSwitchUser1RelativeLayout.setTag(0);
				userSwitchUser2RelativeLayout.setTag(1);
				userSwitchUser3RelativeLayout.setTag(2);

			} else if ((Integer) userSwitchUser1RelativeLayout.getTag() == 2) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				userSwitchUser1RelativeLayout.setTag(0);
				userSwitchUser2RelativeLayout.setTag(2);
				userSwitchUser3RelativeLayout.setTag(1);
			}
		}
		// Assigned only after the branches above, which still need the old position to find the
		// outgoing view. For three users switchNum then returns index 0, user1.
		position = 1;
		setPreferenceConfig(switchNum());
		gainAllMonitorData();

	}

	/**
	 * Tap on the user3 view. It follows the same scheme as the user1 handler with user3 as the
	 * incoming view, and ends with position 0 so that switchNum returns index 2.
	 */
	@OnClick(R.id.user_switch_user3)
	public void setOnRigthUserImgClickListener() {
		if ((Integer) userSwitchUser3RelativeLayout.getTag() == 1) {
			userSwitchUser3RelativeLayout.setClickable(false);
			userSwitchUser1RelativeLayout.setClickable(false);
			userSwitchUser2RelativeLayout.setClickable(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					dipToPxF(40));
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			userSwitchUser3RelativeLayout.startAnimation(translateAnimation);

			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					userSwitchUser3RelativeLayout.clearAnimation();
					LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
					layoutParams.setMargins((int) (screenWidth / 2 - dipToPx(30)), dipToPx(70), 0, 0);
					userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					AnimatorSet animationSet = new AnimatorSet();
					animationSet.playTogether(ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleX", 1.0f,
							dipToPxF(90) / dipToPxF(60)), ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleY", 1.0f,
							dipToPxF(135) / dipToPxF(90)));
					animationSet.setDuration(500);
					animationSet.start();
					animationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							userSwitchUser3RelativeLayout.setClickable(true);
							userSwitchUser2RelativeLayout.setClickable(true);
							userSwitchUser1RelativeLayout.setClickable(true);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});

				}
			});
		} else if ((Integer) userSwitchUser3RelativeLayout.getTag() == 2) {
			userSwitchUser3RelativeLayout.setClickable(false);
			userSwitchUser1RelativeLayout.setClickable(false);
			userSwitchUser2RelativeLayout.setClickable(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -(screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					dipToPxF(40));
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			userSwitchUser3RelativeLayout.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					userSwitchUser3RelativeLayout.clearAnimation();
					LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
					layoutParams.setMargins((int) (screenWidth / 2 - dipToPx(30)), dipToPx(70), 0, 0);
					userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					AnimatorSet animationSet = new AnimatorSet();
					animationSet.playTogether(ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleX", 1.0f,
							dipToPxF(90) / dipToPxF(60)), ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleY", 1.0f,
							dipToPxF(135) / dipToPxF(90)));
					animationSet.setDuration(500);
					animationSet.start();
					animationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							userSwitchUser2RelativeLayout.setClickable(true);
							userSwitchUser1RelativeLayout.setClickable(true);
							userSwitchUser3RelativeLayout.setClickable(true);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});
				}
			});
		} else {
			goToHealthIndexActivity();
		}
		// position 1 means user1 was centred, so user1 shrinks and leaves, and user2 is the view
		// that crosses over.
		if (position == 1) {

			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleX", 1, dipToPxF(60) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleY", 1, dipToPxF(90) / dipToPxF(90)));
			animationSet.setDuration(1);
			animationSet.start();
			if ((Integer) userSwitchUser3RelativeLayout.getTag() == 1) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				// user3 came from the left, so user1 ends on the right and user2 on the left.
				userSwitchUser1RelativeLayout.setTag(2);
				userSwitchUser2RelativeLayout.setTag(1);
				userSwitchUser3RelativeLayout.setTag(0);
			} else if ((Integer) userSwitchUser3RelativeLayout.getTag() == 2) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);

					}
				});
				// user3 came from the right, so user1 ends on the left and user2 on the right.
				userSwitchUser1RelativeLayout.setTag(1);
				userSwitchUser2RelativeLayout.setTag(2);
				userSwitchUser3RelativeLayout.setTag(0);
			}
		} else if (position == 2) {

			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleX", 1, dipToPxF(60) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleY", 1, dipToPxF(90) / dipToPxF(90)));
			animationSet.setDuration(1);
			animationSet.start();
			if ((Integer) userSwitchUser3RelativeLayout.getTag() == 1) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				userSwitchUser1RelativeLayout.setTag(1);
				userSwitchUser2RelativeLayout.setTag(2);
				userSwitchUser3RelativeLayout.setTag(0);
			} else if ((Integer) userSwitchUser3RelativeLayout.getTag() == 2) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser2RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser2RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				userSwitchUser1RelativeLayout.setTag(2);
				userSwitchUser2RelativeLayout.setTag(1);
				userSwitchUser3RelativeLayout.setTag(0);
			}
		}
		// Assigned last for the same reason as in the user1 handler: the branches above read the
		// old value.
		position = 0;
		setPreferenceConfig(switchNum());
		gainAllMonitorData();
	}

	/**
	 * Tap on the user2 view. It follows the same scheme with user2 as the incoming view, and ends
	 * with position 2 so that switchNum returns index 1.
	 */
	@OnClick(R.id.user_switch_user2)
	public void setOnMiddleImgClickListener() {
		if ((Integer) userSwitchUser2RelativeLayout.getTag() == 1) {
			userSwitchUser2RelativeLayout.setClickable(false);
			userSwitchUser1RelativeLayout.setClickable(false);
			userSwitchUser3RelativeLayout.setClickable(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					dipToPxF(40));
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			userSwitchUser2RelativeLayout.startAnimation(translateAnimation);

			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					userSwitchUser2RelativeLayout.clearAnimation();
					LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
					layoutParams.setMargins((int) (screenWidth / 2 - dipToPx(30)), dipToPx(70), 0, 0);
					userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					AnimatorSet animationSet = new AnimatorSet();
					animationSet.playTogether(ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleX", 1.0f,
							dipToPxF(90) / dipToPxF(60)), ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleY", 1.0f,
							dipToPxF(135) / dipToPxF(90)));
					animationSet.setDuration(500);
					animationSet.start();
					animationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							userSwitchUser2RelativeLayout.setClickable(true);
							userSwitchUser3RelativeLayout.setClickable(true);
							userSwitchUser1RelativeLayout.setClickable(true);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});

				}
			});
		} else if ((Integer) userSwitchUser2RelativeLayout.getTag() == 2) {
			userSwitchUser2RelativeLayout.setClickable(false);
			userSwitchUser1RelativeLayout.setClickable(false);
			userSwitchUser3RelativeLayout.setClickable(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -(screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					dipToPxF(40));
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			userSwitchUser2RelativeLayout.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					userSwitchUser2RelativeLayout.clearAnimation();
					LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
					layoutParams.setMargins((int) (screenWidth / 2 - dipToPx(30)), dipToPx(70), 0, 0);
					userSwitchUser2RelativeLayout.setLayoutParams(layoutParams);
					AnimatorSet animationSet = new AnimatorSet();
					animationSet.playTogether(ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleX", 1.0f,
							dipToPxF(90) / dipToPxF(60)), ObjectAnimator.ofFloat(userSwitchUser2RelativeLayout, "scaleY", 1.0f,
							dipToPxF(135) / dipToPxF(90)));
					animationSet.setDuration(500);
					animationSet.start();
					animationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							userSwitchUser3RelativeLayout.setClickable(true);
							userSwitchUser1RelativeLayout.setClickable(true);
							userSwitchUser2RelativeLayout.setClickable(true);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});

				}
			});
		} else {
			goToHealthIndexActivity();
		}
		// position 0 means user3 was centred. user3 shrinks and leaves, and user1 crosses to the
		// side user2 vacates.
		if (position == 0) {

			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleX", 1, dipToPxF(60) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser3RelativeLayout, "scaleY", 1, dipToPxF(90) / dipToPxF(90)));
			animationSet.setDuration(1);
			animationSet.start();
			if ((Integer) userSwitchUser2RelativeLayout.getTag() == 1) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				userSwitchUser1RelativeLayout.setTag(1);
				userSwitchUser2RelativeLayout.setTag(0);
				userSwitchUser3RelativeLayout.setTag(2);
			} else if ((Integer) userSwitchUser2RelativeLayout.getTag() == 2) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				userSwitchUser1RelativeLayout.setTag(2);
				userSwitchUser2RelativeLayout.setTag(0);
				userSwitchUser3RelativeLayout.setTag(1);
			}
		} else if (position == 1) {

			AnimatorSet animationSet = new AnimatorSet();
			animationSet
					.playTogether(
							ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleX", 1, dipToPxF(60) / dipToPxF(60)),
							ObjectAnimator.ofFloat(userSwitchUser1RelativeLayout, "scaleY", 1, dipToPxF(90) / dipToPxF(90)));
			animationSet.setDuration(1);
			animationSet.start();
			if ((Integer) userSwitchUser2RelativeLayout.getTag() == 1) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}
				});

				userSwitchUser1RelativeLayout.setTag(2);
				userSwitchUser2RelativeLayout.setTag(0);
				userSwitchUser3RelativeLayout.setTag(1);
			} else if ((Integer) userSwitchUser2RelativeLayout.getTag() == 2) {
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -(int) (screenWidth / 2 - dipToPxF(55)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, dipToPxF(-40));
				translateAnimation.setDuration(1000);
				translateAnimation.setFillAfter(true);
				userSwitchUser1RelativeLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser1RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins(dipToPx(25), dipToPx(30), 0, 0);
						userSwitchUser1RelativeLayout.setLayoutParams(layoutParams);
					}
				});
				TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, (int) (screenWidth - dipToPxF(110)), Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
				translateAnimation2.setDuration(1000);
				translateAnimation2.setFillAfter(true);
				userSwitchUser3RelativeLayout.startAnimation(translateAnimation2);
				translateAnimation2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						userSwitchUser3RelativeLayout.clearAnimation();
						LayoutParams layoutParams = new LayoutParams(dipToPx(60), dipToPx(90));
						layoutParams.setMargins((int) (screenWidth - dipToPx(85)), dipToPx(30), 0, 0);
						userSwitchUser3RelativeLayout.setLayoutParams(layoutParams);
					}

				});
				userSwitchUser1RelativeLayout.setTag(1);
				userSwitchUser2RelativeLayout.setTag(0);
				userSwitchUser3RelativeLayout.setTag(2);
			}
		}

		position = 2;
		setPreferenceConfig(switchNum());
		gainAllMonitorData();
	}

	/**
	 * Two-user tap on the first slot. While the second member is selected (position 1), the first
	 * slot grows from 60×90 to 120×150 dp and moves from 25 to 125 dp, and the second shrinks and
	 * moves from 125 to 280 dp, both over 1 s with the avatars resizing between 60 and 120 dp.
	 * Tapping the first slot while it is already selected opens the health index.
	 */
	@OnClick(R.id.two_switch_user1)
	public void setTwoSwitchUser1ClickListener() {
		if (position == 1) {
			// position is updated, the selected contact stored and its monitor data requested
			// before the animation starts, as in the three-user handlers.
			position = 0;
			setPreferenceConfig(switchNum());
			gainAllMonitorData();
			// Both slots stay unclickable until the first slot's animator ends, about 1 s later.
			twoSwitchUser1RelativeLayout.setClickable(false);
			twoSwitchUser2RelativeLayout.setClickable(false);
			// ObjectAnimator drives the properties by name on the ViewAnimation wrapper, so the
			// wrapper must offer width, height, left and top setters. The values passed are dp
			// converted to pixels.
			ViewAnimation twoSwitchUser1 = new ViewAnimation(twoSwitchUser1RelativeLayout);

			PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", dipToPx(60), dipToPx(120));
			PropertyValuesHolder heigth = PropertyValuesHolder.ofInt("height", dipToPx(90), dipToPx(150));
			PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", dipToPx(25), dipToPx(125));
			PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", dipToPx(55), dipToPx(25));
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(twoSwitchUser1, width, heigth, left,
					top);
			objectAnimator.setDuration(1000).start();
			// The listener is attached right after start(). The 1 s animation ends on a later
			// frame, so the listener still sees its end.
			objectAnimator.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					twoSwitchUser1RelativeLayout.setClickable(true);
					twoSwitchUser2RelativeLayout.setClickable(true);
					// Name sizes swap through 1 ms textSize animators: the selected name goes to
					// 18 sp and the other to 15 sp.
					ObjectAnimator.ofFloat(two_user_name2, "textSize", 18f, 15f).setDuration(1).start();
					ObjectAnimator.ofFloat(two_user_name1, "textSize", 15f, 18f).setDuration(1).start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

			// The avatar grows from 60 to 120 dp square alongside its slot, over the same second.
			ViewAnimation twoUserImage1 = new ViewAnimation(two_user_img1);
			PropertyValuesHolder image_width1 = PropertyValuesHolder.ofInt("width", dipToPx(60), dipToPx(120));
			PropertyValuesHolder image_heigth1 = PropertyValuesHolder.ofInt("height", dipToPx(60), dipToPx(120));
			ObjectAnimator.ofPropertyValuesHolder(twoUserImage1, image_width1, image_heigth1).setDuration(1000)
					.start();

			ViewAnimation twoSwitchUser2 = new ViewAnimation(twoSwitchUser2RelativeLayout);

			// The second slot moves the opposite way: it shrinks from 120×150 dp to 60×90 dp, its
			// left edge goes from 125 to 280 dp and its top drops from 25 to 55 dp.
			PropertyValuesHolder width2 = PropertyValuesHolder.ofInt("width", dipToPx(120), dipToPx(60));
			PropertyValuesHolder heigth2 = PropertyValuesHolder.ofInt("height", dipToPx(150), dipToPx(90));
			PropertyValuesHolder left2 = PropertyValuesHolder.ofInt("left", dipToPx(125), dipToPx(280));
			PropertyValuesHolder top2 = PropertyValuesHolder.ofInt("top", dipToPx(25), dipToPx(55));
			ObjectAnimator.ofPropertyValuesHolder(twoSwitchUser2, width2, heigth2, left2, top2).setDuration(1000)
					.start();

			ViewAnimation twoUserImage2 = new ViewAnimation(two_user_img2);
			PropertyValuesHolder image_width = PropertyValuesHolder.ofInt("width", dipToPx(120), dipToPx(60));
			PropertyValuesHolder image_heigth = PropertyValuesHolder.ofInt("height", dipToPx(120), dipToPx(60));
			ObjectAnimator.ofPropertyValuesHolder(twoUserImage2, image_width, image_heigth).setDuration(1000).start();

		} else {
			// position is already 0, so the first member is selected and the tap opens the health
			// index.
			goToHealthIndexActivity();

		}

	}

	/**
	 * Mirror of the first-slot handler. It selects the second member (position 1) and reverses
	 * every size, position and text-size change.
	 */
	@OnClick(R.id.two_switch_user2)
	public void setTwoSwitchUser2ClickListener() {
		if (position == 0) {
			position = 1;
			setPreferenceConfig(switchNum());
			gainAllMonitorData();
			twoSwitchUser1RelativeLayout.setClickable(false);
			twoSwitchUser2RelativeLayout.setClickable(false);
			ViewAnimation twoSwitchUser1 = new ViewAnimation(twoSwitchUser1RelativeLayout);

			PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", dipToPx(120), dipToPx(60));
			PropertyValuesHolder heigth = PropertyValuesHolder.ofInt("height", dipToPx(150), dipToPx(90));
			PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", dipToPx(125), dipToPx(25));
			PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", dipToPx(25), dipToPx(55));
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(twoSwitchUser1, width, heigth, left,
					top);
			objectAnimator.setDuration(1000).start();
			objectAnimator.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					twoSwitchUser1RelativeLayout.setClickable(true);
					twoSwitchUser2RelativeLayout.setClickable(true);
					ObjectAnimator.ofFloat(two_user_name2, "textSize", 15f, 18f).setDuration(1).start();
					ObjectAnimator.ofFloat(two_user_name1, "textSize", 18f, 15f).setDuration(1).start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

			ViewAnimation twoUserImage1 = new ViewAnimation(two_user_img1);
			PropertyValuesHolder image_width1 = PropertyValuesHolder.ofInt("width", dipToPx(120), dipToPx(60));
			PropertyValuesHolder image_heigth1 = PropertyValuesHolder.ofInt("height", dipToPx(120), dipToPx(60));
			ObjectAnimator.ofPropertyValuesHolder(twoUserImage1, image_width1, image_heigth1).setDuration(1000)
					.start();

			ViewAnimation twoSwitchUser2 = new ViewAnimation(twoSwitchUser2RelativeLayout);

			PropertyValuesHolder width2 = PropertyValuesHolder.ofInt("width", dipToPx(60), dipToPx(120));
			PropertyValuesHolder heigth2 = PropertyValuesHolder.ofInt("height", dipToPx(90), dipToPx(150));
			PropertyValuesHolder left2 = PropertyValuesHolder.ofInt("left", dipToPx(280), dipToPx(125));
			PropertyValuesHolder top2 = PropertyValuesHolder.ofInt("top", dipToPx(55), dipToPx(25));
			ObjectAnimator.ofPropertyValuesHolder(twoSwitchUser2, width2, heigth2, left2, top2).setDuration(1000)
					.start();

			ViewAnimation twoUserImage2 = new ViewAnimation(two_user_img2);
			PropertyValuesHolder image_width = PropertyValuesHolder.ofInt("width", dipToPx(60), dipToPx(120));
			PropertyValuesHolder image_heigth = PropertyValuesHolder.ofInt("height", dipToPx(60), dipToPx(120));
			ObjectAnimator.ofPropertyValuesHolder(twoUserImage2, image_width, image_heigth).setDuration(1000).start();
		} else {
			goToHealthIndexActivity();
		}
	}

	/**
	 * Loads each member's photo into the avatar at the same index. user_imgs must hold at least as
	 * many views as there are members.
	 */
	private void initUserImg() {
		for (int i = 0; i < family.getUsers().size(); i++) {
			loadUserImage(family.getUsers().get(i).getPhotoURL(), user_imgs[i]);
		}
	}

	private void initUserName() {
		for (int i = 0; i < family.getUsers().size(); i++) {
			user_names[i].setText(family.getUsers().get(i).getName());
		}
	}

	/**
	 * Reads the family passed by the launcher and selects its last member. Without extras it
	 * leaves family null for the login path in onCreate.
	 */
	private void getBundles() {
		mBundle = getIntent().getExtras();
		if (mBundle == null) {

		} else {
			family = (Family) mBundle.getSerializable("family");
			position = family.getUsers().size() - 1;
			// Builds the panels 500 ms after launch without waiting for monitor data, so they
			// appear even if that request fails. The runnable reads the panelsPending field when
			// it runs, so if the monitor reply has already built the panels it adds nothing.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					translateAnimation(panelsPending);
				}
			}, 500);
		}
	}

	/**
	 * Shared Universal Image Loader options. A default head image shows while loading, and images
	 * are cached in memory and on disc, scaled down by in-sample factors and decoded as RGB_565 at
	 * two bytes per pixel.
	 */
	@SuppressWarnings("deprecation")
	private void initLoaderUserImage() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_head_img)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

	}

	/**
	 * Universal Image Loader needs ImageLoader initialised before displayImage can be used. The
	 * options built in initLoaderUserImage apply to every avatar.
	 */
	private void loadUserImage(String url, ImageView image) {
		ImageLoader.getInstance().displayImage(url, image, options);
	}

	/**
	 * Converts dp to pixels. All layout sizes and offsets in this class are given in dp and pass
	 * through dipToPx or dipToPxF.
	 */
	private int dipToPx(int dp) {
		return DensityUtils.dipTopx(UserSwitchActivity.this, dp);
	}

	/**
	 * Float form of dipToPx, used for translation distances and scale ratios.
	 */
	private float dipToPxF(float dp) {
		return DensityUtils.dipTopx(UserSwitchActivity.this, dp);
	}

	/**
	 * Display.getWidth is the deprecated call that returns the display width in pixels. It is read
	 * once in onCreate and kept for all slot calculations.
	 */
	private void setScreenWidth() {
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Tag codes used by the three-user handlers: 0 is the centre, 1 the left and 2 the right. The
	 * starting layout puts user1 on the left, user2 in the centre and user3 on the right, which
	 * matches position 2 and the user2 enlargement in initAnimation. Each handler casts getTag()
	 * to Integer, so tags must stay Integers.
	 */
	private void setRelativeTag() {
		userSwitchUser1RelativeLayout.setTag(1);
		userSwitchUser2RelativeLayout.setTag(0);
		userSwitchUser3RelativeLayout.setTag(2);
	}

	/**
	 * Dispatches by the ids given to the panels in translateAnimation: 291 is health, 292 GPS, 293
	 * exercise and 294 messages. GPS and exercise receive only the selected member's id, while
	 * messages and health receive the whole family plus the selected index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 292:
			Bundle gpsBundle = new Bundle();
			// switchNum() is evaluated at tap time, so the panel acts for the member chosen by the
			// latest slot tap even while that member's monitor data is still loading.
			gpsBundle.putString("ownerId", family.getUsers().get(switchNum()).getId());
			Intent gpsintent = new Intent(UserSwitchActivity.this, GPSActivity.class);
			gpsintent.putExtras(gpsBundle);
			startActivity(gpsintent);
			break;
		case 293:
			Bundle moveBundle = new Bundle();
			moveBundle.putString("ownerId", family.getUsers().get(switchNum()).getId());
			Intent moveIntent = new Intent(UserSwitchActivity.this, PedometerActivity.class);
			moveIntent.putExtras(moveBundle);
			startActivity(moveIntent);
			break;
		case 294:
			Bundle msgBundle = new Bundle();
			// The message list receives the whole family and the index, not a single id, so it can
			// resolve the member itself.
			msgBundle.putSerializable("family", family);
			msgBundle.putInt("position", switchNum());
			Intent mintent = new Intent(UserSwitchActivity.this, MessageListActivity.class);
			mintent.putExtras(msgBundle);
			startActivity(mintent);
			break;
		case 291:
			goToHealthIndexActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the selected user's phone and name, plus the family group id, so other screens can
	 * read them, and hands the phone and name to the call button. The preference object is
	 * fetched again on each call.
	 */
	private void setPreferenceConfig(int index) {
		allConfig = PreferenceConfig.getPreferenceConfig(UserSwitchActivity.this);
		allConfig.setString("phoneNumber", family.getUsers().get(index).getPhone());
		allConfig.setString("userNamePhone", family.getUsers().get(index).getName());
		((PhoneView) findViewById(R.id.phone_view)).setPhoneNum(family.getUsers().get(index).getPhone());
		((PhoneView) findViewById(R.id.phone_view)).setUserName(family.getUsers().get(index).getName());
		// The group id is written to the separate push preferences on every call, although its
		// value does not depend on the selected index.
		PushPreferenceConfig pushPreferenceConfig = PushPreferenceConfig
				.getPreferenceConfig(UserSwitchActivity.this);
		pushPreferenceConfig.setString("groupId", family.getGroupId());

	}

	/**
	 * Opens settings with the family's group id under the key "ownerId". Before any family is
	 * loaded, the id is empty.
	 */
	@OnClick(R.id.tool_id)
	public void setOnclickToolLisenter() {
		Intent intent = new Intent(UserSwitchActivity.this, SettingActivity.class);
		Bundle bundle = new Bundle();
		if (family == null) {
			bundle.putString("ownerId", "");
		} else {
			bundle.putString("ownerId", family.getGroupId());
		}

		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 单个用户跳转到首页
	@OnClick(R.id.one_switch_user1)
	public void setOnClickUserImage() {
		goToHealthIndexActivity();
	}

	/**
	 * Passes the whole family and the index from switchNum(), so the health screen opens on the
	 * selected member. The slot handlers call this when the tapped slot is already the selected
	 * one.
	 */
	private void goToHealthIndexActivity() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("family", family);
		bundle.putInt("position", switchNum());
		Intent mintent = new Intent(UserSwitchActivity.this, HealthIndexActivity.class);
		mintent.putExtras(bundle);
		startActivity(mintent);
	}

	/**
	 * Back goes through the double-press exit, and Menu is consumed with no action. Other keys
	 * fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The first press shows a toast, sets isExit and queues message 288 to clear it two seconds
	 * later. A second press inside that window calls AppUtil.exit.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出喜特", Toast.LENGTH_SHORT).show();
			mainHandler.sendEmptyMessageDelayed(288, 2000);
		} else {
			AppUtil.exit(this);
		}
	}

	/**
	 * EventBus calls this on the main thread for each KeepAliveDataCallbackEvent post, and the
	 * event carries a batch in getEvents(). Entries with an empty getAt() or a payload that is not
	 * MsgNumInfo are skipped. The rest store their unread count by user id, with a later entry for
	 * the same id replacing an earlier one, and the badge is refreshed after each.
	 */
	public void onEventMainThread(KeepAliveDataCallbackEvent event) {
		ArrayList<KeepAliveDataCallbackEvent> datas = event.getEvents();
		for (KeepAliveDataCallbackEvent data : datas) {
			if (TextUtils.isEmpty(data.getAt()))
				continue;
			if (!(data.getPushData() instanceof KeepAliveDataCallbackEvent.MsgNumInfo))
				continue;
			String uid = ((KeepAliveDataCallbackEvent.MsgNumInfo) data.getPushData()).getUserId();
			String num = ((KeepAliveDataCallbackEvent.MsgNumInfo) data.getPushData()).getNoReadNumber();
			msgNumbers.put(uid, num);
			setMsgNumberByPosition();
		}
	}

	/**
	 * Shows the selected member's stored count on the message badge. Nothing happens until both
	 * the family and the panels exist, so counts received earlier wait in msgNumbers until a later
	 * call.
	 */
	private void setMsgNumberByPosition() {
		if (family != null && msg_number != null) {
			User user = family.getUsers().get(switchNum());
			String value = msgNumbers.get(user.getId());
			// A missing entry, "0" or " 0 " hides the badge with GONE, which also frees its space.
			if (value == null || "0".equals(value.trim())) {
				msg_number.setVisibility(View.GONE);
			} else {
				try {
					// A count above 99 keeps its digits and gains a plus, so "120" shows as
					// "120+". Text that does not parse as an int, such as "5 ", is shown exactly
					// as received, because the parse failure is ignored.
					if (Integer.parseInt(value) > 99) {
						value += "+";
					}
				} catch (Exception e) {
				}
				msg_number.setText(value);
				msg_number.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the badge with INVISIBLE, which keeps its space. msgNumbers keeps its counts, so the
	 * next refresh can show the badge again.
	 */
	public void onEventMainThread(CleanNumEvent event) {
		if (msg_number != null)
			msg_number.setVisibility(View.INVISIBLE);
	}

	/**
	 * Finishes the screen on any DestoryEvent, including the one its own onDestroy posts. This is
	 * the only place the EventBus registration made in onCreate is removed.
	 */
	public void onEventMainThread(DestoryEvent event) {
		EventBus.getDefault().unregister(this);
		finish();
	}

}
