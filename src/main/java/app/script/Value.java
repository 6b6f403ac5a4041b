/*
 * Anything with a string form. UNDEFINED is one shared instance whose asString gives "undefined".
 */
package app.script;

/**
 * A value a script works with.
 */
public interface Value {

  /** The value of anything not defined, such as a module require does not know. */
  Value UNDEFINED = () -> "undefined";

  String asString();
}
