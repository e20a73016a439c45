// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.util;

import com.atlassian.jira.issue.Issue;

public interface AggregateTimeTrackingCalculatorFactory {
    AggregateTimeTrackingCalculator getCalculator(Issue issue);
}
