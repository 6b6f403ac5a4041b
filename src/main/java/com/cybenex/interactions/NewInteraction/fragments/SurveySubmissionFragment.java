/*
 * Shows one line, the title of the form parcelled under "survey_details" in its arguments.
 * newInstance only attaches the given bundle, which must hold that key.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.os.Bundle;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A form or survey with a submission of it: "survey_details" holds the form, "survey-submission"
 * the submission. Shows the form's title.
 */
public class SurveySubmissionFragment extends TextScreenFragment {

    public static SurveySubmissionFragment newInstance(Bundle args) {
        SurveySubmissionFragment fragment = new SurveySubmissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // Without "survey_details" this is null and the title lookup throws.
        InteractionDetailsModel interaction = requireArguments().getParcelable("survey_details");
        return Collections.singletonList(interaction.getTitle());
    }
}
