/*
 * Binds a list of app_model entries to ListView rows, caching each row's child views in a holder
 * kept in the row's tag so recycled rows skip view lookups. Each getView call writes the row
 * position into the tags of the clickable children. The click handlers read those positions back,
 * change the shared list in place, then call notifyDataSetChanged so every row is redrawn from the
 * models. When mode is true, rows also show an installed label and expand on tap to reveal buttons
 * that open the entry's file as a package archive or delete that file.
 */
package com.melnovio.booster.clean.master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnovio.booster.clean.master.util.Utility;

import java.io.File;
import java.util.List;

public class AppManagerAdapter extends BaseAdapter {
    private Context mContext;
    private ListView lv;
    private int resId;
    /**
     * Backing list that the click handlers change in place; every row's content is read from it by
     * position.
     */
    private List<app_model> array_list;
    /**
     * When true, getView also sets the installed label and attaches the tap, install and uninstall
     * handlers.
     */
    private boolean mode;

    public AppManagerAdapter(Context mContext, int resId, List<app_model> array_list, boolean mode, ListView lv) {
        this.mContext = mContext;
        this.resId = resId;
        this.array_list = array_list;
        this.mode = mode;
        this.lv = lv;
    }

    /**
     * Swaps the list reference and redraws; the uninstall handler passes the same list back, so
     * there it only triggers the redraw.
     */
    public void refreshAdapter(List<app_model> array_list) {
        this.array_list = array_list;
        notifyDataSetChanged();
    }

