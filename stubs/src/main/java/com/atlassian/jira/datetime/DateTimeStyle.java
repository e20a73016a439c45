// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.datetime;

public enum DateTimeStyle {
    COMPLETE, ISO_8601_DATE, ISO_8601_DATE_TIME
}
