/*
 * Jira web action that adds nothing to JiraWebActionSupport's behaviour.
 */
package com.talmevio.jira.action;

import com.atlassian.jira.web.action.JiraWebActionSupport;

public class MarkupAction extends JiraWebActionSupport {

  public MarkupAction() {
  }

}
