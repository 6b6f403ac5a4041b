package com.google.android.gms.internal.measurement;

/**
 * The values ValueAccessor reads from a message.
 */
public class FieldValues {
}
