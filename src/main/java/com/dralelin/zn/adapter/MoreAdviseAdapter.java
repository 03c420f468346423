/*
 * Backs an expandable list in which each MoreAdviseInfo is one group row showing its date, result
 * description and score, with exactly one child row beneath it showing that same item's content.
 * The adapter keeps the list it is given by reference, so addList and setList change the caller's
 * list as well. Rows are built through the view-holder pattern: each inflated view carries its
 * holder as a tag, and every bind rewrites all fields. getLastPageTime reports the date of the
 * last loaded item, or "-1" when nothing is loaded.
 */
package com.dralelin.zn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.zn.model.MoreAdviseInfo;
import com.dralelin.zn.sl.R;

import java.util.List;

public class MoreAdviseAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private int[] status = null;
    /**
     * Same list object the constructor received; mutations here are visible to whoever passed it
     * in.
     */
    private List<MoreAdviseInfo> mList = null;

    public MoreAdviseAdapter(Context context, List<MoreAdviseInfo> list) {
        this.mContext = context;
        this.mList = list;

        // Sized once from the starting list; addList and setList do not resize it.
        status = new int[list.size()];
    }

    @Override
    public Object getChild(int groupPostion, int childPostion) {
        // Each group has a single child whose data is the group's own item, so the child position
        // is not used.
        return mList.get(groupPostion);
    }

    @Override
    public long getChildId(int groupPostion, int childPostion) {
        return childPostion;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group, whatever the item holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so an id does not follow its item after setList replaces the
        // contents.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    /**
     * 获取最后显示的时间
     * @return
     */
    public String getLastPageTime(){
        String dateStr="-1";
        // An empty list gives the string "-1" rather than null, for example right after setList
        // with an empty list.
        if(mList.size()!=0){
            MoreAdviseInfo info=mList.get(mList.size()-1);
            dateStr=info.getDateTime();
        }
        return dateStr;
    }
    /**
     * 添加刷新
     * @param list
     */
    public void addList(List<MoreAdviseInfo> list){
        // New items go to the end, so getLastPageTime then reports the date of the last appended
        // item.
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 更新
     * @param list
     */
    public void setList(List<MoreAdviseInfo> list){
        // Clears and refills in place instead of swapping the reference, so the list shared with
        // the caller stays the same object.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A view is inflated and its children looked up only once; recycled views reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_advise_group_item, null);
            holder = new GroupViewHolder();
            holder.divider = convertView.findViewById(R.id.divider);
            holder.tv_advise_time=convertView.findViewById(R.id.tv_advise_time);
            holder.tv_result=convertView.findViewById(R.id.tv_result);
            holder.tv_score_value=convertView.findViewById(R.id.tv_score_value);
            holder.iv_indicator=convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The top group hides its divider; every other group shows it, set on each bind because a
        // recycled view may come from either case.
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The indicator is set on every bind, since a recycled view keeps whatever drawable its
        // previous group had.
        if(isExpanded){
            holder.iv_indicator.setBackgroundResource(R.drawable.more_down);
        }else{
            holder.iv_indicator.setBackgroundResource(R.drawable.more_up);
        }
        holder.tv_advise_time.setText(mList.get(groupPosition).getDateTime());
        holder.tv_result.setText(mList.get(groupPosition).getResultDesc());
        // String.valueOf renders the score as text, so a score of 85 shows as "85".
        holder.tv_score_value.setText(String.valueOf(mList.get(groupPosition).getScore()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPostion, int childPostion, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder=null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_advise_child_item, null);
            holder = new ChildViewHolder();
            holder.tv_advise_content = convertView.findViewById(R.id.tv_advise_content);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The child text is the content field of the group's item, as getChild also returns that
        // item.
        holder.tv_advise_content.setText(mList.get(groupPostion).getContent());
        return convertView;
    }

    /**
     * Caches the group row's views so recycled rows skip findViewById.
     */
    public class GroupViewHolder {       //组合标签
        View divider;
        TextView tv_advise_time;
        TextView tv_result;
        TextView tv_score_value;
        ImageView iv_indicator;
    }

    public class ChildViewHolder {        //孩子标签
        TextView tv_advise_content;
    }

}
