package com.cybenex.base.model;

/**
 * A department of the organisation.
 */
public class Department {
}
