package com.cybenex.content.adminOption;

/**
 * A display group an admin post can target.
 */
public class DisplayGroupModel {
}
