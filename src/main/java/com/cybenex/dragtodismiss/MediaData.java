package com.cybenex.dragtodismiss;

/**
 * A media item under the name the media viewers' callers build it by; the viewers read it as the
 * models' MediaData, which a parcelled copy comes back as.
 */
public class MediaData extends com.cybenex.socialfeed.models.MediaData {
}
