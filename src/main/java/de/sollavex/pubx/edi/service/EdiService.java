package de.sollavex.pubx.edi.service;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.exception.EdiContentInvalidException;
import de.sollavex.pubx.edi.helper.EdiParseHelper;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.loop.impl.LoopGsTransactions;
import de.sollavex.pubx.edi.mapping.AbstractBusinessTransactionEdiMapping;
import de.sollavex.pubx.edi.mapping.AcknowledgementEdiMapping;
import de.sollavex.pubx.edi.mapping.AcknowledgementPositionEdiMapping;
import de.sollavex.pubx.edi.mapping.FunctionalAcknowledgementEdiMapping;
import de.sollavex.pubx.edi.mapping.InterchangeAcknowledgementEdiMapping;
import de.sollavex.pubx.edi.mapping.InvoiceEdiMapping;
import de.sollavex.pubx.edi.mapping.InvoicePositionEdiMapping;
import de.sollavex.pubx.edi.mapping.OrderEdiMapping;
import de.sollavex.pubx.edi.mapping.OrderPositionEdiMapping;
import de.sollavex.pubx.edi.mapping.ShipNoticeEdiMapping;
import de.sollavex.pubx.edi.mapping.ShipNoticePositionEdiMapping;
import de.sollavex.pubx.edi.segment.impl.GeSegment;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.edi.transaction.impl.AbstractEdiTransaction;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.FunctionalAcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeAcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.InvoiceDto;
import de.sollavex.pubx.model.dto.ShipNoticeDto;
import de.sollavex.pubx.model.entity.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Service reading and writing edi files.
 *
 */
@Service
public class EdiService {
    private static final Logger LOGGER = LoggerFactory.getLogger(EdiService.class);

    /**
     * Contains mapping between dto and mapping class.
     */
    private Map<Class, AbstractBusinessTransactionEdiMapping> toEdiMappingCache = new HashMap<>();

    /**
     * Contains mapping between edi document type and mapping class.
     */
    private Map<EdiDocumentType, AbstractBusinessTransactionEdiMapping> fromEdiMappingCache = new HashMap<>();

    /**
     * Initialize edi mapping cache.
     */
    public EdiService() {
        // Both caches are filled here and are never written afterwards, so every lookup below sees
        // only the mappings registered in initMapping.
        initMapping();
    }

    /**
     * Build domain objects from stream of edi file.
     * @param inputStream stream containing edi file
     * @return list of domain objects
     * @throws IOException
     * @throws BusinessTransactionException
     */
    public List<BusinessTransaction> buildBusinessTransactions(final InputStream inputStream)
            throws IOException, BusinessTransactionException {
        List<EdiDocument> ediDocuments = EdiParseHelper.parseEdiDocuments(inputStream);
        // Every transaction of every GS loop becomes one domain object, in file order.
        return buildDocuments(ediDocuments);
    }

