/*
 * Turns a JSON array of records into list rows. The int type given to the constructor picks both
 * the row layout and the JSON keys read for every row: types 0 to 7 cover pulse, heart and breath
 * rate, blood pressure, blood oxygen, breath rate, temperature, urine tests and messages. getView
 * inflates a layout and looks up its views only for a fresh row, keeping them in a ViewHolder tag;
 * setValue then copies the record at that position into them. Urine rows pass each test's value
 * and int flag through setTextResult, and timestamps pass through dateTrans.
 */
package com.dralelin.zn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's array and reads it by index on each call, so the row count
	 * follows this array.
	 */
	private JSONArray array;
	private Context mContext;
	/**
	 * Fixed for the adapter's life, so every recycled row already holds the views its type needs.
	 */
	int type;

	public InfoListAdapter(Context context, int type, JSONArray array) {
		this.type = type;
		this.mContext = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			// JSONArray.get throws JSONException for an index out of range. The method then logs
			// it and returns null.
			obj = array.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			// This switch must stay in step with the one in setValue. Each case looks up exactly
			// the views setValue writes for the same type, and any other holder field stays null.
			switch (type) {
			case 0:
				// Type 0 shares the heart-rate layout with type 1, but also binds heartrate,
				// frequency1 and respiratory so setValue can relabel or hide them.
				contentView = LayoutInflater.from(mContext).inflate(R.layout.heartratehistory, null);
				holder.respiratory=contentView.findViewById(R.id.respiratory);
				holder.frequency1=contentView.findViewById(R.id.frequency1);
				holder.heartrate=contentView.findViewById(R.id.heartrate);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				holder.valueTextView = contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = contentView.findViewById(R.id.text_value1);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;
			case 1:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.heartratehistory, null);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				holder.valueTextView = contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = contentView.findViewById(R.id.text_value1);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;
			case 2:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.bloodpressurehistory, null);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				holder.valueTextView = contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = contentView.findViewById(R.id.text_value1);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;
			case 3:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.oxygenhistory, null);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				holder.valueTextView = contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = contentView.findViewById(R.id.text_value1);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;
			case 4:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.breath_history, null);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				holder.valueTextView = contentView.findViewById(R.id.text_value);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;
			case 5:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.temperaturehistory, null);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				// Temperature reads its value view from the temperatureScore id rather than
				// text_value.
				holder.valueTextView = contentView.findViewById(R.id.temperatureScore);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;

			case 6:
				// Urine rows bind a result view and a flag view for each of eleven tests.
				contentView = LayoutInflater.from(mContext).inflate(R.layout.urine_histroy_item, null);
				holder.scoreTextView = contentView.findViewById(R.id.score);
				holder.tv_wbc = contentView.findViewById(R.id.tv_wbc);
				holder.tv_wbc_flag = contentView.findViewById(R.id.tv_wbc_flag);
				holder.tv_uro = contentView.findViewById(R.id.tv_uro);
				holder.tv_uro_flag  = contentView.findViewById(R.id.tv_uro_flag);
				holder.tv_pro = contentView.findViewById(R.id.tv_pro);
				holder.tv_pro_flag = contentView.findViewById(R.id.tv_pro_flag);
				holder.tv_ph = contentView.findViewById(R.id.tv_ph);
				holder.tv_ph_flag = contentView.findViewById(R.id.tv_ph_flag);
				holder.tv_bld = contentView.findViewById(R.id.tv_bld);
				holder.tv_bld_flag = contentView.findViewById(R.id.tv_bld_flag);
				holder.tv_sg = contentView.findViewById(R.id.tv_sg);
				holder.tv_sg_flag = contentView.findViewById(R.id.tv_sg_flag);
				holder.tv_ket = contentView.findViewById(R.id.tv_ket);
				holder.tv_ket_flag = contentView.findViewById(R.id.tv_ket_flag);
				holder.tv_bil = contentView.findViewById(R.id.tv_bil);
				holder.tv_bil_flag = contentView.findViewById(R.id.tv_bil_flag);
				holder.tv_glu = contentView.findViewById(R.id.tv_glu);
				holder.tv_glu_flag = contentView.findViewById(R.id.tv_glu_flag);
				holder.tv_vc = contentView.findViewById(R.id.tv_vc);
				holder.tv_vc_flag = contentView.findViewById(R.id.tv_vc_flag);
				holder.tv_nit = contentView.findViewById(R.id.tv_nit);
				holder.tv_nit_flag = contentView.findViewById(R.id.tv_nit_flag);
				break;
			case 7:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.messagelist, null);
				holder.valueTextView = contentView.findViewById(R.id.text_value);
				holder.timeTextView = contentView.findViewById(R.id.time);
				break;
			}

			// The tag is set only on a fresh row; a recycled row's holder is read back in the else
			// branch.
			contentView.setTag(holder);

		} else {

			holder = (ViewHolder) contentView.getTag();
		}
		// Runs for fresh and recycled rows alike, overwriting the text of whatever record the view
		// held before.
		setValue(holder, position);

		return contentView;
	}

	/**
	 * Fills the row at position using the keys for this adapter's type. A missing key shows as
	 * empty text, so no field keeps the text of the record a recycled view showed before.
	 */
	private void setValue(ViewHolder holder, int position) {

		try {
			// getJSONObject throws JSONException if the element is not an object. The catch then
			// logs it and leaves the row's views unchanged.
			JSONObject dataItem = array.getJSONObject(position);
			switch (type) {
			case 0:
				// Type 0 relabels the shared layout with R.string.pulse and hides the columns it
				// does not use, leaving score, heart rate and time.
				holder.heartrate.setText(R.string.pulse);
				holder.frequency1.setVisibility(View.GONE);
				holder.respiratory.setVisibility(View.GONE);
				holder.scoreTextView.setText(dataItem.optString("ecgScore"));
				holder.valueTextView.setText(dataItem.optString("heartRate"));
				holder.valueTextView1.setVisibility(View.GONE);
				holder.timeTextView.setText(dateTrans(dataItem.optString("launchDateTime")));
				break;
			case 1:
				holder.scoreTextView.setText(dataItem.optString("ecgScore"));
				holder.valueTextView.setText(dataItem.optString("heartRate"));
				holder.valueTextView1.setText(dataItem.optString("breathRate"));
				holder.timeTextView.setText(dateTrans(dataItem.optString("launchDateTime")));
				break;
			case 2:
				holder.scoreTextView.setText(dataItem.optString("nibpScore"));
				// diastolicVal fills the first value view and shrinkVal the second.
				holder.valueTextView.setText(dataItem.optString("diastolicVal"));
				holder.valueTextView1.setText(dataItem.optString("shrinkVal"));
				holder.timeTextView.setText(dateTrans(dataItem.optString("launchDateTime")));
				break;
			case 3:
				holder.scoreTextView.setText(dataItem.optString("spoScore"));
				holder.valueTextView.setText(dataItem.optString("saturation"));
				holder.valueTextView1.setText(dataItem.optString("pulseRate"));
				holder.timeTextView.setText(dateTrans(dataItem.optString("launchDateTime")));
				break;
			case 4:
				holder.scoreTextView.setText(dataItem.optString("ecgScore"));
				holder.valueTextView.setText(dataItem.optString("breathRate"));
				holder.timeTextView.setText(dateTrans(dataItem.optString("launchDateTime")));
				break;
			case 5:
				holder.valueTextView.setText(dataItem.optString("tempOne"));
				holder.scoreTextView.setText(dataItem.optString("tempScore"));
				holder.timeTextView.setText(dateTrans(dataItem.optString("launchDateTime")));
				break;
			case 6:
				holder.scoreTextView.setText(dataItem.optString("urineScore"));
				// optInt reads a missing flag as 0, which setTextResult shows as the abnormal
				// label on the default background colour.
				setTextResult(holder.tv_uro, holder.tv_uro_flag , dataItem.optString("uro"),dataItem.optInt("uroFlag"));
				setTextResult(holder.tv_pro, holder.tv_pro_flag , dataItem.optString("pro"),dataItem.optInt("proFlag"));
				setTextResult(holder.tv_ph, holder.tv_ph_flag , dataItem.optString("ph"),dataItem.optInt("phFlag"));
				setTextResult(holder.tv_bld, holder.tv_bld_flag , dataItem.optString("bld"),dataItem.optInt("bldFlag"));
				setTextResult(holder.tv_sg, holder.tv_sg_flag , dataItem.optString("sg"),dataItem.optInt("sgFlag"));
				setTextResult(holder.tv_ket, holder.tv_ket_flag , dataItem.optString("ket"),dataItem.optInt("ketFlag"));
				setTextResult(holder.tv_bil, holder.tv_bil_flag , dataItem.optString("bil"),dataItem.optInt("bilFlag"));
				setTextResult(holder.tv_glu, holder.tv_glu_flag , dataItem.optString("glu"),dataItem.optInt("gluFlag"));
				setTextResult(holder.tv_vc, holder.tv_vc_flag , dataItem.optString("vc"),dataItem.optInt("vcFlag"));
				setTextResult(holder.tv_nit, holder.tv_nit_flag , dataItem.optString("nit"),dataItem.optInt("nitFlag"));
				setTextResult(holder.tv_wbc, holder.tv_wbc_flag , dataItem.optString("wbc"),dataItem.optInt("wbcFlag"));

				break;
			case 7:
				// Flag 1 gets the #c5c5c5 text colour. Any other value, including a missing flag
				// read as 0, gets Color.GRAY. Both branches set the colour, so a recycled row
				// never keeps the previous one.
				if (dataItem.optInt("flag") ==1) {
					holder.timeTextView.setTextColor(Color.parseColor("#c5c5c5"));
					holder.valueTextView.setTextColor(Color.parseColor("#c5c5c5"));
				}else {
					holder.timeTextView.setTextColor(Color.GRAY);
					holder.valueTextView.setTextColor(Color.GRAY);
				}
				
				holder.valueTextView.setText(dataItem.optString("content"));
				holder.timeTextView.setText(dateTrans(dataItem.optString("dateTime")));
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Which fields are filled depends on the adapter's type. The ones getView does not look up
	 * stay null.
	 */
	class ViewHolder {
		public TextView heartrate;
		public TextView frequency1;
		public TextView respiratory;
		public TextView scoreTextView;
		public TextView valueTextView;
		public TextView valueTextView1;
		public TextView timeTextView;
		public TextView message_nameTextView;
		public TextView message_contentTextView;
		public TextView message_testtimeTextView;
		/*** 尿常规各项结果及其标识 */
		public TextView tv_wbc,tv_wbc_flag;
		public TextView tv_uro,tv_uro_flag;
		public TextView tv_pro,tv_pro_flag;
		public TextView tv_ph,tv_ph_flag;
		public TextView tv_bld,tv_bld_flag;
		public TextView tv_sg,tv_sg_flag;
		public TextView tv_ket,tv_ket_flag;
		public TextView tv_bil,tv_bil_flag;
		public TextView tv_glu,tv_glu_flag;
		public TextView tv_vc,tv_vc_flag;
		public TextView tv_nit,tv_nit_flag;

	}

	/**
	 * Writes the raw value, then the label, then the background. The label step may also turn the
	 * text white.
	 */
	private void setTextResult(TextView result,TextView desc,String value,int flag){
		result.setText(value);
		desc.setText(getTextByFlag(desc ,flag));
		setBackgroundByFlag(desc ,flag);
	}
	
	/**
	 * Flag 1 returns the normal label and leaves the text colour as it is. Every other flag, for
	 * example 0, 2 or 4, turns the text white and returns the abnormal label.
	 */
	private String getTextByFlag(TextView des,int flag){
		if(flag == 1){
			return "正常";
		}
		des.setTextColor(Color.WHITE);
		return "异常";
	}
	
	/**
	 * Flags 2, 3 and 4 all get the same height_icon background. Other flags get the layout's green
	 * background back.
	 */
	private void setBackgroundByFlag(View des,int flag){
			switch (flag) {
			default:
				// Set on every call, so a height_icon left by a recycled row is replaced.
				des.setBackgroundColor(Color.parseColor("#2E7D32"));
				break;
			case 2:
				des.setBackgroundResource(R.drawable.height_icon);
				break;
			case 3:
				des.setBackgroundResource(R.drawable.height_icon);
				break;
			case 4:
				des.setBackgroundResource(R.drawable.height_icon);
				break;
			}
	}
	
	private String dateTrans(String date){
		// A date of 17 characters or fewer is returned unchanged, and so is the empty string
		// optString gives for a missing key. Longer strings go to DateUtil with the
		// minute-precision pattern.
		String result = date;
		// 长度超过17个字符的日期格式化为 yyyy-MM-dd HH:mm
		if (date.length() > 17) {
			result = DateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm");
		}
		return result;
	}
}
