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

/**
 * One adapter class serves eight list kinds. The type passed in picks both the row layout and the
 * JSON keys that are read.
 */
public class InfoListAdapter extends BaseAdapter {
	private JSONArray array;
	private Context mContext;
	/**
	 * Expected range is 0 to 7. Any other value leaves contentView null on first inflate, and
	 * setTag then fails.
	 */
	int type;

	public InfoListAdapter(Context context, int type, JSONArray array) {
		this.type = type;
		this.mContext = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		// The row count follows the JSON array length. Each element must be a JSON object for
		// setValue.
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the element cannot be read, instead of propagating the JSONException.
		Object obj = null;
		try {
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
		// Holder fields are filled only for the current type's layout, so the other fields stay
		// null. Rows are safe to recycle only because type never changes for a given adapter.
		if (contentView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:
				// Types 0 and 1 share the heartratehistory layout. Only type 0 binds heartrate,
				// frequency1 and respiratory, which setValue hides or relabels for that type.
				contentView = LayoutInflater.from(mContext).inflate(R.layout.heartratehistory, null);
				holder.respiratory=(TextView)contentView.findViewById(R.id.respiratory);
				holder.frequency1=(TextView)contentView.findViewById(R.id.frequency1);
				holder.heartrate=(TextView)contentView.findViewById(R.id.heartrate);
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = (TextView) contentView.findViewById(R.id.text_value1);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;
			case 1:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.heartratehistory, null);
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = (TextView) contentView.findViewById(R.id.text_value1);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;
			case 2:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.bloodpressurehistory, null);
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = (TextView) contentView.findViewById(R.id.text_value1);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;
			case 3:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.oxygenhistory, null);
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.text_value);
				holder.valueTextView1 = (TextView) contentView.findViewById(R.id.text_value1);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;
			case 4:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.breath_history, null);
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.text_value);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;
			case 5:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.temperaturehistory, null);
				// The temperature layout puts its value in temperatureScore, not text_value.
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.temperatureScore);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;

			case 6:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.urine_histroy_item, null);
				holder.scoreTextView = (TextView) contentView.findViewById(R.id.score);
				holder.tv_wbc = (TextView) contentView.findViewById(R.id.tv_wbc);
				holder.tv_wbc_flag = (TextView) contentView.findViewById(R.id.tv_wbc_flag);
				holder.tv_uro = (TextView) contentView.findViewById(R.id.tv_uro);
				holder.tv_uro_flag  = (TextView) contentView.findViewById(R.id.tv_uro_flag);
				holder.tv_pro = (TextView) contentView.findViewById(R.id.tv_pro);
				holder.tv_pro_flag = (TextView) contentView.findViewById(R.id.tv_pro_flag);
				holder.tv_ph = (TextView) contentView.findViewById(R.id.tv_ph);
				holder.tv_ph_flag = (TextView) contentView.findViewById(R.id.tv_ph_flag);
				holder.tv_bld = (TextView) contentView.findViewById(R.id.tv_bld);
				holder.tv_bld_flag = (TextView) contentView.findViewById(R.id.tv_bld_flag);
				holder.tv_sg = (TextView) contentView.findViewById(R.id.tv_sg);
				holder.tv_sg_flag = (TextView) contentView.findViewById(R.id.tv_sg_flag);
				holder.tv_ket = (TextView) contentView.findViewById(R.id.tv_ket);
				holder.tv_ket_flag = (TextView) contentView.findViewById(R.id.tv_ket_flag);
				holder.tv_bil = (TextView) contentView.findViewById(R.id.tv_bil);
				holder.tv_bil_flag = (TextView) contentView.findViewById(R.id.tv_bil_flag);
				holder.tv_glu = (TextView) contentView.findViewById(R.id.tv_glu);
				holder.tv_glu_flag = (TextView) contentView.findViewById(R.id.tv_glu_flag);
				holder.tv_vc = (TextView) contentView.findViewById(R.id.tv_vc);
				holder.tv_vc_flag = (TextView) contentView.findViewById(R.id.tv_vc_flag);
				holder.tv_nit = (TextView) contentView.findViewById(R.id.tv_nit);
				holder.tv_nit_flag = (TextView) contentView.findViewById(R.id.tv_nit_flag);
				break;
			case 7:
				contentView = LayoutInflater.from(mContext).inflate(R.layout.messagelist, null);
				holder.valueTextView = (TextView) contentView.findViewById(R.id.text_value);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.time);
				break;
			}

			contentView.setTag(holder);

		} else {

			holder = (ViewHolder) contentView.getTag();
		}
		setValue(holder, position);

		return contentView;
	}

	/**
	 * Fills row j using the keys for this adapter's type. A missing key shows as empty text, so no
	 * field keeps the text of the record a recycled view showed before.
	 */
	private void setValue(ViewHolder holder, int j) {

		try {
			JSONObject date_item = array.getJSONObject(j);
			switch (type) {
			case 0:
				holder.heartrate.setText(R.string.pulse);
				holder.frequency1.setVisibility(View.GONE);
				holder.respiratory.setVisibility(View.GONE);
				// For type 0, the pulse row reuses ECG record keys. It shows only the heart rate
				// and hides the second value.
				holder.scoreTextView.setText(date_item.optString("ecgScore"));
				holder.valueTextView.setText(date_item.optString("heartRate"));
				holder.valueTextView1.setVisibility(View.GONE);
				holder.timeTextView.setText(dateTrans(date_item.optString("launchDateTime")));
				break;
			case 1:
				holder.scoreTextView.setText(date_item.optString("ecgScore"));
				holder.valueTextView.setText(date_item.optString("heartRate"));
				holder.valueTextView1.setText(date_item.optString("breathRate"));
				holder.timeTextView.setText(dateTrans(date_item.optString("launchDateTime")));
				break;
			case 2:
				holder.scoreTextView.setText(date_item.optString("nibpScore"));
				holder.valueTextView.setText(date_item.optString("diastolicVal"));
				holder.valueTextView1.setText(date_item.optString("shrinkVal"));
				holder.timeTextView.setText(dateTrans(date_item.optString("launchDateTime")));
				break;
			case 3:
				holder.scoreTextView.setText(date_item.optString("spoScore"));
				holder.valueTextView.setText(date_item.optString("saturation"));
				holder.valueTextView1.setText(date_item.optString("pulseRate"));
				holder.timeTextView.setText(dateTrans(date_item.optString("launchDateTime")));
				break;
			case 4:
				holder.scoreTextView.setText(date_item.optString("ecgScore"));
				holder.valueTextView.setText(date_item.optString("breathRate"));
				holder.timeTextView.setText(dateTrans(date_item.optString("launchDateTime")));
				break;
			case 5:
				holder.valueTextView.setText(date_item.optString("tempOne"));
				holder.scoreTextView.setText(date_item.optString("tempScore"));
				holder.timeTextView.setText(dateTrans(date_item.optString("launchDateTime")));
				break;
			case 6:
				holder.scoreTextView.setText(date_item.optString("urineScore"));
				// Urine items use optString and optInt. A missing value shows as empty text, and a
				// missing flag reads as 0, which counts as abnormal.
				setTextResult(holder.tv_uro, holder.tv_uro_flag , date_item.optString("uro"),date_item.optInt("uroFlag"));
				setTextResult(holder.tv_pro, holder.tv_pro_flag , date_item.optString("pro"),date_item.optInt("proFlag"));
				setTextResult(holder.tv_ph, holder.tv_ph_flag , date_item.optString("ph"),date_item.optInt("phFlag"));
				setTextResult(holder.tv_bld, holder.tv_bld_flag , date_item.optString("bld"),date_item.optInt("bldFlag"));
				setTextResult(holder.tv_sg, holder.tv_sg_flag , date_item.optString("sg"),date_item.optInt("sgFlag"));
				setTextResult(holder.tv_ket, holder.tv_ket_flag , date_item.optString("ket"),date_item.optInt("ketFlag"));
				setTextResult(holder.tv_bil, holder.tv_bil_flag , date_item.optString("bil"),date_item.optInt("bilFlag"));
				setTextResult(holder.tv_glu, holder.tv_glu_flag , date_item.optString("glu"),date_item.optInt("gluFlag"));
				setTextResult(holder.tv_vc, holder.tv_vc_flag , date_item.optString("vc"),date_item.optInt("vcFlag"));
				setTextResult(holder.tv_nit, holder.tv_nit_flag , date_item.optString("nit"),date_item.optInt("nitFlag"));
				setTextResult(holder.tv_wbc, holder.tv_wbc_flag , date_item.optString("wbc"),date_item.optInt("wbcFlag"));

				break;
			case 7:
				// A flag of 1 draws the message in a lighter grey, #c5c5c5. Any other flag draws
				// it in standard grey.
				if (date_item.optInt("flag") ==1) {
					holder.timeTextView.setTextColor(Color.parseColor("#c5c5c5"));
					holder.valueTextView.setTextColor(Color.parseColor("#c5c5c5"));
				}else {
					holder.timeTextView.setTextColor(Color.GRAY);
					holder.valueTextView.setTextColor(Color.GRAY);
				}
				
				holder.valueTextView.setText(date_item.optString("content"));
				holder.timeTextView.setText(dateTrans(date_item.optString("dateTime")));
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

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
	 * Writes the measured value, then the normal or abnormal label, then the flag background for
	 * one urine field.
	 */
	private void setTextResult(TextView result,TextView desc,String value,int flag){
		result.setText(value);
		desc.setText(getTextByFlag(desc ,flag));
		setBackgroundByFlag(desc ,flag);
	}
	
	/**
	 * Only flag 1 means normal. Any other flag, including 0 for a missing value, gives the
	 * abnormal text and turns the label white. The colour is not reset when a recycled row later
	 * gets flag 1.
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
	
	/**
	 * Dates of 17 characters or fewer are shown as given. Longer ones are reformatted to minutes,
	 * so a 19-character "yyyy-MM-dd HH:mm:ss" value becomes 16 characters. A null date throws
	 * NullPointerException.
	 */
	private String dateTrans(String date){
		String result = date;
		// 长度超过17个字符的日期格式化为 yyyy-MM-dd HH:mm
		if (date.length() > 17) {
			result = DateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm");
		}
		return result;
	}
}