    /**
     * Build domain object from stream of edi file.
     * @param inputStream stream containing edi file
     * @param transaction transaction
     * @return domain object
     * @throws IOException
     * @throws BusinessTransactionException
     */
    public BusinessTransaction buildBusinessTransaction(final InputStream inputStream,
            final Transaction transaction) throws IOException, BusinessTransactionException {

        // Picks one parsed document for the given entity. A single parsed document is used as is,
        // without checking it against the entity's type or numbers.
        DocumentType documentType = transaction.getDocumentType();
        String transactionSetControlNumber = transaction.getTransactionSetControlNumber();
        List<EdiDocument> ediDocuments = EdiParseHelper.parseEdiDocuments(inputStream);
        EdiDocument searchedEdiDocument = null;
        if (ediDocuments.size() == 1) {
            searchedEdiDocument = ediDocuments.get(0);
        } else {
            // Filters run in this fixed order, and each runs only while more than one candidate
            // remains. A later criterion therefore only breaks ties left by an earlier one. A
            // filter that leaves zero candidates ends the search, because later filters are
            // skipped and the result is null.
            if (ediDocuments.size() > 1 && documentType != null) {
                ediDocuments = filterByDocumentType(ediDocuments, documentType);
            }
            if (ediDocuments.size() > 1 && StringUtils.isNotBlank(transactionSetControlNumber)) {
                ediDocuments = filterByTransactionSetControlNumber(ediDocuments, transactionSetControlNumber);
            }
            if (ediDocuments.size() > 1 && transaction.getPositionInInterchange() != null) {
                ediDocuments = filterByPositionInInterchange(ediDocuments, transaction.getPositionInInterchange());
            }
            if (ediDocuments.size() > 1 && StringUtils.isNotBlank(transaction.getDocumentIdentification())) {
                ediDocuments = filterByDocumentIdentification(ediDocuments, transaction.getDocumentIdentification());
            }
            // If several candidates survive all filters, the first one in parse order wins.
            if (ediDocuments.size() >= 1) {
                searchedEdiDocument = ediDocuments.get(0);
            }
        }

        BusinessTransaction result = null;
        // A missing match is logged and returned as null rather than thrown, so callers must
        // handle a null result.
        if (searchedEdiDocument == null) {
            LOGGER.error("Unable to find edi transaction of type '{}' with the transactionSetControlNumber '{}' in input stream of transaction '{}'."
                    , documentType, transactionSetControlNumber, transaction.getId());
        } else {
            result = buildDocument(searchedEdiDocument, transaction);
        }
        return result;
    }

    /**
     * Filter edi documents by document type.
     * @param ediDocuments list with edi documents
     * @param documentType document type
     * @return list with filtered edi documents
     */
    private List<EdiDocument> filterByDocumentType(final List<EdiDocument> ediDocuments,
            final DocumentType documentType) {
        List<EdiDocument> result = new ArrayList<>();
        for (EdiDocument ediDocument : ediDocuments) {
            if (documentType == ediDocument.getDocumentType()) {
                result.add(ediDocument);
            }
        }
        return result;
    }

    /**
     * Filter edi documents by transactionSetControlNumber.
     * @param ediDocuments list with edi documents
     * @param transactionSetControlNumber transaction set control number
     * @return list with filtered edi documents
     */
    private List<EdiDocument> filterByTransactionSetControlNumber(final List<EdiDocument> ediDocuments,
            final String transactionSetControlNumber) {
        // A document is added once per matching transaction, so it can appear more than once. The
        // caller only uses the size and the first entry.
        List<EdiDocument> result = new ArrayList<>();
        for (EdiDocument ediDocument : ediDocuments) {
            for (FileTransaction ediTransaction : ediDocument.getTransactions()) {
                if (transactionSetControlNumber.equals(ediTransaction.getTransactionSetControlNumber())) {
                    result.add(ediDocument);
                }
            }
        }
        return result;
    }

    /**
     * Filter edi documents by positionInInterchange.
     * @param ediDocuments list with edi documents
     * @param positionInInterchange position in interchange
     * @return list with filtered edi documents
     */
    private List<EdiDocument> filterByPositionInInterchange(final List<EdiDocument> ediDocuments,
            final Integer positionInInterchange) {
        List<EdiDocument> result = new ArrayList<>();
        for (EdiDocument ediDocument : ediDocuments) {
            for (FileTransaction ediTransaction : ediDocument.getTransactions()) {
                if (positionInInterchange.equals(ediTransaction.getPositionInInterchange())) {
                    result.add(ediDocument);
                }
            }
        }
        return result;
    }

