package com.jalrilin.analytics_unified.models;

/** Gson model of a styled text of the referral page (see StyledText). */
public class ReferLabel extends StyledText {
}
