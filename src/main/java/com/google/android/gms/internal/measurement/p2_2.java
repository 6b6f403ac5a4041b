package com.google.android.gms.internal.measurement;

/**
 * Base of the message builders. o is the message being built; p says it is shared (the default
 * instance, or a message p() handed out), so a setter must call r() before changing it.
 */
public class p2_2 {

  protected t2_2 o;
  protected boolean p;

  public p2_2(t2_2 defaultInstance) {
    o = defaultInstance;
    p = true;
  }

  /** Replaces the shared message by a copy that this builder alone changes. */
  protected final void r() {
    o = o.copy();
  }

  /** Builds: hands out the message; later setters change a copy, not it. */
  public t2_2 p() {
    p = true;
    return o;
  }
}
