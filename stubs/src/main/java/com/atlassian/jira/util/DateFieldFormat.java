// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.util;

import java.util.Date;

public interface DateFieldFormat {
    String format(Date date);
}
