/*
 * Binds views from the urine result layout to the matching fields of UrineTestActivity by resource
 * id, and clears them again. ButterKnife.inject(this) in the activity leads to inject, with the
 * activity as the target. reset undoes every assignment inject makes, field for field, so the two
 * lists must change together whenever a bound field is added or removed.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class UrineTestActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
     * with the quoted field name instead of leaving a null field. The cast after each lookup must
     * match the field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.UrineTestActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_ket_flag, "field 'tv_ket_flag'");
        target.tv_ket_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_bil_flag, "field 'tv_bil_flag'");
        target.tv_bil_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_ket, "field 'tv_ket'");
        target.tv_ket = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_bil, "field 'tv_bil'");
        target.tv_bil = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_uro_flag, "field 'tv_uro_flag'");
        target.tv_uro_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sg_flag, "field 'tv_sg_flag'");
        target.tv_sg_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tv_no_result'");
        target.tv_no_result = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.score, "field 'score'");
        target.score = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sg, "field 'tv_sg'");
        target.tv_sg = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_wbc_flag, "field 'tv_wbc_flag'");
        target.tv_wbc_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_pro_flag, "field 'tv_pro_flag'");
        target.tv_pro_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_ph, "field 'tv_ph'");
        target.tv_ph = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_pro, "field 'tv_pro'");
        target.tv_pro = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_ph_flag, "field 'tv_ph_flag'");
        target.tv_ph_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_vc_flag, "field 'tv_vc_flag'");
        target.tv_vc_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_bld, "field 'tv_bld'");
        target.tv_bld = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.paint_circle, "field 'paint_circle'");
        // The only custom view type here; the cast must match the class used in the layout.
        target.paint_circle = (com.dralelin.zn.view.PaintCircle) view;
        view = finder.findRequiredView(source, R.id.tv_glu_flag, "field 'tv_glu_flag'");
        target.tv_glu_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_bld_flag, "field 'tv_bld_flag'");
        target.tv_bld_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_glu, "field 'tv_glu'");
        target.tv_glu = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_nit, "field 'tv_nit'");
        target.tv_nit = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_vc, "field 'tv_vc'");
        target.tv_vc = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_nit_flag, "field 'tv_nit_flag'");
        target.tv_nit_flag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_wbc, "field 'tv_wbc'");
        target.tv_wbc = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_right_result, "field 'll_right_result'");
        // Assigned as a plain View with no cast, matching the field's declared type.
        target.ll_right_result = view;
        view = finder.findRequiredView(source, R.id.tv_uro, "field 'tv_uro'");
        target.tv_uro = (android.widget.TextView) view;
    }

    /**
     * Sets all 26 bound fields back to null so the activity no longer holds the views; nothing
     * else is touched.
     */
    public static void reset(com.dralelin.zn.view.UrineTestActivity target) {
        target.tv_ket_flag = null;
        target.tv_bil_flag = null;
        target.tv_ket = null;
        target.tv_bil = null;
        target.tv_uro_flag = null;
        target.tv_sg_flag = null;
        target.tv_no_result = null;
        target.score = null;
        target.tv_sg = null;
        target.tv_wbc_flag = null;
        target.tv_pro_flag = null;
        target.tv_ph = null;
        target.tv_pro = null;
        target.tv_ph_flag = null;
        target.tv_vc_flag = null;
        target.tv_bld = null;
        target.paint_circle = null;
        target.tv_glu_flag = null;
        target.tv_bld_flag = null;
        target.tv_glu = null;
        target.tv_nit = null;
        target.tv_vc = null;
        target.tv_nit_flag = null;
        target.tv_wbc = null;
        target.ll_right_result = null;
        target.tv_uro = null;
    }
}
