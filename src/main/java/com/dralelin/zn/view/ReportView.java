/*
 * Draws one or two horizontally scrollable line charts of float series over a grid of horizontal
 * lines. The value ranges and the grid line count come from the XML "tag" attribute, parsed in
 * init. The series arrive through setFirstScore and setSencondScore, and each call triggers a
 * redraw. onDraw maps each value to a y between its series' min and max, spaces points a fixed
 * step apart, and shifts the canvas by the drag distance that onTouchEvent records; a pre-draw
 * listener keeps the width and height current.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dralelin.zn.util.DensityUtils;

/**
 * 报表view
 */
public class ReportView extends View {
	//tag格式为 maxRedLine,minRedLine,maxGreenLine,minGreenLine,xline
	// 80,60,80,60,4
	private String tag;


	private Paint paintSmallPoint, paintBigPoint, paintLine, fontPaint, paintCurve, paintSelectLine;

	/**
	 * Refreshed from the measured size by the pre-draw listener; onDraw derives all spacing from
	 * these.
	 */
	private float w, h;

	private float radiusLitte;
	/**
	 * Pixel y of each point per series, recomputed in every onDraw.
	 */
	private float[] redCircleY = new float[]{};
	private float[] greenCircleY = new float[]{};
	private float[] circleX;
	// 第一个分数
	private float[] firstScore = new float[]{};
	// 第二个分数
	private float[] sencondScore = new float[]{};

	/**
	 * Number of horizontal grid lines, taken from the fifth tag field or set through setxNum.
	 */
	private int xNum; //横线的数量
	private float disX;


	/**
	 * 滑动的横坐标
	 */
	private float translateX;

	/**
	 * 一屏横向展示的坐标数
	 */
	private int yNum = 8;

	/**
	 * 第一个图表最大值
	 */
	private float firstMax;
	/**
	 * 第二个图表最大值
	 */
	private float secondeMax;

	/**
	 * 第一个图表最小值
	 */
	private float firstMin;
	/**
	 * 第二个图表最小值
	 */
	private float secondeMin;

	/**
	 * 用于记录startX开始的坐标
	 */
	private float startX;

	/**
	 * Drag distance since the previous move event, added to translateX on the next draw.
	 */
	private float translateTempX;
	/**
	 * Set by the first drag; until then the canvas is not shifted.
	 */
	private boolean dragged = false;


	public ReportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public ReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public int getxNum() {
		return xNum;
	}

	public void setxNum(int xNum) {
		this.xNum = xNum;
	}

	public float[] getFirstScore() {
		return firstScore;
	}

	/**
	 * Replaces the series and requests a redraw; returns this so calls can be chained.
	 */
	public ReportView setFirstScore(float[] firstScore) {
		this.firstScore = firstScore;
		this.invalidate();
		return this;
	}

	public float[] getSencondScore() {
		return sencondScore;
	}

	public ReportView setSencondScore(float[] sencondScore) {
		this.sencondScore = sencondScore;
		this.invalidate();
		return this;
	}

