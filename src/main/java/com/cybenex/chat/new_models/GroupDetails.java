/*
 * Holds a chat group's room, name, type and members as Gson parses them from JSON; after parsing,
 * only the type and the member list can be replaced.
 */
package com.cybenex.chat.new_models;

import com.cybenex.base.model.UserData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group. The media picker only carries it along as a value.
 */
public class GroupDetails {
    @SerializedName("roomId") private String roomId;
    @SerializedName("name") private String name;
    @SerializedName("type") private String type;
    /**
     * getMembers returns this same list object, so a caller that edits the returned list edits the
     * group's members.
     */
    @SerializedName("members") private ArrayList<UserData> members;
    /**
     * Defaults to true, so a response that leaves out participant lets the user keep writing.
     */
    @SerializedName("participant") private boolean participant = true;

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    /**
     * "individual" or "group".
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<UserData> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<UserData> members) {
        this.members = members;
    }

    /**
     * Whether the signed-in user is still a member and may write.
     */
    public boolean isParticipant() {
        return participant;
    }
}
