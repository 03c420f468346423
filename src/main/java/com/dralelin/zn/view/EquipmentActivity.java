/*
 * Shows a text block collapsed to four lines, with a button that expands it to full height and
 * collapses it again. A global layout listener reads the text's line count and line height after
 * each layout. While isShow is false it collapses the text, and it shows the button only for text
 * longer than four lines. moreButtonClick flips isShow and sets the height from those measured
 * values. The listener fires again after that change and reads the same flag.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralelin.zn.sl.R;

public class EquipmentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_formore_test;
    private ScrollView mScrollView;
    private LinearLayout mLayout;
    /**
     * Set only in the layout listener, so both are zero until the first layout pass.
     */
    private int globalinecout;
    private int globallineheight;
    public static final int LINE_NUM = 4;
    private int screenHeight;
    private boolean isShow = false;
    private Button formore_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.equipmentlist);

        formore_button = (Button) findViewById(R.id.formore_button);
        tv_formore_test = (TextView) findViewById(R.id.formore_test);
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        mLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        ViewTreeObserver vto = tv_formore_test.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Line count and line height are only known once the text view has been laid out,
                // which is why they are read here rather than in onCreate.
                globalinecout = tv_formore_test.getLineCount();
                globallineheight = tv_formore_test.getLineHeight();
                ViewGroup.LayoutParams params = tv_formore_test.getLayoutParams();
                // Collapses the text to four lines at first; once expanded by the button, later
                // layout passes leave it expanded.
                if (!isShow && params.height != globallineheight * LINE_NUM) {
                    // With a line height of 40 px, the collapsed height is 160 px.
                    params.height = globallineheight * LINE_NUM;
                    tv_formore_test.setLayoutParams(params);
                }
                isbuttonshow();
            }
        });
        formore_button.setText("展开更多");
        formore_button.setOnClickListener(this);
    }

    /**
     * Scrolls so the bottom of mLayout meets the bottom of the scroll view; content 1200 px tall
     * in an 800 px viewport scrolls to y = 400, and content that fits leaves the position alone.
     */
    private Runnable mScrollToBottom = new Runnable() {
        @Override
        public void run() {
            int Reduction = mLayout.getMeasuredHeight() - mScrollView.getHeight();
            if (Reduction > 0) {
                mScrollView.scrollTo(0, Reduction);
            }
        }
    };

    public void isbuttonshow() {
        // Text of LINE_NUM lines or fewer never needs a toggle.
        if (globalinecout <= LINE_NUM) {
            formore_button.setVisibility(View.GONE);
        } else {
            formore_button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.formore_button:
                moreButtonClick();
                break;
            default:
                break;
        }

    }

    private void moreButtonClick() {
        ViewGroup.LayoutParams params = tv_formore_test.getLayoutParams();
        if (!isShow) {
            // Expanding sets the height to all lines, for example 7 lines × 40 px = 280 px; text
            // of LINE_NUM lines or fewer stays at four lines.
            if (globalinecout <= LINE_NUM) {
                params.height = globallineheight * LINE_NUM;
            } else {
                params.height = globalinecout * globallineheight;
            }

            formore_button.setText("点击收起");
            isShow = true;
        } else {
            // Collapsing returns the text to four lines whatever the line count.
            if (globalinecout <= LINE_NUM) {
                params.height = globallineheight * LINE_NUM;
            } else {
                params.height = globallineheight * LINE_NUM;
            }
            formore_button.setText("展开更多");
            isShow = false;

        }
        // The new params cause another layout pass, in which the listener sees the updated isShow.
        tv_formore_test.setLayoutParams(params);
    }

}
