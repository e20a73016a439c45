/*
 * Exercises the single-object and map repositories against in-memory plugin settings, an in-memory
 * cache and the project's JSON serializer, so no host is needed. The field settings is the global
 * settings of the same factory the repository gets, which lets a test plant or inspect raw stored
 * text. That text sits under the repository key followed by ".repository". The tests check four
 * things: the default value is cached but never written, a put replaces what is read, JSON is
 * accepted both ways, and a value under the old key moves to the new key.
 */
package com.talmevio.jira.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.talmevio.jira.json.JsonSerializerImpl;
import com.talmevio.jira.repository.map.BaseMapRepository;
import com.talmevio.jira.repository.single.BaseSingleObjectRepository;
import com.atlassian.cache.InMemoryCacheManager;
import com.atlassian.sal.api.pluginsettings.InMemoryPluginSettingsFactory;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.google.common.base.Optional;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

class PluginSettingsRepositoryTest {

    /**
     * Serialized as {"text":...}, which the JSON assertions spell out.
     */
    static class Greeting implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        final String text;

        Greeting(String text) {
            this.text = text;
        }
    }

    /**
     * JUnit builds a new instance per test method, so each test starts with an empty settings
     * store and a cold cache.
     */
    private final InMemoryPluginSettingsFactory settingsFactory = new InMemoryPluginSettingsFactory();
    private final PluginSettings settings = settingsFactory.createGlobalSettings();

    /**
     * "old.greeting" is only read for migration; "greeting" is the key the repository writes to.
     */
    private final BaseSingleObjectRepository<Greeting> greetings = new BaseSingleObjectRepository<Greeting>("old.greeting", "greeting",
            TypeToken.of(Greeting.class), settingsFactory, new JsonSerializerImpl(), new InMemoryCacheManager()) {
        @Override
        protected Greeting createDefaultValue() {
            return new Greeting("hello");
        }
    };

    @Test
    void singleObjectDefaultIsCachedNotWrittenThenAPutValueIsReadBack() {
        // The default comes from createDefaultValue, and the next read returns the very same
        // instance, so it is cached rather than rebuilt.
        Greeting initial = greetings.getValueOrDefault();
        assertEquals("hello", initial.text);
        assertSame(initial, greetings.getValueOrDefault());
        // Reading the default stores nothing.
        assertNull(settings.get("greeting.repository"));

        greetings.putValue(new Greeting("hi"));

        // The put must reach the cache, or the cached "hello" default would still come back.
        assertEquals("hi", greetings.getValueOrDefault().text);
    }

    @Test
    void singleObjectJsonIsTheStoredTextAndReplacesTheValue() {
        // Absent even though a default exists, because only stored text counts.
        assertFalse(greetings.getValueAsJson().isPresent());
        greetings.putValue(new Greeting("hi"));
        assertEquals(Optional.of("{\"text\":\"hi\"}"), greetings.getValueAsJson());

        // The text is parsed into a Greeting and replaces "hi" for later reads.
        greetings.putValueAsJson("{\"text\":\"hey\"}");

        assertEquals("hey", greetings.getValueOrDefault().text);
    }

    @Test
    void aValueUnderTheOldKeyIsCopiedToTheNewKeyOnFirstRead() {
        // Planted raw under the old key plus ".repository", as an earlier version of the data
        // would be.
        settings.put("old.greeting.repository", "{\"text\":\"from old\"}");

        assertEquals("from old", greetings.getValueOrDefault().text);
        // The first read leaves an equal copy under the new key.
        assertEquals("{\"text\":\"from old\"}", settings.get("greeting.repository"));
    }

    @Test
    void mapKeepsAValuePerKey() {
        // The empty braces make an anonymous subclass, and new TypeToken<...>(){} keeps the full
        // generic map type, which a class literal could not express.
        BaseMapRepository<String> map = new BaseMapRepository<String>("old.map", "map", new TypeToken<ConcurrentHashMap<String, String>>() {
        }, settingsFactory, new JsonSerializerImpl(), new InMemoryCacheManager()) {
        };

        map.putValue("a", "1");
        map.putValue("b", "2");

        assertEquals(Optional.of("1"), map.getValue("a"));
        assertEquals(Optional.of("2"), map.getValue("b"));
        // A key never put gives an absent Optional, not null.
        assertFalse(map.getValue("c").isPresent());
    }
}
