package com.talmevio.jira.common.item;

import java.io.Serializable;
import java.util.Objects;

/**
 * An item identified by its String id: two items of the same class with the same id are equal.
 */
public class BaseItem implements Item, Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public BaseItem(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return Objects.equals(id, ((BaseItem) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
