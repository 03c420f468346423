/*
 * Connects UserSwitchActivity's views for ButterKnife: inject looks up each required id in source,
 * casts it into the matching field and, for seven of the views, also installs a click listener
 * that calls a method on target. The fields fall into sets by name: one_ views with one user slot,
 * two_ views with two, and unprefixed user_ views with three. Alongside them are the three_users,
 * two_users and one_users layouts, the tool icon and the outer user_switch_relay layout. reset
 * nulls all twenty-three fields.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class UserSwitchActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted description names the
   * field and handler in that error; the lookups do not depend on each other, so their order does
   * not matter.
   */
  public static void inject(ButterKnife.Finder finder, final UserSwitchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_img3, "field 'user_img3'");
    target.user_img3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.two_user_name2, "field 'two_user_name2'");
    target.two_user_name2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.two_user_img2, "field 'two_user_img2'");
    target.two_user_img2 = (ImageView) view;
    // One view serves as both a field and a click target: the listener ignores the clicked view
    // and forwards to target, which is final so the anonymous class can capture it.
    view = finder.findRequiredView(source, R.id.two_switch_user2, "field 'twoSwitchUser2RelativeLayout' and method 'setTwoSwitchUser2ClickListener'");
    target.twoSwitchUser2RelativeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTwoSwitchUser2ClickListener();
        }
      });
    // The same lookup written as one expression; no listener is attached here.
    target.user_img1 = (ImageView) finder.findRequiredView(source, R.id.user_img1, "field 'user_img1'");
    // The three-slot containers map to handlers by position: user_switch_user3 goes to
    // setOnRigthUserImgClickListener, user_switch_user1 to the left handler and user_switch_user2
    // to the middle one.
    view = finder.findRequiredView(source, R.id.user_switch_user3, "field 'userSwitchUser3RelativeLayout' and method 'setOnRigthUserImgClickListener'");
    target.userSwitchUser3RelativeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setOnRigthUserImgClickListener();
        }
      });
    target.user_name1 = (TextView) finder.findRequiredView(source, R.id.user_name1, "field 'user_name1'");
    view = finder.findRequiredView(source, R.id.user_img2, "field 'user_img2'");
    target.user_img2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_switch_user1, "field 'userSwitchUser1RelativeLayout' and method 'setOnLeftUserImgClickListener'");
    target.userSwitchUser1RelativeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setOnLeftUserImgClickListener();
        }
      });
    target.threeUserRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.three_users, "field 'threeUserRelativeLayout'");
    view = finder.findRequiredView(source, R.id.one_user_name1, "field 'one_user_name1'");
    target.one_user_name1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.two_users, "field 'twoUserRelativeLayout'");
    target.twoUserRelativeLayout = (RelativeLayout) view;
    // In the two-slot set each container has its own handler: setTwoSwitchUser1ClickListener here
    // and setTwoSwitchUser2ClickListener for slot 2.
    view = finder.findRequiredView(source, R.id.two_switch_user1, "field 'twoSwitchUser1RelativeLayout' and method 'setTwoSwitchUser1ClickListener'");
    target.twoSwitchUser1RelativeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTwoSwitchUser1ClickListener();
        }
      });
    // The single-slot container calls setOnClickUserImage.
    view = finder.findRequiredView(source, R.id.one_switch_user1, "field 'oneSwitchUser1RelativeLayout' and method 'setOnClickUserImage'");
    target.oneSwitchUser1RelativeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setOnClickUserImage();
        }
      });
    view = finder.findRequiredView(source, R.id.user_switch_user2, "field 'userSwitchUser2RelativeLayout' and method 'setOnMiddleImgClickListener'");
    target.userSwitchUser2RelativeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setOnMiddleImgClickListener();
        }
      });
    target.user_name2 = (TextView) finder.findRequiredView(source, R.id.user_name2, "field 'user_name2'");
    view = finder.findRequiredView(source, R.id.user_name3, "field 'user_name3'");
    target.user_name3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_switch_relay, "field 'relativeLayout'");
    target.relativeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.two_user_name1, "field 'two_user_name1'");
    target.two_user_name1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.two_user_img1, "field 'two_user_img1'");
    target.two_user_img1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.one_users, "field 'oneUserRelativeLayout'");
    target.oneUserRelativeLayout = (RelativeLayout) view;
    // tool_id is bound as an ImageView rather than a layout, and clicks on it call
    // setOnclickToolLisenter.
    view = finder.findRequiredView(source, R.id.tool_id, "field 'tool_img' and method 'setOnclickToolLisenter'");
    target.tool_img = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setOnclickToolLisenter();
        }
      });
    target.one_user_img1 = (ImageView) finder.findRequiredView(source, R.id.one_user_img1, "field 'one_user_img1'");
  }

  /**
   * Clears only the fields; the click listeners installed by inject remain on their views.
   */
  public static void reset(UserSwitchActivity target) {
    target.user_img3 = null;
    target.two_user_name2 = null;
    target.two_user_img2 = null;
    target.twoSwitchUser2RelativeLayout = null;
    target.user_img1 = null;
    target.userSwitchUser3RelativeLayout = null;
    target.user_name1 = null;
    target.user_img2 = null;
    target.userSwitchUser1RelativeLayout = null;
    target.threeUserRelativeLayout = null;
    target.one_user_name1 = null;
    target.twoUserRelativeLayout = null;
    target.twoSwitchUser1RelativeLayout = null;
    target.oneSwitchUser1RelativeLayout = null;
    target.userSwitchUser2RelativeLayout = null;
    target.user_name2 = null;
    target.user_name3 = null;
    target.relativeLayout = null;
    target.two_user_name1 = null;
    target.two_user_img1 = null;
    target.oneUserRelativeLayout = null;
    target.tool_img = null;
    target.one_user_img1 = null;
  }
}
