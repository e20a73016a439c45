package com.talmevio.jira.repository.single;

import com.google.common.base.Optional;

import java.io.Serializable;

/**
 * Repository holding a single object.
 * <p>
 * Implementations of this repository should guarantee thread-safe operations during concurrent access.
 */
public interface SingleObjectRepository<T extends Serializable> {
    /**
     * Get current saved object or creates a new one if it doesn't exist.
     */
    T getValueOrDefault();

    /**
     * Save object into "database", and invalidate cache.
     *
     * @param value value to add
     */
    T putValue(T value);

    /**
     * Get the stored value in a form of json string, read directly from the database.
     *
     * @return stored value in json, or absent
     */
    Optional<String> getValueAsJson();

    /**
     * Put entire value from json string; and invalidates cache.
     * <p>
     * Careful:
     * <ul>
     *     <li>Existing data WILL BE DELETED and replaced with what came from {@code valueAsJson}</li>
     * </ul>
     *
     * @param valueAsJson value to add
     */
    void putValueAsJson(String valueAsJson);
}
