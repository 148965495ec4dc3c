/*
 * Shows a list of categories, each with its applist, as an expandable list. Group rows show the
 * category title, and child rows show an app name with a toggle reflecting the app's isSelected
 * flag. The constructor also hooks expand and collapse listeners on the given list view, recording
 * each group's open state in groupStatus. Toggles are only displayed; no listener here writes a
 * change back to the models.
 */
package com.melnovio.booster.clean.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    Boolean isActive = false;
    private int[] groupStatus;
    private Context mContext;
    private List<parent_app_model> mGroupCollection;
    private ExpandableListView mExpandableListView;

    public ExpandableListViewAdapter(Context context, ExpandableListView mExpandableListView, List<parent_app_model> mGroupCollection) {

        this.mContext = context;
        this.mGroupCollection = mGroupCollection;
        this.mExpandableListView = mExpandableListView;
        // Sized from the group count at construction, so it holds one slot for each group that
        // existed then.
        groupStatus = new int[this.mGroupCollection.size()];

        // Registering here replaces any expand or collapse listener already set on the list view,
        // since each setter holds a single listener.
        setListEvent();
    }

    private void setListEvent() {

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // 1 marks expanded and 0 collapsed; every slot starts at 0 from array
                // initialisation.
                groupStatus[groupPosition] = 1;
            }
        });

        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                groupStatus[groupPosition] = 0;
            }
        });

    }


    @Override
    public String getChild(int groupPosition, int childPosition) {

        // Returns the app's name string, not the app model, so callers of getChild get text only.
        return mGroupCollection.get(groupPosition).applist.get(childPosition).app_name;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Child ids are the child position alone, so the same id appears in each group; group ids
        // are likewise plain positions.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildHolder childholder_obj;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_child_item, null);
            childholder_obj = new ChildHolder();
            childholder_obj.checkBox = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
            childholder_obj.name = (TextView) convertView.findViewById(R.id.textView_item1);
            convertView.setTag(childholder_obj);
        } else {
            childholder_obj = (ChildHolder) convertView.getTag();
        }


        childholder_obj.name.setText(mGroupCollection.get(groupPosition).applist.get(childPosition).app_name);

        // Rebinds both the name and the toggle state on every call, because a recycled row may
        // have shown another app.
        childholder_obj.checkBox.setChecked(mGroupCollection.get(groupPosition).applist.get(childPosition).isSelected);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return mGroupCollection.get(groupPosition).applist.size();
    }


    @Override
    public Object getGroup(int groupPosition) {

        return mGroupCollection.get(groupPosition);
    }


    @Override
    public int getGroupCount() {

        return mGroupCollection.size();
    }


    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupholder_obj;
        if (convertView == null) {
            // Group rows use the child row layout and fill only the title; the image view is kept
            // in the holder but not filled here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_child_item, null);
            groupholder_obj = new GroupHolder();
            groupholder_obj.img = (ImageView) convertView.findViewById(R.id.imageView_item1);
            groupholder_obj.title = (TextView) convertView.findViewById(R.id.textView_item1);
            convertView.setTag(groupholder_obj);
        } else {
            groupholder_obj = (GroupHolder) convertView.getTag();
        }

        groupholder_obj.title.setText(mGroupCollection.get(groupPosition).getCategory());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    class ChildHolder {
        TextView name;
        ToggleButton checkBox;
    }

    class GroupHolder {
        ImageView img;
        TextView title;
    }
}
