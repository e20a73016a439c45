/*
 * Builds Guava predicates that match an Item whose getId() equals a given non-null id, for
 * filtering or finding items.
 */
package com.talmevio.jira.common.item;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

public class ItemHelper {
    public static ItemIdIsEqualTo itemIdIsEqualTo(String id) {
        return new ItemIdIsEqualTo(id);
    }

    private static class ItemIdIsEqualTo implements Predicate<Item> {
        private final String id;

        private ItemIdIsEqualTo(String id) {
            this.id = Preconditions.checkNotNull(id);
        }

        @Override
        public boolean apply(Item input) {
            // A null input, or an item with a null id, throws NullPointerException here.
            return input.getId().equals(id);
        }
    }
}
