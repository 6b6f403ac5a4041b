// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.core.models.enums;

public enum RatingType {
    unrated
}
