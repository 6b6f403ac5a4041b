/*
 * PostProcessingEnabler calls refresh once on each instance Gson has just read.
 */
package com.cybenex.network.processapi;

/**
 * A model that recomputes its derived view state from its fields.
 */
public interface Refreshable {
    void refresh();
}
