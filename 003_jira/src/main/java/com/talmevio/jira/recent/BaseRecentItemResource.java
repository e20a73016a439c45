package com.talmevio.jira.recent;

import com.talmevio.jira.repository.single.SingleObjectRepository;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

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
        return recentItemRepository.getValueOrDefault().getList();
    }

    @POST
    public Response registerVisit(final T element)
    {
        // The added visit is kept only because the list is written back with putValue after add.
        RecentList<T> visits = recentItemRepository.getValueOrDefault();
        visits.add(element);
        recentItemRepository.putValue(visits);
        return Response.ok().build();
    }
}