    /**
     * Filter edi documents by document identification.
     * @param ediDocuments list with edi documents
     * @param documentIdentification document identification
     * @return list with filtered edi documents
     */
    private List<EdiDocument> filterByDocumentIdentification(final List<EdiDocument> ediDocuments,
            final String documentIdentification) {
        List<EdiDocument> result = new ArrayList<>();
        for (EdiDocument ediDocument : ediDocuments) {
            for (FileTransaction ediTransaction : ediDocument.getTransactions()) {
                if (documentIdentification.equals(ediTransaction.getDocumentIdentification())) {
                    result.add(ediDocument);
                }
            }
        }
        return result;
    }

    /**
     * Build edi file content from domain objects.
     * @param dtos dtos to be written in file
     * @param resultParams edi output settings including separators and version
     * @param interchangeHeader interchange header
     *
     * @return edi file
     */
    public String convertBusinessTransactionsToString(
            final Iterable<BusinessTransaction> dtos,
            final EdiResultParams resultParams,
            final InterchangeHeader interchangeHeader) {

        // A new EDI document starts whenever the document type differs from the previous dto, so
        // input order decides the split. For example, types A, A, B, A give three documents, which
        // are merged below.
        List<EdiDocument> ediDocuments = new ArrayList<>();
        EdiDocument ediDocument = null;
        for (BusinessTransaction dto : dtos) {
            if (ediDocument == null || dto.getDocumentType() != ediDocument.getDocumentType()) {
                ediDocument = createEdiDocument(dto, resultParams, interchangeHeader);
                ediDocuments.add(ediDocument);
            }
            EdiTransaction ediTransaction = createEdiTransaction(dto, resultParams, interchangeHeader);
            // A TA1 has no transaction, only its TA1 segment.
            if (ediTransaction != null) {
                ediDocument.getTransactions().add(ediTransaction);
            }
        }

        // A single document is written as built. Several documents are first merged into one
        // interchange.
        if (ediDocuments.size() > 1) {
            ediDocument = groupEdiDocumentsToProduceEdiFile(ediDocuments, resultParams, interchangeHeader);
        }
        String result = null;
        // Empty input yields no document and a null result.
        if (ediDocument != null) {
            // Counts are written last because they depend on the final loop and transaction
            // layout.
            updateEdiCounts(ediDocument);
            result = ediDocument.produceEdiFile(resultParams).toString();
        }
        return result;
    }

    /**
     * Merges already parsed documents into one interchange and returns its document type together
     * with the rendered text. The list must hold at least one document, otherwise the merge fails
     * on get(0) of an empty list.
     */
    public Tuple<DocumentType, String> convertDocumentsToString(
            final List<EdiDocument> ediDocuments,
            final EdiResultParams resultParams,
            final InterchangeHeader interchangeHeader) {

        EdiDocument transferredEdiDocument = groupEdiDocumentsToProduceEdiFile(ediDocuments, resultParams, interchangeHeader);
        Tuple<DocumentType, String> result = new Tuple<>();
        if (transferredEdiDocument != null) {
            updateEdiCounts(transferredEdiDocument);
            result.setKey(transferredEdiDocument.getDocumentType());
            result.setValue(transferredEdiDocument.produceEdiFile(resultParams).toString());
        }
        return result;
    }

    /**
     * Parse edi documents.
     *
     * @param inputStream inputStream with edi documents
     *
     * @return list with found edi documents
     * @throws BusinessTransactionException
     * @throws IOException
     */
    public List<EdiDocument> parseEdiDocuments(final InputStream inputStream)
            throws BusinessTransactionException, IOException {
        return EdiParseHelper.parseEdiDocuments(inputStream);
    }

    /**
     * Parse edi document.
     *
     * @param input edi content
     * @param documentType edi document type
     * @param fieldDelimiter delimiter to split details into fields
     *
     * @return parsed edi document
     * @throws EdiContentInvalidException
     * @throws IOException
     */
    public EdiDocument parseEdiDocument(final StreamSource input, final EdiDocumentType documentType,
            final String fieldDelimiter) throws EdiContentInvalidException, IOException {
        return EdiParseHelper.parseEdiDocument(input, documentType, fieldDelimiter);
    }

