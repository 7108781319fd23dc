/*
 * Describes the persistent attributes of the Mailbox entity so JPA criteria queries can refer to
 * them by type instead of by raw string. The string constants give each attribute's name and the
 * names of two entity graphs. The volatile static fields start out null and are filled by the JPA
 * provider when the persistence unit starts. Queries then use these fields to build joins, paths
 * and fetch plans. The constant values and the field names must match the fields of Mailbox
 * exactly.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.commons.enums.Level;
import de.sollavex.pubx.model.entity.auth.impl.AbstractMailboxGrantedRole;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.Tag;

import jakarta.persistence.EntityGraph;
import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

/**
 * Static metamodel for {@link Mailbox}.
 *
 * @see Mailbox
 */
@StaticMetamodel(Mailbox.class)
public abstract class Mailbox_ extends AbstractAddDataPersistentObject_ {

	/**
	 * Each value must equal a persistent field name of Mailbox. If a field is renamed there but
	 * not here, lookups by name fail at run time rather than at compile time.
	 */
	public static final String MAILBOX_NAME = "mailboxName";
	public static final String DISPLAY_NAME = "displayName";
	public static final String CUSTOMER_ID = "customerId";
	public static final String CONTACT_MAIL = "contactMail";
	public static final String CONTACT_MAIL_TEMPLATE_POSTFIX = "contactMailTemplatePostfix";
	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_AT = "updatedAt";
	public static final String ACTIVE = "active";
	public static final String ERROR_LOGGING_IMMEDIATE_LEVEL = "errorLoggingImmediateLevel";
	public static final String FILE_FORMAT = "fileFormat";
	public static final String FILE_FORMAT_SETTING_ID = "fileFormatSettingId";
	public static final String VAT_NUMBER = "vatNumber";
	public static final String MAILBOX_COMMENTS = "mailboxComments";
	public static final String GRANTED_ROLES = "grantedRoles";
	public static final String ERROR_LOGGING = "errorLogging";
	public static final String SUPPLIER = "supplier";
	public static final String RETAILER = "retailer";
	public static final String TAGS = "tags";
	
	/**
	 * Names under which entity graphs of Mailbox are looked up. Passing one to the entity manager
	 * selects which associations are fetched together with the mailbox, either supplier and
	 * retailer or tags.
	 */
	public static final String GRAPH_MAILBOX_WITH_SUPPLIER_RETAILER = "mailbox-with-supplier-retailer";
	public static final String GRAPH_MAILBOX_WITH_TAGS = "mailbox-with-tags";

	
	/**
	 * Declared volatile because the provider writes these fields once during startup while query
	 * code may read them from other threads. Until then each one is null.
	 */
	public static volatile EntityType<Mailbox> class_;

	public static volatile SingularAttribute<Mailbox, String> mailboxName;
	public static volatile SingularAttribute<Mailbox, String> displayName;
	public static volatile SingularAttribute<Mailbox, String> customerId;
	public static volatile SingularAttribute<Mailbox, String> contactMail;
	public static volatile SingularAttribute<Mailbox, String> contactMailTemplatePostfix;
	public static volatile SingularAttribute<Mailbox, Calendar> createdAt;
	public static volatile SingularAttribute<Mailbox, Calendar> updatedAt;
	public static volatile SingularAttribute<Mailbox, MailboxActive> active;
	public static volatile SingularAttribute<Mailbox, Level> errorLoggingImmediateLevel;
	public static volatile SingularAttribute<Mailbox, BusinessTransactionFileFormat> fileFormat;
	public static volatile SingularAttribute<Mailbox, String> fileFormatSettingId;
	public static volatile SingularAttribute<Mailbox, String> vatNumber;
	/**
	 * The collection attributes use ListAttribute or SetAttribute to mirror the List or Set type
	 * of the matching Mailbox field.
	 */
	public static volatile ListAttribute<Mailbox, MailboxComment> mailboxComments;
	public static volatile SetAttribute<Mailbox, AbstractMailboxGrantedRole> grantedRoles;
	public static volatile ListAttribute<Mailbox, ErrorLogging> errorLogging;
	public static volatile SingularAttribute<Mailbox, Supplier> supplier;
	public static volatile SingularAttribute<Mailbox, Retailer> retailer;
	public static volatile SetAttribute<Mailbox, Tag> tags;
	
	/**
	 * The provider populates these under the two graph names above. The leading underscore keeps
	 * them apart from the attribute fields.
	 */
	public static volatile EntityGraph<Mailbox> _mailbox_with_supplier_retailer;
	public static volatile EntityGraph<Mailbox> _mailbox_with_tags;
	
}
