/*
 * Immutable pair of a formatted estimate text and its tooltip, both produced by
 * StandardFieldRenderService from one time period.
 */
package com.talmevio.jira.render.support;

public class TimeTrackingModel {
    private final String estimateStr;
    private final String tooltip;

    public TimeTrackingModel(String estimateStr, String tooltip) {
        this.estimateStr = estimateStr;
        this.tooltip = tooltip;
    }

    public String getEstimateStr() {
        return estimateStr;
    }

    public String getTooltip() {
        return tooltip;
    }
}
