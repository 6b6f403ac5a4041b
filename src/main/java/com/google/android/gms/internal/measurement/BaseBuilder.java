/*
 * Keeps the message a builder works on, together with a flag saying whether that message is
 * shared. The constructor and build() both set the flag. copyOnWrite() swaps in message.copy(), so
 * the default or handed-out instance itself is left unchanged.
 */
package com.google.android.gms.internal.measurement;

/**
 * Base of the message builders. message is the one being built; shared says it is shared (the
 * default instance, or a message build() handed out), so a setter must call copyOnWrite() before
 * changing it.
 */
public class BaseBuilder {

  protected Message message;
  protected boolean shared;

  public BaseBuilder(Message defaultInstance) {
    message = defaultInstance;
    shared = true;
  }

  /** Replaces the shared message by a copy that this builder alone changes. */
  protected final void copyOnWrite() {
    message = message.copy();
  }

  /** Builds: hands out the message; later setters change a copy, not it. */
  public Message build() {
    shared = true;
    return message;
  }
}
