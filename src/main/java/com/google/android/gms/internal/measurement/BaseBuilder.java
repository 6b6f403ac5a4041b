package com.google.android.gms.internal.measurement;

/**
 * Base of the message builders. o is the message being built; p says it is shared (the default
 * instance, or a message p() handed out), so a setter must call r() before changing it.
 */
public class BaseBuilder {

  protected Message o;
  protected boolean p;

  public BaseBuilder(Message defaultInstance) {
    o = defaultInstance;
    p = true;
  }

  /** Replaces the shared message by a copy that this builder alone changes. */
  protected final void r() {
    o = o.copy();
  }

  /** Builds: hands out the message; later setters change a copy, not it. */
  public Message p() {
    p = true;
    return o;
  }
}
