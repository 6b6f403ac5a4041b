/*
 * Shows a list of users as a row of removable chips. setUsers hands in the list and the listener,
 * and redraws every chip. ChipAdapter reads the list on each bind. A tap on a chip's remove icon
 * deletes that entry from the list, animates its removal and then reports it.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import listeners.UserItemListeners;

/**
 * A horizontal strip of picked users, one chip each with a remove button. It shows the caller's
 * own list: removing a chip takes the user out of that list and then tells the listener.
 */
public class RecognizedUserView extends RecyclerView {

    /**
     * This is the same list object that was passed to setUsers, so removals made here change the
     * caller's list too. Changes the caller makes show up at the next bind or notify.
     */
    private ArrayList<UserData> users = new ArrayList<>();
    private UserItemListeners.Listener listener;

    public RecognizedUserView(Context context) {
        this(context, null);
    }

    public RecognizedUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new ChipAdapter());
    }

    /**
     * The listener may be null. In that case chips are still removed, but nobody is told.
     */
    public void setUsers(ArrayList<UserData> users, UserItemListeners.Listener listener) {
        this.users = users;
        this.listener = listener;
        getAdapter().notifyDataSetChanged();
    }

    private class ChipAdapter extends RecyclerView.Adapter<ChipHolder> {

        @Override
        public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChipHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_recognized_user, parent, false));
        }

        @Override
        public void onBindViewHolder(final ChipHolder holder, int position) {
            holder.name.setText(users.get(position).getName());
            holder.remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the chip was bound,
                    // because earlier removals shift the chips after them. NO_POSITION means the
                    // holder's place is pending a layout update, so the tap is ignored.
                    int at = holder.getAdapterPosition();
                    if (at == NO_POSITION) {
                        return;
                    }
                    // With chips [A, B, C], tapping B removes index 1. The list becomes [A, C],
                    // and the listener gets 1 and B: the index the user had before removal.
                    UserData removed = users.remove(at);
                    notifyItemRemoved(at);
                    if (listener != null) {
                        listener.onUserRemoved(at, removed);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    private static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView remove;

        ChipHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(IdRes.tvName);
            remove = itemView.findViewById(IdRes.ivRemove);
        }
    }
}
