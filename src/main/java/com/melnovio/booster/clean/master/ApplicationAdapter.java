/*
 * Adapts a list of app_model entries to rows inflated from list_child_item, each showing an app's
 * name and icon. Under the name it shows either the app's memory as a formatted size or, when that
 * value is -1, its path and id on two lines. A null list is reported as empty, and rows handed
 * back by the list are reused instead of inflated again.
 */
package com.melnovio.booster.clean.master;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * <p>this class
 *           creates a list with application name, icon and size or path.
 *           
 */
public class ApplicationAdapter extends ArrayAdapter<app_model> {
    private static final long CACHE_APP = Long.MAX_VALUE;
    private Context context;
    private List<app_model> appsList = null;
    private PackageManager packageManager;
    private boolean mode = false;

    public ApplicationAdapter(Context context, int textViewResourceId,
                              List<app_model> appsList) {
        super(context, textViewResourceId, appsList);
        this.context = context;
        this.appsList = appsList;
        packageManager = context.getPackageManager();


    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position.
        return ((null != appsList) ? appsList.size() : 0);
    }

    @Override
    public app_model getItem(int position) {
        return ((null != appsList) ? appsList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;

        // A recycled row already holds the three child views, so only its contents are replaced
        // below.
        if (null == view) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.list_child_item, null);
        } else {
            rowView = view;
        }

        app_model data = appsList.get(position);

        if (null != data) {
            TextView appName = (TextView) rowView.findViewById(R.id.textView_item1);
            TextView packageSize = (TextView) rowView.findViewById(R.id.textView_item2);
            ImageView appIcon = (ImageView) rowView.findViewById(R.id.imageView_item1);

            Class[] cArg = {long.class, IPackageDataObserver.class};

            appName.setText(data.getApp_name());
            // -1 marks an entry without a size; such rows show the path and the id on separate
            // lines instead of a number of bytes.
            if (data.getApp_mem() != -1) {
                packageSize.setText(Formatter.formatFileSize(context, data.getApp_mem()));
            } else {
                packageSize.setText(data.getApp_Path() + "\n" + data.getApp_id());
            }
            appIcon.setImageDrawable(data.getIcon());
        }
        return rowView;
    }
}
