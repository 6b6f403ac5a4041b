package com.cybenex.app.model;

/**
 * Body of POST support.
 */
public class RequestKeyModel {
}
