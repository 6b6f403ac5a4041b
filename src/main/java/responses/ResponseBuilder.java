/*
 * Filled piecewise through setters and addExtra; success starts false and message null until they
 * are set.
 */
package responses;

import java.util.HashMap;

/**
 * Collects the outcome of a request as a screen reports it: success, the message to show and the
 * extras to hand back.
 */
public class ResponseBuilder {
    /**
     * One value per key: a second addExtra with the same key replaces the first, and HashMap
     * accepts null keys and values.
     */
    private final HashMap<String, Object> extras = new HashMap<>();
    private boolean success;
    private String message;

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
