/*
 * Checks that the JsonSerializer bean reads back what it writes, for a plain object and for a
 * generic map typed through a Guava TypeToken. It also checks that fields marked @Exclude or
 * @Autowired are left out both when writing and when reading.
 */
package com.talmevio.jira.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talmevio.jira.JiraHostContext;
import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class JsonSerializerImplTest {

    static class Note {
        String text;
        @Exclude
        String draft;
        @Autowired
        Object service;
    }

    private final JsonSerializer json = JiraHostContext.start().getBean(JsonSerializer.class);

    @Test
    void valuesSurviveARoundTrip() {
        Note note = new Note();
        note.text = "hello";
        assertEquals("hello", json.deserialize(Note.class, json.serialize(note)).text);

        Map<String, List<Integer>> scores = Map.of("ann", List.of(1, 2));
        // The anonymous TypeToken subclass captures the full generic type, so the values read back
        // as lists of Integer and the map equals the original.
        assertEquals(scores, json.deserialize(new TypeToken<Map<String, List<Integer>>>() {
        }.getType(), json.serialize(scores)));
    }

    @Test
    void excludedAndAutowiredFieldsAreNeitherWrittenNorRead() {
        Note note = new Note();
        note.text = "hello";
        note.draft = "secret";
        note.service = "injected";
        assertEquals("{\"text\":\"hello\"}", json.serialize(note));

        // The JSON holds values for both skipped fields, yet they stay null after reading.
        Note read = json.deserialize(Note.class, "{\"text\":\"hi\",\"draft\":\"secret\",\"service\":\"injected\"}");
        assertEquals("hi", read.text);
        assertNull(read.draft);
        assertNull(read.service);
    }
}
