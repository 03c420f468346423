/*
 * Binds the seven view fields of GridViewBaseAdapter's cell holder to views found by id in a
 * source object, and clears them again. ButterKnife.inject in the holder's constructor is what
 * leads here.
 */
package com.dralelin.zn.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class GridViewBaseAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error naming the quoted field if its id is absent, so
   * the cell layout must contain all seven ids. Each result is then cast to the field's widget
   * type.
   */
  public static void inject(ButterKnife.Finder finder, com.dralelin.zn.adapter.GridViewBaseAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_number2, "field 'itemNumber2'");
    target.itemNumber2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_number1, "field 'itemNumber1'");
    target.itemNumber1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_line, "field 'imageLine'");
    target.imageLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_number, "field 'itemNumber'");
    target.itemNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_urine_number, "field 'item_urine_number'");
    target.item_urine_number = (TextView) view;
  }

  /**
   * Drops all seven references so the holder no longer holds the cell's views.
   */
  public static void reset(com.dralelin.zn.adapter.GridViewBaseAdapter.ViewHolder target) {
    target.itemImage = null;
    target.itemTitle = null;
    target.itemNumber2 = null;
    target.itemNumber1 = null;
    target.imageLine = null;
    target.itemNumber = null;
    target.item_urine_number = null;
  }
}
