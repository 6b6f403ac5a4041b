package com.google.android.gms.internal.measurement;

/**
 * A property of a ProtoMessage message (PropertyBuilder builds it).
 */
public final class PropertyMessage extends Message {
}
