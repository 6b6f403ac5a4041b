package com.google.android.gms.internal.measurement;

/**
 * Base of the messages: a builder copies a message it has handed out before changing it.
 */
public abstract class t2_2 implements Cloneable {

  /** A copy whose later changes do not reach this message. */
  public t2_2 copy() {
    try {
      return (t2_2) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
