/*
 * Declares a single boolean check for whether something is enabled.
 */
package app.script;

public interface Toggle {

  boolean isEnabled();

}
