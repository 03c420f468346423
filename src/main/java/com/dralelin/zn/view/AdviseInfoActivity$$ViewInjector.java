/*
 * Binds advisetitle and web_content to their layout views by id, casting each to its field type.
 * findRequiredView reports the quoted field name when the id is missing. reset clears both fields
 * to null.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class AdviseInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.AdviseInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advisetitle, "field 'advisetitle'");
    target.advisetitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    target.web_content = (WebView) view;
  }

  public static void reset(com.dralelin.zn.view.AdviseInfoActivity target) {
    target.advisetitle = null;
    target.web_content = null;
  }
}
