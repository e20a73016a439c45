// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import java.util.Locale;

public interface JiraAuthenticationContext {
    ApplicationUser getLoggedInUser();

    ApplicationUser getUser();

    Locale getLocale();

    I18nHelper getI18nHelper();
}
