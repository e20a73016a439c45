/*
 * Checks that MarkupIssueView gives empty content for an issue, even when getContent's second
 * argument is null.
 */
package com.talmevio.download.attachments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import com.atlassian.jira.issue.Issue;

import org.junit.jupiter.api.Test;

class MarkupIssueViewTest {

    @Test
    void contentIsEmpty() {
        assertEquals("", new MarkupIssueView().getContent(mock(Issue.class), null));
    }
}
