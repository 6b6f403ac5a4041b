/*
 * Reads one menu's badge count from GET menu/badges; both fields are 0 when their keys are
 * missing.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import com.google.gson.annotations.SerializedName;

/**
 * The badge count of one menu (GET menu/badges).
 */
public class AppMenuBadgeCount {
    @SerializedName("menuId") private int menuId;
    @SerializedName("count") private int count;

    public int getMenuId() {
        return menuId;
    }

    public int getCount() {
        return count;
    }
}
