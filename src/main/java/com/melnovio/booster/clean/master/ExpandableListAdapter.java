/*
 * Binds two levels of selectable rows into an expandable list, with groups from groupList and
 * per-group app lists from childList at the same index. Group and child rows share one row layout.
 * Every toggle writes its selection straight into the model objects, keeps the group flag in step
 * with its children, then recomputes the selected total across all groups through getGroupSize and
 * shows it in the memory view via updateMemoryTextView. Group rows display their own selected
 * total, so the notifyDataSetChanged after each toggle is what refreshes them. Both lists are kept
 * by reference and must stay the same length.
 */
package com.melnovio.booster.clean.master;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnovio.booster.clean.master.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{
    Context context;
    /**
     * groupList and childList are parallel: childList.get(i) holds the rows of groupList.get(i),
     * and every lookup here indexes both with the same group position.
     */
    ArrayList<group_model> groupList;
    ArrayList<List<app_model>> childList;
    private LayoutInflater layout_inflator;
    /**
     * Shared total display, rewritten by updateMemoryTextView after every toggle of either row
     * kind.
     */
    private TextView memory;
    
    public ExpandableListAdapter(final Context context, final ArrayList<group_model> groupList, final ArrayList<List<app_model>> childList, final TextView memory) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        this.memory = memory;
        this.layout_inflator = LayoutInflater.from(context);
    }
    
    public void setCurrentGroupSize(final int groupSize) {
    }
    
    public Object getChild(final int groupPosition, final int childPosition) {
        return this.childList.get(groupPosition).get(childPosition);
    }
    
    public long getChildId(final int groupPosition, final int childPosition) {
        // Packs both positions into one id; for example, group 2, child 5 gives 2 * 1024 + 5 =
        // 2053.
        return groupPosition * 1024 + childPosition;
    }
    
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildHolder childHolder;
        if (convertView == null) {
            // A holder is built only when a fresh row is inflated, so the typeface is set once per
            // row view. Recycled rows reuse the holder stored in their tag.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_child_item, null);
            childHolder = new ChildHolder();
            childHolder.icon = (ImageView)convertView.findViewById(R.id.imageView_item1);
            childHolder.name = (TextView)convertView.findViewById(R.id.textView_item1);
            childHolder.size = (TextView)convertView.findViewById(R.id.textView_item2);
            childHolder.tgl = (ToggleButton)convertView.findViewById(R.id.toggleButton1);

            Utility.setTypeface(childHolder.name,context);
            Utility.setTypeface(childHolder.size,context);

            convertView.setTag(childHolder);
            convertView.setTag(R.id.imageView_item1, childHolder.icon);
            convertView.setTag(R.id.textView_item1, childHolder.name);
            convertView.setTag(R.id.textView_item2, childHolder.size);
            convertView.setTag(R.id.toggleButton1, childHolder.tgl);
        }
        else {
            childHolder = (ChildHolder)convertView.getTag();
        }
        // The toggle carries its own group and child position because a recycled row's toggle is
        // rebound to a different child on each call. The click handler reads the position back
        // from this tag.
        childHolder.tgl.setTag(new posHolder(groupPosition, childPosition));
        final app_model child = (app_model)this.getChild(groupPosition, childPosition);
        // Group 2 rows hide the icon and group 1 rows hide the toggle, so the group position alone
        // decides these parts of the row's look.
        if (groupPosition != 2) {
            childHolder.icon.setVisibility(View.VISIBLE);
            childHolder.icon.setImageDrawable(child.getIcon());
        }
        else {
            childHolder.icon.setVisibility(View.GONE);
        }
        childHolder.name.setText(child.getApp_name());
        childHolder.tgl.setChecked(child.isSelected());
        if(groupPosition==1)
            childHolder.tgl.setVisibility(View.GONE);
        else
            childHolder.tgl.setVisibility(View.VISIBLE);
        // The size line starts as the formatted memory size. Id -111 replaces it with the path,
        // and ids -002 and -001 append an install-state suffix to whatever text is there at that
        // point.
        childHolder.size.setText("" + Formatter.formatFileSize(this.context, child.getApp_mem()));
        if(child.getApp_id().equals("-111"))
            childHolder.size.setText("" + child.getApp_Path());
        if(child.getApp_id().equals("-002"))
            childHolder.size.setText(childHolder.size.getText() + " [Installed]");
        else if (child.getApp_id().equals("-001"))
            childHolder.size.setText(childHolder.size.getText() + " [Not Installed]");
        childHolder.tgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ExpandableListAdapter.posHolder tag = (ExpandableListAdapter.posHolder)view.getTag();
                ((app_model) ExpandableListAdapter.this.getChild(tag.groupPosition, tag.childPosition)).setSelected(childHolder.tgl.isChecked());
                final group_model group = (group_model)ExpandableListAdapter.this.getGroup(groupPosition);
                // Checking a child promotes the group only once every child in it is selected;
                // unchecking any child clears a selected group.
                if (childHolder.tgl.isChecked()) {
                    if (!group.isSelected()) {
                        final List<app_model> children_list = ExpandableListAdapter.this.childList.get(groupPosition);
                        int i = 0;
                        while (i < children_list.size()) {
                            // Group stays unselected while any child is unselected
                            if (!children_list.get(i).isSelected) {
                                break;
                            }
                            ++i;
                        }
                        if (i == children_list.size()) {
                            group.setSelected(true);
                            ExpandableListAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
                else if (group.isSelected()) {
                    group.setSelected(false);
                    ExpandableListAdapter.this.notifyDataSetChanged();
                }
                // Sums the selected children of every group.
                long selectedSize = 0L;
                // The total is rebuilt from the models rather than adjusted by this one child's
                // size, so it reflects all earlier toggles in every group.
                for (int j = 0; j < ExpandableListAdapter.this.groupList.size(); ++j) {
                    selectedSize += ExpandableListAdapter.this.getGroupSize(j);
                }
                ExpandableListAdapter.this.updateMemoryTextView(selectedSize);
                ExpandableListAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
    
    public int getChildrenCount(final int groupPosition) {
        return this.childList.get(groupPosition).size();
    }
    
    public Object getGroup(final int groupPosition) {
        return this.groupList.get(groupPosition);
    }
    
    public int getGroupCount() {
        return this.groupList.size();
    }
    /**
     * Adds getApp_mem of the selected children of one group only, and an empty group or one with
     * nothing selected gives 0. For example, children of 100 and 300 bytes with only the second
     * selected give 300.
     */
    public long getGroupSize(final int groupPosition) {
        long size = 0L;
        for (int i = 0; i < this.childList.get(groupPosition).size(); ++i) {
            if (this.childList.get(groupPosition).get(i).isSelected()) {
                size += this.childList.get(groupPosition).get(i).getApp_mem();
            }
        }
        return size;
    }

    public long getGroupId(final int groupPosition) {
        return groupPosition * 1024;
    }
    
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        final GroupHolder groupHolder;
        if (convertView == null) {
            // Group rows inflate the child layout too. The icon is switched to wrap its content
            // once, at inflation, so group drawables keep their own size.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_child_item, null);
            groupHolder = new GroupHolder();
            groupHolder.name = (TextView)convertView.findViewById(R.id.textView_item1);
            groupHolder.size = (TextView)convertView.findViewById(R.id.textView_item2);
            groupHolder.icon = (ImageView)convertView.findViewById(R.id.imageView_item1);
            groupHolder.tgl = (ToggleButton)convertView.findViewById(R.id.toggleButton1);

            Utility.setTypeface(groupHolder.name,context);
            Utility.setTypeface(groupHolder.size,context);

            convertView.setTag(groupHolder);
            convertView.setTag(R.id.textView1, groupHolder.name);
            convertView.setTag(R.id.textView_item2, groupHolder.size);
            convertView.setTag(R.id.imageView_item1, groupHolder.icon);
            convertView.setTag(R.id.toggleButton1, groupHolder.tgl);
            final ViewGroup.LayoutParams layoutParams = groupHolder.icon.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            groupHolder.icon.setLayoutParams(layoutParams);
        }
        else {
            groupHolder = (GroupHolder)convertView.getTag();
        }
        // The toggle is tagged with the group position so the click handler acts on whichever
        // group this recycled row now shows.
        groupHolder.tgl.setTag(groupPosition);
        groupHolder.icon.setVisibility(View.VISIBLE);
        // Shows the selected size of this group, not its full size, so the figure changes as
        // children are toggled.
        groupHolder.size.setText(Formatter.formatFileSize(this.context, this.getGroupSize(groupPosition)));
        final group_model group = (group_model)this.getGroup(groupPosition);
        final String name = group.getName();
        groupHolder.name.setText(name);
        groupHolder.icon.setImageDrawable(group.getDrawable());
        groupHolder.tgl.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final int position = (Integer) view.getTag();
                List<app_model> list = ExpandableListAdapter.this.childList.get(position);
                // A group toggle sets the group flag and copies the same state into every child of
                // that group, selecting or clearing the whole group at once.
                ExpandableListAdapter.this.groupList.get(position).setSelected(groupHolder.tgl.isChecked());
                for (app_model child : list) {
                    child.setSelected(groupHolder.tgl.isChecked());
                    ExpandableListAdapter.this.notifyDataSetChanged();
                }
                // Sums the selected children of every group, as the child toggle does.
                long selectedSize = 0;
                for (int i = 0; i < ExpandableListAdapter.this.groupList.size(); ++i)
                    selectedSize += ExpandableListAdapter.this.getGroupSize(i);
                ExpandableListAdapter.this.updateMemoryTextView(selectedSize);
                ExpandableListAdapter.this.notifyDataSetChanged();
            }
        });
        // setChecked does not fire the click listener, so binding the toggle state here leaves the
        // models unchanged.
        groupHolder.tgl.setChecked(group.isSelected());
        return convertView;
    }
    
    public void updateMemoryTextView(final long size) {
        // Converts bytes to mebibytes with two decimals; for example, 5242880 bytes shows as 5.00.
        // The decimal separator follows the default locale.
        this.memory.setText("" + String.format("%.2f", size / 1048576.0f));
    }
    
    public boolean hasStableIds() {
        return true;
    }
    
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
    
    /**
     * Caches a row's views in the row tag so recycled rows skip findViewById.
     */
    class ChildHolder
    {
        ImageView icon;
        TextView name;
        TextView size;
        ToggleButton tgl;
    }
    
    class GroupHolder
    {
        ImageView icon;
        TextView name;
        TextView size;
        ToggleButton tgl;
    }
    
    /**
     * Position pair stored on a child toggle so its click handler can find the child model.
     */
    class posHolder
    {
        int groupPosition;
        int childPosition;
        
        public posHolder(final int groupPosition, final int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
    }
}
