/*
 * Static JPA metamodel for MailboxAddress. The constants name its attributes for string-based
 * paths, and the volatile fields receive typed attribute objects from the persistence provider
 * when the persistence unit starts. Before that the fields are null.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.AddressType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(MailboxAddress.class)
public abstract class MailboxAddress_ extends AbstractPersistentObject_ {

    /**
     * Each string must match the MailboxAddress field name exactly, or string-based paths fail
     * when the query is built.
     */
    public static final String SAN = "san";
    public static final String TYPE = "type";
    public static final String MAILBOX = "mailbox";
    public static final String ADDRESS = "address";
    public static final String SHIP_TO = "shipTo";
    public static final String BILL_TO = "billTo";
    public static final String SHIP_FROM = "shipFrom";
    public static final String CREATED_AT = "createdAt";
    public static final String UPDATED_AT = "updatedAt";
    public static final String LAST_DELIVERED_AT = "lastDeliveredAt";
    public static final String EDITED = "edited";

    public static volatile EntityType<MailboxAddress> class_;

    public static volatile SingularAttribute<MailboxAddress,String> san;
    public static volatile SingularAttribute<MailboxAddress,AddressType> type;
    /**
     * Mailbox-valued, so criteria code reaches Mailbox fields through a join or path on this
     * attribute.
     */
    public static volatile SingularAttribute<MailboxAddress,Mailbox> mailbox;
    public static volatile SingularAttribute<MailboxAddress,Address> address;
    /**
     * The flags are typed Boolean because metamodel attributes use wrapper types for primitive
     * fields such as boolean.
     */
    public static volatile SingularAttribute<MailboxAddress,Boolean> shipTo;
    public static volatile SingularAttribute<MailboxAddress,Boolean> billTo;
    public static volatile SingularAttribute<MailboxAddress,Boolean> shipFrom;
    public static volatile SingularAttribute<MailboxAddress,Calendar> createdAt;
    public static volatile SingularAttribute<MailboxAddress,Calendar> updatedAt;
    public static volatile SingularAttribute<MailboxAddress,Calendar> lastDeliveredAt;
    public static volatile SingularAttribute<MailboxAddress,Boolean> edited;

}
