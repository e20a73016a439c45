package com.talmevio.jira.common.item;

/**
 * Super interface for objects which can be identified by String Id.
 */
public interface Item {
    /**
     * Returns id of the object.
     *
     * @return id of the object
     */
    String getId();
}
