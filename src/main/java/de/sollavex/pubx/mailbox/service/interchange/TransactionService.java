/*
 * Stores and queries transactions and the order numbers linked to them, mostly by delegating to
 * the two repositories. Incoming order dates go through reformatOrderDate before they are stored
 * or used as query keys, so stored and searched dates share one eight-character form. Order-number
 * entries are trimmed and upper-cased with the default locale, and countOrderNumber normalizes its
 * keys the same way. The order-number lookups first try an exact number-and-date match and fall
 * back to the most recent orders with the same number when no date is given or nothing matches.
 * The document-identifier queries first map a business transaction type to its document types.
 */
package de.sollavex.pubx.mailbox.service.interchange;

import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.entity.TransactionPONumber;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.repository.TransactionPONumberRepository;
import de.sollavex.pubx.repository.TransactionRepository;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class TransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TransactionService.class);

    private final TransactionRepository transactionRepository;

    private final TransactionPONumberRepository transactionPONumberRepository;

    public TransactionService(final TransactionRepository transactionRepository,
            final TransactionPONumberRepository transactionPONumberRepository) {
        this.transactionRepository = transactionRepository;
        this.transactionPONumberRepository = transactionPONumberRepository;
    }

    public Page<Transaction> findAll(final Specification<Transaction> spec, final PageRequest pageable) {
        return transactionRepository.findAll(spec, pageable);
    }

    public Iterable<Transaction> findAll(final Collection<String> ids) {
        return transactionRepository.findAllById(ids);
    }

    public Iterable<Transaction> findAll(final Collection<String> ids, final Sort sort) {
        return transactionRepository.findAllByIdIn(ids, sort);
    }

    public Transaction findById(final String id) {
        return transactionRepository.findTransactionById(id);
    }

    public List<Transaction> findByInterchangeId(final String interchangeId) {
        return transactionRepository.findByInterchangeId(interchangeId);
    }

    /**
     * alle Bestellnummern einer Transaktion (z.B. IMRPT 220-123)
     */
    public Set<String> findPurchaseOrderNumbersForTransaction(final String transactionId) {
        // The TreeSet sorts the numbers by natural string order and drops duplicates the
        // repository may return.
        return new TreeSet<>(transactionRepository.findPurchaseOrderNumbersForTransaction(transactionId));
    }

    public List<TransactionPONumber> findPONumberByTransactionId(final String transactionId) {
        return transactionPONumberRepository.findByTransactionId(transactionId);
    }

    /**
     * finde Bestellungen mit passendem Nr und Datum sowie passender pubX ID
     * wenn kein Datum vorhanden => finde die letzte Bestellung mit passender Nr und pubX ID
     */
    public List<TransactionPONumber> findAllPOByPurchaseOrderNumber(final String poNumber,
            final String poNumberAllocator, final String poNumberConsumer, String orderDate) {
        DocumentType[] documentTypes = DocumentType.getDocumentTypes(BusinessTransactionType.ORDER);
        List<TransactionPONumber> result = null;

        // A blank, unparsable or wrongly sized date becomes null here, which skips the dated query
        // and goes straight to the fallback.
        orderDate = reformatOrderDate(orderDate);
        if (StringUtils.isNotBlank(orderDate)) {
            result = transactionPONumberRepository.findAllPOByPurchaseOrderNumber(poNumber, poNumberAllocator,
                    poNumberConsumer, orderDate, documentTypes);
        }
        // The fallback also runs when the dated query found nothing, so a wrong date still yields
        // the latest matching order.
        if (result == null || result.isEmpty()) {
            result = transactionPONumberRepository.findLastPOByPurchaseOrderNumber(poNumber, poNumberAllocator,
                    poNumberConsumer, documentTypes);
            if (result != null && !result.isEmpty()) {
                // Only the first element is kept, so the repository's order decides which order
                // counts as the last one; the sublist is a view on the repository's list.
                result = result.subList(0, 1);
            }
        }
        // May be null if the fallback query returns null.
        return result;
    }

    /**
     * finde Bestellungen mit passendem Nr und Datum sowie passender pubX ID
     * wenn kein Datum vorhanden => finde die letzten Bestellungen mit passender Nr und pubX ID
     */
    public List<TransactionPONumber> findAllNonPOByPurchaseOrderNumber(final String poNumber,
            final String poNumberAllocator, final String poNumberConsumer, String orderDate) {
        DocumentType[] documentTypes = DocumentType.getDocumentTypes(BusinessTransactionType.ORDER);
        List<TransactionPONumber> result = null;

        orderDate = reformatOrderDate(orderDate);
        if (StringUtils.isNotBlank(orderDate)) {
            result = transactionPONumberRepository.findAllNonPOByPurchaseOrderNumber(poNumber, poNumberAllocator,
                    poNumberConsumer, orderDate, documentTypes);
        }
        // Unlike the PO variant, the fallback can return several entries, namely the whole group
        // sharing the first entry's date.
        if (result == null || result.isEmpty()) {
            List<TransactionPONumber> list = transactionPONumberRepository.findLastNonPOByPurchaseOrderNumber(poNumber,
                    poNumberAllocator, poNumberConsumer, documentTypes);
            // Lists of zero or one entry, or null, are returned unchanged.
            if (list != null && list.size() > 1) {
                // nur alle mit gleichem orderDate wie der erste Eintrag übernehmen
                result = new ArrayList<>();
                String matchOrderDate = list.get(0).getOrderDate();
                for (TransactionPONumber e : list) {
                    // Example: dates 20150904, 20150904, 20150801 keep the first two; if the first
                    // date is null, only entries with a null date are kept.
                    if (matchOrderDate != null && matchOrderDate.equals(e.getOrderDate())
                            || matchOrderDate == null && e.getOrderDate() == null) {
                        result.add(e);
                    }
                }
            } else {
                result = list;
            }

        }
        return result;
    }

    public Transaction createTransaction(final Interchange interchange, final DocumentType documentType,
            final String documentIdentification, final String poNumber, final String orderDate,
            final Integer positionInInterchange, final Integer lineItems) {
        Transaction newTransaction = new Transaction();
        newTransaction.setInterchange(interchange);
        newTransaction.setDocumentType(documentType);
        newTransaction.setDocumentIdentification(documentIdentification);
        newTransaction.setPurchaseOrderNumber(poNumber);
        // The order date is normalized the same way as for the PO entries, so an invalid date is
        // stored as null.
        newTransaction.setOrderDate(reformatOrderDate(orderDate));
        newTransaction.setPositionInInterchange(positionInInterchange);
        newTransaction.setLineItems(lineItems);
        // The saved instance is returned, since the repository may return a different object, for
        // example one with a generated id.
        newTransaction = transactionRepository.save(newTransaction);
        return newTransaction;
    }

    public void createPONumberEntries(final String transactionId,
            final Set<OrderNumberDatePair> purchaseOrderNumberPairs, final String poNumberAllocator,
            final String poNumberConsumer, final DocumentType documentType) {
        // Pairs that fail any check, including a blank number, allocator, consumer or transaction
        // id, are skipped silently, and nothing reports how many were stored.
        for (OrderNumberDatePair purchaseOrderNumberPair : purchaseOrderNumberPairs) {
            if (documentType != null && StringUtils.isNotBlank(transactionId) && purchaseOrderNumberPair != null
                    && StringUtils.isNotBlank(purchaseOrderNumberPair.getPoNumber())
                    && StringUtils.isNotBlank(poNumberAllocator) && StringUtils.isNotBlank(poNumberConsumer)) {
                TransactionPONumber poNumberEntry = new TransactionPONumber();
                poNumberEntry.setTransactionId(transactionId);
                String poNumber = purchaseOrderNumberPair.getPoNumber();
                // Upper-casing with the fixed default locale keeps stored keys comparable with the
                // equally normalized keys in countOrderNumber.
                poNumberEntry.setPoNumber(poNumber.trim().toUpperCase(Constants.DEFAULT_LOCALE));
                poNumberEntry.setPoNumberAllocator(poNumberAllocator.trim().toUpperCase(Constants.DEFAULT_LOCALE));
                poNumberEntry.setPoNumberConsumer(poNumberConsumer.trim().toUpperCase(Constants.DEFAULT_LOCALE));
                // The pair's date is normalized independently of the transaction's own order date.
                poNumberEntry.setOrderDate(reformatOrderDate(purchaseOrderNumberPair.getOrderDate()));
                poNumberEntry.setDocumentType(documentType);
                transactionPONumberRepository.save(poNumberEntry);
            }
        }
    }

    /**
     * Datum kann als '150904' statt '20150904' kommen
     * und Ergebnis soll in jedem Fall YYYYMMDD mit Jahr 4-stellig sein, sonst null
     */
    private String reformatOrderDate(String orderDate) {
        // Trimming first means padded input like ' 150904 ' is still recognized as six characters.
        orderDate = StringUtils.trimToNull(orderDate);
        // Sonderbehandlung YYMMDD => YYYYMMDD
        if (orderDate != null && orderDate.length() == 6) {
            try {
                orderDate = ParseUtil.formatDateLong(ParseUtil.parseDateShort(orderDate));
            } catch (ParseException e) {
                // On a parse failure the six-character value is kept and is then set to null by
                // the length check below.
                LOGGER.warn("Invalid order date '{}'.", orderDate);
            }
        }
        // Richtiger Datum YYYYMMDD ?
        if (orderDate != null && orderDate.length() != 8) {
            orderDate = null;
        }
        return orderDate;
    }

    public String findLastDocumentIdentifier(final BusinessTransactionType businessTransactionType,
            final String documentIdentifierValuespaceOwner, final String partner) {
        String result = null;

        DocumentType[] documentTypes = DocumentType.getDocumentTypes(businessTransactionType);
        // With no document types for the given transaction type the query is skipped and null is
        // returned.
        if (documentTypes != null) {
            result = transactionRepository.findLastDocumentIdentifier(documentTypes, documentIdentifierValuespaceOwner,
                    partner);
        }

        return result;
    }

    public String findMaxDocumentIdentifierLikeRegexp(final BusinessTransactionType businessTransactionType,
            final String documentIdentifierValuespaceOwner, final String pattern) {
        String result = null;

        DocumentType[] documentTypes = DocumentType.getDocumentTypes(businessTransactionType);
        if (documentTypes != null) {
            // This query takes the document type names as strings, unlike the sibling queries,
            // which pass the enum array.
            final String[] documentTypesNames = Arrays.stream(documentTypes).map(DocumentType::name).toArray(String[]::new);
            result = transactionRepository.findMaxDocumentIdentifierLikeRegexp(documentTypesNames,
                    documentIdentifierValuespaceOwner, pattern);
        }

        return result;
    }

    public long countDocumentIdentifier(final BusinessTransactionType businessTransactionType,
            final String documentIdentifierValuespaceOwner, final String documentIdentification) {
        long result = 0;

        // Returns 0 without querying when the transaction type maps to no document types.
        DocumentType[] documentTypes = DocumentType.getDocumentTypes(businessTransactionType);
        if (documentTypes != null) {
            result = transactionRepository.countDocumentIdentifier(documentTypes, documentIdentifierValuespaceOwner,
                    documentIdentification);
        }

        return result;
    }

    /**
     * Info über die Anzahl von BESTELLNUMMERN inkl. Konsum Sender
     */
    public long countOrderNumber(final String documentIdentifierValuespaceOwner,
            final String documentIdentifierReceiver, final String documentIdentification) {
        long result = 0;

        DocumentType[] documentTypes = DocumentType.getDocumentTypes(BusinessTransactionType.ORDER);
        if (documentTypes != null) {
            // Each argument is trimmed and upper-cased, so all three must be non-null; this
            // matches how createPONumberEntries stores its keys.
            result = transactionPONumberRepository.countOrderNumber(documentTypes,
                    documentIdentifierValuespaceOwner.trim().toUpperCase(Constants.DEFAULT_LOCALE),
                    documentIdentifierReceiver.trim().toUpperCase(Constants.DEFAULT_LOCALE),
                    documentIdentification.trim().toUpperCase(Constants.DEFAULT_LOCALE));
        }

        return result;
    }

    public boolean hasNoTransactions(final String interchangeId) {
        // Emptiness is decided by loading the full transaction list of the interchange.
        List<Transaction> transactions = findByInterchangeId(interchangeId);
        return transactions.isEmpty();
    }

}