    /**
     * Parses all documents carried by one functional group envelope.
     */
    public List<EdiDocument> parseEdiDocument(final EdiFunctionalGroupInterchangeEnvelope interchangeEnvelope)
            throws EdiContentInvalidException, IOException {
        return EdiParseHelper.parseEdiDocument(interchangeEnvelope);
    }

    /**
     * Group edi documents with same type to one edi document and other edi document details to transactions.
     * @param ediDocuments edi documents
     * @return grouped edi document
     */
    private EdiDocument groupEdiDocumentsToProduceEdiFile(final Iterable<EdiDocument> ediDocuments,
            final EdiResultParams resultParams, final InterchangeHeader interchangeHeader) {
        // 856 and TA1 documents are kept unchanged as separate entries. All other documents are
        // converted to dtos and back into a shared document, a new one whenever the dto's type
        // differs from that of the current one. It is created from the first such dto.
        List<EdiDocument> collectingEdiDocuments = new ArrayList<>();

        // group edi documents with same type and creates transactions
        EdiDocument collectingEdiDocument = null;
        for (EdiDocument ediDocument : ediDocuments) {
            if (ediDocument.getDocumentType() == EdiDocumentType.EDT_856 || ediDocument.getDocumentType() == EdiDocumentType.EDT_TA1) {
                collectingEdiDocuments.add(ediDocument);
            } else {
                BusinessTransaction dto;
                for (FileTransaction ediTransaction : ediDocument.getTransactions()) {
                    // The cast selects the overload that resolves the mapping from the GS function
                    // id, so each transaction must be an EdiTransaction.
                    dto = buildDocument(ediDocument, (EdiTransaction)ediTransaction);
                    if (collectingEdiDocument == null || dto.getDocumentType() != collectingEdiDocument.getDocumentType()) {
                        collectingEdiDocument = createEdiDocument(dto, resultParams, interchangeHeader);
                        collectingEdiDocuments.add(collectingEdiDocument);
                        // The new document's first GS loop takes its date, time and group control
                        // number from the first source document. Its GE gets the same control
                        // number so that GS and GE stay paired.
                        AbstractLoopGs gsLoop = (AbstractLoopGs) collectingEdiDocument.getGsLoops().get(0);
                        GsSegment gsSegmentTarget = gsLoop.getGsSegment();
                        GsSegment gsSegmentOrigin = ediDocument.getGsSegment();
                        gsSegmentTarget.setDate(gsSegmentOrigin.getDate());
                        gsSegmentTarget.setTime(gsSegmentOrigin.getTime());
                        gsSegmentTarget.setGroupControlNumber(gsSegmentOrigin.getGroupControlNumber());
                        GeSegment geSegmentTarget = gsLoop.getGeSegment();
                        geSegmentTarget.setGroupControlNumber(gsSegmentOrigin.getGroupControlNumber());
                    }
                    EdiTransaction convertedEdiTransaction = createEdiTransaction(dto, resultParams, interchangeHeader);
                    // Keeps the source transaction set control number in place of whatever the
                    // mapping assigned.
                    if (convertedEdiTransaction instanceof AbstractEdiTransaction) {
                        ((AbstractEdiTransaction)convertedEdiTransaction).setTransactionSetControlNumber(ediTransaction.getTransactionSetControlNumber());
                    }
                    collectingEdiDocument.getTransactions().add(convertedEdiTransaction);
                }
            }
        }

        // add loops from edi documents to first edi document
        EdiDocument result = collectingEdiDocuments.get(0);
        // The first collected entry becomes the result, and the GS loops of all later entries are
        // appended to it. With no input documents, get(0) above throws IndexOutOfBoundsException.
        for (int i = 1; i < collectingEdiDocuments.size(); ++i) {
            for (AbstractLoopGs loop : collectingEdiDocuments.get(i).getGsLoops()) {
                result.addLoop(loop);
            }
        }
        return result;
    }

