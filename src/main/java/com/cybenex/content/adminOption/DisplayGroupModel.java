/*
 * Read from JSON by Gson; only the name is exposed, the id is never returned here.
 */
package com.cybenex.content.adminOption;

import com.google.gson.annotations.SerializedName;

/**
 * A display group an admin post can target.
 */
public class DisplayGroupModel {
    @SerializedName("id") private int id;
    @SerializedName("name") private String name;

    public String getName() {
        return name;
    }
}
