package app.script;

/**
 * Named values that can be checked, read and written.
 */
public interface Environment {

  /**
   * Scope has methods with these same names and signatures.
   */
  boolean has(String name);

  Value lookup(String name);

  void assign(String name, Value value);
}