    /**
     * Returns the on-screen child for a visible position, otherwise a freshly built row; for
     * example, with first visible 10 and 5 children the visible range is 10 to 14, so pos 12 gives
     * child 2 and pos 20 gives a new view from the adapter.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public int getCount() {
        return array_list.size();
    }

    /**
     * Rows are read from the list directly, so this returns null for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View inflatedView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (inflatedView == null) {
            // Inflation happens only when there is no recycled row; the holder built here is
            // reused for every later binding of this view.
            view = LayoutInflater.from(mContext).inflate(R.layout.app_manager_child_list, null);
            holder = new ViewHolder();
            holder.image_view = (ImageView) view.findViewById(R.id.child_image);
            holder.app_name = (TextView) view.findViewById(R.id.child_text);
            holder.app_desc = (TextView) view.findViewById(R.id.child_sub_text);
            holder.cb = (ToggleButton) view.findViewById(R.id.app_toggle);
            holder.install = (Button) view.findViewById(R.id.install_button);
            holder.uninstall = (Button) view.findViewById(R.id.uninstall_button);
            holder.toggle_layout = (LinearLayout) view.findViewById(R.id.cb_layout);
            holder.btn_layout = (LinearLayout) view.findViewById(R.id.no_layout);
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.selectable_layout = (LinearLayout) view.findViewById(R.id.selectable_layout);
            holder.app_installed = (TextView) view.findViewById(R.id.child_text_installed);
            Utility.setTypeface(holder.app_name, mContext);
            Utility.setTypeface(holder.app_desc, mContext);
            Utility.setTypeface(holder.app_installed, mContext);

            // Text sizes scale with the screen height-to-width ratio held in AppManagerActivity.
            holder.app_name.setTextSize((AppManagerActivity.scrHeight / AppManagerActivity.scrWidth) * 14);
            holder.app_desc.setTextSize((AppManagerActivity.scrHeight / AppManagerActivity.scrWidth) * 10);
            holder.app_installed.setTextSize((AppManagerActivity.scrHeight / AppManagerActivity.scrWidth) * 10);

            // The holder is the untagged main tag that the recycled branch casts back; each child
            // is also stored as a tag keyed by its own id.
            view.setTag(holder);
            view.setTag(R.id.child_image, holder.image_view);
            view.setTag(R.id.child_text, holder.app_name);
            view.setTag(R.id.child_sub_text, holder.app_desc);
            view.setTag(R.id.app_toggle, holder.cb);
            view.setTag(R.id.install_button, holder.install);
            view.setTag(R.id.uninstall_button, holder.uninstall);
            view.setTag(R.id.cb_layout, holder.toggle_layout);
            view.setTag(R.id.no_layout, holder.btn_layout);
            view.setTag(R.id.item_layout, holder.item_layout);
            view.setTag(R.id.selectable_layout, holder.selectable_layout);
            view.setTag(R.id.child_text_installed, holder.app_installed);
        } else {
            view = inflatedView;
            holder = (ViewHolder) view.getTag();
        }
        // Positions are rewritten on every bind because a recycled row may have shown another
        // position before.
        holder.cb.setTag(pos);
        holder.item_layout.setTag(pos);
        holder.install.setTag(pos);
        holder.uninstall.setTag(pos);

        if (!mode) {
            // Button layout visibility set here is overridden further down by the model's layout
            // flag.
            holder.btn_layout.setVisibility(View.GONE);
            holder.app_installed.setVisibility(View.GONE);
        } else {
            holder.btn_layout.setVisibility(View.GONE);
            holder.app_installed.setVisibility(View.VISIBLE);
            // The installed label is shown only for entries reporting themselves installed.
            if (array_list.get(pos).isInstalled()) {
                holder.app_installed.setVisibility(View.VISIBLE);
            } else {
                holder.app_installed.setVisibility(View.GONE);
            }

            // Tapping a row expands its button layout and collapses all others
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts as an accordion: every entry collapses, then the tapped one expands
                    // unless it was already expanded; tapping row 3 while row 1 is open opens only
                    // row 3, and tapping row 3 again closes all.
                    int index = (Integer) v.getTag();
                    if (array_list.get(index).getLayoutVisible()) {
                        for (int i = 0; i < array_list.size(); i++)
                            array_list.get(i).setLayout(false);
                        notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < array_list.size(); i++)
                            array_list.get(i).setLayout(false);
                        array_list.get(index).setLayout(true);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.selectable_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.toggle_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            holder.install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the file at the entry's path with ACTION_VIEW and the package-archive
                    // MIME type, leaving the handling to whatever activity accepts that intent.
                    int index = (Integer) v.getTag();
                    String app_path = array_list.get(index).getApp_Path();
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW).setDataAndType(
                                    Uri.fromFile(new File(app_path)),
                                    "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                }
            });
            holder.uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    String app_path = array_list.get(index).getApp_Path();
                    // The entry leaves the list, and the list is redrawn, only when delete returns
                    // true.
                    if (new File(app_path).delete()) {
                        // Removal is by object, so the first element equal to the tapped entry is
                        // removed, and the positions of later rows shift down by one.
                        array_list.remove(array_list.get(index));
                        refreshAdapter(array_list);
                    }
                }
            });
        }

        // This listener captures pos and holder from this bind; it is attached again on every
        // bind, so the captured position matches the row's current content.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the toggle state into the model, then redraws so the checked state
                // survives view recycling.
                array_list.get(pos).setSelected(holder.cb.isChecked());
                notifyDataSetChanged();
            }
        });

        holder.image_view.setImageDrawable(array_list.get(pos).getIcon());
        holder.app_name.setText(array_list.get(pos).getApp_name());
        // -1 shows no size text.
        if (array_list.get(pos).getApp_mem() != -1) {
            holder.app_desc.setText(Formatter.formatFileSize(mContext, array_list.get(pos)
                    .getApp_mem()));
        } else {
            holder.app_desc.setText("");
        }
        // The model's layout flag decides which of the two layouts is visible: expanded rows show
        // the buttons and hide the toggle.
        if (array_list.get(pos).getLayoutVisible()) {
            holder.btn_layout.setVisibility(View.VISIBLE);
            holder.toggle_layout.setVisibility(View.GONE);
        } else {
            holder.btn_layout.setVisibility(View.GONE);
            holder.toggle_layout.setVisibility(View.VISIBLE);
        }
        // setChecked does not fire the click listener, so restoring the state from the model here
        // does not loop back into the handler above.
        holder.cb.setChecked(array_list.get(pos).isSelected());
        return view;
    }

    /**
     * Holds the child views looked up once per inflated row, avoiding repeated findViewById calls
     * on recycled rows.
     */
    class ViewHolder {
        ImageView image_view;
        TextView app_name, app_desc, app_installed;
        ToggleButton cb;
        LinearLayout toggle_layout, btn_layout, item_layout, selectable_layout;
        Button install, uninstall;
    }
}
