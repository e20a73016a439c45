/*
 * Holds a label key and an untyped value, both fixed at construction.
 */
package com.talmevio.jira.common.param;

public class ParamDto {
    private final String labelKey;
    private final Object value;

    public ParamDto(String labelKey, Object value) {
        this.labelKey = labelKey;
        this.value = value;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public <T> T getValue() {
        // Unchecked cast; a wrong T fails with ClassCastException at the caller, not here.
        return (T) value;
    }
}
