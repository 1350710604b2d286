package com.syvovio.bajajfeedback_mc.activity;

/**
 * The close-concern screen of this module is the feedback module's CloseConcernActivity: the same
 * concern card, "Concern" follow-up questions and close/reopen submission, with the same
 * connectivity and progress helpers that CloseConcernAdapter calls.
 */
public class CloseConcernActivity extends com.syvovio.bajajfeedback.activity.CloseConcernActivity {
}
