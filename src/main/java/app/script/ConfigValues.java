/*
 * ConfigSource implements this; its isEnabled casts load's value to Boolean.
 */
package app.script;

/**
 * The configuration values ConfigHolder hands out.
 */
public interface ConfigValues {

  boolean isEnabled();

  Object load();
}
