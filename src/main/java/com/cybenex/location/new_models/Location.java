package com.cybenex.location.new_models;

/**
 * A location of the organisation.
 */
public class Location {
}
