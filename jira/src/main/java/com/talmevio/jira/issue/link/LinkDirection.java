package com.talmevio.jira.issue.link;

import java.util.EnumSet;
import java.util.Set;

/**
 * Direction of an issue link
 */
public enum LinkDirection {
    /**
     * The link points from another issue to the issue
     */
    inward,
    
    /**
     * The link points from the issue to another issue
     */
    outward;

    /**
     * Convenience set that includes the 2 entries of {@link LinkDirection},
     * {@linkplain #inward} and {@linkplain #outward}.
     */
    public static final Set<LinkDirection> asSet = EnumSet.allOf(LinkDirection.class);

    /**
     * Both getName and getId return the constant name, e.g. "inward", which withLinkDirectionNames
     * accepts.
     */
    public String getName() {
        return name();
    }

    public String getId() {
        return name();
    }
}
