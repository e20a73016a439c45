package com.talmevio.jira.repository.map;

import com.google.common.base.Optional;

import java.io.Serializable;

/**
 * Repository holding values as a map.
 * <p>
 * Implementations of this repository should guarantee thread-safe operations during concurrent access.
 */
public interface MapRepository<V extends Serializable> {
    /**
     * Get value associated with the key, or absent.
     *
     * @param key key
     * @return value, or absent
     */
    Optional<V> getValue(String key);

    /**
     * Put new {@code value} into map, associated with {@code key}.
     *
     * @param key key
     * @param value value
     */
    void putValue(String key, V value);
}
