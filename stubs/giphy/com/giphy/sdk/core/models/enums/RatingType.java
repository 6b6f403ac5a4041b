// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); the ratings a search admits.
package com.giphy.sdk.core.models.enums;

public enum RatingType {
    unrated
}
