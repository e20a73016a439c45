// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.util.velocity;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberTool {
    private final Locale locale;

    public NumberTool(Locale locale) {
        this.locale = locale;
    }

    /**
     * Formats the number for the locale; "number" is the one style this project asks for.
     */
    public String format(String style, Object number) {
        return NumberFormat.getNumberInstance(locale).format(number);
    }
}
