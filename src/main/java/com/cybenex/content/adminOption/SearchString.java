package com.cybenex.content.adminOption;

/**
 * Body of POST display/group/list.
 */
public class SearchString {
}
