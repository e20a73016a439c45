// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.rest.api.http;

/**
 * Cache-Control headers for REST responses.
 */
public final class CacheControl {
    private CacheControl() {
    }

    /**
     * Forbids clients and proxies to cache or store the response.
     */
    public static jakarta.ws.rs.core.CacheControl never() {
        jakarta.ws.rs.core.CacheControl never = new jakarta.ws.rs.core.CacheControl();
        never.setNoCache(true);
        never.setNoStore(true);
        never.setMustRevalidate(true);
        return never;
    }
}