    /**
     * Rewrites the GE and IEA counts from the current structure. Each GE gets the number of
     * transactions in its loop, and the IEA gets the number of GS loops. For example, loops with 3
     * and 2 transactions give GE counts "3" and "2" and an IEA count of "2". Every loop must be a
     * LoopGsTransactions.
     */
    private void updateEdiCounts(final EdiDocument ediDocument) {
        for (AbstractLoopGs loop : ediDocument.getGsLoops()) {
            GeSegment geSegmentTarget = ((AbstractLoopGs) loop).getGeSegment();
            geSegmentTarget.setNumberOfIncludedTransactionSets(Integer.toString(((LoopGsTransactions)loop).getTransactions().size()));
        }
        ediDocument.getIeaSegment().setNumberOfIncludedGroups(Integer.toString(ediDocument.getGsLoops().size()));
    }

    /**
     * Build domain objects from edi documents.
     * @param ediDocuments list with edi documents
     * @return list with domain objects
     */
    private List<BusinessTransaction> buildDocuments(final Iterable<EdiDocument> ediDocuments) {
        List<BusinessTransaction> retVal = new ArrayList<>();
        BusinessTransaction dto;
        for (EdiDocument ediDocument : ediDocuments) {
            for (AbstractLoopGs gsLoop : ediDocument.getGsLoops()) {
                // Every GS loop must be a LoopGsTransactions, otherwise the cast throws
                // ClassCastException.
                for (EdiTransaction ediTransaction : ((LoopGsTransactions)gsLoop).getTransactions()) {
                    dto = buildDocument(ediDocument, ediTransaction);
                    retVal.add(dto);
                }
            }
        }
        return retVal;
    }

    /**
     * Build domain object from edi document.
     * @param ediDocument edi document
     * @param transaction transaction
     * @return domain object
     */
    private BusinessTransaction buildDocument(final EdiDocument ediDocument, final Transaction transaction) {
        // The mapping is resolved from the entity's stored document type, not from the parsed
        // content.
        AbstractBusinessTransactionEdiMapping mapping = getBusinessTransactionEdiMapping(transaction.getDocumentType());
        return mapping.createDto(ediDocument, transaction);
    }

    /**
     * Build domain object from edi document.
     * @param ediDocument edi document
     * @param ediTransaction edi transaction
     * @return domain object
     */
    private BusinessTransaction buildDocument(final EdiDocument ediDocument, final EdiTransaction ediTransaction) {
        // The mapping follows the function id of the GS loop that holds the transaction, so a
        // document with several groups is mapped per loop.
        AbstractLoopGs gsLoop = ediDocument.getGsLoopForEdiTransaction(ediTransaction);
        EdiDocumentType documentType = EdiDocumentType.fromFunctionId(gsLoop.getGsSegment().getFunctionId());
        AbstractBusinessTransactionEdiMapping mapping = getBusinessTransactionEdiMapping(documentType);
        return mapping.createDto(ediDocument, ediTransaction);
    }

    /**
     * Build edi document from domain object.
     * @param businessTransaction domain object
     * @return edi document
     */
    private EdiDocument createEdiDocument(final BusinessTransaction businessTransaction,
            final EdiResultParams resultParams, final InterchangeHeader interchangeHeader) {

        // Every dto must extend AbstractBusinessTransactionDto, and the mapping is chosen by its
        // runtime class.
        AbstractBusinessTransactionDto<?, ?> transaction = (AbstractBusinessTransactionDto<?, ?>) businessTransaction;
        AbstractBusinessTransactionEdiMapping mapping = getBusinessTransactionEdiMapping(transaction.getClass());
        return mapping.createEdiDocumentFromDto(transaction, resultParams, interchangeHeader);
    }

