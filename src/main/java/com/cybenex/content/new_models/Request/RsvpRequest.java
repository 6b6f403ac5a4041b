package com.cybenex.content.new_models.Request;

/**
 * Body of POST content/event/{id}/rsvp.
 */
public class RsvpRequest {
}
