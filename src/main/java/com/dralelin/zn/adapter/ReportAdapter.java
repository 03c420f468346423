/*
 * Feeds one ListView with either single reports or week reports, picked once by type at
 * construction; every count, lookup, inflate and bind checks that type, so the other list is
 * ignored. Rows use the view-holder pattern, with the holder kept in the view's tag and refilled
 * on each getView call. Dates longer than 17 characters are reformatted to minute precision
 * through DateUtil before display. getLastReviewTime returns the date of the last loaded item in
 * the active list, or "-1" when it is empty.
 */
package com.dralelin.zn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralelin.zn.model.SingleReportInfo;
import com.dralelin.zn.model.WeekReportInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import java.util.List;

public class ReportAdapter extends BaseAdapter {
    /**
     * Both lists are held by reference, so addList, setList and the add methods change the
     * caller's lists directly.
     */
    private  List<SingleReportInfo> mSingleList;
    private  List<WeekReportInfo> mWeekList;
    private Context mContext;
    private static final int SINGLEREPORT=0;
    private static final int WEEKREPORT=1;
    /**
     * Matched to SINGLEREPORT and WEEKREPORT in the switches; any value other than SINGLEREPORT is
     * treated as week reports by getCount and getItem.
     */
    int type=0;

    public ReportAdapter(Context context,int type,List<SingleReportInfo> singleList,List<WeekReportInfo> weekList) {
        this.mContext=context;
        this.type=type;
        this.mSingleList=singleList;
        this.mWeekList=weekList;
    }
    @Override
    public int getCount() {
        // A type equal to SINGLEREPORT uses the single list; any other value, not only WEEKREPORT,
        // uses the week list.
        return type==SINGLEREPORT?mSingleList.size():mWeekList.size();
    }

    @Override
    public Object getItem(int position) {
        return type==SINGLEREPORT?mSingleList.get(position):mWeekList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only the list matching type is extended; the other argument is never touched, so it may be
     * null.
     */
    public void addList(List<SingleReportInfo> singleList,List<WeekReportInfo> weekList){
        if(type==SINGLEREPORT)
            mSingleList.addAll(singleList);
        else
            mWeekList.addAll(weekList);
        notifyDataSetChanged();
    }
    /**
     * 添加weekList
     * @param weekList
     * @return
     */
    public List<WeekReportInfo> addWeekList(List<WeekReportInfo> weekList){
        // Appends to the week list whatever the type, then returns that same live list rather than
        // a copy.
        mWeekList.addAll(weekList);
        notifyDataSetChanged();
        return mWeekList;
    }

    /**
     * 添加singleList
     * @param singleList
     * @return
     */
    public List<SingleReportInfo> addSingleList(List<SingleReportInfo> singleList){
        // Appends to the single list whatever the type and returns the live list.
        mSingleList.addAll(singleList);
        notifyDataSetChanged();
        return mSingleList;
    }
    public void setList(List<SingleReportInfo> singleList,List<WeekReportInfo> weekList){
        // Replaces the active list's contents in place, keeping the shared object; the argument
        // for the inactive type is never read.
        if(type==SINGLEREPORT){
            mSingleList.clear();
            mSingleList.addAll(singleList);
        }else{
            mWeekList.clear();
            mWeekList.addAll(weekList);
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder= new ViewHolder();

            // Each type inflates its own layout and fills only its own holder fields; the rest
            // stay null.
            switch (type) {
                case SINGLEREPORT:
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.medical_singlereport_item, null);
                    holder.tv_singlereport_time=convertView.findViewById(R.id.tv_singlereport_time);
                    holder.tv_data=convertView.findViewById(R.id.tv_data);
                    holder.tv_state=convertView.findViewById(R.id.tv_state);
                    // The check views are looked up and cached here but setItemValue never writes
                    // to them.
                    holder.tv_single_check=convertView.findViewById(R.id.tv_single_check);
                    break;
                case WEEKREPORT:
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.medical_weekreport_item, null);
                    holder.tv_weekreport_time=convertView.findViewById(R.id.tv_weekreport_time);
                    holder.tv_report_content=convertView.findViewById(R.id.tv_report_content);
                    holder.tv_week_check=convertView.findViewById(R.id.tv_week_check);
                    break;
            }
            // Tagging the holder lets a recycled view skip inflation and lookups on later calls.
            convertView.setTag(holder);
        }else
            holder=(ViewHolder) convertView.getTag();
        // Values are bound on every call, fresh or recycled, so no stale text from another row
        // survives.
        setItemValue(holder, position);

        return convertView;
    }

    private void setItemValue(ViewHolder holder, int position) {
        switch (type) {
            case SINGLEREPORT:
                // The date passes through dateTrans, so it may be shortened before display.
                holder.tv_singlereport_time.setText(dateTrans(mSingleList.get(position).getDateTime()));
                holder.tv_data.setText(mSingleList.get(position).getReportName());
                holder.tv_state.setText(mSingleList.get(position).getState());
                break;
            case WEEKREPORT:
                holder.tv_weekreport_time.setText(dateTrans(mWeekList.get(position).getDateTime()));
                holder.tv_report_content.setText(mWeekList.get(position).getReportName());
                break;
        }
    }

    public class ViewHolder{
        TextView tv_singlereport_time;
        TextView tv_data;
        TextView tv_state;
        TextView tv_single_check;
        TextView tv_weekreport_time;
        TextView tv_report_content;
        TextView tv_week_check;
    }
    private String dateTrans(String dateStr){
        // A date of 19 characters, which includes seconds, is over 17 and is reformatted to
        // yyyy-MM-dd HH:mm; a 16-character value is returned unchanged.
        if(dateStr.length()>17){
            return DateUtil.getStringByFormat(dateStr,"yyyy-MM-dd HH:mm");
        }else
            return dateStr;
    }
    /**
     * Reads from whichever list type selects, through getCount and getItem.
     */
    public String getLastReviewTime(){
        String dateStr="-1";
        // An empty active list returns "-1" before any item is read.
        if(getCount()==0){
            return dateStr;
        }
        // getItem chooses the list by the same type test, so the cast below matches the object it
        // returns.
        Object lastItem=getItem(getCount()-1);
        if(type==SINGLEREPORT){
            SingleReportInfo info=(SingleReportInfo)lastItem;
            dateStr=lastItem!=null?info.getDateTime():"-1";
        }else{
            WeekReportInfo info=(WeekReportInfo)lastItem;
            dateStr=lastItem!=null?info.getDateTime():"-1";
        }
        return dateStr;
    }

}
