/*
 * A single shared, message-only exception for a codeword with too many errors.
 */
package hc;

/**
 * Thrown when a Reed-Solomon codeword holds more errors than its check symbols can correct.
 * One shared instance, thrown from several places, so it carries no stack trace.
 */
public final class ReedSolomonException extends Exception {

  private static final ReedSolomonException INSTANCE = new ReedSolomonException();

  private ReedSolomonException() {
    super("Reed-Solomon codeword cannot be corrected");
  }

  /**
   * Always returns the same object.
   */
  public static ReedSolomonException getInstance() {
    return INSTANCE;
  }

  @Override
  public synchronized Throwable fillInStackTrace() {
    // Returning this without filling skips the cost of capturing a stack trace.
    return this;
  }

}
