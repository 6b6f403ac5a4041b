/*
 * Gives every message a copy() built on Object.clone(), a field-by-field shallow copy that
 * subclasses holding lists extend.
 */
package com.google.android.gms.internal.measurement;

/**
 * Base of the messages: a builder copies a message it has handed out before changing it.
 */
public abstract class Message implements Cloneable {

  /** A copy whose later changes do not reach this message. */
  public Message copy() {
    try {
      return (Message) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
