package com.google.android.gms.internal.measurement;

/**
 * The detail of a ProtoMessage message (DetailBuilder builds it).
 */
public final class DetailMessage extends Message {
}
