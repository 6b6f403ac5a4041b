package com.google.android.gms.internal.measurement;

/**
 * The detail of a v1_2 message (DetailBuilder builds it).
 */
public final class w1_2 extends t2_2 {
}
