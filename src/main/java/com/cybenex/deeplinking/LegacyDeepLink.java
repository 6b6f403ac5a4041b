package com.cybenex.deeplinking;

/**
 * What a legacy link (GET content/legacy) resolves to.
 */
public class LegacyDeepLink {
}
