package com.talmevio.jira.common.item;

import com.google.common.base.Optional;

/**
 * Returns Guava's Optional, not java.util.Optional, for absent items.
 */
public interface ItemFinder<I extends Item> {
    /**
     * Finds item by its Id.
     *
     * @param itemId Id of item which should be looked for
     * @return optional containing item if it exists and empty otherwise
     */
    Optional<I> findById(String itemId);
}
