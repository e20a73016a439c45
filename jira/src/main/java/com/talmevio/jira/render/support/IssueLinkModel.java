/*
 * Builds two comma-separated strings that describe how a list of issue links ties to one issue:
 * the link type names, and each link's phrase as seen from that issue. Both strings are built once
 * in the constructor and are only read afterwards.
 */
package com.talmevio.jira.render.support;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkType;

import java.util.List;

public class IssueLinkModel {

    private final String types;
    private final String relations;

    public IssueLinkModel(final Issue linkedIssue, final List<IssueLink> links) {

        StringBuilder typesBuilder = new StringBuilder();
        StringBuilder relationsBuilder = new StringBuilder();
        // Set after the first link, so ", " goes only between entries; an empty list yields two
        // empty strings.
        boolean multiLink = false;

        for(IssueLink link: links) {

            if (multiLink) {

                typesBuilder.append(", ");
                relationsBuilder.append(", ");
            }
            IssueLinkType issueLinkType = link.getIssueLinkType();
            typesBuilder.append(issueLinkType.getName());

            // If the given issue is the link's source, the inward phrase is used; otherwise the
            // outward one is.
            if(linkedIssue.getId().equals(link.getSourceId())) {

                relationsBuilder.append(issueLinkType.getInward());
            }
            else {
                relationsBuilder.append(issueLinkType.getOutward());
            }
            multiLink = true;
        }

        this.types = typesBuilder.toString();
        this.relations = relationsBuilder.toString();
    }

    public String getRelations() {
        return relations;
    }

    public String getTypes() {
        return types;
    }
}
