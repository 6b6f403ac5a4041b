package com.cybenex.interactions.NewInteraction.models;

/**
 * What submitting a survey returns.
 */
public class SurveyResultModel {
}
