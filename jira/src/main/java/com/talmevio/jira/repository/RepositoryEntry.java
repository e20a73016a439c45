/*
 * Pairs a cached value with the JSON text it was loaded from or saved as; getValue casts unchecked
 * to whatever type the caller expects.
 */
package com.talmevio.jira.repository;

@Deprecated
class RepositoryEntry {
    private final Object value;
    private final String serializedValue;

    public RepositoryEntry(Object value, String serializedValue) {
        this.value = value;
        this.serializedValue = serializedValue;
    }

    public String getSerializedValue() {
        return serializedValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }
}
