/*
 * Validates an EDI interchange being sent, by supplying X12 envelope checks to the
 * AbstractValidationService base. The raw text can be checked for a trailing newline. It is parsed
 * into a segmented envelope in memory. The overridden hooks then check the ISA fields,
 * completeness of each header/trailer pair, control numbers and counts across ISA/IEA, GS/GE and
 * ST/SE, and the ISA password. Sender and receiver mailboxes are looked up from ISA qualifier/id
 * pairs, and sender identifiers are taken from the N1 loops of the parsed documents. Every element
 * read goes through getFromElements, which turns a missing element into an empty string.
 */
package de.sollavex.pubx.edi.service.upload;

import de.sollavex.pubx.auth.exception.AuthenticationException;
import de.sollavex.pubx.auth.service.impl.CredentialAuthenticationService;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.exception.EdiContentInvalidException;
import de.sollavex.pubx.edi.helper.EdiEnvelopeBuilder;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.service.EdiService;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroup;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiSegmentedInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.edi.transaction.EdiTransactionSet;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionDefault;
import de.sollavex.pubx.mailbox.service.error.ErrorLoggingService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.RawDataService;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.upload.AbstractValidationService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Service for validation of EDI interchanges while sending.
 */
@Service
public class EdiValidationService extends AbstractValidationService<EdiInterchangeEnvelope> {

    /**
     * The global logger for this class
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(EdiValidationService.class);

    /**
     * Used only by validPassword, to authenticate the ISA password against the sender name from
     * ISA element 6.
     */
    private final CredentialAuthenticationService credentialAuthenticationService;

    /**
     * Looks up sender and receiver mailboxes by SMA alias, using the qualifier and name read from
     * the ISA segment.
     */
    private final MailboxAccessService mailboxAccessService;

    /**
     * Parses functional-group interchanges into documents so that getSenderSans can read their N1
     * loops.
     */
    private final EdiService ediService;

    /**
     * When true, validateInterchangeContent skips the trailing-newline check; it is false when the
     * property is not set.
     */
    @Value("${pubx.validation.disable.segmentTerminatorCheck:false}")
    private boolean disableSegmentTerminatorCheck;

    /**
     * The four shared services go to the base class; the other three are kept here for the
     * EDI-specific checks.
     */
    public EdiValidationService(final CredentialAuthenticationService credentialAuthenticationService,
                                final MailboxAccessService mailboxAccessService,
                                final RawDataService rawDataService,
                                final InterchangeService interchangeService,
                                final ErrorLoggingService errorLoggingService,
                                final AddressService addressService,
                                final EdiService ediService) {
        super(interchangeService, rawDataService, errorLoggingService, addressService);
        this.credentialAuthenticationService = credentialAuthenticationService;
        this.mailboxAccessService = mailboxAccessService;
        this.ediService = ediService;
    }

    public BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat() {
        return BusinessTransactionFileFormat.EDI;
    }

    /**
     * Encodes the text as UTF-8 and passes the same charset name to the builder, so the bytes are
     * decoded the way they were encoded. An IOException from the in-memory stream is rethrown as
     * BusinessTransactionStorageException.
     */
    @Override
    public EdiSegmentedInterchangeEnvelope buildInterchangeEnvelope(final String interchangeContent) throws BusinessTransactionException {
        try {
            final InputStream inputstream = new ByteArrayInputStream(interchangeContent.getBytes(StandardCharsets.UTF_8));
            final EdiSegmentedInterchangeEnvelope interchangeEnvelope = EdiEnvelopeBuilder.buildSegmentedInterchangeEnvelope(inputstream, StandardCharsets.UTF_8.name());
            return interchangeEnvelope;
        } catch (final IOException ex) {
            throw new BusinessTransactionStorageException("Error while handling stream in memory", ex);
        }
    }

    /**
     * Returns null when the ISA checks pass and an enum value for the first problem found. A
     * missing ISA segment is checked first, so getIsaSegmentArray is read only when the segment
     * exists. Fewer than 8 elements is rejected even though the mailbox lookups also read index 8;
     * at exactly 8 elements that read yields an empty string.
     */
    @Override
    protected UploadValidationResult validateEnvelopeFields(final EdiInterchangeEnvelope interchangeEnvelope,
                                                            final ValidationLogger errorLogger) {
        if (interchangeEnvelope.getIsaSegment() == null) {
            return UploadValidationResult.NO_ISA_SEGMENT;
        }
        final String[] isaElements = interchangeEnvelope.getIsaSegmentArray();
        if (isaElements.length < 8) {
            return UploadValidationResult.INVALID_NUMBER_OF_ELEMENTS_IN_ISA_SEGMENT;
        }

        return null;
    }

