/*
 * JPA static metamodel for MailboxAlias. The persistence provider fills the volatile static
 * attributes when the persistence unit starts, and criteria queries use them as type-checked paths
 * to each persistent field.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.MailboxAliasType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MailboxAlias.class)
public abstract class MailboxAlias_ extends AbstractPersistentObject_ {

    /**
     * Plain attribute names for string-based queries. Each must match a field name in MailboxAlias
     * exactly, or lookups by name fail at runtime.
     */
    public static final String MAILBOX_ID = "mailboxId";
    public static final String TYPE = "type";
    public static final String QUALIFIER = "qualifier";
    public static final String NAME = "name";
    public static final String USE_FOR_ORDERS = "useForOrders";
    public static final String USE_FOR_CONFIRMATIONS = "useForConfirmations";
    public static final String USE_FOR_INVOICES = "useForInvoices";
    public static final String USE_FOR_ACKNOWLEDGEMENTS = "useForAcknowledgements";
    public static final String USE_FOR_SHIPPING_NOTICE = "useForShippingNotice";
    public static final String USE_FOR_RETAILER_SAN = "useForRetailerSan";

    /**
     * Stays null until the provider has initialized the metamodel, so reading these fields before
     * startup yields null.
     */
    public static volatile EntityType<MailboxAlias> class_;

    public static volatile SingularAttribute<MailboxAlias, String> mailboxId;
    public static volatile SingularAttribute<MailboxAlias, MailboxAliasType> type;
    public static volatile SingularAttribute<MailboxAlias, String> qualifier;
    public static volatile SingularAttribute<MailboxAlias, String> name;
    /**
     * Typed with Boolean wrappers although the entity fields are primitive booleans, because
     * metamodel attributes use object types.
     */
    public static volatile SingularAttribute<MailboxAlias, Boolean> useForOrders;
    public static volatile SingularAttribute<MailboxAlias, Boolean> useForConfirmations;
    public static volatile SingularAttribute<MailboxAlias, Boolean> useForInvoices;
    public static volatile SingularAttribute<MailboxAlias, Boolean> useForAcknowledgements;
    public static volatile SingularAttribute<MailboxAlias, Boolean> useForShippingNotice;
    public static volatile SingularAttribute<MailboxAlias, String> useForRetailerSan;

}
