/*
 * Butter Knife helper that binds UserManagementRelativelayout's name TextView, avatar ImageView
 * and status TextView, and resets all three to null.
 */
package com.dralelin.zn.relativelayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

// Generated code from Butter Knife. Do not modify!
public class UserManagementRelativelayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserManagementRelativelayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_image, "field 'user_image'");
    target.user_image = (ImageView) view;
    // The status id binds into the public statusText field, which callers may restyle later.
    view = finder.findRequiredView(source, R.id.status, "field 'statusText'");
    target.statusText = (TextView) view;
  }

  public static void reset(UserManagementRelativelayout target) {
    target.user_name = null;
    target.user_image = null;
    target.statusText = null;
  }
}
