/*
 * Holds, in final fields, mailbox filter parameters read from a JSON string: a mailbox
 * include/exclude filter, a tag include/exclude filter with two extra tag flags, and four
 * mailbox-state booleans. fromJson builds the object, and parametersNotEmpty then reports whether
 * any of the four include/exclude sets holds an entry.
 */
package de.sollavex.pubx.model.dto;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@ToString
@AllArgsConstructor
public class MailboxFilterParametersDto {
	private final MailboxFilter mailboxFilter;

	private final TagFilter tagFilter;

	private final boolean includeDisabledMailboxes;

	private final boolean includeCollectInterchangesMailboxes;

	private final boolean includeArchivedMailboxes;

	private final boolean excludeActiveMailboxes;

	/**
	 * Blank input (null, empty or whitespace only) returns null rather than an empty object.
	 * Malformed JSON is rethrown as InvalidConfigurationException with the Gson error as cause.
	 */
	public static MailboxFilterParametersDto fromJson(final String json) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, MailboxFilterParametersDto.class);
		} catch (final JsonSyntaxException e) {
			throw new InvalidConfigurationException("Error parsing json string", e);
		}
	}

	/**
	 * True as soon as one of the four sets has an entry; CollectionUtils treats a null set as
	 * empty. The four boolean flags play no part. Both filters are dereferenced, so both must be
	 * present.
	 */
	public boolean parametersNotEmpty() {
		return CollectionUtils.isNotEmpty(mailboxFilter.getIncludes())
				|| CollectionUtils.isNotEmpty(mailboxFilter.getExcludes())
				|| CollectionUtils.isNotEmpty(tagFilter.getIncludes())
				|| CollectionUtils.isNotEmpty(tagFilter.getExcludes()
		);
	}

	@ToString
	@Getter
	@AllArgsConstructor
	public static class Filter {

		private final Set<String> includes;
		private final Set<String> excludes;
	}

	public static class MailboxFilter extends Filter {
		public MailboxFilter(final Set<String> includes, final Set<String> excludes) {
			super(includes, excludes);
		}
	}

	/**
	 * Adds two tag flags on top of the shared include and exclude sets.
	 */
	@Getter
	public static class TagFilter extends Filter {
		private final boolean tagsIntersectionIncludes;

		private final boolean tagsIntersectionExcludes;

		public TagFilter(final Set<String> includes, final Set<String> excludes, final boolean tagsIntersectionIncludes,
				final boolean tagsIntersectionExcludes) {
			super(includes, excludes);
			this.tagsIntersectionIncludes = tagsIntersectionIncludes;
			this.tagsIntersectionExcludes = tagsIntersectionExcludes;
		}
	}
}
