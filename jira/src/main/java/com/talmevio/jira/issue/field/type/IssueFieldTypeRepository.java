/*
 * A Spring service that keeps two concurrent indexes of IssueFieldType: a map from custom field
 * class to type, and a set of every registered type. After construction, init registers the 25
 * predefined constants through add. add may be called again later to register more types.
 * findByCustomFieldType reads the map and falls back to IssueFieldType.generic.
 */
package com.talmevio.jira.issue.field.type;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.google.common.collect.Sets;

import jakarta.annotation.PostConstruct;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Contains {@link IssueFieldType}
 */
@Service
public class IssueFieldTypeRepository {

	/**
	 * Only types with a present class are stored here. If two types share a class, the later add
	 * overwrites the earlier one. Among the constants no two share a class, so the order of calls
	 * in init does not change the result.
	 */
	private final Map<Class<? extends CustomFieldType<?, ?>>, IssueFieldType> customFieldTypeToIssueFieldType = new ConcurrentHashMap<>();
	/**
	 * Without equals on IssueFieldType, this set removes duplicates by identity: adding the same
	 * constant twice keeps one entry.
	 */
	private final Set<IssueFieldType> all = Sets.newConcurrentHashSet();
	
	/**
	 * Enter all known field types
	 */
	@PostConstruct
	public void init(){
		this.add(IssueFieldType.date);
		this.add(IssueFieldType.datetime);
		this.add(IssueFieldType.componentsCollection);
		this.add(IssueFieldType.status);
		this.add(IssueFieldType.text);
		this.add(IssueFieldType.textArea);
		this.add(IssueFieldType.url);
		this.add(IssueFieldType.number);
		this.add(IssueFieldType.project);
		this.add(IssueFieldType.select);
		this.add(IssueFieldType.selectCollection);
		this.add(IssueFieldType.selectCascading);
		this.add(IssueFieldType.user);
		this.add(IssueFieldType.usersCollection);
		this.add(IssueFieldType.groupsCollection);
		this.add(IssueFieldType.labelsCollection);
		this.add(IssueFieldType.versionsCollection);
		this.add(IssueFieldType.estimate);
		this.add(IssueFieldType.priority);
		this.add(IssueFieldType.resolution);
		this.add(IssueFieldType.issueIcon);
		this.add(IssueFieldType.issueKey);
		this.add(IssueFieldType.issue);
		this.add(IssueFieldType.issueType);
		this.add(IssueFieldType.generic);
	}

	public void add(IssueFieldType type) {
		// Types without a class, such as status or generic, go only into the set.
		if ( type.getCustomFieldTypeClass().isPresent() ) {
			this.customFieldTypeToIssueFieldType.put(type.getCustomFieldTypeClass().get(), type);
		}
		this.all.add(type);
	}

	/**
	 * @param customFieldTypeClass
	 * @return the {@link IssueFieldType} with the provided customFieldTypeClass or {@link IssueFieldType#generic} if not found
	 */
	public IssueFieldType findByCustomFieldType(Class<? extends CustomFieldType> customFieldTypeClass) {
		// The lookup is by exact class: a subclass of TextCFType does not match, so it falls back
		// to generic. A null argument makes ConcurrentHashMap.get throw NullPointerException
		// instead of returning generic.
		IssueFieldType result = this.customFieldTypeToIssueFieldType.get(customFieldTypeClass);
		if ( result == null ){
			return IssueFieldType.generic;
		}
		return result;
	}

	/**
	 * @return the all known {@link IssueFieldType}s
	 */
	public Set<IssueFieldType> getAll() {
		// This is the live backing set, so types added later through add appear in it.
		return all;
	}

}
