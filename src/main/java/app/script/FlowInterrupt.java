/*
 * Carries how a statement left its block, together with any value, such as a return's result.
 */
package app.script;

/**
 * The result of a statement that leaves its block early (break, continue or return), carrying the
 * returned value.
 */
public final class FlowInterrupt implements Value {

  public final String kind;
  public final Value value;

  public FlowInterrupt(String kind, Value value) {
    this.kind = kind;
    this.value = value;
  }

  /**
   * Gives the kind, not the value it carries.
   */
  @Override
  public final String asString() {
    return kind;
  }
}
