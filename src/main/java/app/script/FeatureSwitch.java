/*
 * Implementers decide the answer; the interface fixes no source for it.
 */
package app.script;

/**
 * A feature that is switched on or off by a flag.
 */
public interface FeatureSwitch {

  boolean isEnabled();
}
