package channels;

/**
 * Body of POST social/channels/{channel_id}/join-request.
 */
public class ChannelJoinRequest {
}
