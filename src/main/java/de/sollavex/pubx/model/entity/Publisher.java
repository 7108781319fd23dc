package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

/**
 * A {@link Publisher} object represents a publisher (imprint) which is known to the system. Products must not edited by
 * customers directly but must be registered with a {@link #code} here, which is like a statement that this publisher is
 * represented directly by the customer when he edits a product having the same publisher code. It means that the
 * customer has a business relation with this publisher and at least a reason for interest so that registration is
 * allowed to this publisher for product admin.
 *
 * Publishers may also be registered with codes here but without a mailbox, so that these products can be edited for
 * customers.
 */
@Entity
public class Publisher extends AbstractPersistentObject {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ID of the parent ("aggregator") publisher. VL data uses this field to identify imprint records. It is NULL for
     * parent publishers.
     */
    @Column(nullable = true, length = 50)
    private String aggregatorId;

    /**
     * The publisher code as given by the BMEcat catalogue in <code>NAME</code> or <code>SUPPLIER_IDREF</code>.
     */
    @Column(nullable = false, length = 10)
    private String code;

    /**
     * The name of the publisher as given by BNB or ONIX, or the VL name if available and not already correctly named by
     * ONIX name.
     */
    @Column(nullable = false, length = 200)
    private String name;

    /**
     * The VL PublisherID as given in column <code>PublisherID</code> by the VL CSV file. Equal names and different IDs
     * occur.
     */
    @Column(length = 20)
    private String publisherId;

    /**
     * <code>true</code> if value for {@link #aggregatorId} has been determined but we cannot know whether it is a parent
     * publisher.
     */
    @Column(nullable = false)
    private boolean imprint = false;

    /**
     * @return the aggregatorId
     */
    public String getAggregatorId() {
        // Null for parent publishers. Imprint records carry their parent's ID here.
        return aggregatorId;
    }

    /**
     * @param aggregatorId the aggregatorId to set
     */
    public void setAggregatorId(final String aggregatorId) {
        this.aggregatorId = aggregatorId;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(final String code) {
        // Required and at most 10 characters. Longer codes fail on insert.
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        // Required, at most 200 characters. Names are not unique across publisherId values.
        this.name = name;
    }

    /**
     * @return the publisherId
     */
    public String getPublisherId() {
        return publisherId;
    }

    /**
     * @param publisherId the publisherId to set
     */
    public void setPublisherId(final String publisherId) {
        // Optional, at most 20 characters.
        this.publisherId = publisherId;
    }

    public boolean isImprint() {
        return imprint;
    }

    public void setImprint(final boolean imprint) {
        this.imprint = imprint;
    }

    @Override
    public String toString() {
        // Leaves out publisherId and imprint, so two records that differ only in those look
        // identical in logs.
        return "Publisher{" + "aggregatorId='" + aggregatorId + '\'' + ", code='" + code + '\'' + ", name='" + name + '\'' + '}';
    }

}
