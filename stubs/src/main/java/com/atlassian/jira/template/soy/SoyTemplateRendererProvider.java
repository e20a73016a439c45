// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.template.soy;

import com.atlassian.soy.renderer.SoyTemplateRenderer;

public interface SoyTemplateRendererProvider {
    SoyTemplateRenderer getRenderer();
}
