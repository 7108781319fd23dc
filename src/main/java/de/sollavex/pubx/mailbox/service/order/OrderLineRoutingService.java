/*
 * Thin service that passes order line routing reads and deletes straight to the repository.
 * Lookups can be single by id, paged by a JPA Specification, or a sorted batch by id collection.
 */
package de.sollavex.pubx.mailbox.service.order;

import de.sollavex.pubx.model.entity.OrderLineRouting;
import de.sollavex.pubx.repository.OrderLineRoutingRepository;

import java.util.Collection;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class OrderLineRoutingService {
    private final OrderLineRoutingRepository orderLineRoutingRepository;

    public OrderLineRoutingService(final OrderLineRoutingRepository orderLineRoutingRepository) {
        this.orderLineRoutingRepository = orderLineRoutingRepository;
    }

    /**
     * The orderId argument is passed as the routing id to the repository lookup.
     */
    public OrderLineRouting findRouting(final String orderId) {
        return this.orderLineRoutingRepository.findOrderLineRoutingById(orderId);
    }

    /**
     * The PageRequest sets page number, size and sort, and the Specification filters the rows.
     */
    public Page<OrderLineRouting> findAllRoutings(final Specification<OrderLineRouting> spec,
            final PageRequest pageable) {

        return this.orderLineRoutingRepository.findAll(spec, pageable);
    }

    /**
     * Returns only routings whose id is in the given collection, ordered by the given sort.
     */
    public Iterable<OrderLineRouting> findAllRoutings(final Collection<String> ids, final Sort sort) {

        return this.orderLineRoutingRepository.findAllByIdIn(ids, sort);
    }

    /**
     * Deletes by order line id, not by routing id.
     */
    public void deleteByOrderLineId(final String orderLineId) {
        this.orderLineRoutingRepository.deleteByOrderLineId(orderLineId);
    }
}
