package com.cybenex.chat.new_models;

/**
 * A chat group. The media picker only carries it along as a value.
 */
public class GroupDetails {
}
