/*
 * Looks up custom fields from Jira's custom field manager and keeps the results in four Guava
 * loading caches. The caches are keyed by type, by name, and by type or name plus a project and
 * issue type. Each public lookup reads through its cache, and on a miss the loader scans all
 * custom field objects. The scoped loaders instead start from the cached unscoped lists and keep
 * only fields in scope. Type and scope entries expire 30 seconds after being written, name entries
 * after five minutes, and each cache holds at most 1000 entries. getByNames bypasses every cache.
 */
package com.talmevio.jira.issue.field.custom;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CustomFieldManagerExtImpl implements CustomFieldManagerExt {

	private static final Logger log = LoggerFactory.getLogger(CustomFieldManagerExtImpl.class);
	
	private final CustomFieldManager customFieldManager;

	public CustomFieldManagerExtImpl(CustomFieldManager customFieldManager) {
		this.customFieldManager = customFieldManager;
	}

	/**
	 * Holds the fields whose type class is assignable to the key class; a miss runs
	 * getByTypeWithoutCache.
	 */
	private final LoadingCache<Class<? extends CustomFieldType<?, ?>>, List<CustomField>> customFieldByTypeCache = CacheBuilder.newBuilder()
					.maximumSize(1000)
					.weakKeys()
					.expireAfterWrite(30, TimeUnit.SECONDS)
					.build(new CacheLoader<Class<? extends CustomFieldType<?, ?>>, List<CustomField>>() {

						@Override
						public List<CustomField> load(final Class<? extends CustomFieldType<?, ?>> key) {
							return getByTypeWithoutCache(key);
						}
					});

	/**
	 * A miss runs getByTypeAndScopeWithoutCache, which itself reads through
	 * customFieldByTypeCache.
	 */
	private final LoadingCache<CustomFieldByTypeAndScopeCacheKey, List<CustomField>> customFieldByTypeAndScopeCache = CacheBuilder.newBuilder()
					.maximumSize(1000)
					.weakKeys()
					.expireAfterWrite(30, TimeUnit.SECONDS)
					.build(new CacheLoader<CustomFieldByTypeAndScopeCacheKey, List<CustomField>>() {

						@Override
						public List<CustomField> load(CustomFieldByTypeAndScopeCacheKey key) {
							return getByTypeAndScopeWithoutCache(key);
						}
					});
	
	/**
	 * This is the longest-lived cache, so a newly created field can take up to five minutes to
	 * appear in name lookups.
	 */
	private final LoadingCache<String, List<CustomField>> customFieldByNameCache = CacheBuilder.newBuilder()
			.maximumSize(1000)
			.weakKeys()
			.expireAfterWrite(5, TimeUnit.MINUTES)
			.build(new CacheLoader<String, List<CustomField>>() {

				@Override
				public List<CustomField> load(String key) {
					return getByNameWithoutCache(key);
				}
			});
	
	private final LoadingCache<CustomFieldByNameAndScopeCacheKey, List<CustomField>> customFieldByNameAndScopeCache = CacheBuilder.newBuilder()
			.maximumSize(1000)
			.weakKeys()
			.expireAfterWrite(30, TimeUnit.SECONDS)
			.build(new CacheLoader<CustomFieldByNameAndScopeCacheKey, List<CustomField>>() {

				@Override
				public List<CustomField> load(CustomFieldByNameAndScopeCacheKey key) {
					return getByNameAndScopeWithoutCache(key);
				}
			});
	
	private List<CustomField> getByTypeAndScopeWithoutCache(CustomFieldByTypeAndScopeCacheKey key) {
		List<CustomField> result = Lists.newLinkedList();
		// Goes through the type cache, so a scoped entry can be built from a type list that is up
		// to 30 seconds old.
		List<CustomField> customFields = getByType(key.getCustomFieldType());
		
		for (CustomField customField : customFields) {
			// isInScope takes a list of issue type ids; the one-element list checks only the
			// requested type.
			if (customField.isInScope(key.getProject(), Collections.singletonList(key.getIssueTypeId()))) {
				result.add(customField);
			}
		}
		log.debug("getByTypeAndScopeWithoutCache(), for key: {} found {}", key, result);
		return result;
	}
	
	private List<CustomField> getByNameAndScopeWithoutCache(CustomFieldByNameAndScopeCacheKey key) {
		List<CustomField> result = Lists.newLinkedList();
		// Like the type variant, this reads the unscoped name cache, whose entries can be up to
		// five minutes old.
		List<CustomField> customFields = getByName(key.getCustomFieldName());
		
		for (CustomField customField : customFields) {
			if (customField.isInScope(key.getProject(), Collections.singletonList(key.getIssueTypeId()))) {
				result.add(customField);
			}
		}
		log.debug("getByNameAndScopeWithoutCache(), for key: {} found {}", key, result);
		return result;
	}
	
	private List<CustomField> getByTypeWithoutCache(Class<? extends CustomFieldType<?, ?>> customFieldType) {
		List<CustomField> result = Lists.newLinkedList();
		List<CustomField> customFieldObjects = customFieldManager.getCustomFieldObjects();
		
		for (CustomField customField : customFieldObjects) {
			// Subclasses match too, so asking for a base type class returns fields of every type
			// that derives from it.
			if (customFieldType.isAssignableFrom(customField.getCustomFieldType().getClass())) {
				result.add(customField);
			}
		}
		log.debug("getByTypeWithoutCache(), for custom field type: {} found {}", customFieldType, result);
		return result;
	}
	
	private List<CustomField> getByNameWithoutCache(String customFieldName) {
		List<CustomField> result = Lists.newLinkedList();
		List<CustomField> customFieldObjects = customFieldManager.getCustomFieldObjects();
		
		for (CustomField customField : customFieldObjects) {
			// Exact, case-sensitive name match. Several fields can share one name, which is why
			// the result is a list.
			if (customFieldName.equals(customField.getName())) {
				result.add(customField);
			}
		}
		log.debug("getByNameWithoutCache(), for custom field name: {} found {}", customFieldName, result);
		return result;
	}
	
	@Override
	public List<CustomField> getByType(Class<? extends CustomFieldType<?, ?>> customFieldType) {
		try {
			return customFieldByTypeCache.get(customFieldType);
		} catch (ExecutionException e) {
			// The loader's failure arrives wrapped in ExecutionException, which propagate rethrows
			// inside a RuntimeException, so callers only see unchecked exceptions. The other
			// cached lookups follow the same pattern.
			throw Throwables.propagate(e);
		}
	}
	
	
	@Override
	public List<CustomField> getByName(String customFieldName) {
		try {
			return customFieldByNameCache.get(customFieldName);
		} catch (ExecutionException e) {
			throw Throwables.propagate(e);
		}
	}
	
	@Override
	public List<CustomField> getByNames(List<String> customFieldsNames) {
		List<CustomField> result = new ArrayList<CustomField>();
		for (String customFieldName : customFieldsNames) {
			// Asks the manager directly, name by name and outside the caches. The result keeps the
			// input order and holds one entry per name.
			result.add(customFieldManager.getCustomFieldObjectByName(customFieldName));
		}
		return result;
	}

	@Override
	public List<CustomField> getByTypeAndScope(Class<? extends CustomFieldType<?, ?>> customFieldType, Project project, String issueTypeId) {
		try {
			return customFieldByTypeAndScopeCache.get(new CustomFieldByTypeAndScopeCacheKey(customFieldType, project, issueTypeId));
		} catch (ExecutionException e) {
			throw Throwables.propagate(e);
		}
	}
	
	@Override
	public List<CustomField> getByNameAndScope(String customFieldName, Project project, String issueTypeId) {
		try {
			return customFieldByNameAndScopeCache.get(new CustomFieldByNameAndScopeCacheKey(customFieldName, project, issueTypeId));
		} catch (ExecutionException e) {
			throw Throwables.propagate(e);
		}
	}

	@Override
	public CustomField getByNameAndIssue(String customFieldName, Issue issue) {
		// Uses the issue's project and type id as the scope and returns the first match, or null
		// when no field of that name is in scope. For example, if two in-scope fields share the
		// name, the one listed first by the manager wins.
		return Iterables.getFirst(getByNameAndScope(customFieldName, issue.getProjectObject(), issue.getIssueType().getId()), null);
	}
}
