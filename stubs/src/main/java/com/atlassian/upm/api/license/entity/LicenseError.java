// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.upm.api.license.entity;

public enum LicenseError {
    EXPIRED
}
