/*
 * Serves one stored RecentList as a JSON REST resource: GET returns its items, and POST reads the
 * list, adds the posted element and writes the whole list back. Subclasses fix the item type and
 * supply the repository.
 */
package com.talmevio.jira.recent;

import com.talmevio.jira.repository.single.SingleObjectRepository;

import java.util.List;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@Produces({MediaType.APPLICATION_JSON})
@Consumes({MediaType.APPLICATION_JSON})
public abstract class BaseRecentItemResource<T extends RecentItem>{

    private final SingleObjectRepository<RecentList<T>> recentItemRepository;

    public BaseRecentItemResource(final SingleObjectRepository<RecentList<T>> recentItemRepository) {
        this.recentItemRepository = recentItemRepository;
    }

    @GET
    public List<T> getForUser()
    {
        // Reads through getValueOrDefault, so a user with nothing stored still gets the default
        // list's items.
        return recentItemRepository.getValueOrDefault().getList();
    }

    @POST
    public Response registerVisit(final T element)
    {
        // The added visit is kept only because the list is written back with putValue after add.
        RecentList<T> visits = recentItemRepository.getValueOrDefault();
        visits.add(element);
        recentItemRepository.putValue(visits);
        // Replies 200 with an empty body.
        return Response.ok().build();
    }
}