    /**
     * Blank content passes, and so does content ending in '\n'. For example, text ending in
     * "IEA*1*000000001~" with no final newline gives INCOMPLETE_FILE unless the property turns the
     * check off.
     */
    protected UploadValidationResult validateInterchangeContent(final String interchangeContent,
                                                                final ValidationLogger errorLogger) {
        if (!disableSegmentTerminatorCheck
                && StringUtils.isNotBlank(interchangeContent)
                && !interchangeContent.endsWith(String.valueOf('\n'))) {
            return UploadValidationResult.INCOMPLETE_FILE;
        }
        return UploadValidationResult.INTERCHANGE_IS_DELIVERABLE;
    }

    /**
     * Checks run in a fixed order, and the first failure is the only result returned. The ISA/IEA
     * control-number check applies to every envelope; the other checks run only when the envelope
     * carries functional groups. Returns null when all pass.
     */
    @Override
    protected UploadValidationResult validateInterchangeEnvelopeContent(final EdiInterchangeEnvelope interchangeEnvelope,
                                                                        final ValidationLogger errorLogger) {
        if (!validInterchangeControlNumberMismatch(interchangeEnvelope)) {
            return UploadValidationResult.INTERCHANGE_CONTROL_NUMBER_MISMATCH;
        }
        if (interchangeEnvelope instanceof EdiFunctionalGroupInterchangeEnvelope functionalGroupInterchange) {

            if (!validNumberOfTransactionSegments(functionalGroupInterchange)) {
                return UploadValidationResult.INVALID_NUMBER_OF_TRANSACTION_SEGMENTS;
            }

            if (!validNumberOfTransactionSets(functionalGroupInterchange)) {
                return UploadValidationResult.MESSAGE_TRAILER_COUNT_MISMATCH;
            }

            if (!validTransactionControlNumberMatch(functionalGroupInterchange)) {
                return UploadValidationResult.TRANSACTION_CONTROL_NUMBER_MISMATCH;
            }

            if (!validFunctionalGroupControlNumberMatch(functionalGroupInterchange)) {
                return UploadValidationResult.FUNCTIONAL_GROUP_CONTROL_NUMBER_MISMATCH;
            }

            if (!validInvalidNumberOfFunctionalGroups(functionalGroupInterchange)) {
                return UploadValidationResult.INVALID_NUMBER_OF_FUNCTIONAL_GROUPS;
            }

            // Duplicate ST control numbers within one group are reported under
            // DUPLICATE_EAP_KEYWORD.
            if (!validTransactionNumbersUnique(functionalGroupInterchange)) {
                return UploadValidationResult.DUPLICATE_EAP_KEYWORD;
            }
        }
        return null;
    }

