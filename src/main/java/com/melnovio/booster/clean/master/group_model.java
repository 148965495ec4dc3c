package com.melnovio.booster.clean.master;

import android.graphics.drawable.Drawable;

/**
 * One junk category of the memory boost list: its name, icon and selected state.
 */
public class group_model {

    private String name;
    private boolean selected;
    private Drawable drawable;

    public group_model(String name, boolean selected, Drawable drawable) {
        this.name = name;
        this.selected = selected;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
