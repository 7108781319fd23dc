/*
 * Spring service that passes calls straight to PublisherRepository. It looks up a single Publisher
 * by aggregator id and code, and it stores a Publisher, handing back whatever the repository's
 * save returns.
 */
package de.sollavex.pubx.mailbox.service.publisher;

import de.sollavex.pubx.model.entity.Publisher;
import de.sollavex.pubx.repository.PublisherRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PublisherAccessService {

    private PublisherRepository publisherRepository;

    @Autowired
    public PublisherAccessService(PublisherRepository publisherRepository) {
        this.publisherRepository = publisherRepository;
    }

    public Publisher findByPublisherAggregatorIdAndCode(String aggregatorId, String code) {
        // The repository method's name asks Spring Data to match both keys ignoring case; it
        // yields a single Publisher, not a list.
        return publisherRepository.findByAggregatorIdIgnoreCaseAndCodeIgnoreCase(aggregatorId, code);
    }

    public Publisher savePublisher(Publisher publisher) {
        return publisherRepository.save(publisher);
    }
}
