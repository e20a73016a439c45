/*
 * Immutable pair of a label key and a boolean flag value, both set once in the constructor.
 */
package com.talmevio.jira.common.flag;

public class FlagDto {
    private final String labelKey;
    private final boolean value;

    public FlagDto(String labelKey, boolean value) {
        this.labelKey = labelKey;
        this.value = value;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public boolean isValue() {
        return value;
    }
}
