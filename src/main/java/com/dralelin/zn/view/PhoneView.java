/*
 * A call button the user can drag around the screen. On touch down it switches to the pressed
 * background and records the start point. On move it repositions itself with `layout()`, kept at
 * least 10 px inside the screen edges. On release it restores the icon and stores the position as
 * `RelativeLayout` margins, so later layout passes keep it in place. If the finger moved less than
 * 5 px on both axes, it asks for confirmation and then calls `phoneNum`. It needs an `Activity`
 * context and a `RelativeLayout` parent.
 */
package com.dralelin.zn.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class PhoneView extends View {

	private int screenWidth ;
	private int screenHeight;
 
	private float startX = 0;
	private float startY = 0;
	private float dis_x;
	private float dis_y;
	private float top;
	private int newLeft,newRight,newTop,newBottom;
	private float viewHeight,viewWidth,w,h;
	private String userName,phoneNum;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public PhoneView(Context context){
		// Passes null attrs, so `init` skips the attribute loop and `w` and `h` stay 0.
		this(context,null,-1);
	}
	public PhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("layout_height".equals(attrs.getAttributeName(i)))
				h = Float.parseFloat((attrs.getAttributeValue(i))
								.replace("dip", ""));
			else if ("layout_width".equals(attrs.getAttributeName(i)))
				w = Float.parseFloat(attrs.getAttributeValue(i).replace("dip", ""));
		}
		viewHeight = DensityUtils.dipTopx(getContext(),h);
		viewWidth = DensityUtils.dipTopx(getContext(),w);
		// Casts to `Activity`; any other context throws `ClassCastException`.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Multi-touch events are ignored but still consumed.
		if(event.getPointerCount()==1){
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					setBackgroundResource(R.drawable.press_phone_icon);
					startX = event.getRawX();
					startY = event.getRawY();
					dis_x = event.getX();//触摸点相对于控件自身左上角的偏移量
					dis_y = event.getY();
					//  触摸点相对于窗口的坐标   - (控件左上角的y坐标+触摸点相对于控件自身左上角y轴的偏移量
					top = event.getRawY() - (event.getY()+this.getTop());//状态栏高度
					// The current bounds, so that a tap with no move leaves the button where it is.
					newLeft = getLeft(); newTop = getTop(); newRight = getRight(); newBottom = getBottom();
					break;
				case MotionEvent.ACTION_MOVE:
					float moveX = event.getRawX();
					float moveY = event.getRawY();
					// Keeps the grip point under the finger by subtracting the touch offset within
					// the view.
					newLeft = (int) (moveX - dis_x);
					// Subtracting `top` converts screen coordinates to window coordinates.
					newTop = (int)(moveY-dis_y - top);
					if(newLeft<10){
						newLeft =10;
					}
					newRight = (int)(newLeft + viewWidth);
					// Clamps the right edge, then shifts the left edge back. Example: screen 1080,
					// width 150, left 1000 → right 1150 > 1070, so right becomes 1070 and left
					// 920.
					if(newRight > (screenWidth - 10)){
						newRight = (screenWidth - 10);
						newLeft = (int)(newRight - viewWidth);
					}
					if(newTop<10){
						newTop = 10;
					}
					newBottom = (int)(newTop + viewHeight);
					// The bottom limit is measured in the same window coordinates, hence `top` is
					// subtracted from the screen height.
					if(newBottom > (screenHeight - top - 10)){
						newBottom = (int)(screenHeight - top - 10);
						newTop = (int) (newBottom - viewHeight);
					}
					layout(newLeft, newTop, newRight, newBottom);
					break;
				case MotionEvent.ACTION_UP:
					setBackgroundResource(R.drawable.phone_icon);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
					// Turns the final bounds into left/top/right/bottom margins, so the view stays
					// there when its parent lays out again.
					lp.setMargins(newLeft, newTop, screenWidth - newRight,(int) (screenHeight - top -newBottom));
					setLayoutParams(lp);
					float upX = event.getRawX();
					float upY = event.getRawY();
					// 只有在几乎没有移动时才当作点击
					if(Math.abs(upX - startX) <5 && Math.abs(upY - startY)<5){
						new AlertDialog.Builder(getContext())
								.setTitle("您确定要拨打"+userName+"的电话吗？")
								.setMessage("电话："+phoneNum)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent=new Intent();
										// `ACTION_CALL` places the call directly rather than
										// opening the dialer, which needs the `CALL_PHONE`
										// permission.
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:"+phoneNum));
										getContext().startActivity(intent);
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
					}
					break;
				default:
					break;
			}
		}

		// Always returns true, so this view receives the move and up events of every gesture it
		// starts.
		return true;
	}

}
