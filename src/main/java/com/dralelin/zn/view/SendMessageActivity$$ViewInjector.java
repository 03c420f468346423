/*
 * Binds SendMessageActivity's two view fields by looking up each required id in the given source
 * and casting the view to the field's type. reset nulls the same fields so that the views are no
 * longer referenced.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class SendMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.SendMessageActivity target, Object source) {
    View view;
    // The string names the field for the finder's message when the id is missing.
    view = finder.findRequiredView(source, R.id.sendmessage_content, "field 'sendmessage_content'");
    target.sendmessage_content = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.bt_send_msg, "field 'bt_send_msg'");
    target.bt_send_msg = (android.widget.TextView) view;
  }

  public static void reset(com.dralelin.zn.view.SendMessageActivity target) {
    target.sendmessage_content = null;
    target.bt_send_msg = null;
  }
}
