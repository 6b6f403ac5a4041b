/*
 * Loads the social feed's channels from the cached tab row when the dialog is constructed and
 * lists them in the same order. A row's position therefore indexes channels directly, both for the
 * tap handler and for setSelectedPosition. Private channels the user has not joined get a join
 * label, and a tap on one goes to onChannelClick instead of switchChannel.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cybenex.R;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.room.AppDatabase;
import com.cybenex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import api.JsonParser;
import channels.ChannelClickListener;

/**
 * The channel chooser of the social feed: the channels the feed tab keeps in the local database,
 * one row each; a private channel the user is not a member of offers to join. A tap on such a
 * channel asks the listener to join it (onChannelClick), a tap on any other to show it
 * (switchChannel).
 */
public class ChannelListDialog extends Dialog {

    public final ArrayList<SocialChannelModel> channels = new ArrayList<>();
    public ChannelClickListener listener;
    public ListView listView;

    public ChannelListDialog(Activity activity) {
        super(activity);
        // The database is read on the thread that constructs the dialog.
        CacheTabsModel cache = AppDatabase.getInstance(activity).cacheTabsDao().getCache();
        // With no cached row or no channel data, the list stays empty.
        if (cache != null && !TextUtils.isEmpty(cache.channels)) {
            // Channels are cached as an encoded JSON array, so they are decoded before they are
            // parsed.
            channels.addAll(Arrays.asList(JsonParser.getInstance().fromJson(AppUtils.decode(cache.channels), SocialChannelModel[].class)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.channels);
        ArrayList<String> rows = new ArrayList<>();
        for (SocialChannelModel channel : channels) {
            // For example, a private channel "Team" that the user has not joined shows as "Team ·
            // " followed by the join string.
            rows.add(mustJoin(channel) ? channel.getName() + " · " + getContext().getString(R.string.join) : channel.getName());
        }
        listView = new ListView(getContext());
        // Single-choice mode lets setItemChecked mark exactly one row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps do nothing until setChannelListener has been called.
            if (listener == null) {
                return;
            }
            SocialChannelModel channel = channels.get(position);
            if (mustJoin(channel)) {
                listener.onChannelClick(position, channel);
            } else {
                listener.switchChannel(position, channel);
            }
        });
        setContentView(listView);
    }

    private static boolean mustJoin(SocialChannelModel channel) {
        // A null membership counts as not a member, because only Boolean.TRUE passes.
        return channel.isPrivate() && !Boolean.TRUE.equals(channel.isMember());
    }

    public void setChannelListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, which the dialog itself indexes by row.
     */
    public ArrayList<SocialChannelModel> getChannels() {
        return channels;
    }

    /**
     * Marks the row of the channel at position as the chosen one.
     */
    public void setSelectedPosition(int position) {
        // Before onCreate there is no list view yet, so the call has no effect.
        if (listView != null) {
            listView.setItemChecked(position, true);
        }
    }
}