    /**
     * Build edi transaction from domain object.
     * @param businessTransaction domain object
     * @return edi transaction
     */
    private EdiTransaction createEdiTransaction(final BusinessTransaction businessTransaction,
            final EdiResultParams resultParams, final InterchangeHeader interchangeHeader) {

        AbstractBusinessTransactionDto<?, ?> transaction = (AbstractBusinessTransactionDto<?, ?>) businessTransaction;
        AbstractBusinessTransactionEdiMapping mapping = getBusinessTransactionEdiMapping(transaction.getClass());
        return mapping.createEdiTransactionFromDto(transaction, resultParams, interchangeHeader);
    }

    /**
     * Returns the instance of the appropriate EdiMapping-class for the given dto-class-type.
     *
     * @param clazz dto class-type
     * @return edi mapping
     */
    private AbstractBusinessTransactionEdiMapping getBusinessTransactionEdiMapping(@NonNull final Class<? extends AbstractBusinessTransactionDto> clazz) {
        AbstractBusinessTransactionEdiMapping result = null;
        Class<?> ediClazz = clazz;
        // Walks up the superclass chain so that a subclass resolves to the mapping of its nearest
        // registered ancestor. For example, any subclass of AbstractOrderDto gets the order
        // mapping. The walk ends after Object, whose superclass is null.
        while (result == null && ediClazz != null && ediClazz.getSuperclass() != ediClazz) {
            result = toEdiMappingCache.get(ediClazz);
            ediClazz = ediClazz.getSuperclass();
        }

        // An unregistered dto class is a configuration error and throws instead of returning null.
        if (result == null) {
            throw new InvalidConfigurationException("No edi mapping class for class {}", clazz.getCanonicalName());
        }
        return result;
    }

    /**
     * Returns the instance of the appropriate EdiMapping-class for the given document type.
     *
     * @param documentType document type
     * @return edi mapping
     */
    private AbstractBusinessTransactionEdiMapping getBusinessTransactionEdiMapping(final DocumentType documentType) {
        // Keys are EdiDocumentType constants, so only the registered types resolve. Anything else
        // throws.
        AbstractBusinessTransactionEdiMapping result = fromEdiMappingCache.get(documentType);
        if (result == null) {
            throw new InvalidConfigurationException("No edi mapping class for document type {}", documentType.name());
        }
        return result;
    }

    /**
     * Initialize mapping for edi to dto.
     */
    private void initMapping() {
        // Each mapping instance is shared by both directions, so conversion to and from EDI uses
        // the same object.
        addMapping(AbstractOrderDto.class, EdiDocumentType.EDT_850, new OrderEdiMapping(new OrderPositionEdiMapping()));
        addMapping(AcknowledgementDto.class, EdiDocumentType.EDT_855, new AcknowledgementEdiMapping(new AcknowledgementPositionEdiMapping()));
        addMapping(ShipNoticeDto.class, EdiDocumentType.EDT_856, new ShipNoticeEdiMapping(new ShipNoticePositionEdiMapping()));
        addMapping(InvoiceDto.class, EdiDocumentType.EDT_810, new InvoiceEdiMapping(new InvoicePositionEdiMapping()));
        addMapping(FunctionalAcknowledgementDto.class, EdiDocumentType.EDT_997, new FunctionalAcknowledgementEdiMapping());
        addMapping(InterchangeAcknowledgementDto.class, EdiDocumentType.EDT_TA1, new InterchangeAcknowledgementEdiMapping());
    }

    /**
     * Add mapping to maps.
     * @param clazz class of dto
     * @param documentType document type of edi document
     * @param mapping concrete mapping
     */
    private void addMapping(final Class<? extends AbstractBusinessTransactionDto> clazz, final EdiDocumentType documentType
            , final AbstractBusinessTransactionEdiMapping mapping) {
        // Registering the same class or type a second time replaces the earlier mapping.
        toEdiMappingCache.put(clazz, mapping);
        fromEdiMappingCache.put(documentType, mapping);
    }
}
