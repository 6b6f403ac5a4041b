package com.cybenex.content.adminOption;

/**
 * Body of POST display/list.
 */
public class DisplayList {
}
