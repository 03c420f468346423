/*
 * Butter Knife helper that binds five views of SettingRelativeLayout by id: two plain views, two
 * TextViews and a Button. reset sets the same five fields back to null.
 */
package com.dralelin.zn.relativelayout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

// Generated code from Butter Knife. Do not modify!
public class SettingRelativeLayout$$ViewInjector {
  /**
   * Each lookup is required, so a missing id stops binding with the quoted field name, and the
   * views after it stay unbound.
   */
  public static void inject(ButterKnife.Finder finder, final SettingRelativeLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_re_right, "field 'setting_re_right'");
    target.setting_re_right = view;
    view = finder.findRequiredView(source, R.id.tv_setting_re_title, "field 'tv_setting_re_title'");
    target.tv_setting_re_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_relative_line, "field 'setting_relative_line'");
    target.setting_relative_line = view;
    view = finder.findRequiredView(source, R.id.tv_right_text, "field 'tv_right_text'");
    target.tv_right_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_setting_re_icon, "field 'bt_setting_re_icon'");
    target.bt_setting_re_icon = (Button) view;
  }

  /**
   * Drops references only. The views themselves stay in the layout.
   */
  public static void reset(SettingRelativeLayout target) {
    target.setting_re_right = null;
    target.tv_setting_re_title = null;
    target.setting_relative_line = null;
    target.tv_right_text = null;
    target.bt_setting_re_icon = null;
  }
}
