package com.talmevio.jira.recent;

import java.io.Serializable;

/**
 * An item that a recent list keeps. The list finds a repeated item by equals, so implementations
 * define it.
 */
public interface RecentItem extends Serializable {
}
