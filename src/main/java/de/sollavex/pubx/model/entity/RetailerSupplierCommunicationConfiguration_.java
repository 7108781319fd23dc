package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

/**
 * Holds the JPA static metamodel for RetailerSupplierCommunicationConfiguration. Criteria queries
 * use its String constants and typed attribute fields in place of raw field names. The persistence
 * provider fills the volatile fields when it starts; until then they are null.
 */
@StaticMetamodel(RetailerSupplierCommunicationConfiguration.class)
public abstract class RetailerSupplierCommunicationConfiguration_ extends AbstractPersistentObject_ {

    /**
     * Each value must match the entity field name exactly; the two id constants name plain String
     * columns, not associations, so queries filter on them as text.
     */
    public static final String RETAILER_SUPPLIER_ACCOUNT_ID = "retailerSupplierAccountId";
    public static final String BUSINESS_TRANSACTION_TYPE = "businessTransactionType";
    public static final String FILE_FORMAT = "fileFormat";
    public static final String FILE_FORMAT_SETTING_ID = "fileFormatSettingId";
    public static final String CREATED_AT = "createdAt";
    public static final String UPDATED_AT = "updatedAt";
    public static final String LAST_USED_AT = "lastUsedAt";

    /**
     * The entity type handle, null before the metamodel has been set up.
     */
    public static volatile EntityType<RetailerSupplierCommunicationConfiguration> class_;

    /**
     * Typed as String because the entity stores the account id directly, so a query on it compares
     * ids and cannot join through it.
     */
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, String> retailerSupplierAccountId;
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, BusinessTransactionType> businessTransactionType;
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, BusinessTransactionFileFormat> fileFormat;
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, String> fileFormatSettingId;
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, Calendar> createdAt;
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, Calendar> updatedAt;
    /**
     * Calendar attribute for lastUsedAt, which is audited, unlike createdAt and updatedAt.
     */
    public static volatile SingularAttribute<RetailerSupplierCommunicationConfiguration, Calendar> lastUsedAt;

}
