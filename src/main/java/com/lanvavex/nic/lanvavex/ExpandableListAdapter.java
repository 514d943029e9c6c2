/*
 * Feeds an ExpandableListView with a menu. Each group row shows a MenuModel's label, indicator
 * image and icon, and each child row shows one string. Groups come from the header list by
 * position, and children are found by using that header as the key into the child map, so the two
 * collections must stay in step. Views are reused through convertView: a layout is inflated only
 * when none is passed in, and the texts and images are set again on every call.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    ExpandableListView listView;
    private Context mContext;
    private List<MenuModel> mListDataHeader; // header items
    // child data in format of header item, child title
    private HashMap<MenuModel, List<String>> mListDataChild;

    public ExpandableListAdapter(Context context, List<MenuModel> listDataHeader,
                                 HashMap<MenuModel, List<String>> listChildData, ExpandableListView listView) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        // Map keys must be the header objects themselves or equal ones, because each child lookup
        // goes from header list position to header to map entry.
        this.mListDataChild = listChildData;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Logs the child string before returning it, so the same map lookup runs twice.
        Log.d("CHILD",mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition));
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        // Inflates only when the list has no recycled row to offer; a recycled row still shows its
        // old text, so the text is always set again below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_child, null);
        }
        TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups 0, 1 and 3 to 7 report no children, so they never expand whatever the map holds;
        // only group 2 and positions from 8 on read the map, and those need a map entry.
        if(groupPosition==0||groupPosition==1||groupPosition==3 || groupPosition==4||groupPosition==5||groupPosition==6||groupPosition==7){
            return 0;
        }
        // Example: if group 2's header maps to a list of three strings, that group shows three
        // children.
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        Log.d("GROUPCOUNT",String.valueOf(this.mListDataHeader.size()));
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The cast holds because the header list is typed as MenuModel.
        MenuModel headerItem = (MenuModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_header, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        ImageView indicatorImg = convertView.findViewById(R.id.headerimg);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerItem.getLabel());
        // Both image setters take resource ids from the MenuModel and are set on every call, so a
        // recycled header shows this group's images.
        indicatorImg.setImageResource(headerItem.getIndicatorImg());

        ImageView menuIconImg = convertView.findViewById(R.id.headericon);
        menuIconImg.setImageResource(headerItem.getmenuIcon());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list view that ids may change when the data changes, so it must not keep
        // state keyed by them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
