/*
 * Each kind of loading has a start value and a _COMPLETED value, so a screen can show and hide
 * each indicator apart from the others.
 */
package com.cybenex.network;

/**
 * Loading states a view model reports: LOADING and LOADING_COMPLETED for the full-screen loading
 * view, CIRCULAR_LOADING and CIRCULAR_LOADING_COMPLETED for the small progress indicator,
 * SURVEY_LOADING and SURVEY_LOADING_COMPLETED while a form is sent.
 */
public enum LoadState {
    LOADING,
    LOADING_COMPLETED,
    CIRCULAR_LOADING,
    CIRCULAR_LOADING_COMPLETED,
    SURVEY_LOADING,
    SURVEY_LOADING_COMPLETED
}
