/*
 * Checks that the settings-backed id generator hands out consecutive ids after its first id and
 * resumes from the last id kept in plugin settings. startGenerator makes a generator named ticket
 * with first id 100 and calls initializeGenerator before any nextId.
 */
package com.talmevio.jira.id;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.atlassian.sal.api.pluginsettings.InMemoryPluginSettingsFactory;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import org.junit.jupiter.api.Test;

class SettingsStorableIdGeneratorTest {

    private static IdGenerator startGenerator(PluginSettingsFactory settings) {
        SettingsStorableIdGenerator generator = new SettingsStorableIdGenerator(settings) {
            @Override
            public long getFirstId() {
                return 100;
            }

            @Override
            public String getIdGeneratorName() {
                return "ticket";
            }
        };
        generator.initializeGenerator();
        return generator;
    }

    @Test
    void idsGoOnFromTheStoredLastId() {
        PluginSettingsFactory settings = new InMemoryPluginSettingsFactory();
        IdGenerator first = startGenerator(settings);
        // The first id is not handed out itself: starting from 100, the first call gives 101.
        assertEquals(101, first.nextId());
        assertEquals(102, first.nextId());

        // A new generator over the same settings reads back 102 and answers 103, so each nextId is
        // written to the settings.
        assertEquals(103, startGenerator(settings).nextId());
    }
}
