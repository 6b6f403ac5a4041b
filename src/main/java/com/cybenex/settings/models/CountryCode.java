package com.cybenex.settings.models;

/**
 * A country calling code.
 */
public class CountryCode {
}
