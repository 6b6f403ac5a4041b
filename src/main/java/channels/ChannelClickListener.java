/*
 * Both calls pass the tapped list position together with its SocialChannelModel, so the receiver
 * need not look the channel up again.
 */
package channels;

import com.cybenex.base.model.SocialChannelModel;

/**
 * What the channel chooser (ChannelListDialog) reports: a private channel the user is not a member
 * of was tapped (to join it), or a channel to show.
 */
public interface ChannelClickListener {
    void onChannelClick(int position, SocialChannelModel socialChannelModel);

    void switchChannel(int position, SocialChannelModel socialChannelModel);
}
