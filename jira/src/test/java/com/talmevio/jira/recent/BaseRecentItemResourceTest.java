/*
 * Checks BaseRecentItemResource on top of a real repository built from in-memory plugin settings,
 * an in-memory cache and JsonSerializerImpl. When nothing is stored yet, the repository's default
 * value is a RecentList with a limit of 3. Visits are registered through the resource, then read
 * back for the user as an ordered list of page names.
 */
package com.talmevio.jira.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talmevio.jira.json.JsonSerializerImpl;
import com.talmevio.jira.repository.single.BaseSingleObjectRepository;
import com.atlassian.cache.InMemoryCacheManager;
import com.atlassian.sal.api.pluginsettings.InMemoryPluginSettingsFactory;
import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BaseRecentItemResourceTest {

    /**
     * Two visits are equal when their page is the same, so visiting a page again counts as the
     * same recent item.
     */
    static class Visit implements RecentItem {
        private static final long serialVersionUID = 1L;
        final String page;

        Visit(String page) {
            this.page = page;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Visit && page.equals(((Visit) other).page);
        }

        @Override
        public int hashCode() {
            return page.hashCode();
        }
    }

    /**
     * createDefaultValue supplies the starting list, with a limit of 3, when nothing is stored.
     */
    private final BaseRecentItemResource<Visit> resource = new BaseRecentItemResource<Visit>(
            new BaseSingleObjectRepository<RecentList<Visit>>("old.visits", "visits", new TypeToken<RecentList<Visit>>() {
            }, new InMemoryPluginSettingsFactory(), new JsonSerializerImpl(), new InMemoryCacheManager()) {
                @Override
                protected RecentList<Visit> createDefaultValue() {
                    return new RecentList<>(3);
                }
            }) {
    };

    private List<String> pages() {
        return resource.getForUser().stream().map(visit -> visit.page).collect(Collectors.toList());
    }

    @Test
    void visitsAreListedNewestFirstOnceEachWithinTheLimit() {
        for (String page : List.of("a", "b", "c", "a")) {
            assertEquals(200, resource.registerVisit(new Visit(page)).getStatus());
        }
        // After a, b and c, the list reads c, b, a. Visiting a again moves it to the front rather
        // than adding a duplicate, giving a, c, b.
        assertEquals(List.of("a", "c", "b"), pages());

        resource.registerVisit(new Visit("d"));

        // d goes to the front, and b, the oldest entry, is dropped to stay within the limit of 3.
        assertEquals(List.of("d", "a", "c"), pages());
    }
}
