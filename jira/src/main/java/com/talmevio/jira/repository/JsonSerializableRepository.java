/*
 * Converts values of type T to and from JSON for subclasses that persist the text. It uses the
 * shared JsonSerializer with the full generic type from the TypeToken, so parameterized types
 * deserialize fully, and logs each conversion at debug level.
 */
package com.talmevio.jira.repository;

import com.talmevio.jira.json.JsonSerializer;
import com.google.common.reflect.TypeToken;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonSerializableRepository<T extends Serializable> {
    private static final Logger log = LoggerFactory.getLogger(JsonSerializableRepository.class);

    private final TypeToken<T> valueType;
    private final JsonSerializer jsonSerializer;

    public JsonSerializableRepository(TypeToken<T> valueType, JsonSerializer jsonSerializer) {
        this.valueType = valueType;
        this.jsonSerializer = jsonSerializer;
    }

    protected String serialize(T value) {
        final String json = jsonSerializer.serialize(value);
        log.debug("Serialized '{}' to '{}'", value, json);
        return json;
    }

    protected T deserialize(final String json) {
        final T value = jsonSerializer.deserialize(valueType.getType(), json);
        log.debug("Deserialized '{}' to '{}'", json, value);
        return value;
    }
}
