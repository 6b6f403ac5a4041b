/*
 * Lists the states a chat reports, from reconnecting through to joining its room.
 */
package com.cybenex.chat.models;

/**
 * What happened to a chat's connection, its room or a message it sent.
 */
public enum ChatEvent {
    RECONNECTING,
    CONNECTED,
    MESSAGE_SENT,
    JOIN_ROOM_FAILED,
    JOIN_ROOM_SUCCESS,
    START_JOIN_ROOM
}