	private void init(AttributeSet attrs) {
		radiusLitte = DensityUtils.dipTopx(getContext(), 4);
		paintLine = new Paint();
		paintSmallPoint = new Paint();
		paintBigPoint = new Paint();
		fontPaint = new Paint();

		paintCurve = new Paint();
		paintSelectLine = new Paint();
		paintCurve.setStrokeWidth(DensityUtils.dipTopx(getContext(), 1.5f));
		paintLine.setStrokeWidth(DensityUtils.dipTopx(getContext(), 1f));
		paintSelectLine.setStrokeWidth(DensityUtils.dipTopx(getContext(), 1.2f));

		paintLine.setColor(Color.parseColor("#c5c5c5"));
		paintCurve.setColor(Color.parseColor("#ff8b8b"));
		paintSelectLine.setColor(Color.GRAY);

		paintLine.setAntiAlias(true);
		paintCurve.setAntiAlias(true);
		paintSelectLine.setAntiAlias(true);
		fontPaint.setAntiAlias(true);
		paintLine.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintCurve.setFlags(Paint.ANTI_ALIAS_FLAG);
		fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paintLine.setStyle(Paint.Style.FILL);
		paintCurve.setAntiAlias(true);
		paintSmallPoint.setAntiAlias(true);
		paintBigPoint.setAntiAlias(true);
		fontPaint.setAntiAlias(true);
		paintSmallPoint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintBigPoint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintSmallPoint.setStyle(Paint.Style.FILL);
		paintBigPoint.setStyle(Paint.Style.FILL);
		fontPaint.setTextSize(dipToPx(20f));

		// Returning true lets each draw proceed; the listener only copies the measured size into w
		// and h.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						h = getMeasuredHeight();
						w = getMeasuredWidth();
						return true;
					}
				}
		);

		// Reads the raw "tag" attribute by name. With 80,60,80,60,4 both series span 60 to 80 and
		// 4 grid lines are drawn. A missing tag leaves all ranges and xNum at 0.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("tag".equals(attrs.getAttributeName(i))) {
				tag = attrs.getAttributeValue(i);
			}
		}
		if (tag != null) {
			String[] strs = tag.split(",");
			firstMax = Float.parseFloat(strs[0]);
			firstMin = Float.parseFloat(strs[1]);

			secondeMax = Float.parseFloat(strs[2]);
			secondeMin = Float.parseFloat(strs[3]);
			xNum = Integer.parseInt(strs[4]);
		}
	}

	/**
	 * 横向选中的第几个坐标
	 */
	private int selectTempX;
	private float disY;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制 间隔
		disY = h / (xNum - 1);
		// With h 300 and xNum 4, disY is 100, giving lines at 0, 100, 200 and 300. disX is one
		// eighth of the width, so eight points fill the visible width.
		disX = w / yNum;

		// Scrolling applies only when a series has more than eight points. translateX is kept
		// between 0 and -(maxLen - 8) * disX, so 12 points at disX 100 allow a shift down to -400.
		if (dragged && getMaxLen() > yNum) {
			translateX = translateX + translateTempX;
			if (translateX > 0) {
				translateX = 0;
			} else if (translateX < -((getMaxLen() - yNum) * disX)) {
				translateX = -((getMaxLen() - yNum) * disX);
			}
			canvas.translate(translateX, 0);
		}
		translateTempX = 0;


		// 绘制横排的线
		for (int i = 0; i < xNum; i++) {
			// Lines are lengthened by the scrolled distance, so they still reach the right edge
			// after the shift.
			canvas.drawLine(0, i * disY, w + (translateX < 0f ? -translateX : 0f), i * disY, paintLine);
		}

		// 绘制竖的两边的列
		canvas.drawLine(0, 0, 0, h, paintLine);
		// The right border sits at the view width for fewer than eight points, otherwise just
		// after the last slot, at maxLen * disX.
		canvas.drawLine(getMaxLen() < yNum ? w : getMaxLen() * disX, 0, getMaxLen() < yNum ? w : getMaxLen() * disX, h, paintLine);

		// 首先获取到圆的位置
		redCircleY = getCircleY(firstScore, 0);
		if (sencondScore.length > 0) {
			greenCircleY = getCircleY(sencondScore, 1);
		} else {
			greenCircleY = new float[]{};
		}
		circleX = getCircleX();
		selectTempX = (int) (-translateX / disX + 1);

		for (int i = 0; i < redCircleY.length; i++) {
			paintSmallPoint.setColor(Color.parseColor("#ff8b8b"));
			canvas.drawCircle(circleX[i], redCircleY[i], radiusLitte, paintSmallPoint);
			if (i > 0) {
				paintCurve.setColor(Color.parseColor("#ff8b8b"));
				canvas.drawLine(circleX[i - 1], redCircleY[i - 1], circleX[i], redCircleY[i], paintCurve);
			}
		}
		//如果有第二组数据
		if (greenCircleY.length != 0) {
			for (int i = 0; i < greenCircleY.length; i++) {
				paintSmallPoint.setColor(Color.parseColor("#61CCBA"));
				canvas.drawCircle(circleX[i], greenCircleY[i], radiusLitte, paintSmallPoint);
				if (i > 0) {
					paintCurve.setColor(Color.parseColor("#61CCBA"));
					canvas.drawLine(circleX[i - 1], greenCircleY[i - 1], circleX[i], greenCircleY[i], paintCurve);
				}
			}
		}
	}

	/**
	 * Move events accumulate step by step: startX is reset to each new raw x, so translateTempX
	 * holds only the motion since the previous event. Returning true consumes the gesture, so move
	 * events keep arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				float tempX = event.getRawX();
				translateTempX = tempX - startX;
				dragged = true;
				invalidate();
				startX = tempX;
				break;
		}
		return true;
	}

	private float dipToPx(float dip) {
		return DensityUtils.dipTopx(getContext(), dip);
	}

	/**
	 * Maps each value linearly, so min lands at the bottom (h) and max at the top (0). With min
	 * 60, max 80 and h 300, a score of 70 gives 150. flag 0 uses the first range and flag 1 the
	 * second.
	 */
	private float[] getCircleY(float[] score, int flag) {
		float[] circleY;
		circleY = new float[score.length];
		if (flag == 0) {
			for (int i = 0; i < firstScore.length; i++) {
				circleY[i] = h - (h * (score[i] - firstMin) / (firstMax - firstMin));
			}
		}
		if (flag == 1) {
			for (int i = 0; i < sencondScore.length; i++) {
				circleY[i] = h - (h * (score[i] - secondeMin) / (secondeMax - secondeMin));
			}
			return circleY;
		}
		return circleY;
	}

	/**
	 * Slot i sits at i * disX plus a 20dp left margin. The array is sized for the longer series,
	 * so both series can index it.
	 */
	private float[] getCircleX() {
		float circleX[] = new float[getMaxLen()];
		for (int i = 0; i < getMaxLen(); i++) {
			circleX[i] = (disX * i + dipToPx(20f));
		}
		return circleX;
	}

	private int getMaxLen() {
		return firstScore.length > sencondScore.length ? firstScore.length : sencondScore.length;
	}

}
