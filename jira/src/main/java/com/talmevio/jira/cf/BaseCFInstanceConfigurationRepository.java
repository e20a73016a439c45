/*
 * Stores one configuration object per custom field and field config id, using the map storage of
 * BaseMapRepository. Every read and write first turns the field and config id into one string key
 * through CFInstanceConfigurationKeyHolder, so reads and writes address the same entry. Subclasses
 * only supply the default configuration.
 */
package com.talmevio.jira.cf;

import com.talmevio.jira.json.JsonSerializer;
import com.talmevio.jira.repository.map.BaseMapRepository;
import com.atlassian.cache.CacheManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.google.common.base.Optional;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCFInstanceConfigurationRepository<V extends BaseCFInstanceConfiguration>
    extends BaseMapRepository<V> 
    implements CFInstanceConfigurationRepository<V> {

  public BaseCFInstanceConfigurationRepository(String oldKey,
      String newKey,
      TypeToken<ConcurrentHashMap<String, V>> valueType,
      PluginSettingsFactory pluginSettingsFactory,
      JsonSerializer jsonSerializer,
      CacheManager cacheManager) {
    super(oldKey, newKey, valueType, pluginSettingsFactory, jsonSerializer, cacheManager);
  }

  @Override
  public V getOrDefault(CustomField cf, long fieldConfigId) {
    // When nothing is stored, a new default is returned but not saved. Callers must put it back to
    // keep any changes.
    Optional<V> result = get(cf, fieldConfigId);
    if (!result.isPresent()) {
      return createDefaultCFConfiguration();
    } else
      return result.get();
  }

  @Override
  public Optional<V> get(CustomField cf, long fieldConfigId) {
    return getValue(CFInstanceConfigurationKeyHolder.createKeyHolder(cf, fieldConfigId).getKey());

  }

  @Override
  public void put(CustomField cf, long fieldConfigId, V value) {
    putValue(CFInstanceConfigurationKeyHolder.createKeyHolder(cf, fieldConfigId).getKey(), value);

  }

  @Override
  public V getOrDefault(FieldConfig fieldConfig) {
    // Delegates with the config's own custom field and id. A null id throws when unboxed.
    return getOrDefault(fieldConfig.getCustomField(), fieldConfig.getId().longValue());
  }

  protected abstract V createDefaultCFConfiguration();

}