    @Override
    protected Mailbox getReceipientMailbox(final EdiInterchangeEnvelope interchangeEnvelope) {
        // Index 0 is the segment id, so indexes 7 and 8 are ISA07 and ISA08, the receiver
        // qualifier and id. A missing element is looked up as an empty string.
        final String[] isaElements = interchangeEnvelope.getIsaSegmentArray();
        final String receiverMailboxQualifier = getFromElements(isaElements, 7);
        final String receiverMailboxName = getFromElements(isaElements, 8);
        return mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, receiverMailboxQualifier, receiverMailboxName);
    }

    @Override
    protected Mailbox getSenderMailbox(final EdiInterchangeEnvelope interchangeEnvelope) {
        // Same lookup as for the receiver, using the ISA05 qualifier and the ISA06 id.
        final String[] isaElements = interchangeEnvelope.getIsaSegmentArray();
        final String senderMailboxQualifier = getFromElements(isaElements, 5);
        final String senderMailboxName = getFromElements(isaElements, 6);
        return mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, senderMailboxQualifier, senderMailboxName);
    }

    @Override
    protected Set<String> getSenderSans(final EdiInterchangeEnvelope interchangeEnvelope) {
        // Collects trimmed N1 identification codes from every transaction; the set is empty for
        // envelopes without functional groups or when parsing fails.
        final Set<String> result = new HashSet<>();
        if (interchangeEnvelope instanceof EdiFunctionalGroupInterchangeEnvelope) {

            List<EdiDocument> ediDocuments = null;
            try {
                ediDocuments = ediService.parseEdiDocument((EdiFunctionalGroupInterchangeEnvelope) interchangeEnvelope);
            } catch (final EdiContentInvalidException | IOException e) {
                LOGGER.warn("Unable to parse document.", e);
            }
            if((ediDocuments != null) && !ediDocuments.isEmpty() ){
                for(final EdiDocument ediDocument : ediDocuments){
                    final List<EdiTransaction> transactions = ediDocument.getTransactions();
                    for(final EdiTransaction abstractTa : transactions){
                        // Only EdiTransactionDefault transactions are searched; other transaction
                        // types add nothing.
                        if(abstractTa instanceof final EdiTransactionDefault transaction){
                            for(final LoopN1 loopN1 : transaction.getLoopN1s() ){
                                final N1Segment n1Segment = loopN1.getN1Segment();
                                // Blank codes are skipped and the others are trimmed, so " 123 "
                                // and "123" end up as one set entry.
                                if( (n1Segment != null) && StringUtils.isNotBlank( n1Segment.getIdentificationCode()) ){
                                    result.add( n1Segment.getIdentificationCode().trim() );
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares the segment count of each set with SE element 1. For example, SE*12*0001 over 11
     * counted segments returns false. An empty or non-numeric count makes parseInt throw, which
     * also returns false.
     */
    private boolean validNumberOfTransactionSegments(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope) {
        try {
            for (final EdiFunctionalGroup functionalGroup : interchangeEnvelope.getFunctionalGroups()) {
                for (final EdiTransactionSet transactionSet : functionalGroup.getTransactions()) {
                    final String numberOfSegments = getFromElements(transactionSet.getSeSegment(), interchangeEnvelope.getElementSeparator(), 1);
                    if (transactionSet.getNumberOfSegments() != Integer.parseInt(numberOfSegments)) {
                        return false;
                    }
                }
            }
        } catch (final NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * For each group, compares the number of transaction sets with GE element 1. For example,
     * GE*2*17 over three ST/SE sets returns false; a non-numeric count also fails.
     */
    private boolean validNumberOfTransactionSets(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope) {
        try {
            for (final EdiFunctionalGroup functionalGroup : interchangeEnvelope.getFunctionalGroups()) {
                final String numberOfTransactions = getFromElements(functionalGroup.getGeSegment(), interchangeEnvelope.getElementSeparator(), 1);
                if (functionalGroup.getTransactions().size() != Integer.parseInt(numberOfTransactions)) {
                    return false;
                }
            }
        } catch (final NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * ST element 2 must equal SE element 2 for every set. Two missing elements both become empty
     * strings and therefore count as equal.
     */
    private boolean validTransactionControlNumberMatch(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope) {
        for (final EdiFunctionalGroup functionalGroup : interchangeEnvelope.getFunctionalGroups()) {
            for (final EdiTransactionSet transactionSet : functionalGroup.getTransactions()) {
                final String transactionsetControlNumberSt = getFromElements(transactionSet.getStSegment(), interchangeEnvelope.getElementSeparator(), 2);
                final String transactionsetControlNumberSe = getFromElements(transactionSet.getSeSegment(), interchangeEnvelope.getElementSeparator(), 2);
                if (!StringUtils.equals(transactionsetControlNumberSt, transactionsetControlNumberSe)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares GS element 6 with GE element 2. For example, a GS whose sixth element is 42 matches
     * GE*1*42.
     */
    private boolean validFunctionalGroupControlNumberMatch(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope) {
        for (final EdiFunctionalGroup functionalGroup : interchangeEnvelope.getFunctionalGroups()) {
            final String groupControlNumberGs = getFromElements(functionalGroup.getGsSegment(), interchangeEnvelope.getElementSeparator(), 6);
            final String groupControlNumberGe = getFromElements(functionalGroup.getGeSegment(), interchangeEnvelope.getElementSeparator(), 2);
            if (!StringUtils.equals(groupControlNumberGs, groupControlNumberGe)) {
                return false;
            }
        }
        return true;
    }

    /**
     * IEA element 1 must equal the number of parsed functional groups. A missing or non-numeric
     * count fails through NumberFormatException.
     */
    private boolean validInvalidNumberOfFunctionalGroups(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope) {
        try {
            final String numberGroups = getFromElements(interchangeEnvelope.getIeaSegmentArray(), 1);
            if (interchangeEnvelope.getFunctionalGroups().size() != Integer.parseInt(numberGroups)) {
                return false;
            }
        } catch (final NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when ISA element 13 equals IEA element 2, that is, when the two match. If the
     * ISA value is present but the IEA element is missing, the IEA side is an empty string and the
     * result is false.
     */
    private boolean validInterchangeControlNumberMismatch(final EdiInterchangeEnvelope interchangeEnvelope) {
        final String interchangeControlNumberIsa = getFromElements(interchangeEnvelope.getIsaSegmentArray(), 13);
        final String interchangeControlNumberIea = getFromElements(interchangeEnvelope.getIeaSegmentArray(), 2);
        if (!StringUtils.equals(interchangeControlNumberIsa, interchangeControlNumberIea)) {
            return false;
        }
        return true;
    }

    /**
     * A blank header or trailer at any level marks the file incomplete. An envelope without
     * functional groups needs only ISA and IEA.
     */
    @Override
    protected boolean validFileComplete(final EdiInterchangeEnvelope interchangeEnvelope) {
        if (StringUtils.isBlank(interchangeEnvelope.getIsaSegment()) || StringUtils.isBlank(interchangeEnvelope.getIeaSegment())) {
            return false;
        }
        if (interchangeEnvelope instanceof EdiFunctionalGroupInterchangeEnvelope) {
            for (final EdiFunctionalGroup functionalGroup : ((EdiFunctionalGroupInterchangeEnvelope) interchangeEnvelope).getFunctionalGroups()) {
                if (StringUtils.isBlank(functionalGroup.getGsSegment()) || StringUtils.isBlank(functionalGroup.getGeSegment())) {
                    return false;
                }
                for (final EdiTransactionSet transactionSet : functionalGroup.getTransactions()) {
                    if (StringUtils.isBlank(transactionSet.getStSegment()) || StringUtils.isBlank(transactionSet.getSeSegment())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A blank ISA element 4 means no password was sent, and that passes. Otherwise the password is
     * authenticated against the ISA element 6 name with ROLE_USER. An unknown user passes. A
     * failed authentication or any other runtime error fails with a log entry.
     */
    @Override
    protected boolean validPassword(final EdiInterchangeEnvelope interchangeEnvelope) {
        final String password = getFromElements(interchangeEnvelope.getIsaSegmentArray(), 4);
        if (StringUtils.isBlank(password)) {
            return true;
        }
        // Declared before the try so that both catch blocks can log the name.
        String senderMailboxName = null;
        try {
            senderMailboxName = getFromElements(interchangeEnvelope.getIsaSegmentArray(), 6);
            credentialAuthenticationService.authenticate(senderMailboxName, password, null, RoleName.ROLE_USER);
            return true;
        } catch (final UsernameNotFoundException e) {
            return true;
        } catch (final AuthenticationException e) {
            LOGGER.warn("Authenticatio vailed for user '{}' in interchange: {}", senderMailboxName, e.getMessage());
            return false;
        } catch (final RuntimeException e) {
            LOGGER.error("Error while validating password in interchange for user '{}'.", senderMailboxName, e);
            return false;
        }
    }

    /**
     * The set is created fresh for each group, so a control number may repeat across groups.
     * Within one group, the first repeated ST element 2 returns false.
     */
    private boolean validTransactionNumbersUnique(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope) {

        for (final EdiFunctionalGroup fg : interchangeEnvelope.getFunctionalGroups()) {

            final Set<String> transactionControlNumbers = new HashSet<>();

            for (final EdiTransactionSet ts : fg.getTransactions()) {
                final String transactionSetControlNumber = getFromElements(ts.getStSegment(), interchangeEnvelope.getElementSeparator(), 2);
                if (!transactionControlNumbers.add(transactionSetControlNumber)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Splits a raw segment with the envelope's element separator, then applies the same
     * bounds-checked lookup as for pre-split arrays.
     */
    private String getFromElements(final String segment, final String elementSeparator, final int position) {
        final String[] elements = RawDataUtil.splitSegment(segment, elementSeparator);
        return getFromElements(elements, position);
    }

    /**
     * Returns the trimmed element at the position, or an empty string when the array is null or
     * too short. Callers therefore compare and parse empty strings rather than handling null or an
     * index exception. Position 0 holds the segment id, so position 13 of the ISA array is ISA13.
     */
    private String getFromElements(final String[] elements, final int position) {
        String result = "";
        if ((elements != null) && (elements.length > position)) {
            result = elements[position].trim();
        }
        return result;
    }

}
