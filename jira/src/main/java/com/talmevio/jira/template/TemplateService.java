/*
 * Renders a named template with parameters into a string.
 */
package com.talmevio.jira.template;

import java.util.Map;

public interface TemplateService {
    String render(String templateName, Map<String, Object> params);
}
