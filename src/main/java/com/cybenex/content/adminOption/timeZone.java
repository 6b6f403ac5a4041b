package com.cybenex.content.adminOption;

/**
 * Body of PATCH user/timezone.
 */
public class timeZone {
}
