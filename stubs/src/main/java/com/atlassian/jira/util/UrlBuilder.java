// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Builds path?key=value&amp;... with URL-encoded keys and values.
 */
public class UrlBuilder {
    private final StringBuilder url;
    private boolean hasParameter;

    public UrlBuilder(String path, boolean snippet) {
        this.url = new StringBuilder(path);
        this.hasParameter = path.contains("?");
    }

    public UrlBuilder addParameter(String key, Object value) {
        url.append(hasParameter ? '&' : '?').append(encode(key)).append('=').append(encode(String.valueOf(value)));
        hasParameter = true;
        return this;
    }

    public UrlBuilder addParametersFromMap(Map<?, ?> parameters) {
        for (Map.Entry<?, ?> entry : parameters.entrySet()) {
            addParameter(String.valueOf(entry.getKey()), entry.getValue());
        }
        return this;
    }

    public String asUrlString() {
        return url.toString();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
