package com.talmevio.jira.event.issue;

import com.atlassian.jira.event.issue.IssueEvent;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Enum which is mapping built in JIRA issue event type id to enum value.
 */
public enum IssueEventType
{
    created(1L),
    updated(2L),
    assigned(3L),
    resolved(4L),
    closed(5L),
    commented(6L),
    reopened(7L),
    deleted(8L),
    moved(9L),
    worklogged(10L),
    workStarted(11L),
    workStopped(12L),
    genericEvent(13L),
    commentEdited(14L),
    worklogUpdated(15L),
    worklogDeleted(16L),
    commentDeleted(17L),

    /**
     * For internal plugin use only. Returned when whatever code needs a value that is not defined by JIRA.
     */
    unknowEvent(99999999L);

    private final long eventTypeId;

    IssueEventType(final long eventTypeId)
    {
        this.eventTypeId = eventTypeId;
    }

    public static IssueEventType fromEventTypeId(long eventTypeId)
    {
        // Any id without a matching constant maps to unknowEvent, so callers never receive null.
        return Optional.fromNullable(idToEventType.get(eventTypeId)).or(unknowEvent);
    }

    public static IssueEventType fromEvent(IssueEvent event)
    {
        return fromEventTypeId(event.getEventTypeId());
    }

	/**
	 * Filled once in the static block below; all constants already exist when it runs.
	 */
	private static final Map<Long, IssueEventType> idToEventType = Maps.newHashMap();
	static {
		// Ids must stay unique; a duplicate would silently replace the earlier constant's entry.
		for (final IssueEventType eventType : values())
			idToEventType.put(eventType.eventTypeId, eventType);

	}
}
