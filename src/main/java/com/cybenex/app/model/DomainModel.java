package com.cybenex.app.model;

/**
 * The hub a domain or legacy app key resolves to.
 */
public class DomainModel {
}
