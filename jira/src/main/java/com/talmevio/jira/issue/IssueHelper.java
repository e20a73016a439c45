/*
 * Supplies reusable sorting and filtering helpers for Jira issues: one shared comparator that
 * orders issues by key, and a factory for predicates that keep issues whose type id is in a given
 * list.
 */
package com.talmevio.jira.issue;

import com.atlassian.jira.issue.Issue;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class IssueHelper {

	private static final Comparator<Issue> issueByKeyComparator = new IssueByKeyComparator();
	
    private static final class IssueByKeyComparator implements Comparator<Issue> {
		@Override
		public int compare(Issue o1, Issue o2) {
			// Plain string comparison, so "ABC-10" sorts before "ABC-9"; a null key on either side
			// throws NullPointerException.
			return o1.getKey().compareTo(o2.getKey());
		}
    }
	
    private static final class IssueIsOneOfTypes implements Predicate<Issue> {
    	
    	private final List<String> issueTypes;
    	
        private IssueIsOneOfTypes(List<String> issueTypes) {
    		this.issueTypes = issueTypes;
    	}
        
        @Override
        public boolean test(Issue input) {
            // Uses List.contains, so this is an exact match on issue type ids, not on type names.
            return issueTypes.contains(input.getIssueTypeId());
        }
    }
    
    public static Comparator<Issue> issueByKeyComparator() {
    	return issueByKeyComparator;
    }
    
    public static Predicate<Issue> issueIsOneOfTypes(List<String> issueTypes) {
    	return new IssueIsOneOfTypes(issueTypes);
    }
}
