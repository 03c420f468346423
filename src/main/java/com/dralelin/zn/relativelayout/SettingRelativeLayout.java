/*
 * Builds one settings row from the setting_relative layout and shapes it from XML attributes in
 * the setting_relative styleable: a title, an icon, a divider line and a right-hand view. The
 * row's views are bound with Butter Knife, attributes are applied to them, and setVersionName
 * later writes text into the right-hand TextView.
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.sl.R;

public class SettingRelativeLayout extends RelativeLayout {

    private RelativeLayout settingRelativeLayout;
    @InjectView(R.id.setting_re_right)
    View setting_re_right;
    @InjectView(R.id.tv_setting_re_title)
    TextView tv_setting_re_title;
    @InjectView(R.id.setting_relative_line)
    View setting_relative_line;
    @InjectView(R.id.tv_right_text)
    TextView tv_right_text;
    @InjectView(R.id.bt_setting_re_icon)
    Button bt_setting_re_icon;
    public SettingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.setting_relative, null);
        addView(settingRelativeLayout);
        // Binding must come before the attributes are read, since every attribute below writes to
        // an injected view.
        ButterKnife.inject(this, settingRelativeLayout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_relative, 0, 0);
        String title = typedArray.getString(R.styleable.setting_relative_sr_a_title);
        // A null title means the attribute was not set, so the layout's own text is kept.
        if (title !=null) {
            tv_setting_re_title.setText(title);
        }

        // -1 stands for no icon attribute, which leaves the button's background as inflated.
        int icon = typedArray.getResourceId(R.styleable.setting_relative_sr_b_icon,-1);
        if (icon !=-1) {
            bt_setting_re_icon.setBackgroundResource(icon);
        }

        // The line and the right-hand view are shown only when their attribute is true. An unset
        // attribute hides them with GONE, so they take no space.
        boolean isLine = typedArray.getBoolean(R.styleable.setting_relative_sr_d_line, false);
        if (!isLine) {
            setting_relative_line.setVisibility(View.GONE);
        }

        boolean isright = typedArray.getBoolean(R.styleable.setting_relative_sr_c_right, false);
        if (!isright) {
            setting_re_right.setVisibility(View.GONE);
        }
        // The TypedArray is given back once all four attributes are read. It must not be used
        // after this.
        typedArray.recycle();
    }

    public void setVersionName(String versionName){
        tv_right_text.setText(versionName);
    }
}
