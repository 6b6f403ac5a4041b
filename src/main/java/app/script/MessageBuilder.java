package app.script;

/**
 * A builder of a message; p() of its base class builds it.
 */
public interface MessageBuilder {
}
