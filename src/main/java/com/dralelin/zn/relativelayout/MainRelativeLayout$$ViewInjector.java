/*
 * Butter Knife helper that binds MainRelativeLayout's gridview view into itemGridView and clears
 * it again. findRequiredView fails with the quoted field name when the id is not found.
 */
package com.dralelin.zn.relativelayout;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

// Generated code from Butter Knife. Do not modify!
public class MainRelativeLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainRelativeLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'itemGridView'");
    target.itemGridView = (GridView) view;
  }

  public static void reset(MainRelativeLayout target) {
    target.itemGridView = null;
  }
}
