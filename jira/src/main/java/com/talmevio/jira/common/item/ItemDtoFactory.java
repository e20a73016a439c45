package com.talmevio.jira.common.item;

import java.util.Collection;
import java.util.List;

/**
 * The single-item form builds a full DTO; the collection form builds DTOs with minimal attributes.
 */
public interface ItemDtoFactory<DTO, I extends Item> {
    /**
     * Creates full data transfer object.
     *
     * @param item item for which DTO should be create
     * @return full dto containing all item details
     */
    DTO create(I item);

    /**
     * Creates simple data transfer objects.
     *
     * @param items items for which DTOs should be create
     * @return dtos containing minimal set of attributes
     */
    List<DTO> create(Collection<I> items);
}
