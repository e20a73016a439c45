/*
 * Implements the field service by delegating each inherited factory, finder and DTO method to one
 * of three collaborators injected through the constructor. The two DTO lookups chain the
 * collaborators: the finder resolves the fields and the DTO factory converts the result. The
 * constructor takes the concrete implementation classes rather than the interfaces, so the Spring
 * context must hold beans of exactly those types.
 */
package com.talmevio.jira.issue.field;

import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.talmevio.jira.issue.field.dto.IssueFieldDtoFactory;
import com.talmevio.jira.issue.field.dto.IssueFieldDtoFactoryImpl;
import com.talmevio.jira.issue.field.factory.IssueFieldFactory;
import com.talmevio.jira.issue.field.factory.IssueFieldFactoryImpl;
import com.talmevio.jira.issue.field.finder.IssueFieldFinder;
import com.talmevio.jira.issue.field.finder.IssueFieldFinderImpl;
import com.talmevio.jira.issue.field.finder.IssueFieldQuery;
import com.talmevio.jira.issue.field.finder.IssueLinkField;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class IssueFieldServiceImpl implements IssueFieldService {

	private final IssueFieldFinder issueFieldFinder;
	
	private final IssueFieldDtoFactory issueFieldDtoFactory;
	
	private final IssueFieldFactory issueFieldFactory;
	
	public IssueFieldServiceImpl(IssueFieldFinderImpl issueFieldFinder, IssueFieldDtoFactoryImpl issueFieldDtoFactory, IssueFieldFactoryImpl issueFieldFactory) {
		this.issueFieldFinder = issueFieldFinder;
		this.issueFieldDtoFactory = issueFieldDtoFactory;
		this.issueFieldFactory = issueFieldFactory;
	}
	
	@Override
	public <T> T getValue(Issue issue, IssueField field) {
		return null;
	}

	@Override
	public <T> void setValue(MutableIssue issue, IssueField field, T value) {
		
	}

	@Override
	public IssueField createFrom(CustomField customField) {
		// This is a plain pass-through to the factory, as are the other factory, finder and DTO
		// overrides below.
		return issueFieldFactory.createFrom(customField);
	}

	@Override
	public List<IssueField> createFrom(List<CustomField> customFields) {
		return issueFieldFactory.createFrom(customFields);
	}

	@Override
	public IssueField createFrom(StandardIssueField field) {
		return issueFieldFactory.createFrom(field);
	}

	@Override
	public List<IssueField> createFromStandardIssueFields(List<StandardIssueField> fields) {
		return issueFieldFactory.createFromStandardIssueFields(fields);
	}

	@Override
	public IssueFieldQuery query() {
		return issueFieldFinder.query();
	}

	@Override
	public Set<IssueField> find(IssueFieldQuery query) {
		return issueFieldFinder.find(query);
	}

	@Override
	public List<IssueFieldDto> findAsDto(IssueFieldQuery query) {
		// Hands the whole found set to the collection overload of the DTO factory in one call,
		// rather than converting field by field.
		return issueFieldDtoFactory.create(issueFieldFinder.find(query));
	}

	@Override
	public Optional<IssueField> findById(String id) {
		return issueFieldFinder.findById(id);
	}

	@Override
	public Optional<IssueFieldDto> findByIdAsDto(String id) {
		// Guava's transform runs the conversion only when a field is present. An absent lookup
		// stays absent and never reaches the DTO factory.
		return findById(id).transform(new Function<IssueField, IssueFieldDto>() {

			@Override
			public IssueFieldDto apply(IssueField input) {
				return issueFieldDtoFactory.create(input);
			}
			
		});
	}

	@Override
	public IssueFieldDto create(IssueField field) {
		return issueFieldDtoFactory.create(field);
	}

	@Override
	public IssueFieldDto create(StandardIssueField field) {
		return issueFieldDtoFactory.create(field);
	}

	@Override
	public IssueFieldDto create(IssueLinkField field) {
		return issueFieldDtoFactory.create(field);
	}

	@Override
	public List<IssueFieldDto> create(Collection<IssueField> fields) {
		return issueFieldDtoFactory.create(fields);
	}

	@Override
	public StandardIssueField findByIssueField(IssueField issueField) {
		// Resolves the standard field that corresponds to the given IssueField, using the finder.
		return issueFieldFinder.findByIssueField(issueField);
	}
}
