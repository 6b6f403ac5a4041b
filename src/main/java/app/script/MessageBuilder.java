package app.script;

/**
 * A builder of a message; build() of its base class builds it.
 */
public interface MessageBuilder {
}
