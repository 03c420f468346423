/*
 * Shows a list of WeekDetailInfo rows, each inflated from week_detail_item with the report name,
 * the time cut down to minutes and the content text. Rows are recycled: the three TextViews found
 * when a row is first inflated are stored as its tag in a ViewHolder. A reused row skips the
 * lookups and only has its texts rewritten.
 */
package com.dralelin.zn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralelin.zn.model.WeekDetailInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import java.util.List;

/**
 * One row per item of a week report: its name, time and text.
 */
public class WeekDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, and getCount and getView read it on each call.
     */
    private List<WeekDetailInfo> mList;

    public WeekDetailAdapter(Context context, List<WeekDetailInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView must carry a ViewHolder tag, and only views made by this method
        // do.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.week_detail_item, null);
            holder = new ViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_week_detail_name);
            holder.tv_time = convertView.findViewById(R.id.tv_week_detail_time);
            holder.tv_content = convertView.findViewById(R.id.tv_week_detail_content);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        WeekDetailInfo info = mList.get(position);
        holder.tv_name.setText(info.getReportName());
        // Drops the seconds from a yyyy-MM-dd HH:mm:ss time. A value that does not parse is shown
        // unchanged, and null is shown as empty.
        holder.tv_time.setText(DateUtil.getStringByFormat(info.getDateTime(), "yyyy-MM-dd HH:mm"));
        holder.tv_content.setText(info.getContent());
        return convertView;
    }

    /**
     * A static class, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
