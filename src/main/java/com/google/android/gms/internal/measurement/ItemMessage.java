package com.google.android.gms.internal.measurement;

/**
 * An item of a ProtoMessage message (ItemBuilder builds it).
 */
public final class ItemMessage extends Message {
}
