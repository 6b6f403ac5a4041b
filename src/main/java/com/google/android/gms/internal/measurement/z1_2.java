package com.google.android.gms.internal.measurement;

/**
 * A property of a v1_2 message (PropertyBuilder builds it).
 */
public final class z1_2 extends t2_2 {
}
