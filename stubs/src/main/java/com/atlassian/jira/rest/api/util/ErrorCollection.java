// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.rest.api.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * The error messages a REST resource answers with.
 */
public class ErrorCollection {
    private final Collection<String> errorMessages;

    private ErrorCollection(Collection<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public static ErrorCollection of(String... messages) {
        return new ErrorCollection(new ArrayList<>(Arrays.asList(messages)));
    }

    public Collection<String> getErrorMessages() {
        return Collections.unmodifiableCollection(errorMessages);
    }

    @Override
    public String toString() {
        return "ErrorCollection" + errorMessages;
    }
}
