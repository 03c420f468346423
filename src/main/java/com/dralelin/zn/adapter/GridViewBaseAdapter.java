/*
 * Fills a grid with one cell per health check. Each cell takes its title and icon from fixed
 * arrays by position, and its value and background from the map at the same position in the score
 * list. getView inflates a cell once and reuses it through the ViewHolder kept in its tag. It then
 * picks how to show the value by position: a single number, two blood-pressure numbers, or a
 * normal, abnormal or not-checked text. A final step picks the cell background from the map's
 * "score" string, so that step, not the switch, decides the colour each cell ends with.
 */
package com.dralelin.zn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.sl.R;

import java.util.List;
import java.util.Map;

/**
 * 显示我的七项得分：脉搏，血压，呼吸率，血氧，体温，心电，尿常规
 */
public class GridViewBaseAdapter extends BaseAdapter {
    private Context context;
    /*** 标题显示 */
    private int[] itemTiles = {R.string.pulse1, R.string.blood_pressure, R.string.respiratory_rate, R.string.blood_oxygen, R.string.animal_heat,
        R.string.electrocardiogram, R.string.urinalysis1};
    /*** 图片显示 */
    private int[] itemImages = {R.drawable.heart_rate_image, R.drawable.blood_press_icon, R.drawable.respiratory_rate, R.drawable.blood_oxygen,
            R.drawable.animal_heat, R.drawable.electrocardiogram, R.drawable.urinalysis};
    /*** 七项检查的分数列表 */
    private List<Map<String, String>> ScoreList = null;
    
	/*** value1 为该值时表示该项没有检测 */
	private static final String NO_CHECK="-1";

    /**
     * Keeps the caller's list itself. getView calls equals on each map's "value1", so every map
     * needs that key; position 1 also reads "value2", while "score" may be missing or empty.
     */
    public GridViewBaseAdapter(Context context, List<Map<String, String>> list) {

        this.context = context;
        this.ScoreList = list;
    }

    @Override
    public int getCount() {
        // The count comes from the list alone, but getView indexes the seven-entry title and icon
        // arrays by position, so the list must hold at most seven maps.
        return ScoreList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item_relativelayout, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled cell skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Title and icon are set on every call, since a recycled cell still shows those of the
        // position it held before.
        holder.itemTitle.setText(itemTiles[position]);
        holder.itemImage.setImageResource(itemImages[position]);

        switch (position) {

        // 第一个是 脉搏的下标
            case 0:
                // A "value1" of "-1" marks the check as not done: the number view is hidden and
                // the text view shows no_check instead.
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                    holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    convertView.setBackgroundResource(R.drawable.green_gride_item_press);
                    
        		}else{                     
	                holder.item_urine_number.setVisibility(View.GONE);
	                holder.itemNumber.setVisibility(View.VISIBLE);
	                holder.itemNumber.setText(ScoreList.get(position).get("value1"));
        		}
                
                break;

            // 第二个是 血压下标
            case 1:
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                    holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    
        		}else{                      
                    // Blood pressure shows "value1" and "value2" in two number views with
                    // imageLine between them, and hides both the single number view and the text
                    // view.
                    holder.imageLine.setVisibility(View.VISIBLE);
                    holder.itemNumber1.setVisibility(View.VISIBLE);
                    holder.itemNumber2.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setVisibility(View.GONE);
	                holder.itemNumber1.setText(ScoreList.get(position).get("value1"));
	                holder.itemNumber2.setText(ScoreList.get(position).get("value2"));
        		}
                break;

