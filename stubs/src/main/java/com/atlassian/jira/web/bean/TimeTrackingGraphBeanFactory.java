// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.web.bean;

import com.atlassian.jira.util.JiraDurationUtils;

import java.util.Locale;

public interface TimeTrackingGraphBeanFactory {
    enum Style {
        /**
         * The duration in its short form ("1d 2h"), the full form as its tooltip.
         */
        SHORT;

        public String getDuration(Long seconds, Locale locale, JiraDurationUtils durationUtils) {
            return durationUtils.getShortFormattedDuration(seconds, locale);
        }

        public String getTooltip(Long seconds, Locale locale, JiraDurationUtils durationUtils) {
            return durationUtils.getFormattedDuration(seconds, locale);
        }
    }
}
