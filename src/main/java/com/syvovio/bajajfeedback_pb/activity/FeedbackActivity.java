package com.syvovio.bajajfeedback_pb.activity;

/**
 * The feedback tab host of this module is the feedback module's FeedbackActivity, which already
 * handles the "PB" variant. Its public customCaptionList and the connectivity helpers are what
 * this module's fragments and MyConcernAdapter read from their host.
 */
public class FeedbackActivity extends com.syvovio.bajajfeedback.activity.FeedbackActivity {
}
