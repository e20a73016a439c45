package com.talmevio.jira.cf;

import com.atlassian.jira.issue.fields.CustomField;

/**
 * The key under which one configuration of a custom field is kept: the field's id and the id of
 * its field configuration.
 */
public class CFInstanceConfigurationKeyHolder {

  private final String key;

  private CFInstanceConfigurationKeyHolder(String key) {
    this.key = key;
  }

  public static CFInstanceConfigurationKeyHolder createKeyHolder(CustomField customField, long fieldConfigId) {
    return new CFInstanceConfigurationKeyHolder(customField.getId() + "_" + fieldConfigId);
  }

  public String getKey() {
    return key;
  }
}
