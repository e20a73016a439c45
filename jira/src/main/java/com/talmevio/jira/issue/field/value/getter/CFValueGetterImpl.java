/*
 * Turns a custom field's raw value on an issue into a list of display strings. getAsObjects
 * normalizes the raw value into a collection, and getAsStrings picks one string transformation
 * from that collection's first element and applies it to every element. The constructor fills the
 * transformation map once from ToStringTransformations, and afterwards the map is only read.
 */
package com.talmevio.jira.issue.field.value.getter;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.CascadingSelectCFType;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CFValueGetterImpl implements CFValueGetter {

	/**
	 * Keyed by class or interface. Number has no entry, so only Double among numbers has its own
	 * transformation; other number types use genericToString.
	 */
	private final Map<Class<?>, Function<?, String>> toStringTransformation = Maps.newHashMap();
	/**
	 * This fallback is used when the class-hierarchy lookup finds no entry.
	 */
	private final Function<Object, String> genericToString;
	
	public CFValueGetterImpl(ToStringTransformations toStringTransformations) {
		// Because the lookup walks interfaces and superclasses, any class implementing
		// ApplicationUser uses this entry.
		toStringTransformation.put(ApplicationUser.class, toStringTransformations.getUserToString());
		toStringTransformation.put(Date.class, toStringTransformations.getDateToString());
		toStringTransformation.put(Version.class, toStringTransformations.getVersionToString());
		toStringTransformation.put(Double.class, toStringTransformations.getNumberToString());
		toStringTransformation.put(Project.class, toStringTransformations.getProjectToString());
		toStringTransformation.put(Option.class, toStringTransformations.getOptionToString());
		toStringTransformation.put(Group.class, toStringTransformations.getGroupToString());
		toStringTransformation.put(Label.class, toStringTransformations.getLabelToString());
		this.genericToString = toStringTransformations.getGenericToString();
	}

	@Override
	public List<String> getAsStrings(Issue issue, CustomField customField) {
		// This relies on getAsObjects never returning null.
		Collection<Object> values = this.getAsObjects(issue, customField);
		if ( values.isEmpty() ){
			return Collections.emptyList();
		}
		// Only the first element chooses the transformation, so mixed element types all get the
		// first one. For example, a cascading-select value yields a String; neither String nor its
		// interfaces nor Object has an entry, so genericToString is used.
		Function<Object, String> transformation = (Function<Object, String>) findTransformation(values.iterator().next());
		// toList builds an ImmutableList, which rejects null elements, so a transformation
		// returning null throws here.
		return FluentIterable.from(values).transform(transformation).toList();
	}

	private Function<?, String> findTransformation(Object first) {
		// The runtime class is used, not the declared one.
		Function<?,String> transformation = findTransformation(first.getClass());
		if ( transformation == null ){
			return genericToString;
		}
		return transformation;
	}

	/**
	 * Searches the interfaces directly declared by the class, depth-first through their
	 * superinterfaces; the first match in declaration order wins. Then the superclass is searched
	 * the same way, so a Timestamp finds the Date transformation. Returns null if none matches.
	 */
	private Function<?, String> findTransformation(Class<? extends Object> type) {
		Function<?,String> transformation = this.toStringTransformation.get(type);
		if ( transformation == null ){
			// fall back to the transformations registered for implemented interfaces
			for ( Class<?> interfaze: type.getInterfaces() ){
				transformation = findTransformation(interfaze);
				if ( transformation != null ){
					return transformation;
				}
			}
		}
		// Interfaces and Object have no superclass, which is where the recursion stops.
		if ( transformation == null && type.getSuperclass() != null ){
			transformation = findTransformation(type.getSuperclass());
		}
		return transformation;
	}
	
	@Override
	public <T> Collection<T> getAsObjects(Issue issue, CustomField customField) {
		Object value = issue.getCustomFieldValue(customField);
		if ( value == null ){
			return Collections.emptyList();
		} else if ( value instanceof Collection ){
			// The stored collection is returned as is, with an unchecked cast of its elements.
			return (Collection<T>) value;
		} else if ( value instanceof Map<?, ?> ){
			// Maps are told apart by the field's type: only CascadingSelectCFType gets the
			// combined parent/child string.
			if ( customField.getCustomFieldType() instanceof CascadingSelectCFType ){
				return handleCascadingSelect((Map<String, Option>)value);
			} else {
				// Other maps contribute their values view, in the map's own iteration order.
				return (Collection<T>) ((Map<?,?>)value).values();
			}
		}
		// A single non-collection value becomes a one-element collection.
		return (Collection<T>) Collections.singleton(value);
	}

	private <T> Collection<T> handleCascadingSelect(Map<String, Option> options) {
		// An empty map yields no elements rather than an empty string.
		if ( options.size() == 0 ){
			return Collections.emptyList();
		}
		// the parent option is stored under PARENT_KEY, the child option under "1"
		Option parent = options.get(CascadingSelectCFType.PARENT_KEY);
		Option child = options.get("1");
		StringBuilder builder = new StringBuilder();
		// For parent "A" and child "B", this yields "A - B"; with only a parent, "A"; with only a
		// child, " - B".
		if ( parent != null ){
			builder.append(parent.getValue());
		}
		if ( child != null ){
			builder.append(" - ");
			builder.append(child.getValue());
		}
		// The result is one String, so getAsStrings formats it with genericToString.
		return (Collection<T>) Collections.singleton(builder.toString());
	}

}
