package com.cybenex.content.new_models.Request;

/**
 * Body of POST content and POST recognition.
 */
public class ContentPostRequest {
}
