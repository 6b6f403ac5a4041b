package com.cybenex.content.new_models.Request;

/**
 * Body of the add, reply and edit comment calls.
 */
public class CommentRequest {
}
