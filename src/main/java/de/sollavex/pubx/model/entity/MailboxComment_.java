/*
 * JPA static metamodel for the MailboxComment entity. It gives name constants and provider-filled
 * typed attributes for the comment's mailbox link, its text, and who created it and when.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(MailboxComment.class)
public abstract class MailboxComment_ extends AbstractPersistentObject_ {

    /**
     * Each constant must equal the entity's field name, because queries built from strings resolve
     * it only at runtime.
     */
    public static final String MAILBOX = "mailbox";

    public static final String TEXT = "text";

    public static final String CREATED_BY = "createdBy";
    public static final String CREATED_AT = "createdAt";

    public static volatile EntityType<MailboxComment> class_;

    public static volatile SingularAttribute<MailboxComment, Mailbox> mailbox;
    public static volatile SingularAttribute<MailboxComment, String> text;

    public static volatile SingularAttribute<MailboxComment, String> createdBy;
    public static volatile SingularAttribute<MailboxComment, Calendar> createdAt;

}