            // 第三个是呼吸下标
            case 2:
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                    holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    convertView.setBackgroundResource(R.drawable.green_gride_item_press);
                    
        		}else{             
	                holder.item_urine_number.setVisibility(View.GONE);
	                holder.itemNumber.setVisibility(View.VISIBLE);
	                holder.itemNumber.setText(ScoreList.get(position).get("value1"));
        		}
                break;

            // 第四个是血氧下标
            case 3:
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                    holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    convertView.setBackgroundResource(R.drawable.green_gride_item_press);
                    
        		}else{               
	                holder.item_urine_number.setVisibility(View.GONE);
	                holder.itemNumber.setVisibility(View.VISIBLE);
	                holder.itemNumber.setText(ScoreList.get(position).get("value1"));
        		}
                break;

            // 第五个是体温的下标
            case 4:
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                    holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    convertView.setBackgroundResource(R.drawable.green_gride_item_press);
                    
        		}else{             
            		holder.item_urine_number.setVisibility(View.GONE);
            		holder.itemNumber.setVisibility(View.VISIBLE);
            		holder.itemNumber.setText(ScoreList.get(position).get("value1"));
        		}
                break;

            // 第六个是心电的下标
            case 5:
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                	holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    convertView.setBackgroundResource(R.drawable.green_gride_item_press);
                    
        		}else{
                    // Integer.valueOf parses "value1" as a whole number, so it must be numeric
                    // here. Below 90 shows health_unnormal: "85" gives the abnormal text and "90"
                    // the normal one. Both branches show the text view and hide the number.
                    if (Integer.valueOf(ScoreList.get(position).get("value1")) < 90) {
                        holder.item_urine_number.setText(R.string.health_unnormal);
                        holder.item_urine_number.setVisibility(View.VISIBLE);
                        holder.itemNumber.setVisibility(View.GONE);
                    } else {
                        holder.item_urine_number.setText(R.string.health_normal);
                        holder.item_urine_number.setVisibility(View.VISIBLE);
                        holder.itemNumber.setVisibility(View.GONE);
                    }
     
        		}      
                break;

            // 第七个是尿常规的下标
            case 6:
                // The urine cell always shows text, never a number, so the text view is made
                // visible before any branch runs.
                holder.item_urine_number.setVisibility(View.VISIBLE);
                holder.itemNumber.setVisibility(View.GONE);
                if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
                    holder.item_urine_number.setVisibility(View.VISIBLE);
                    holder.itemNumber.setVisibility(View.GONE);
                    holder.item_urine_number.setText(R.string.no_check);
                    convertView.setBackgroundResource(R.drawable.green_gride_item_press);

        		} else if (!TextUtils.isEmpty(ScoreList.get(position).get("score"))) {
        			// An empty "score" is left to the empty-score check further down.
        			if (Integer.valueOf(ScoreList.get(position).get("score")) >= 90 ) {
        				// A "score" of 90 or more gives health_normal: "95" reads normal and "89"
        				// abnormal.
        				holder.item_urine_number.setText(R.string.health_normal);
					}else {
						holder.item_urine_number.setText(R.string.health_unnormal);
					}
                    
        		}
                
                break;
            default:
                break;
        }

        // 分数为00时使用绿色背景
        if ("00".equals(ScoreList.get(position).get("score"))) {
            // The score string is compared, not parsed, so "00" goes green here. "0" would fall
            // through to the number test, and when value1 is not "-1" it turns red, being below
            // 60.
            convertView.setBackgroundResource(R.drawable.green_gride_item_press);
        } else if (TextUtils.isEmpty(ScoreList.get(position).get("score"))) {
            // A missing or empty score also counts as zero: the number view is set to "00" and the
            // cell goes green.
            holder.itemNumber.setText("00");
            convertView.setBackgroundResource(R.drawable.green_gride_item_press);
        }
        // 当value1为-1（未检测）时使用绿色背景
        else if (ScoreList.get(position).get("value1").equals(NO_CHECK)) {
            // Reached only with a non-empty score other than "00", so an unchecked item stays
            // green whatever its score.
            convertView.setBackgroundResource(R.drawable.green_gride_item_press);
        } else {
            // 当分数小于60的时候，背景为红色
            if (Integer.parseInt(ScoreList.get(position).get("score")) < 60) {
                // parseInt needs a whole-number score here. Worked values: "55" is red, "72" falls
                // between 60 and 79 and is yellow, and "80" or above is green.
                convertView.setBackgroundResource(R.drawable.red_gride_item_press);
                
            } else if (Integer.parseInt(ScoreList.get(position).get("score")) >= 80) {
                // 当分数不低于80的时候，背景为绿色
                convertView.setBackgroundResource(R.drawable.green_gride_item_press);
            } else {
                // 当分数为60到80的时候，背景为黄色
                convertView.setBackgroundResource(R.drawable.yellow_gride_item_press);
            }
        }
        return convertView;
    }

	class ViewHolder {
		/** 文字结果显示（未检测/正常/异常） */
		@InjectView(R.id.item_urine_number) 
		TextView item_urine_number;
		/** 项目图片 */
		@InjectView(R.id.item_image) 
		ImageView itemImage;
		/** 项目标题 */
		@InjectView(R.id.item_title) 
		TextView itemTitle;
		/** 血压的第二个值 */
		@InjectView(R.id.item_number2) 
		TextView itemNumber2;
		/** 血压的第一个值 */
		@InjectView(R.id.item_number1) 
		TextView itemNumber1;
		
		/**
		 * Made visible only by the blood-pressure branch, between itemNumber1 and itemNumber2.
		 */
		@InjectView(R.id.image_line)
		ImageView imageLine;
		
		/**
		 * The single-number view. Blood pressure, ECG and urine hide it and show their result in
		 * other views.
		 */
		@InjectView(R.id.item_number) 
		TextView itemNumber;
		
		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}


}
