/*
 * Keeps chosen targets of all three kinds in one ordered list and rebuilds every chip from it. The
 * add methods only append, so chips appear after a refresh call; the clear methods all empty the
 * same list, and the remove methods work by position. A chip's close icon changes nothing itself,
 * it only calls the listener with the tag and its position.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.util.AttributeSet;

import com.cybenex.base.model.UserData;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

/**
 * The chosen targets of one kind (user segments, user groups or users) as chips. Tags are added,
 * then shown by refresh; a chip's close icon reports its tag and position to the delete listener,
 * which removes it.
 */
public class UserSegmentChipView extends ChipGroup {

    /**
     * Told which tag the user closed, and at which position.
     */
    public interface OnChipTagDeleteListener {
        void onSegmentTagDeleted(UserSegment userSegment, int position);

        void onUserTagDeleted(UserData userData, int position);

        void onUserGroupTagDeleted(UserProfileAttribute userGroup, int position);
    }

    /**
     * Only the typed add methods append, so every element is one of the three kinds refreshTags
     * and onClosed handle.
     */
    private final ArrayList<Object> tags = new ArrayList<>();
    /**
     * Null means closing a chip does nothing.
     */
    private OnChipTagDeleteListener listener;

    public UserSegmentChipView(Context context) {
        super(context);
    }

    public UserSegmentChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagDeleteListener(OnChipTagDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the add methods, redraws at once, leaving no chips.
     */
    public void clearSegmentTags() {
        tags.clear();
        refreshTags();
    }

    /**
     * No chip shows until a refresh call.
     */
    public void addSegmentTag(UserSegment segment) {
        tags.add(segment);
    }

    public void refreshSegmentTags() {
        refreshTags();
    }

    /**
     * Removes by position and redraws; the position is the one the delete listener was given.
     */
    public void removeSegmentTag(int position, UserSegment segment) {
        removeTag(position);
    }

    public void clearUserGroupTags() {
        clearSegmentTags();
    }

    public void addUserGroupTag(UserProfileAttribute group) {
        tags.add(group);
    }

    public void refreshUserGroupTags() {
        refreshTags();
    }

    public void removeUserGroupTag(int position, UserProfileAttribute group) {
        removeTag(position);
    }

    public void clearUserTags() {
        clearSegmentTags();
    }

    public void addUserTag(UserData user) {
        tags.add(user);
    }

    public void refreshUserTags() {
        refreshTags();
    }

    public void removeUserTag(int position, UserData user) {
        removeTag(position);
    }

    /**
     * Later tags shift down one place; the redraw gives every chip its new position. Removing 0
     * from [a, b, c] makes b chip 0.
     */
    private void removeTag(int position) {
        tags.remove(position);
        refreshTags();
    }

    /**
     * One chip a tag, in order: a segment shows its name, a group its value, a user their name.
     */
    private void refreshTags() {
        // Chips are rebuilt from scratch every time, so views never drift from tags.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Object tag = tags.get(i);
            Chip chip = new Chip(getContext());
            chip.setText(tag instanceof UserSegment ? ((UserSegment) tag).getName()
                    : tag instanceof UserData ? ((UserData) tag).getName() : ((UserProfileAttribute) tag).getValue());
            chip.setCloseIconVisible(true);
            // The position is fixed when the chip is built, which is why every change to tags must
            // end in a redraw.
            int position = i;
            chip.setOnCloseIconClickListener(v -> onClosed(tag, position));
            addView(chip);
        }
    }

    /**
     * Dispatched by runtime type; anything neither a segment nor a user goes to the group
     * callback.
     */
    private void onClosed(Object tag, int position) {
        if (listener == null) {
            return;
        }
        if (tag instanceof UserSegment) {
            listener.onSegmentTagDeleted((UserSegment) tag, position);
        } else if (tag instanceof UserData) {
            listener.onUserTagDeleted((UserData) tag, position);
        } else {
            listener.onUserGroupTagDeleted((UserProfileAttribute) tag, position);
        }
    }
}
