/*
 * Contract for reading and writing a per-field configuration keyed by custom field and field
 * config id. getOrDefault gives a fallback value where get would return absent.
 */
package com.talmevio.jira.cf;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.google.common.base.Optional;

public interface CFInstanceConfigurationRepository<V extends BaseCFInstanceConfiguration> {
  V getOrDefault(CustomField cf, long fieldConfigId);

  V getOrDefault(FieldConfig fieldConfig);

  Optional<V> get(CustomField cf, long fieldConfigId);

  void put(CustomField cf, long fieldConfigId, V value);
}
