package com.dralelin.zn.view.wheel;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Fills five wheels as a date and time picker.
 */
public class AbWheelUtil {

	/**
	 * Years run from startYear for yearCount years, months 1-12, days as many as the chosen month
	 * has (kept up to date as year or month turn), hours 0-23 and minutes 0-59; the defaults are
	 * selected. With initStart the default is written to mText as "yyyy-MM-dd HH:mm". The buttons
	 * are left to the caller, who sets their listeners.
	 */
	public static void initWheelDatePicker(Activity activity, TextView mText, final AbWheelView mWheelViewY,
			final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, AbWheelView mWheelViewH,
			AbWheelView mWheelViewMu, Button okBtn, Button cancelBtn, int defYear, int defMonth,
			int defDay, int defHour, int defMinute, final int startYear, int yearCount, boolean initStart) {
		mWheelViewY.setAdapter(new AbWheelView.NumericAdapter(startYear, startYear + yearCount - 1));
		mWheelViewY.setCurrentItem(defYear - startYear);
		mWheelViewM.setAdapter(new AbWheelView.NumericAdapter(1, 12));
		mWheelViewM.setCurrentItem(defMonth - 1);
		mWheelViewD.setAdapter(new AbWheelView.NumericAdapter(1, daysOfMonth(defYear, defMonth)));
		mWheelViewD.setCurrentItem(defDay - 1);
		mWheelViewH.setAdapter(new AbWheelView.NumericAdapter(0, 23));
		mWheelViewH.setCurrentItem(defHour);
		mWheelViewMu.setAdapter(new AbWheelView.NumericAdapter(0, 59));
		mWheelViewMu.setCurrentItem(defMinute);

		AbWheelView.OnWheelChangedListener updateDays = new AbWheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel) {
				int days = daysOfMonth(startYear + mWheelViewY.getCurrentItem(), mWheelViewM.getCurrentItem() + 1);
				if (days != mWheelViewD.getAdapter().getItemsCount())
					mWheelViewD.setAdapter(new AbWheelView.NumericAdapter(1, days));
			}
		};
		mWheelViewY.setOnWheelChangedListener(updateDays);
		mWheelViewM.setOnWheelChangedListener(updateDays);

		if (initStart)
			mText.setText(String.format("%d-%02d-%02d %02d:%02d", defYear, defMonth, defDay, defHour, defMinute));
	}

	private static int daysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
