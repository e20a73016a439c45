// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.datetime;

import java.util.Date;

public interface DateTimeFormatter {
    String format(Date date);

    DateTimeFormatter withStyle(DateTimeStyle style);

    DateTimeFormatter withSystemZone();

    DateTimeFormatter forLoggedInUser();
}
