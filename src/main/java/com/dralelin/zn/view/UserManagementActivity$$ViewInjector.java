/*
 * Binds UserManagementActivity's userListLayout for ButterKnife: inject finds the required view
 * with id user_management_activity in source and casts it to LinearLayout, and reset sets the
 * field back to null.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class UserManagementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserManagementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_management_activity, "field 'userListLayout'");
    target.userListLayout = (LinearLayout) view;
  }

  public static void reset(UserManagementActivity target) {
    target.userListLayout = null;
  }
}
