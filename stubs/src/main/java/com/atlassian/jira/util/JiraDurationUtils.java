// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.util;

import java.util.Locale;

public interface JiraDurationUtils {
    String getShortFormattedDuration(Long seconds, Locale locale);

    String getFormattedDuration(Long seconds, Locale locale);
}
