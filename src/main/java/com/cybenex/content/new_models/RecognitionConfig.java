package com.cybenex.content.new_models;

/**
 * The recognition settings of the current user.
 */
public class RecognitionConfig {
}
