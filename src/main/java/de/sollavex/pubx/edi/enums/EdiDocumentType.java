/*
 * Lists the EDI transaction sets the program knows. Each ties a code and a function id to a
 * business transaction type, two classpath resource paths and three flags. A static block builds
 * lookup maps by code, by function id and by business transaction type. It then registers every
 * constant with DocumentType. Only the four constants whose type is not OTHER enter the
 * transaction-type map (INVOICE, ORDER, ACKNOWLEDGEMENT and SHIPPING), and each of those types may
 * belong to one constant only.
 */
package de.sollavex.pubx.edi.enums;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum EdiDocumentType implements DocumentType {
    /**
     * Arguments in order are the file format, transaction type, code, function id, resource path
     * and mapping path, then processTransactions, crossBorderMappingAvailable and
     * sendNotification.
     */
    EDT_180(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "180", "AN",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_200(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "200", "ME",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_290(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "290", "CO",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    EDT_753(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "753", "RF",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    EDT_754(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "754", "RG",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    /**
     * EDT_810, EDT_850, EDT_855 and EDT_856 are the only constants with a type other than OTHER.
     * They are also the only ones with crossBorderMappingAvailable and sendNotification set to
     * true.
     */
    EDT_810(BusinessTransactionFileFormat.EDI, BusinessTransactionType.INVOICE, "810", "IN",
            "/ediMapping/smooks-default-config.xml", "/ediMapping/edi-to-xml-default-mapping.xml", true, true,
            true),
    EDT_812(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "812", "CD",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_816(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "816", "OR",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_820(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "820", "RA",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_824(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "824", "AG",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_830(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "830", "PS",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_831(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "831", "CT",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    EDT_832(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "832", "SC",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_842(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "842", "NC",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    /**
     * EDT_846 is the only constant with processTransactions false.
     */
    EDT_846(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "846", "IB",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", false, false, false),
    EDT_850(BusinessTransactionFileFormat.EDI, BusinessTransactionType.ORDER, "850", "PO",
            "/ediMapping/smooks-default-config.xml", "/ediMapping/edi-to-xml-default-mapping.xml", true, true,
            true),
    EDT_852(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "852", "PD",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_855(BusinessTransactionFileFormat.EDI, BusinessTransactionType.ACKNOWLEDGEMENT, "855", "PR",
            "/ediMapping/smooks-default-config.xml", "/ediMapping/edi-to-xml-default-mapping.xml", true, true,
            true),
    /**
     * EDT_856, EDT_857, EDT_997 and EDT_TA1 each have resource and mapping paths of their own. The
     * other constants share the default, data-holder-only or unknown paths.
     */
    EDT_856(BusinessTransactionFileFormat.EDI, BusinessTransactionType.SHIPPING, "856", "SH",
            "/ediMapping/smooks-856-config.xml", "/ediMapping/edi-to-xml-856-mapping.xml", true, true, true),
    EDT_857(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "857", "BS",
            "/ediMapping/smooks-857-config.xml", "/ediMapping/edi-to-xml-857-mapping.xml", true, false, false),
    EDT_860(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "860", "PC",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    EDT_864(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "864", "TX",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_865(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "865", "CA",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    EDT_870(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "870", "RS",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_885(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "885", "UA",
            "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true, false, false),
    EDT_940(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "940", "OW",
            "/ediMapping/smooks-transactions-data-holder-only-config.xml",
            "/ediMapping/edi-to-xml-transactions-data-holder-only.xml", true, false, false),
    EDT_997(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "997", "FA",
            "/ediMapping/smooks-997-config.xml", "/ediMapping/edi-to-xml-997-mapping.xml", true, false, false),
    /**
     * Code and function id are both "TA1", so fromCode("TA1") and fromFunctionId("TA1") both
     * return this constant.
     */
    EDT_TA1(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "TA1", "TA1",
            "/ediMapping/smooks-ta1-config.xml", "/ediMapping/edi-to-xml-ta1-mapping.xml", true, false, false),
    /**
     * Uses the same unknown-mapping paths as EDT_290 and several others. fromCode does not fall
     * back to it, so an unlisted code yields null, not this constant.
     */
    EDT_UNKNOWN(BusinessTransactionFileFormat.EDI, BusinessTransactionType.OTHER, "UNKNOWN",
            "UNKNOWN", "/ediMapping/smooks-unknown-config.xml", "/ediMapping/edi-to-xml-unknown-mapping.xml", true,
            false, false),
    ;

    /**
     * Filled once in the static block below and only read afterwards, through the three static
     * lookup methods.
     */
    private static final Map<String, EdiDocumentType> FROM_CODE;
    private static final Map<String, EdiDocumentType> FROM_FUNCTION_ID;
    private static final Map<BusinessTransactionType, EdiDocumentType> FROM_TRANSACTION_TYPE;

    static {
        FROM_CODE = new HashMap<String, EdiDocumentType>();
        FROM_FUNCTION_ID = new HashMap<String, EdiDocumentType>();
        FROM_TRANSACTION_TYPE = new HashMap<BusinessTransactionType, EdiDocumentType>();
        for (final EdiDocumentType transactionType : EdiDocumentType.values()) {
            // A later constant with the same code or function id would silently replace the
            // earlier entry. Among the listed constants, all codes and all function ids differ.
            FROM_CODE.put(transactionType.getCode(), transactionType);
            FROM_FUNCTION_ID.put(transactionType.getFunctionId(), transactionType);
            // OTHER is shared by most constants, so it is kept out of the map, and
            // fromTransactionType(OTHER) returns null rather than an arbitrary one of them.
            if (transactionType.getTransactionType() != BusinessTransactionType.OTHER) {
                // A second constant with the same type other than OTHER throws during class
                // initialization. The enum then fails to load, and its first use raises
                // ExceptionInInitializerError.
                if (FROM_TRANSACTION_TYPE.get(transactionType.getTransactionType()) != null) {
                    throw new InvalidConfigurationException(
                            "Transaction type {0} has two EDI document types.");
                }
                FROM_TRANSACTION_TYPE.put(transactionType.getTransactionType(), transactionType);
            }
        }
        // Runs after all three maps are complete and hands every constant to
        // DocumentType.registerValues.
        DocumentType.registerValues(values());
    }

    /**
     * Lombok generates a getter for each annotated field, such as getCode(), and for the boolean
     * fields an is-prefixed one, such as isProcessTransactions(). The static block relies on
     * getCode, getFunctionId and getTransactionType.
     */
    @Getter
    private final BusinessTransactionFileFormat fileFormat;
    @Getter
    private final BusinessTransactionType transactionType;
    @Getter
    private final String code;
    @Getter
    private final String functionId;
    @Getter
    private final String resourceURI;
    @Getter
    private final String mappingURI;
    /**
     * True for every constant except EDT_846.
     */
    @Getter
    private final boolean processTransactions;

    @Getter
    private final boolean crossBorderMappingAvailable;
    @Getter
    private final boolean sendNotification;

    /**
     * Stores each argument unchanged, with no check for null or empty values.
     */
    private EdiDocumentType(final BusinessTransactionFileFormat fileFormat,
            final BusinessTransactionType transactionType, final String code, final String functionId,
            final String resourceURI, final String mappingURI, final boolean processTransactions,
                            final boolean crossBorderMappingAvailable, final boolean sendNotification) {
        this.fileFormat = fileFormat;
        this.transactionType = transactionType;
        this.code = code;
        this.functionId = functionId;
        this.resourceURI = resourceURI;
        this.mappingURI = mappingURI;
        this.processTransactions = processTransactions;
        this.crossBorderMappingAvailable = crossBorderMappingAvailable;
        this.sendNotification = sendNotification;
    }

    /**
     * Example: "PO" gives EDT_850 and "FA" gives EDT_997, while an unknown id gives null.
     */
    public static EdiDocumentType fromFunctionId(final String functionId) {
        return FROM_FUNCTION_ID.get(functionId);
    }

    /**
     * Example: "856" gives EDT_856, while an unlisted code such as "999" gives null.
     */
    public static EdiDocumentType fromCode(final String code) {
        return FROM_CODE.get(code);
    }

    /**
     * Returns the DocumentType interface although the map holds EdiDocumentType. For example,
     * INVOICE gives EDT_810, while OTHER or null gives null.
     */
    public static DocumentType fromTransactionType(final BusinessTransactionType transactionType) {
        return FROM_TRANSACTION_TYPE.get(transactionType);
    }
}
