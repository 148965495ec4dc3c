package com.melnovio.booster.clean.master;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled category whose applist holds the apps shown under it.
 */
public class parent_app_model {

    public String category;
    public List<app_model> applist = new ArrayList<app_model>();

    public String getCategory() {
        return category;
    }
}
