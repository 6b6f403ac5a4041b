package com.cybenex.content.new_models;

/**
 * A content category.
 */
public class Category {
}
