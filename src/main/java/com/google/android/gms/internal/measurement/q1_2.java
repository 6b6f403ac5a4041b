package com.google.android.gms.internal.measurement;

/**
 * An item of a v1_2 message (ItemBuilder builds it).
 */
public final class q1_2 extends t2_2 {
}
