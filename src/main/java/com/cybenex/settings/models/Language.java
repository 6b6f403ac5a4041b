package com.cybenex.settings.models;

/**
 * A language the hub offers.
 */
public class Language {
}
