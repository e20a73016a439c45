/*
 * Exercises the custom field configuration repository with a small configuration type holding one
 * int, backed by in-memory plugin settings and cache. One test stores two configurations of the
 * same field under config ids 1 and 2 and reads each back. The other checks that asking for an
 * unstored configuration gives a new default each time and writes nothing.
 */
package com.talmevio.jira.cf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.json.JsonSerializerImpl;
import com.atlassian.cache.InMemoryCacheManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.sal.api.pluginsettings.InMemoryPluginSettingsFactory;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

class CFInstanceConfigurationRepositoryTest {

    static class Limit extends BaseCFInstanceConfiguration {
        private static final long serialVersionUID = 1L;
        /**
         * The default of 10 lets a test tell a default from a stored value.
         */
        int value = 10;
    }

    /**
     * The anonymous subclass supplies the default configuration, and the TypeToken subclass keeps
     * the map's generic type for JSON reading.
     */
    private final BaseCFInstanceConfigurationRepository<Limit> repository = new BaseCFInstanceConfigurationRepository<Limit>("old.limits", "limits",
            new TypeToken<ConcurrentHashMap<String, Limit>>() {
            }, new InMemoryPluginSettingsFactory(), new JsonSerializerImpl(), new InMemoryCacheManager()) {
        @Override
        protected Limit createDefaultCFConfiguration() {
            return new Limit();
        }
    };

    @Test
    void twoFieldConfigurationsOfOneFieldAreKeptApart() {
        CustomField field = mock(CustomField.class);
        when(field.getId()).thenReturn("customfield_10100");
        Limit first = new Limit();
        first.value = 1;
        Limit second = new Limit();
        second.value = 2;

        repository.put(field, 1L, first);
        repository.put(field, 2L, second);

        // The same field id with config ids 1 and 2 yields the values 1 and 2, so the config id is
        // part of the key.
        assertEquals(1, repository.getOrDefault(field, 1L).value);
        assertEquals(2, repository.getOrDefault(field, 2L).value);
    }

    @Test
    void theDefaultIsFreshAndNotStored() {
        CustomField field = mock(CustomField.class);
        when(field.getId()).thenReturn("customfield_10100");

        Limit fallback = repository.getOrDefault(field, 3L);

        assertEquals(10, fallback.value);
        // Each call builds a new Limit, so a changed default never reaches later calls, and get
        // stays empty because getOrDefault does not store it.
        assertNotSame(fallback, repository.getOrDefault(field, 3L));
        assertFalse(repository.get(field, 3L).isPresent());
    }
}
