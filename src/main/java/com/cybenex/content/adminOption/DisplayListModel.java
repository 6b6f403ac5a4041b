package com.cybenex.content.adminOption;

/**
 * A display an admin post can target.
 */
public class DisplayListModel {
}
