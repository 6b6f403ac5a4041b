package com.cybenex.interactions.NewInteraction.models;

/**
 * The answers of a survey.
 */
public class SurveySubmissionModel {
}
