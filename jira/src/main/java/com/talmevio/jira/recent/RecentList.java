/*
 * Bounded list ordered most recent first. Each add moves an equal element to the tail of a deque
 * and drops the oldest head entry once the size passes the limit. getList reads the deque
 * backwards so the newest comes first.
 */
package com.talmevio.jira.recent;

import java.io.Serializable;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.IteratorUtils;

/**
 * List containing most recent of used items. Keeps order. Removes duplicates. Holds a limited number of items.
 */
public class RecentList<T extends RecentItem> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Deque<T> values;
	private int maxElements;

	protected RecentList() {
		this.values = new LinkedList<>();
		this.maxElements = Integer.MAX_VALUE;
	}

	public RecentList(int maxElements) {
		this();
		this.maxElements = maxElements;
	}

	public void add(T element) {
		// Removing first means re-adding an item refreshes its position instead of duplicating it.
		// For example, with a limit of 2 and A,B held, adding C gives A,B,C, then A is dropped.
		values.remove(element);
		values.add(element);
		if (values.size() > maxElements) {
			values.removeFirst();
		}
	}

	public List<T> getList() {
		return Collections.unmodifiableList(IteratorUtils.toList(values.descendingIterator()));
	}

}
