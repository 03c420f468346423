/*
 * Binds LoginActivity's name and password fields and its submit button to views found in a source,
 * and clears the field bindings in reset. Every lookup is required, so the layout must already
 * hold each id when inject runs.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_password, "field 'userPassword'");
    target.userPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    // Each click on the submit button is forwarded to loginSubmit. Reset clears only the two
    // fields, so this listener stays in place.
    view = finder.findRequiredView(source, R.id.login_sub, "method 'loginSubmit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.loginSubmit();
        }
      });
  }

  public static void reset(com.dralelin.zn.view.LoginActivity target) {
    target.userPassword = null;
    target.userName = null;
  }
}
