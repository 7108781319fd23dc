package de.sollavex.pubx.mailbox.service.document;

import com.github.ladutsko.isbn.ISBN;
import com.github.ladutsko.isbn.ISBNException;

import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.ExpressionUtil;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.mailbox.exceptions.DocumentCreationException;
import de.sollavex.pubx.mailbox.model.dto.document.DocumentTemplate;
import de.sollavex.pubx.mailbox.model.dto.document.DocumentTemplatePosition;
import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.util.PositionHolder;
import de.sollavex.pubx.mailbox.util.ProductIdUtil;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.InvoiceDto;
import de.sollavex.pubx.model.dto.InvoicePositionDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.PriceDto;
import de.sollavex.pubx.model.dto.RetailerRefAndQuantityOrderedSupporter;
import de.sollavex.pubx.model.dto.ShipNoticeDto;
import de.sollavex.pubx.model.dto.ShipNoticePositionDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ShipDateQualifier;
import de.sollavex.pubx.model.enums.UnitOfMeasure;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeProductList;
import de.sollavex.pubx.repository.ProductListRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service to calculate document templates from business documents and to suggest document
 * identifiers.
 */
@Service
public class DocumentService
{
  private static final Logger LOGGER = LoggerFactory.getLogger(DocumentService.class);

  private static final MeasuredSection MEASURED_SECTION_DI_FIND =
          new MeasuredSection("pubx.documentIdentifier.find", 3600, 100, 5000L);

  private static final MeasuredSection MEASURED_SECTION_DI_VERIFY =
          new MeasuredSection("pubx.documentIdentifier.verify", 3600, 100, 1000L);

  /**
   * Attribute names shown in the exception messages when merged values differ.
   */
  private static final String FIELD_ORDER_STATUS = "orderStatus";
  private static final String FIELD_REQUREMENT_FLAGS = "requirementFlags";
  private static final String FIELD_RETAILER_MAILBOX_NAME = "retailerMailboxName";
  private static final String FIELD_SUPPLIER_MAILBOX_NAME = "supplierMailboxName";
  private static final String FIELD_SHIP_TO = "shipTo";
  private static final String FIELD_BILL_TO = "billTo";
  private static final String FIELD_SUPPLIER_SAN = "supplierSan";
  private static final String FIELD_PRICE = "price";
  private static final String FIELD_PRICE_LIST = "priceList";
  private static final String FIELD_DISCOUNT = "discount";
  private static final String FIELD_UOM = "uom";
  private static final String FIELD_SHIP_DATE_QUALIFIER = "shipDateQualifier";
  private static final String FIELD_REQUESTED_DELIVER_DATE = "requestedDeliverDate";

  /** Pattern to detect trailing numbers. */
  private static final Pattern PATTERN_IDENTIFIER_COUNT =
          Pattern.compile("(.*?)([0-9]{1,18})(\\D*)$");

  /** {@link BusinessTransactionAccessService}. */
  private final BusinessTransactionAccessService businessTransactionAccessService;

  /** {@link TransactionService}. */
  private final TransactionService transactionService;

  /** {@link AddressService}. */
  private final AddressService addressService;

  /** {@link RecipientPreferencesService}. */
  private final RecipientPreferencesService recipientPreferencesService;

  /** {@link ProductListRepository}. */
  private final ProductListRepository productListRepository;

  /** {@link MailboxAccessService}. */
  private final MailboxAccessService mailboxAccessService;

  /**
   * Constructor with service dependencies.
   * 
   * @param businessTransactionAccessService {@link BusinessTransactionAccessService}.
   * @param transactionService {@link TransactionService}.
   * @param addressService {@link AddressService}.
   * @param recipientPreferencesService {@link RecipientPreferencesService}.
   * @param productListRepository {@link ProductListRepository}.
   * @param mailboxAccessService {@link MailboxAccessService}.
   */
  public DocumentService(final BusinessTransactionAccessService businessTransactionAccessService, final TransactionService transactionService,
          final AddressService addressService, final RecipientPreferencesService recipientPreferencesService,
          final ProductListRepository productListRepository, final MailboxAccessService mailboxAccessService)
  {
    super();
    this.businessTransactionAccessService = businessTransactionAccessService;
    this.transactionService = transactionService;
    this.addressService = addressService;
    this.recipientPreferencesService = recipientPreferencesService;
    this.productListRepository = productListRepository;
    this.mailboxAccessService = mailboxAccessService;
  }

  /**
   * Creates a document template from backend transactions processed by this service. This template
   * contains calculated quantities and merged attributes from documents. The positions of this
   * template contain merged data from order lines of the purchase orders and the related order
   * acknowledgements, shipping notices and invoices. All given transactions have to be purchase
   * orders.
   * 
   * @param transactions Backend transactions.
   * @param mailbox The {@link Mailbox} the template is calculated for.
   * @return {@link DocumentTemplate} calculated from backend transactions.
   * @throws DocumentCreationException Corrupted documents.
   * @throws BusinessTransactionException Corrupted documents.
   */
  public DocumentTemplate calculateSupplierDocumentTemplate(final List<Transaction> transactions, final Mailbox mailbox)
          throws DocumentCreationException, BusinessTransactionException
  {
    DocumentTemplate result = new DocumentTemplate();

    // A LinkedHashSet loads an id related to several POs only once, in first-seen order.
    Set<String> relatedNonPOTransactionIds = new LinkedHashSet<>();

    List<AbstractOrderDto<?>> purchaseOrders = processTransactions(transactions, relatedNonPOTransactionIds);
    fillDocumentTemplatePurchaseOrderTransactions(result, transactions);
    // Runs after the transaction data, so PO properties with the same name overwrite those copied
    // from a single transaction.
    fillDocumentTemplatePurchaseOrders(result, purchaseOrders, mailbox);

    List<BusinessTransaction> relatedNonPODocuments = getRelatedNonPODocuments(relatedNonPOTransactionIds);
    fillDocumentTemplateRelatedNonPOs(result, relatedNonPODocuments);

    PositionHolder<DocumentTemplatePosition> templatePositions = new PositionHolder<>();
    // Related positions are looked up in this holder, so the PO lines have to be registered first.
    processPurchaseOrderPositions(purchaseOrders, result, templatePositions);
    processRelatedNonPOPositions(relatedNonPODocuments, result, templatePositions);
    addDocumentTemplatePositions(result, templatePositions);

    return result;
  }

  /**
   * Calculate the sum of quantity acknowledged from a list of acknowledged lines of an acknowledged
   * ordered line.
   * 
   * @param acknowledgedmentLines Acknowledged order line acknowledgeds.
   * @return Calculate the quantity acknowledged by a list of acknowledged lines.
   */
  public Integer calculateQuantityAcknowledged(final List<AcknowledgementPositionAcknowledgedDto> acknowledgedmentLines)
  {
    Integer result = 0;
    if (acknowledgedmentLines != null)
    {
      for (AcknowledgementPositionAcknowledgedDto line : acknowledgedmentLines)
      {
        // Only lines flagged acknowledged are summed. A null list gives 0.
        if (line.isAcknowledged())
        {
          result = DocumentTemplatePosition.addIfNotNullOrInvalid(result, line.getQuantity());
        }
      }
    }
    return result;
  }

  /**
   * Calculate the sum of quantity acknowledged with status supplier shipping from a list of
   * acknowledged lines of an acknowledged ordered line.
   * 
   * @param acknowledgedmentLines Acknowledged order line acknowledgeds.
   * @return Calculate the quantity acknowledged by a list of acknowledged lines.
   */
  public Integer calculateQuantityAcknowledgedShipping(final List<AcknowledgementPositionAcknowledgedDto> acknowledgedmentLines)
  {
    Integer result = 0;
    if (acknowledgedmentLines != null)
    {
      for (AcknowledgementPositionAcknowledgedDto line : acknowledgedmentLines)
      {
        // Lines are summed by the shipping flag alone, independent of the acknowledged flag.
        if (line.isShipping())
        {
          result = DocumentTemplatePosition.addIfNotNullOrInvalid(result, line.getQuantity());
        }
      }
    }
    return result;
  }

  /**
   * Calculate the sum of quantity acknowledged with status supplier backordered from a list of
   * acknowledged lines of an acknowledged ordered line.
   * 
   * @param acknowledgedmentLines Acknowledged order line acknowledgeds.
   * @return Calculate the quantity acknowledged by a list of acknowledged lines.
   */
  public Integer calculateQuantityAcknowledgedBackordered(final List<AcknowledgementPositionAcknowledgedDto> acknowledgedmentLines)
  {
    Integer result = 0;
    if (acknowledgedmentLines != null)
    {
      for (AcknowledgementPositionAcknowledgedDto line : acknowledgedmentLines)
      {
        if (line.isBackorder())
        {
          result = DocumentTemplatePosition.addIfNotNullOrInvalid(result, line.getQuantity());
        }
      }
    }
    return result;
  }

  /**
   * Calculate the sum of quantity acknowledged with status supplier canceled from a list of
   * acknowledged lines of an acknowledged ordered line.
   * 
   * @param acknowledgedmentLines Acknowledged order line acknowledgeds.
   * @return Calculate the quantity acknowledged by a list of acknowledged lines.
   */
  public Integer calculateQuantityAcknowledgedCanceled(final List<AcknowledgementPositionAcknowledgedDto> acknowledgedmentLines)
  {
    Integer result = 0;
    if (acknowledgedmentLines != null)
    {
      for (AcknowledgementPositionAcknowledgedDto line : acknowledgedmentLines)
      {
        // Every line not acknowledged counts as canceled, whatever other flag it carries.
        if (!line.isAcknowledged())
        {
          result = DocumentTemplatePosition.addIfNotNullOrInvalid(result, line.getQuantity());
        }
      }
    }
    return result;
  }

  /**
   * Convenience method.
   * 
   * @param businessTransactionType Type of document.
   * @param documentIdentifierValuespaceOwner Owner of identifiers.
   * @param partner Partner.
   * @return New document identifier.
   */
  @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
  public String suggestNextDocumentIdentifier(final BusinessTransactionType businessTransactionType,
          final String documentIdentifierValuespaceOwner, final String partner)
  {
    // Without a credential id, no saved shopping cart ref can be returned.
    return suggestNextDocumentIdentifier(businessTransactionType, documentIdentifierValuespaceOwner, partner, null);
  }

  /**
   * Service method to calculate new unique documentIdentifiers for a type and a owner.
   * 
   * @param businessTransactionType Type of document.
   * @param documentIdentifierValuespaceOwner Owner of identifiers.
   * @param partner Partner.
   * @param credentialId Id of a credential.
   * @return New document identifier.
   */
  @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
  public String suggestNextDocumentIdentifier(final BusinessTransactionType businessTransactionType,
          final String documentIdentifierValuespaceOwner, final String partner, final String credentialId)
  {
    LOGGER.info("started suggestNextDocumentIdentifier for document type {} and identifier {}", businessTransactionType,
            documentIdentifierValuespaceOwner);
    MEASURED_SECTION_DI_FIND.start();

    String result = null;

    String retailerMailboxId = null;
    if (businessTransactionType == BusinessTransactionType.ORDER)
    {
      Mailbox retailerMailbox = this.mailboxAccessService.findAnyMailboxByName(documentIdentifierValuespaceOwner);
      if (retailerMailbox != null)
      {
        retailerMailboxId = retailerMailbox.getId();
        if (StringUtils.isNotBlank(credentialId))
        {
          // For orders with a credential, a retailer ref already saved in the shopping cart for
          // this retailer mailbox, credential and partner is returned as it is. No numbering and
          // no uniqueness check take place.
          result = this.productListRepository.findShoppingCartRetailerRefFor(retailerMailboxId, credentialId,
                  AddDataAttributeProductList.SAVED_RETAILER_ORDER_REF, partner);
        }
      }

    }

    if (result == null)
    {
      String lastLastDocumentIdentifier = this.transactionService.findLastDocumentIdentifier(businessTransactionType,
              documentIdentifierValuespaceOwner,
              partner);

      // An empty history starts from "0000000", so the first suggestion is "0000001".
      if ((lastLastDocumentIdentifier == null) || (lastLastDocumentIdentifier.trim().length() == 0))
      {
        lastLastDocumentIdentifier = "0000000";
      }

      LOGGER.debug("lastLastDocumentIdentifier is {}, ", lastLastDocumentIdentifier);

      // The pattern splits off the last run of digits. The lazy first group grows until only
      // non-digits follow the digits, so "PO-00042/A" gives the groups "PO-", "00042" and "/A". At
      // most 18 digits are taken, so the number always fits a long even after adding one. In a
      // longer run, the leading digits stay in the prefix. An identifier without any digit does
      // not match, and the method then returns null.
      Matcher m = PATTERN_IDENTIFIER_COUNT.matcher(lastLastDocumentIdentifier);

      if (m.matches())
      {
        String prefix = m.group(1);
        String postfix = m.group(3);
        String lastNumberString = m.group(2);

        // searching the highest existing entry for same prefix and postfix
        String pattern = "^" + ExpressionUtil.escapeRegex(prefix) + "[0-9]{" + lastNumberString.length() + "}"
                + ExpressionUtil.escapeRegex(postfix) + "$";

        // The regex asks for the same prefix, exactly as many digits as the last identifier, and
        // the same postfix. Every candidate therefore has a digit string of equal length. For
        // "PO-00042/A" only identifiers with five digits between "PO-" and "/A" count, and
        // "PO-999/A" is ignored. Unlike the lookup of the last identifier, this search does not
        // use the partner.
        lastNumberString = getBiggerNumberString(
                this.transactionService.findMaxDocumentIdentifierLikeRegexp(businessTransactionType, documentIdentifierValuespaceOwner,
                        pattern), lastNumberString, prefix, postfix);

        if (businessTransactionType == BusinessTransactionType.ORDER && StringUtils.isNotBlank(retailerMailboxId))
        {
          // For orders, refs saved in shopping carts of the retailer mailbox count as used numbers
          // too. The suggestion then starts above the highest matching saved ref.
          lastNumberString = getBiggerNumberString(this.productListRepository.findShoppingCartRetailerRefLikeRegexp(retailerMailboxId,
                  AddDataAttributeProductList.SAVED_RETAILER_ORDER_REF.name(), pattern), lastNumberString, prefix, postfix);
        }

        // For example, "00042" gives 43. The padding below restores the leading zeros.
        long nextNumber = Long.parseLong(lastNumberString) + 1;

        // guess next number is a date?
        if (lastNumberString.length() >= 6)
        {
          // Only numbers with at least six digits are tested for a recent date. When one is
          // recognised, the branches below replace the incremented number with one derived from
          // today's date.
          String lastDateFormat = ParseUtil.guessRecentDateFormat(lastNumberString, 5, -90);
          if (StringUtils.isNotBlank(lastDateFormat) && (lastDateFormat.length() == 8) && (lastNumberString.length() == 8))
          {
            // The last number is an eight character date with nothing after it, so the first
            // candidate is today's date itself. If that is taken, the loop below counts up from
            // it.
            nextNumber = Long.parseLong(ParseUtil.formatDateLong(CalendarUtil.getNow()));
          }
          else if (StringUtils.isNotBlank(lastDateFormat) && (lastDateFormat.length() == 8))
          {
            // Today's long date is followed by zeros up to the old length, plus one. For a ten
            // digit number the first candidate ends in "01". If numbers of today already exist,
            // the loop counts up until a free one is found.
            nextNumber = Long.parseLong(ParseUtil.formatDateLong(CalendarUtil.getNow())
                    + StringUtils.repeat('0', lastNumberString.length() - 8)) + 1L;
          }
          else if (StringUtils.isNotBlank(lastDateFormat) && (lastDateFormat.length() == 6)
                  && (lastNumberString.length() == 6))
          {
            // Same as the long form, for a six character date that fills the whole number.
            nextNumber = Long.parseLong(ParseUtil.formatDateShort(CalendarUtil.getNow()));
          }
          else if (StringUtils.isNotBlank(lastDateFormat) && (lastDateFormat.length() == 6))
          {
            // Same as the long form, for a six character date followed by further digits.
            nextNumber = Long.parseLong(ParseUtil.formatDateShort(CalendarUtil.getNow())
                    + StringUtils.repeat('0', lastNumberString.length() - 6)) + 1L;
          }
        }

        // Candidates are probed one after another for at most one second of wall time, each with a
        // count query. The first free identifier is returned at once. If the second runs out, the
        // method ends with result still null.
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < CalendarUtil.MILLIS_PER_SECOND)
        {
          LOGGER.debug("try to find next number {}", nextNumber);

          // The counter is left-padded with zeros to the old digit count. leftPad never truncates,
          // so after "999" the candidate 1000 keeps four digits.
          String tryDocumentIdentifier = prefix
                  + StringUtils.leftPad(Long.toString(nextNumber), lastNumberString.length(), '0') + postfix;
          if (isAllowedDocumentIdentifier(businessTransactionType, documentIdentifierValuespaceOwner, partner, tryDocumentIdentifier))
          {
            LOGGER.debug("found document identifier {}", tryDocumentIdentifier);
            return tryDocumentIdentifier;
          }
          nextNumber++;
        }
      }

    }

    MEASURED_SECTION_DI_FIND.stop(timeMs -> MEASURED_SECTION_DI_FIND.logSlowExecution(timeMs,
            "Finding next document identifier for document type '{}' and '{}' exceeded configured time.",
            new Object[] {businessTransactionType, documentIdentifierValuespaceOwner}));

    return result;
  }

  /**
   * Extract the bigger number from a potential identifier if the oldNumberString extracted from an
   * identifier is smaller
   * 
   * @param identifier The identifier
   * @param oldNumberString The extracted numberString from last identifier
   * @param prefix The identifier prefix
   * @param postfix The identifier postfix
   * @return The extracted numberString from the identifier or the oldNumberString if it is the
   *         bigger one
   */
  private String getBiggerNumberString(final String identifier, final String oldNumberString, final String prefix,
          final String postfix)
  {
    String result = oldNumberString;

    // The identifier has to be longer than prefix and postfix together, otherwise the old number
    // string is kept. The substring assumes the identifier starts with the prefix and ends with
    // the postfix, as the regex lookups return.
    if (StringUtils.isNotBlank(identifier) && (identifier.length() > (prefix.length() + postfix.length())))
    {
      String newNumberString = identifier.substring(prefix.length(), identifier.length() - postfix.length());
      // The digit strings are compared as text. That matches numeric order only for strings of
      // equal length, which the regex lookups feeding this method ensure. So "00100" beats
      // "00099", while "999" would beat "1000".
      if (StringUtils.compareIgnoreCase(newNumberString, result) > 0)
      {
        result = newNumberString;
      }
    }

    return result;
  }

  /**
   * Verifies that no document entry with the given <code>document identifier</code> exists for the
   * given <code>type</code> and <code>source</code>.
   * 
   * @param businessTransactionType type.
   * @param documentIdentifierValuespaceOwner source.
   * @param partner Partner.
   * @param documentIdentifier Identifier to verify.
   * @return <code>true</code> if it is not in use.
   */
  @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
  public boolean isAllowedDocumentIdentifier(final BusinessTransactionType businessTransactionType,
          final String documentIdentifierValuespaceOwner, final String partner, final String documentIdentifier)
  {
    MEASURED_SECTION_DI_VERIFY.start();
    long countExisting = this.transactionService.countDocumentIdentifier(businessTransactionType, documentIdentifierValuespaceOwner,
            documentIdentifier);
    MEASURED_SECTION_DI_VERIFY.stop(timeMs -> MEASURED_SECTION_DI_VERIFY.logSlowExecution(timeMs,
            "Verify document identifier '{}' for document type '{}', '{}' and '{}' exceeded configured time.",
            new Object[] {documentIdentifier, businessTransactionType, documentIdentifierValuespaceOwner, partner}));
    // The partner only appears in the log message. The count is by type, valuespace owner and
    // identifier.
    return (countExisting == 0L);
  }

  /**
   * Verifies the po number is not already in use.
   * 
   * @param poNumberAllocator {@link Mailbox#getName()} of the mailbox which defined the po-numbers.
   * @param poNumberConsumer {@link Mailbox#getName()} for an optionally supplier with which the po
   *          should be used. May be <code>null</code>.
   * @param poNumber The po number itself.
   * @return <code>true</code> if the po number is not in use, else <code>false</code>.
   */
  @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
  public boolean isAllowedOrderNumber(final String poNumberAllocator, final String poNumberConsumer, final String poNumber)
  {
    MEASURED_SECTION_DI_VERIFY.start();
    long countExisting = this.transactionService.countOrderNumber(poNumberAllocator, poNumberConsumer, poNumber);
    MEASURED_SECTION_DI_VERIFY.stop(timeMs -> MEASURED_SECTION_DI_VERIFY.logSlowExecution(timeMs,
            "Verify po number '{}' for '{}' and '{}' exceeded configured time.",
            new Object[] {poNumber, poNumberAllocator, poNumberConsumer}));
    return (countExisting == 0L);
  }

  /**
   * Fill the address with data found for its SAN.
   * 
   * @param address Address to fill.
   */
  public void fillWithSanData(final AddressDto address)
  {
    updateAddress(address, null);
  }

  /**
   * Updates the address based on the san.
   * 
   * @param address Existing address or <code>null</code> to create an address for the san.
   * @param san SAN number for address.
   * @return Updated address.
   */
  public AddressDto updateAddress(final AddressDto address, final String san)
  {
    AddressDto result = address;

    // A given address wins. The SAN only creates a new address when none is given.
    if ((result == null) && StringUtils.isNotBlank(san))
    {
      result = new AddressDto();
      result.setIdentificationCode(san);
    }

    // The address is passed on for filling even when it is still null.
    this.addressService.fillWithSanData(result);

    return result;
  }

  /**
   * Checks if a PO is complete aggregated with the given list of documents dependent from the
   * checked {@link OrderStatus}: acknowledged, shipped, invoiced shipped or complete.
   * 
   * @param po the purchase order to check.
   * @param otherDocuments the other documents that affect the po.
   * @param checkedStatus Requested status {@link OrderStatus}.
   * @return if all order lines of the PO fulfil the quantities required for the checked status.
   */
  public boolean checkIsComplete(final OrderDto po, final Collection<BusinessTransaction> otherDocuments, final OrderStatus checkedStatus)
  {
    // initialize a holder with lines in PO
    List<OrderLineDto> poPositions = po.getTransactionPositions();
    PositionHolder<DocumentTemplatePosition> templatePositions = new PositionHolder<>();
    for (OrderLineDto poPosition : poPositions)
    {
      try
      {
        // Neither the PO number nor an ISBN-10 is added as a product id, since only the quantities
        // are needed here.
        DocumentTemplatePosition templatePosition = getOrCreateDocumentTemplatePosition(templatePositions, po.getPoNumber(), poPosition, false, false);
        processPoPositionQuantity(templatePosition, poPosition);
      }
      catch (DocumentCreationException ex)
      {
        LOGGER.warn("Unable to check if purchase order '{}' is complete: {}", po.getId(), ex.getMessage());
        // A PO line without product ids makes the check return false instead of throwing.
        return false;
      }
    }
    // Quantities of the related documents are assigned to the PO lines just registered.
    processRelatedNonPOPositionsQuantities(otherDocuments, templatePositions);

    // check if an asn is contained
    boolean containsAsn = false;
    for (BusinessTransaction doc : otherDocuments)
    {
      // Decides below whether COMPLETE also requires shipped quantities.
      containsAsn = containsAsn || (doc.getBusinessTransactionType() == BusinessTransactionType.SHIPPING);
    }

    boolean result = true;
    boolean quantityForStatusInOneLine = false;
    // Starts true only for COMPLETE, so the all-canceled case applies to no other status.
    boolean completeByAllCanceled = checkedStatus == OrderStatus.COMPLETE;
    for (DocumentTemplatePosition entry : templatePositions.getPositions())
    {
      switch (checkedStatus)
      {
        case ACKNOWLEDGED:
          // ACKNOWLEDGED: every line needs ordered ≤ acknowledged + canceled, and a null quantity
          // fails. Ordered 10 with 6 acknowledged and 4 canceled passes; with only 3 canceled it
          // fails.
          result = result
                  && (entry.getQuantityOrderedYet() != null)
                  && (entry.getQuantityAcknowledgedYet() != null)
                  && (entry.getQuantityAcknowledgedCanceledYet() != null)
                  && (entry.getQuantityOrderedYet()
                          .intValue() <= (entry.getQuantityAcknowledgedYet().intValue() + entry.getQuantityAcknowledgedCanceledYet().intValue()));
          if (((entry.getQuantityAcknowledgedYet() != null) && (entry.getQuantityAcknowledgedYet().intValue() > 0))
                  || ((entry.getQuantityAcknowledgedCanceledYet() != null) && (entry.getQuantityAcknowledgedCanceledYet().intValue() > 0)))
          {
            quantityForStatusInOneLine = true;
          }
          break;
        case SHIPPED:
          // SHIPPED: a line must have something acknowledged or canceled, and shipped must reach
          // acknowledged. Acknowledged 5 with shipped 5 passes, shipped 4 fails.
          result = result
                  && (entry.getQuantityAcknowledgedYet() != null)
                  && (entry.getQuantityShippedYet() != null)
                  && ((entry.getQuantityAcknowledgedYet().intValue() > 0) || (entry.getQuantityAcknowledgedCanceledYet().intValue() > 0))
                  && (entry.getQuantityAcknowledgedYet().intValue() <= entry.getQuantityShippedYet().intValue());
          if ((entry.getQuantityShippedYet() != null) && (entry.getQuantityShippedYet().intValue() > 0))
          {
            quantityForStatusInOneLine = true;
          }
          break;
        case INVOICED_SHIPPED:
          // INVOICED_SHIPPED: invoiced must reach shipped. A line with shipped 0 and invoiced 0
          // passes.
          result = result
                  && (entry.getQuantityShippedYet() != null)
                  && (entry.getQuantityInvoicedYet() != null)
                  && (entry.getQuantityShippedYet().intValue() >= 0)
                  && (entry.getQuantityShippedYet().intValue() <= entry.getQuantityInvoicedYet().intValue());
          if ((entry.getQuantityShippedYet() != null) && (entry.getQuantityShippedYet().intValue() > 0))
          {
            quantityForStatusInOneLine = true;
          }
          break;
        case COMPLETE:
          if (containsAsn)
          {
            // COMPLETE with a shipping notice among the documents needs acknowledged ≤ shipped ≤
            // invoiced on every line.
            result = result
                    && (entry.getQuantityAcknowledgedYet() != null)
                    && (entry.getQuantityShippedYet() != null)
                    && (entry.getQuantityInvoicedYet() != null)
                    && ((entry.getQuantityAcknowledgedYet().intValue() > 0) || (entry.getQuantityAcknowledgedCanceledYet().intValue() > 0))
                    && (entry.getQuantityAcknowledgedYet().intValue() <= entry.getQuantityInvoicedYet().intValue())
                    && (entry.getQuantityAcknowledgedYet().intValue() <= entry.getQuantityShippedYet().intValue())
                    && (entry.getQuantityShippedYet().intValue() <= entry.getQuantityInvoicedYet().intValue());
          }
          else
          {
            // Without a shipping notice, shipped quantities are not checked, and acknowledged ≤
            // invoiced suffices.
            result = result
                    && (entry.getQuantityAcknowledgedYet() != null)
                    && (entry.getQuantityInvoicedYet() != null)
                    && ((entry.getQuantityAcknowledgedYet().intValue() > 0) || (entry.getQuantityAcknowledgedCanceledYet().intValue() > 0))
                    && (entry.getQuantityAcknowledgedYet().intValue() <= entry.getQuantityInvoicedYet().intValue());
          }
          if ((entry.getQuantityInvoicedYet() != null) && (entry.getQuantityInvoicedYet().intValue() > 0))
          {
            quantityForStatusInOneLine = true;
          }
          // Stays true only if every line is canceled at least up to its ordered quantity.
          completeByAllCanceled = completeByAllCanceled && (entry.getQuantityAcknowledgedCanceledYet() != null)
                  && (entry.getQuantityAcknowledgedCanceledYet().intValue() >= entry.getQuantityOrderedYet().intValue());
          break;
        default:
          break;
      }
    }

    // Besides every line passing, at least one line must carry a positive quantity for the status:
    // acknowledged or canceled, shipped, shipped again for invoiced shipped, or invoiced. For
    // COMPLETE, all lines being fully canceled is enough instead. A PO without lines therefore
    // passes only for COMPLETE, and statuses without a case never pass.
    return result && (quantityForStatusInOneLine || completeByAllCanceled);
  }

  /**
   * Processes the order lines matching a position of a related document. The order line is searched
   * first within the given purchase order and then within any purchase order. As long as a quantity
   * to search remains, further matching order lines are passed to the consumer together with the
   * quantity already assigned to the previously processed order lines (quantity to skip). The
   * quantity to skip becomes <code>null</code> once an order line without quantity ordered was
   * processed.
   * 
   * @param orderLines List of positions to search in.
   * @param poNumber Reference to a PO.
   * @param quantityOrderedPosition number of all quantities ordered in the PO in this group. If
   *          <code>null</code>, <code>quantity</code> is used.
   * @param quantity number of given quantities in related document in this group.
   * @param position The position to process.
   * @param consumer The consumer gets the order line and the quantity to skip.
   * @param <TOrderLine> type of the order lines.
   * @param <E> type of the thrown exceptions.
   * @throws E Exception possible thrown by consumer.
   */
  public static <TOrderLine extends RetailerRefAndQuantityOrderedSupporter, E extends Throwable> void processAllOrderLines(
          final PositionHolder<TOrderLine> orderLines, final String poNumber, final Integer quantityOrderedPosition, final Integer quantity,
          final AbstractBusinessTransactionPositionDto position, final OrderLineProcessor<TOrderLine, E> consumer)
          throws E
  {
    int positionLineNr = position.getLineNr();
    String positionRetailerRef = position.getOrderLineRetailerRef();
    Integer positionQuantityOrdered = position.getQuantityOrdered();
    Integer quantitySkip = 0;
    Integer quantitySearch = null;
    // The position's own quantity ordered is what gets distributed. The quantity from the related
    // document is used only when the position names none.
    if (quantityOrderedPosition != null)
    {
      quantitySearch = quantityOrderedPosition;
    }
    else
    {
      quantitySearch = quantity;
    }

    // Worked example: an acknowledgement line with quantity ordered 10 matches order lines of 4
    // and 6. The first order line gets skip 0 and leaves 6 to search. The second gets skip 4 and
    // leaves 0, which ends the loop.
    TOrderLine orderLine = getPosition(orderLines, poNumber, quantitySearch, position);
    while (orderLine != null)
    {
      // The consumer runs before the skip is advanced, so it receives only the quantity placed on
      // earlier order lines.
      consumer.accept(orderLine, quantitySkip);
      String orderLineRetailerRef = orderLine.getOrderLineRetailerRef();
      Integer orderLineQuantityOrdered = orderLine.getQuantityOrdered();

      // Both branches log at info level. With debug enabled, the message also carries the full
      // order line and position.
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.info("Processed position '{}' / '{}' with quantity ordered '{}' to orderLine '{}' with quantity '{}' in po '{}': {} - {}",
                positionLineNr, positionRetailerRef, positionQuantityOrdered,
                orderLineRetailerRef, orderLineQuantityOrdered, poNumber,
                orderLine, position);
      }
      else
      {
        LOGGER.info("Processed position '{}' / '{}' with quantity ordered '{}' to orderLine '{}' with quantity '{}' in po '{}'",
                positionLineNr, positionRetailerRef, positionQuantityOrdered,
                orderLineRetailerRef, orderLineQuantityOrdered, poNumber);
      }

      if (orderLineQuantityOrdered != null)
      {
        // An order line ordered with quantity 0 still counts as one unit for both the skip and the
        // remaining search quantity.
        if (orderLineQuantityOrdered.intValue() == 0)
        {
          if (quantitySkip != null)
          {
            quantitySkip = quantitySkip + 1;
          }

          // A search quantity that started as null counts down from zero.
          quantitySearch = (quantitySearch == null ? 0 : quantitySearch) - 1;
        }
        else
        {
          if (quantitySkip != null)
          {
            quantitySkip = quantitySkip + orderLineQuantityOrdered;
          }

          quantitySearch = (quantitySearch == null ? 0 : quantitySearch) - orderLineQuantityOrdered;
        }
      }
      else
      {
        // An order line without quantity ordered absorbs the rest. The skip becomes null, so later
        // consumers add their full quantities, and the search is reduced by Integer.MAX_VALUE.
        quantitySkip = null;
        quantitySearch = (quantitySearch == null ? 0 : quantitySearch) - Integer.MAX_VALUE;
      }

      // Only a positive remainder looks up another order line, and the remainder is passed on to
      // that lookup.
      if (quantitySearch > 0)
      {
        orderLine = getPosition(orderLines, poNumber, quantitySearch, position);
      }
      else
      {
        orderLine = null;
      }
    }

    // A quantity that could not be placed is only logged; nothing is thrown.
    if ((quantitySearch != null) && (quantitySearch > 0))
    {
      LOGGER.info("Was not able to find order line for (remaining) quantity '{}' in po '{}' for this position: {}",
              quantitySearch,
              poNumber, position);
    }
  }

  /**
   * Converts transactions to businessTransactions and returns the list of purchase orders.
   * 
   * @param transactions Transactions to process.
   * @param relatedNonPOTransactionIds List to add id of related documents for further processing.
   * @return See above.
   * @throws DocumentCreationException Illegal transaction set.
   * @throws BusinessTransactionException Illegal transaction set.
   */
  private List<AbstractOrderDto<?>> processTransactions(final List<Transaction> transactions,
          final Set<String> relatedNonPOTransactionIds)
          throws DocumentCreationException, BusinessTransactionException
  {
    List<AbstractOrderDto<?>> result = new ArrayList<>();
    for (Transaction transaction : transactions)
    {
      BusinessTransaction document = this.businessTransactionAccessService.loadBusinessTransactionById(transaction.getId(), false);
      // Every transaction must load as an order. The first other document aborts the whole
      // template with a DocumentCreationException.
      if (!(document instanceof AbstractOrderDto))
      {
        throw new DocumentCreationException("Transaction '" + transaction.getId() + "' is not a PO!");
      }
      result.add((AbstractOrderDto) document);

      Set<String> rel = transaction.getRelatedNonPOTransactionIds();
      if ((rel != null) && !rel.isEmpty())
      {
        relatedNonPOTransactionIds.addAll(rel);
      }
    }
    return result;
  }

  /**
   * Deals with positions from all purchase orders. Each order line is added to or merged into a
   * {@link DocumentTemplatePosition} of the {@link PositionHolder}, together with author, title,
   * price, uom, quantity and ship date data.
   * 
   * @param purchaseOrders List of purchase orders.
   * @param template The {@link DocumentTemplate} for attribute list.
   * @param templatePositions The {@link PositionHolder} to add/change {@link DocumentTemplatePosition} for
   *          lines.
   * @throws DocumentCreationException Illegal document set.
   */
  private void processPurchaseOrderPositions(final List<AbstractOrderDto<?>> purchaseOrders, final DocumentTemplate template,
          final PositionHolder templatePositions)
          throws DocumentCreationException
  {
    for (AbstractOrderDto<?> document : purchaseOrders)
    {
      List<? extends OrderLineDto> positions = document.getTransactionPositions();

      for (OrderLineDto position : positions)
      {
        // PO lines get their PO number and a derived ISBN-10 as additional product ids.
        DocumentTemplatePosition templatePosition =
                getOrCreateDocumentTemplatePosition(templatePositions, document.getPoNumber(), position, true, true);
        templatePosition.addAuthor(position.getAuthor());
        templatePosition.addTitle(position.getTitle());

        processPoPosition(template, templatePosition, position);

        // The ship date qualifier and date come from the PO header. All POs merged into one
        // template position must agree on them, or the template fails.
        templatePosition.setShipDateQualifier(checkEqualDocument(ShipDateQualifier.class,
                document.getRetailerDateQualifier(), templatePosition.getShipDateQualifier(), FIELD_SHIP_DATE_QUALIFIER));
        templatePosition.setShipDateDefault(checkEqualDocument(document.getRetailerDateQualifierDate(),
                templatePosition.getShipDateDefault(), FIELD_REQUESTED_DELIVER_DATE));
      }
    }
  }

  /**
   * Loads the related documents and returns the order acknowledgements, shipping notices and
   * invoices among them in this order. Other documents are ignored.
   * 
   * @param relatedNonPOTransactionIds Ids of the related transactions.
   * @return The list of related documents in presorted order.
   * @throws BusinessTransactionException Document manager not able to load transaction.
   */
  private List<BusinessTransaction> getRelatedNonPODocuments(final Set<String> relatedNonPOTransactionIds)
          throws BusinessTransactionException
  {
    List<AcknowledgementDto> listPOA = new ArrayList<>();
    List<ShipNoticeDto> listSH = new ArrayList<>();
    List<InvoiceDto> listIN = new ArrayList<>();
    for (String transactionId : relatedNonPOTransactionIds)
    {
      BusinessTransaction document = this.businessTransactionAccessService.loadBusinessTransactionById(transactionId, false);
      if (document instanceof AcknowledgementDto)
      {
        listPOA.add((AcknowledgementDto) document);
      }
      else if (document instanceof ShipNoticeDto)
      {
        listSH.add((ShipNoticeDto) document);
      }
      else if (document instanceof InvoiceDto)
      {
        listIN.add((InvoiceDto) document);
      }
    }

    // The result order is acknowledgements, then shipping notices, then invoices. Other types, and
    // loads that return null, are dropped.
    List<BusinessTransaction> result = new ArrayList<>();
    result.addAll(listPOA);
    result.addAll(listSH);
    result.addAll(listIN);
    return result;
  }

  /**
   * Deals with the positions of all related documents except purchase orders. Each position is
   * assigned to the matching order lines in the {@link PositionHolder}, and its price, uom and
   * quantities are added to them.
   * 
   * @param relatedNonPODocuments The not purchase order document with the same poNumber.
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePositions The {@link PositionHolder} with added {@link DocumentTemplatePosition}.
   * @throws DocumentCreationException Illegal document set.
   */
  private void processRelatedNonPOPositions(final Collection<BusinessTransaction> relatedNonPODocuments,
          final DocumentTemplate template, final PositionHolder<DocumentTemplatePosition> templatePositions)
          throws DocumentCreationException
  {
    BusinessTransactionType lastBusinessTransactionType = null;
    // Sorting by the type's ordinal keeps documents of one type together, so the holder is reset
    // once per type rather than at every change. The stream sort is stable, so the load order
    // within a type is kept.
    for (BusinessTransaction document : sort(relatedNonPODocuments))
    {
      lastBusinessTransactionType = resetPositionHolderIfNecessary(templatePositions, lastBusinessTransactionType, document);

      if (document instanceof BusinessPositionTransaction)
      {
        List<? extends AbstractBusinessTransactionPositionDto> positions =
                ((BusinessPositionTransaction) document).getTransactionPositions();

        for (AbstractBusinessTransactionPositionDto position : positions)
        {
          String poNumber = getPoNumber(position, document);

          if (position instanceof AcknowledgementPositionDto)
          {
            final AcknowledgementPositionDto acknowledgementPosition = ((AcknowledgementPositionDto) position);

            // The acknowledged quantity is the fallback when the position carries no quantity
            // ordered.
            processAllOrderLines(templatePositions, poNumber, acknowledgementPosition.getQuantityOrdered(),
                    acknowledgementPosition.getQuantityAcknowledged(), position,
                    (templatePosition, quantitySkip) -> processPoaPosition(template, templatePosition, acknowledgementPosition, quantitySkip));
          }
          else if (position instanceof ShipNoticePositionDto)
          {
            final ShipNoticePositionDto shipNoticePosition = ((ShipNoticePositionDto) position);

            processAllOrderLines(templatePositions, poNumber, shipNoticePosition.getQuantityOrdered(),
                    shipNoticePosition.getQuantityShipped(), position,
                    (templatePosition, quantitySkip) -> processShPosition(template, templatePosition, shipNoticePosition, quantitySkip));
          }
          else if (position instanceof InvoicePositionDto)
          {
            final InvoicePositionDto invoicePosition = ((InvoicePositionDto) position);

            processAllOrderLines(templatePositions, poNumber, invoicePosition.getQuantityOrdered(),
                    invoicePosition.getQuantityInvoiced(), position,
                    (templatePosition, quantitySkip) -> processInPosition(template, templatePosition, invoicePosition, quantitySkip));
          }
        }
      }

      // Runs after the positions of this acknowledgement, so only lines it left without any
      // acknowledged or canceled quantity get their ordered quantity.
      if ((document instanceof AcknowledgementDto) && ((AcknowledgementDto) document).isAutoAcknowledgeMissing())
      {
        handleAutoAcknowledgeMissing(templatePositions, ((AcknowledgementDto) document).getPoNumber());
      }
    }
  }

  /**
   * Deals with the positions of all related documents except purchase orders. Each position is
   * assigned to the matching order lines in the {@link PositionHolder}, and only its quantities are
   * added to them.
   * 
   * @param relatedNonPODocuments The not purchase order document with the same poNumber.
   * @param templatePositions The {@link PositionHolder} with added {@link DocumentTemplatePosition}.
   */
  private void processRelatedNonPOPositionsQuantities(final Collection<BusinessTransaction> relatedNonPODocuments,
          final PositionHolder<DocumentTemplatePosition> templatePositions)
  {
    BusinessTransactionType lastBusinessTransactionType = null;
    for (BusinessTransaction document : sort(relatedNonPODocuments))
    {
      lastBusinessTransactionType = resetPositionHolderIfNecessary(templatePositions, lastBusinessTransactionType, document);

      if (document instanceof BusinessPositionTransaction)
      {
        List<? extends AbstractBusinessTransactionPositionDto> positions =
                ((BusinessPositionTransaction) document).getTransactionPositions();

        for (AbstractBusinessTransactionPositionDto position : positions)
        {
          String poNumber = getPoNumber(position, document);

          if (position instanceof AcknowledgementPositionDto)
          {
            final AcknowledgementPositionDto acknowledgementPosition = ((AcknowledgementPositionDto) position);

            processAllOrderLines(templatePositions, poNumber, acknowledgementPosition.getQuantityOrdered(),
                    acknowledgementPosition.getQuantityAcknowledged(), position,
                    (templatePosition, quantitySkip) -> processPoaPositionQuantity(templatePosition, acknowledgementPosition, quantitySkip));
          }
          else if (position instanceof ShipNoticePositionDto)
          {
            final ShipNoticePositionDto shipNoticePosition = ((ShipNoticePositionDto) position);

            processAllOrderLines(templatePositions, poNumber, shipNoticePosition.getQuantityOrdered(),
                    shipNoticePosition.getQuantityShipped(), position,
                    (templatePosition, quantitySkip) -> processShPositionQuantity(templatePosition, shipNoticePosition, quantitySkip));
          }
          else if (position instanceof InvoicePositionDto)
          {
            final InvoicePositionDto invoicePosition = ((InvoicePositionDto) position);

            processAllOrderLines(templatePositions, poNumber, invoicePosition.getQuantityOrdered(),
                    invoicePosition.getQuantityInvoiced(), position,
                    (templatePosition, quantitySkip) -> processInPositionQuantity(templatePosition, invoicePosition, quantitySkip));
          }
        }
      }

      if ((document instanceof AcknowledgementDto) && ((AcknowledgementDto) document).isAutoAcknowledgeMissing())
      {
        handleAutoAcknowledgeMissing(templatePositions, ((AcknowledgementDto) document).getPoNumber());
      }

    }

  }

  /**
   * Sort the list of {@link BusinessTransaction}s by their business transaction type to have a
   * deterministic order of the processing of related documents. Documents without type come last.
   * 
   * @param relatedNonPODocuments Documents to sort.
   * @return Documents to process in the correct order.
   */
  private List<BusinessTransaction> sort(final Collection<BusinessTransaction> relatedNonPODocuments)
  {
    // Documents without a type sort last.
    return relatedNonPODocuments.stream()
            .sorted(Comparator.comparingInt(d -> d.getBusinessTransactionType() != null ? d.getBusinessTransactionType().ordinal()
                    : Integer.MAX_VALUE))
            .toList();
  }

  /**
   * Resets the {@link PositionHolder} if the last processed business transaction type is not equal
   * to the business transaction type of the current document.
   * 
   * @param templatePositions The holder to reset if necessary.
   * @param lastBusinessTransactionType The last processed business transaction type.
   * @param document The current business document
   * @return The updated last processed business transaction type.
   */
  private BusinessTransactionType resetPositionHolderIfNecessary(final PositionHolder<DocumentTemplatePosition> templatePositions,
          BusinessTransactionType lastBusinessTransactionType, final BusinessTransaction document)
  {
    // reset if necessary
    if (lastBusinessTransactionType != document.getBusinessTransactionType())
    {
      // The first document with a type always resets the holder, because the last type starts as
      // null. A document without a type that follows null does not reset it.
      templatePositions.reset();
      lastBusinessTransactionType = document.getBusinessTransactionType();
    }

    return lastBusinessTransactionType;
  }

  /**
   * Positions of the purchase order without any acknowledged or canceled quantity count with their
   * quantity ordered as acknowledged and acknowledged shipping.
   * 
   * @param templatePositions The {@link PositionHolder} with added {@link DocumentTemplatePosition}.
   * @param poNumber The po number.
   */
  private void handleAutoAcknowledgeMissing(final PositionHolder<DocumentTemplatePosition> templatePositions, final String poNumber)
  {
    if (StringUtils.isNotBlank(poNumber))
    {
      List<DocumentTemplatePosition> positions = templatePositions.getPositions(poNumber);
      for (DocumentTemplatePosition position : positions)
      {
        if ((position.getQuantityAcknowledgedYet().intValue() == 0) && (position.getQuantityAcknowledgedCanceledYet().intValue() == 0) &&
                (position.getQuantityOrderedYet() != null))
        {
          // For example, ordered 5 with acknowledged 0 and canceled 0 becomes 5 acknowledged and 5
          // acknowledged shipping. A blank PO number changes nothing.
          int quantityOrderedYet = position.getQuantityOrderedYet().intValue();
          position.addQuantityAcknowledgedShippingYet(quantityOrderedYet);
          position.addQuantityAcknowledgedYet(quantityOrderedYet);
        }
      }
    }
  }

  /**
   * Returns the poNumber of the position, if this one is not set, the poNumber of the document is
   * used for {@link AcknowledgementDto}, {@link ShipNoticeDto} and {@link InvoiceDto}.
   * 
   * @param position A position object of a document.
   * @param document The document.
   * @return PoNumber of the position or the document, <code>null</code> if there is none.
   */
  private String getPoNumber(final AbstractBusinessTransactionPositionDto position, final BusinessTransaction document)
  {
    String poNumber = position.getPoNumber();

    // The position's own PO number wins over the document's.
    if (StringUtils.isBlank(poNumber))
    {
      if (document instanceof AcknowledgementDto)
      {
        poNumber = ((AcknowledgementDto) document).getPoNumber();

      }
      else if (document instanceof ShipNoticeDto)
      {
        poNumber = ((ShipNoticeDto) document).getPoNumber();
      }
      else if (document instanceof InvoiceDto)
      {
        poNumber = ((InvoiceDto) document).getPoNumber();
      }
    }

    return poNumber;
  }

  /**
   * Sets the attributes and the status of the transaction to the template if there is only one
   * {@link Transaction}. For more transactions the status is set and has to be equal for all.
   * 
   * @param result The {@link DocumentTemplate} with global attributes.
   * @param transactions Transactions to get data from.
   * @throws DocumentCreationException Illegal transactions set.
   */
  private void fillDocumentTemplatePurchaseOrderTransactions(final DocumentTemplate result, final List<Transaction> transactions)
          throws DocumentCreationException
  {
    if (transactions.size() == 1)
    {
      Transaction transaction = transactions.get(0);

      // Copies every matching bean property of the single transaction. The order status is set
      // again explicitly.
      BeanUtils.copyProperties(transaction, result);
      result.setOrderStatus(transaction.getOrderStatus());
    }
    else if (transactions.size() > 1)
    {
      for (Transaction transaction : transactions)
      {
        // Status
        if (result.getOrderStatus() == null)
        {
          result.setOrderStatus(transaction.getOrderStatus());
        }
        else
        {
          // With several transactions all order statuses must be equal, or a
          // DocumentCreationException is thrown. An empty list sets nothing.
          result.setOrderStatus(OrderStatus
                  .valueOf(checkEqualDocument(transaction.getOrderStatus().name(), result.getOrderStatus().name(), FIELD_ORDER_STATUS)));
        }
      }
    }
  }

  /**
   * Returns the {@link DocumentVersion} between two Mailboxes for the document.
   * 
   * @param transaction Transaction to get the document type from.
   * @return The {@link DocumentVersion} or <code>null</code> if not possible to find one.
   */
  private DocumentVersion getDocumentVersion(final Transaction transaction)
  {
    DocumentVersion result = null;

    if ((transaction != null) && (transaction.getDocumentType() != null))
    {
      Interchange interchange = transaction.getInterchange();
      if ((interchange != null) && (interchange.getReceiverMailbox() != null) && (interchange.getSenderMailbox() != null))
      {
        result = this.recipientPreferencesService.getDocumentVersion(transaction.getDocumentType().getTransactionType(),
                interchange.getReceiverMailbox(), interchange.getSenderMailbox());
      }
    }

    return result;
  }

  /**
   * Sets the attributes of one PO to the template. If there is more than one PO in the list, the
   * contents of all POs is aggregated to fill the document template:
   * <ul>
   * <li>Currency codes and currency party codes are added with a reference to the purchase order</li>
   * <li>All po numbers are collected</li>
   * <li>Retailer and supplier mailbox name, shipTo, billTo, supplierSan and requirementFlags have to
   * be equal in all purchase orders</li>
   * </ul>
   * Afterwards the addresses are filled, billTo falls back to shipTo and shipFrom is set to the
   * supplier.
   * 
   * @param result The {@link DocumentTemplate} with global attributes.
   * @param purchaseOrders Purchase orders to process to the global document attribute.
   * @param mailbox The {@link Mailbox} the template is calculated for.
   * @throws DocumentCreationException Illegal purchase orders set.
   */
  private void fillDocumentTemplatePurchaseOrders(final DocumentTemplate result, final List<AbstractOrderDto<?>> purchaseOrders,
          final Mailbox mailbox)
          throws DocumentCreationException
  {
    if (purchaseOrders.size() == 1)
    {
      AbstractOrderDto<?> purchaseOrder = purchaseOrders.get(0);

      // Only for a single PO are all matching bean properties copied. With several POs, only the
      // fields below are merged.
      BeanUtils.copyProperties(purchaseOrder, result);
      result.addCurrencyCode(purchaseOrder.getCurrencyCode(), createReference(purchaseOrder));

      // The currency party defaults to "BY" when a currency code exists without a party code.
      if ((purchaseOrder.getCurrencyCode() != null) && StringUtils.isBlank(purchaseOrder.getCurrencyPartyCode()))
      {
        result.addCurrencyPartyCode("BY", createReference(purchaseOrder));
      }
      else
      {
        result.addCurrencyPartyCode(purchaseOrder.getCurrencyPartyCode(), createReference(purchaseOrder));
      }

      if (purchaseOrder.getShipToAddress() != null)
      {
        result.setShipTo(purchaseOrder.getShipToAddress().getIdentificationCode());
      }

      if (purchaseOrder.getBillToAddress() != null)
      {
        result.setBillTo(purchaseOrder.getBillToAddress().getIdentificationCode());
      }

      if (purchaseOrder.getSupplierAddress() != null)
      {
        result.setSupplierSan(purchaseOrder.getSupplierAddress().getIdentificationCode());
      }

      result.getPurchaseOrderNumbers().addAll(purchaseOrder.getPoNumbers());
      result.setRequirementFlags(purchaseOrder.getRequirementFlags());
    }
    else if (purchaseOrders.size() > 1)
    {
      for (AbstractOrderDto<?> purchaseOrder : purchaseOrders)
      {
        result.addCurrencyCode(purchaseOrder.getCurrencyCode(), createReference(purchaseOrder));

        if ((purchaseOrder.getCurrencyCode() != null) && StringUtils.isBlank(purchaseOrder.getCurrencyPartyCode()))
        {
          result.addCurrencyPartyCode("BY", createReference(purchaseOrder));
        }
        else
        {
          result.addCurrencyPartyCode(purchaseOrder.getCurrencyPartyCode(), createReference(purchaseOrder));
        }

        // The first non-null value fills the template. Later non-null values have to be equal
        // after normalisation, or the template fails. Null values are ignored.
        result.setRetailerMailboxName(checkEqualDocument(purchaseOrder.getRetailerMailboxName(), result.getRetailerMailboxName(),
                FIELD_RETAILER_MAILBOX_NAME));
        result.setSupplierMailboxName(checkEqualDocument(purchaseOrder.getSupplierMailboxName(), result.getSupplierMailboxName(),
                FIELD_SUPPLIER_MAILBOX_NAME));

        if (purchaseOrder.getShipToAddress() != null)
        {
          result.setShipTo(checkEqualDocument(purchaseOrder.getShipToAddress().getIdentificationCode(), result.getShipTo(), FIELD_SHIP_TO));
        }

        if (purchaseOrder.getBillToAddress() != null)
        {
          result
                  .setBillTo(checkEqualDocument(purchaseOrder.getBillToAddress().getIdentificationCode(), result.getBillTo(), FIELD_BILL_TO));
        }

        if (purchaseOrder.getSupplierAddress() != null)
        {
          result.setSupplierSan(checkEqualDocument(purchaseOrder.getSupplierAddress().getIdentificationCode(), result.getSupplierSan(),
                  FIELD_SUPPLIER_SAN));
        }

        result.getPurchaseOrderNumbers().addAll(purchaseOrder.getPoNumbers());
        result.setRequirementFlags(checkEqualDocument(purchaseOrder.getRequirementFlags(), result.getRequirementFlags(), FIELD_REQUREMENT_FLAGS));
      }
    }

    // fill addresses
    result.setShipToAddress(updateAddress(result.getShipToAddress(), result.getShipTo()));
    result.setBillToAddress(updateAddress(result.getBillToAddress(), result.getBillTo()));
    result.setSupplierAddress(updateAddress(result.getSupplierAddress(), result.getSupplierSan()));

    // make sure there is an bill to
    if (StringUtils.isBlank(result.getBillTo()) || (result.getBillToAddress() == null))
    {
      // Without a bill-to SAN, or when no bill-to address could be built, the ship-to values are
      // used.
      result.setBillTo(result.getShipTo());
      result.setBillToAddress(result.getShipToAddress());
    }

    // make sure ship from is the supplier
    result.setShipFrom(result.getSupplierSan());
    // Ship from always follows the supplier, overriding any copied value.
    result.setShipFromAddress(result.getSupplierAddress());
  }

  /**
   * Adds the business data from the documents not being a purchase order to the template:
   * <ul>
   * <li>{@link AcknowledgementDto}: currency code and currency party code</li>
   * <li>{@link ShipNoticeDto}: packaging slip number, lading number and shipping carrier data</li>
   * <li>{@link InvoiceDto}: currency code and currency party code</li>
   * </ul>
   * 
   * @param result The {@link DocumentTemplate} with global attributes.
   * @param relatedNonPODocuments The not purchase order document with the same poNumber.
   * @throws DocumentCreationException Illegal document set.
   */
  private void fillDocumentTemplateRelatedNonPOs(final DocumentTemplate result,
          final List<BusinessTransaction> relatedNonPODocuments)
          throws DocumentCreationException
  {
    for (BusinessTransaction relatedNonPODocument : relatedNonPODocuments)
    {
      // These are separate checks, not else-if, so a document of several of these types is handled
      // by each.
      if (relatedNonPODocument instanceof AcknowledgementDto)
      {
        processPoa(result, (AcknowledgementDto) relatedNonPODocument);
      }
      if (relatedNonPODocument instanceof ShipNoticeDto)
      {
        processSh(result, (ShipNoticeDto) relatedNonPODocument);
      }
      if (relatedNonPODocument instanceof InvoiceDto)
      {
        processIn(result, (InvoiceDto) relatedNonPODocument);
      }

    }
  }

  /**
   * Adds the templatePositions to the global template set.
   * 
   * @param result The {@link DocumentTemplate} with global attributes.
   * @param templatePositions Positions to add.
   */
  private void addDocumentTemplatePositions(final DocumentTemplate result, final PositionHolder<DocumentTemplatePosition> templatePositions)
  {
    for (DocumentTemplatePosition entry : templatePositions.getPositions())
    {
      result.addPosition(entry);
    }
  }

  /**
   * Gets or creates the {@link DocumentTemplatePosition} in the {@link PositionHolder} for a
   * position of a purchase order.
   * 
   * @param positions position holder.
   * @param poNumber Reference to the PO.
   * @param poDocumentPosition The position to find in the {@link PositionHolder}.
   * @param addPoNumberAsProductId Add the po number as product id.
   * @param addIsbn10AsProductId Convert ean to isbn and add as product id.
   * @return The actual mapping.
   * @throws DocumentCreationException The position has no product ids.
   */
  private static DocumentTemplatePosition getOrCreateDocumentTemplatePosition(final PositionHolder<DocumentTemplatePosition> positions,
          final String poNumber, final AbstractBusinessTransactionPositionDto poDocumentPosition, final boolean addPoNumberAsProductId,
          final boolean addIsbn10AsProductId)
          throws DocumentCreationException
  {
    DocumentTemplatePosition result = getOrCreateDocumentTemplatePosition(positions, poNumber, poDocumentPosition.getProductIds(),
            poDocumentPosition.getOrderLineRetailerRef(), poDocumentPosition.getQuantityOrdered(), addPoNumberAsProductId, addIsbn10AsProductId);

    // This also applies to an existing position found by the lookup.
    if ((result.getProductIds() == null) || result.getProductIds().isEmpty())
    {
      throw new DocumentCreationException("Position '" + poDocumentPosition + "' has no productIds");
    }

    return result;
  }

  /**
   * Gets the {@link DocumentTemplatePosition} from the {@link PositionHolder} using the product ids,
   * poNumber and retailer ref. If it exists, the quantity ordered is added to it. If it does not
   * exist, it is created and added to the {@link PositionHolder}.
   * 
   * @param positions position holder.
   * @param poNumber Reference to the PO.
   * @param productIds List of productIds to get/create position with it as key.
   * @param retailerRef orderLineRetailerRef
   * @param quantitiyOrdered quantity ordered
   * @param addPoNumberAsProductId Add the po number as product id.
   * @param addIsbn10AsProductId convert ean into isbn and add additionaly as productId
   * @return The actual mapping.
   */
  private static DocumentTemplatePosition getOrCreateDocumentTemplatePosition(final PositionHolder<DocumentTemplatePosition> positions,
          final String poNumber, final Set<ProductId> productIds, final String retailerRef,
          final Integer quantitiyOrdered, final boolean addPoNumberAsProductId, final boolean addIsbn10AsProductId)
  {
    DocumentTemplatePosition result = null;

    // get possible matching with existing positions
    if (StringUtils.isNotBlank(poNumber))
    {
      // The lookup runs within the PO first and then without a PO number. Identical products of
      // different POs can therefore merge into one template position.
      result = getPosition(positions, poNumber, productIds, retailerRef, null, false);
    }

    if (result == null)
    {
      result = getPosition(positions, null, productIds, retailerRef, null, false);
    }

    // update existing position or create a new one
    if (result != null)
    {
      // add quantity ordered to the existing position
      if (quantitiyOrdered != null)
      {
        // Quantities ordered are summed, so 3 and 4 give 7. A null on either side keeps the other
        // value.
        result.setQuantityOrdered(result.getQuantityOrdered() == null ? quantitiyOrdered
                : result.getQuantityOrdered().intValue() + quantitiyOrdered.intValue());
      }
    }
    else
    {
      result = new DocumentTemplatePosition();
      if (addPoNumberAsProductId && StringUtils.isNotBlank(poNumber))
      {
        // The PO number becomes a product id with qualifier PO, ahead of the line's own ids.
        result.addProductId(new ProductId(poNumber, ProductIdQualifier.PO));
      }
      result.setOrderLineRetailerRef(retailerRef);
      result.setQuantityOrdered(quantitiyOrdered);

      // register the position under the product ids of the highest matching level that yields any
      boolean added = false;
      // The position is registered under every id that yields a matching id on the first level
      // where any does, and lower levels are then skipped. If no id matches on any level, the
      // position is never registered in the holder, though it is still returned.
      for (int matchingLevel = ProductIdQualifier.HIGHEST_MATCHING_LEVEL; matchingLevel <= ProductIdQualifier.LOWEST_MATCHING_LEVEL;
              matchingLevel++)
      {
        if (!added)
        {
          for (ProductId productId : productIds)
          {
            ProductId productIdForMatching = ProductIdUtil.getProductIdForMatching(productId, matchingLevel);
            if (productIdForMatching != null)
            {
              positions.addPosition(poNumber, productIdForMatching, result);
              added = true;
            }
            result.addProductId(productId);
          }
        }
      }

      // create an isbn10 from available ean13 if it not exists
      if (addIsbn10AsProductId)
      {
        String ean = result.getProductId(ProductIdQualifier.EN);

        if (StringUtils.isNotBlank(ean) && StringUtils.isBlank(result.getProductId(ProductIdQualifier.IB)))
        {
          try
          {
            // An ISBN-10 is derived only when no IB id exists and the library yields a non-blank
            // value. An invalid EAN is only logged.
            String isbn = ISBN.parseIsbn(ean).getIsbn10();
            if (StringUtils.isNotBlank(isbn))
            {
              result.addProductId(new ProductId(isbn, ProductIdQualifier.IB));
            }
          }
          catch (ISBNException e)
          {
            LOGGER.warn("Invalid ean '{}'", ean);
          }
        }
      }
    }

    return result;
  }

  /**
   * Gets the position from the {@link PositionHolder} using the product ids and the retailer ref of
   * a line, first within the given PO and then within any PO.
   * 
   * @param positions position holder.
   * @param poNumber The PO number of the order line or null.
   * @param quantityConsumed The quantity to consume.
   * @param position The position to find the assigned order line for.
   * @param <TPosition> type of the positions.
   * @return The actual mapping or <code>null</code> if none is found.
   */
  private static <TPosition extends RetailerRefAndQuantityOrderedSupporter> TPosition getPosition(final PositionHolder<TPosition> positions,
          final String poNumber,
          final Integer quantityConsumed, final AbstractBusinessTransactionPositionDto position)
  {
    Set<ProductId> productIds = position.getProductIds();
    String retailerRef = position.getOrderLineRetailerRef();

    TPosition result = null;
    // get any possible matching within the PO
    if (StringUtils.isNotBlank(poNumber))
    {
      // The lookup runs within the PO first and then within any PO.
      result = getPosition(positions, poNumber, productIds, retailerRef, quantityConsumed, true);
    }

    // get any possible matching
    if (result == null)
    {
      result = getPosition(positions, null, productIds, retailerRef, quantityConsumed, true);
    }

    if (result == null)
    {
      LOGGER.info("Order line for productIds '{}' and orderLineRetailerRef '{}' not found.", position.getProductIds(),
              position.getOrderLineRetailerRef());
    }

    return result;
  }

  /**
   * Gets the position from the {@link PositionHolder} using the product ids, poNumber and retailer
   * ref. The product ids are tried matching level by matching level. On each level an ean is also
   * tried as isbn10 and an isbn as ean13 if the other one is missing.
   * 
   * @param positions position holder.
   * @param poNumber Reference to the PO or <code>null</code>.
   * @param productIds product ids
   * @param retailerRef orderLineRetailerRef
   * @param quantitiyConsumed The quantity to consume, <code>null</code> means not consumed.
   * @param isMatchingToExisting Passed to the {@link PositionHolder} lookup.
   * @param <TPosition> type of the positions.
   * @return The actual mapping or <code>null</code> if none is found.
   */
  private static <TPosition extends RetailerRefAndQuantityOrderedSupporter> TPosition getPosition(final PositionHolder<TPosition> positions,
          final String poNumber, final Set<ProductId> productIds, final String retailerRef,
          final Integer quantitiyConsumed, final boolean isMatchingToExisting)
  {
    TPosition result = null;
    for (int matchingLevel = ProductIdQualifier.HIGHEST_MATCHING_LEVEL; matchingLevel <= ProductIdQualifier.LOWEST_MATCHING_LEVEL;
            matchingLevel++)
    {
      // EAN and ISBN are collected per matching level, so a conversion never mixes ids from
      // different levels.
      String isbn = null;
      String ean = null;
      if (result == null)
      {
        for (ProductId productId : productIds)
        {
          ProductId productIdForMatching = ProductIdUtil.getProductIdForMatching(productId, matchingLevel);
          if (productIdForMatching != null)
          {
            if (ProductIdQualifier.EN.equals(productIdForMatching.getQualifier()))
            {
              ean = productIdForMatching.getProductId();
            }
            if (ProductIdQualifier.IB.equals(productIdForMatching.getQualifier()))
            {
              isbn = productIdForMatching.getProductId();
            }

            if (result == null)
            {
              // The first id of a level that finds a position wins. The remaining ids of that
              // level are still scanned to record EAN and ISBN.
              result = positions.getPosition(poNumber, productIdForMatching, retailerRef, quantitiyConsumed, isMatchingToExisting);
            }
          }
        }
      }

      // additional conversion between ean <--> isbn
      // Call before processing the next level!
      if (result == null)
      {
        if (StringUtils.isBlank(isbn) && StringUtils.isNotBlank(ean))
        {
          try
          {
            // Conversion is tried only when exactly one of EAN and ISBN was present on this level.
            // An invalid number is logged, and the next level is tried.
            isbn = ISBN.parseIsbn(ean).getIsbn10();
            result = positions.getPosition(poNumber, new ProductId(isbn, ProductIdQualifier.IB), retailerRef, quantitiyConsumed,
                    isMatchingToExisting);
          }
          catch (ISBNException e)
          {
            LOGGER.warn("Invalid ean '{}'", ean);
          }
        }
        else if (result == null && StringUtils.isBlank(ean) && StringUtils.isNotBlank(isbn))
        {
          try
          {
            ean = ISBN.parseIsbn(isbn).getIsbn13();
            result = positions.getPosition(poNumber, new ProductId(ean, ProductIdQualifier.EN), retailerRef, quantitiyConsumed,
                    isMatchingToExisting);
          }
          catch (ISBNException e)
          {
            LOGGER.warn("Invalid isbn '{}'", isbn);
          }

        }

      }

    }
    return result;
  }

  /**
   * Adds price, price list, discount, uom and quantity ordered of an order line to the template
   * position.
   * 
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @throws DocumentCreationException Illegal set of information.
   */
  private void processPoPosition(final DocumentTemplate template, final DocumentTemplatePosition templatePosition,
          final OrderLineDto position)
          throws DocumentCreationException
  {
    processPositionPrice(template, templatePosition, position);
    processPositionPriceListAndDiscount(template, templatePosition, position);
    processPositionUom(templatePosition, position);
    processPoPositionQuantity(templatePosition, position);
  }

  /**
   * Adds the quantity ordered to the template position. If it is missing, the quantity ordered of
   * the template position is set invalid.
   * 
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   */
  private void processPoPositionQuantity(final DocumentTemplatePosition templatePosition, final OrderLineDto position)
  {
    Integer quantityOrdered = position.getQuantityOrdered();
    if (quantityOrdered != null)
    {
      templatePosition.addQuantityOrderedYet(quantityOrdered.intValue());
    }
    else
    {
      templatePosition.setQuantityOrderedInvalid();
    }
  }

  /**
   * Adds price, price list, discount, uom and the acknowledged quantities of an acknowledged line
   * to the template position.
   * 
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @param quantitySkip The quantity to skip. 
   * @throws DocumentCreationException Illegal set of information.
   */
  private void processPoaPosition(final DocumentTemplate template, final DocumentTemplatePosition templatePosition,
          final AcknowledgementPositionDto position, final Integer quantitySkip)
          throws DocumentCreationException
  {
    processPositionPrice(template, templatePosition, position);
    processPositionPriceListAndDiscount(template, templatePosition, position);
    processPositionUom(templatePosition, position);
    processPoaPositionQuantity(templatePosition, position, quantitySkip);
  }

  /**
   * Adds the acknowledged, shipping, backordered and canceled quantities of an acknowledged line to
   * the template position, reduced by the quantity already assigned to other order lines.
   * 
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @param quantitySkip The quantity to skip that is processed to another order line before. 
   */
  private void processPoaPositionQuantity(final DocumentTemplatePosition templatePosition, final AcknowledgementPositionDto position,
          Integer quantitySkip)
  {
    Integer quantityAcknowledged = calculateQuantityAcknowledged(position.getPubXAcknowledgeds());
    // The acknowledged total is reduced only when the skip is smaller than it. A skip equal to or
    // above the total leaves the total unchanged: total 8 with skip 4 adds 4, total 3 with skip 4
    // adds 3.
    if ((quantitySkip != null) && (quantityAcknowledged != null) && (quantitySkip.intValue() < quantityAcknowledged.intValue()))
    {
      quantityAcknowledged = quantityAcknowledged - quantitySkip;
    }
    if (quantityAcknowledged != null)
    {
      templatePosition.addQuantityAcknowledgedYet(quantityAcknowledged.intValue());
    }
    else
    {
      templatePosition.setQuantityAcknowledgedInvalid();
    }

    // The skip is then used up across shipping, backordered and canceled, in this order. A bucket
    // fully covered by the remaining skip adds nothing and reduces the skip. A partly covered
    // bucket adds its rest and sets the skip to zero. With skip 4, shipping 3, backordered 5 and
    // canceled 2, this adds 0, 4 and 2.
    Integer quantityAcknowledgedShipping = calculateQuantityAcknowledgedShipping(position.getPubXAcknowledgeds());
    if ((quantitySkip != null) && (quantityAcknowledgedShipping != null) && (quantitySkip.intValue() >= quantityAcknowledgedShipping.intValue()))
    {
      quantitySkip = quantitySkip - quantityAcknowledgedShipping;
    }
    else
    {
      if ((quantitySkip != null) && (quantityAcknowledgedShipping != null) && (quantitySkip.intValue() < quantityAcknowledgedShipping.intValue()))
      {
        quantityAcknowledgedShipping = quantityAcknowledgedShipping - quantitySkip;
        quantitySkip = 0;
      }

      // With a null skip the bucket is added in full. A null bucket marks the template quantity
      // invalid.
      if (quantityAcknowledgedShipping != null)
      {
        templatePosition.addQuantityAcknowledgedShippingYet(quantityAcknowledgedShipping.intValue());
      }
      else
      {
        templatePosition.setQuantityAcknowledgedShippingInvalid();
      }
    }

    Integer quantityAcknowledgedBackordered = calculateQuantityAcknowledgedBackordered(position.getPubXAcknowledgeds());
    if ((quantitySkip != null) && (quantityAcknowledgedBackordered != null) &&
            (quantitySkip.intValue() >= quantityAcknowledgedBackordered.intValue()))
    {
      quantitySkip = quantitySkip - quantityAcknowledgedBackordered;
    }
    else
    {
      if ((quantitySkip != null) && (quantityAcknowledgedBackordered != null) &&
              (quantitySkip.intValue() < quantityAcknowledgedBackordered.intValue()))
      {
        quantityAcknowledgedBackordered = quantityAcknowledgedBackordered - quantitySkip;
        quantitySkip = 0;
      }

      if (quantityAcknowledgedBackordered != null)
      {
        templatePosition.addQuantityAcknowledgedBackorderedYet(quantityAcknowledgedBackordered.intValue());
      }
      else
      {
        templatePosition.setQuantityAcknowledgedBackorderedInvalid();
      }
    }
    
    Integer quantityAcknowledgedCanceled = calculateQuantityAcknowledgedCanceled(position.getPubXAcknowledgeds());
    if ((quantitySkip != null) && (quantityAcknowledgedCanceled != null) &&
            (quantitySkip.intValue() >= quantityAcknowledgedCanceled.intValue()))
    {
      quantitySkip = quantitySkip - quantityAcknowledgedCanceled;
    }
    else
    {
      if ((quantitySkip != null) && (quantityAcknowledgedCanceled != null) &&
              (quantitySkip.intValue() < quantityAcknowledgedCanceled.intValue()))
      {
        quantityAcknowledgedCanceled = quantityAcknowledgedCanceled - quantitySkip;
        quantitySkip = 0;
      }

      if (quantityAcknowledgedCanceled != null)
      {
        templatePosition.addQuantityAcknowledgedCanceledYet(quantityAcknowledgedCanceled.intValue());
      }
      else
      {
        templatePosition.setQuantityAcknowledgedCanceledInvalid();
      }
    }
    
  }

  /**
   * Adds currency code and currency party code of the order acknowledgement.
   * 
   * @param result The result template with global attributes.
   * @param document The document containing information should be added to the template.
   * @throws DocumentCreationException Illegal document set.
   */
  private void processPoa(final DocumentTemplate result, final AcknowledgementDto document)
          throws DocumentCreationException
  {
    result.addCurrencyCode(document.getCurrencyCode(), createReference(document));
    result.addCurrencyPartyCode(document.getCurrencyPartyCode(), createReference(document));
  }

  /**
   * Adds packaging slip number, lading number and shipping carrier code and type of the shipping
   * notice.
   * 
   * @param result The result template.
   * @param document The document containing information should be added to the template.
   * @throws DocumentCreationException Illegal document set.
   */
  private void processSh(final DocumentTemplate result, final ShipNoticeDto document)
          throws DocumentCreationException
  {
    result.addPackagingSlipNr(document.getPackagingSlipNr(), createReference(document));
    result.addLadingNr(document.getLadingNr(), createReference(document));
    result.addShippingCarrierCode(document.getShippingCarrierCode(), createReference(document));
    result.addShippingCarrierType(document.getShippingCarrierType(), createReference(document));
  }

  /**
   * Adds currency code and currency party code of the invoice.
   * 
   * @param result The result template.
   * @param document The document containing information should be added to the template.
   * @throws DocumentCreationException Illegal document set.
   */
  private void processIn(final DocumentTemplate result, final InvoiceDto document)
          throws DocumentCreationException
  {
    result.addCurrencyCode(document.getCurrencyCode(), createReference(document));
    result.addCurrencyPartyCode(document.getCurrencyPartyCode(), createReference(document));
  }

  /**
   * Only the shipped quantity of a shipping notice line is added to the
   * {@link DocumentTemplatePosition}.
   * 
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @param quantitySkip The quantity to skip that is processed to another order line before. 
   */
  private void processShPosition(final DocumentTemplate template, final DocumentTemplatePosition templatePosition,
          final ShipNoticePositionDto position, final Integer quantitySkip)
  {
    // Only the quantity is taken from a shipping notice line; the template is not used.
    processShPositionQuantity(templatePosition, position, quantitySkip);
  }

  /**
   * Adds the shipped quantity to the template position. If it is missing, the shipped quantity of
   * the template position is set invalid.
   * 
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @param quantitySkip The quantity to skip that is processed to another order line before. 
   */
  private void processShPositionQuantity(final DocumentTemplatePosition templatePosition, final ShipNoticePositionDto position,
          final Integer quantitySkip)
  {
    Integer quantityShipped = position.getQuantityShipped();
    // As for acknowledged quantities, the skip is subtracted only when it is smaller. Otherwise
    // the full shipped quantity is added.
    if ((quantitySkip != null) && (quantityShipped != null) && (quantitySkip.intValue() < quantityShipped.intValue()))
    {
      quantityShipped = quantityShipped - quantitySkip;
    }
    if (quantityShipped != null)
    {
      templatePosition.addQuantityShippedYet(quantityShipped.intValue());
    }
    else
    {
      templatePosition.setQuantityShippedInvalid();
    }
  }

  /**
   * Adds price, price list, discount, uom and invoiced quantity of an invoice line to the template
   * position.
   * 
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @param quantitySkip The quantity to skip that is processed to another order line before. 
   * @throws DocumentCreationException Illegal set of information.
   */
  private void processInPosition(final DocumentTemplate template, final DocumentTemplatePosition templatePosition,
          final InvoicePositionDto position, final Integer quantitySkip)
          throws DocumentCreationException
  {
    processPositionPrice(template, templatePosition, position);
    processPositionPriceListAndDiscount(template, templatePosition, position);
    processPositionUom(templatePosition, position);
    processInPositionQuantity(templatePosition, position, quantitySkip);
  }

  /**
   * Adds the invoiced quantity to the template position. If it is missing, the invoiced quantity of
   * the template position is set invalid.
   * 
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @param quantitySkip The quantity to skip that is processed to another order line before. 
   */
  private void processInPositionQuantity(final DocumentTemplatePosition templatePosition, final InvoicePositionDto position,
          final Integer quantitySkip)
  {
    Integer quantityInvoiced = position.getQuantityInvoiced();
    // As for acknowledged quantities, the skip is subtracted only when it is smaller. Otherwise
    // the full invoiced quantity is added.
    if ((quantitySkip != null) && (quantityInvoiced != null) && (quantitySkip.intValue() < quantityInvoiced.intValue()))
    {
      quantityInvoiced = quantityInvoiced - quantitySkip;
    }
    if (quantityInvoiced != null)
    {
      templatePosition.addQuantityInvoicedYet(quantityInvoiced.intValue());
    }
    else
    {
      templatePosition.setQuantityInvoicedInvalid();
    }
  }

  /**
   * Checks and sets the price of the position and adds its currency code to the template.
   * 
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @throws DocumentCreationException Illegal set of information.
   */
  private void processPositionPrice(final DocumentTemplate template, final DocumentTemplatePosition templatePosition,
          final AbstractBusinessTransactionPositionDto position)
          throws DocumentCreationException
  {
    templatePosition.setPrice(
            checkAndUpdatePosition(new PriceDto(position.getPrice(), position.getCurrencyCode(), null),
                    templatePosition.getPrice(),
                    FIELD_PRICE, templatePosition.getProductId()));
    template.addCurrencyCode(position.getCurrencyCode(), templatePosition.getProductId());
  }

  /**
   * Checks and sets the price list and discount of the position and adds its currency code to the
   * template.
   * 
   * @param template The {@link DocumentTemplate} with global attributes.
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @throws DocumentCreationException Illegal set of information.
   */
  private void processPositionPriceListAndDiscount(final DocumentTemplate template, final DocumentTemplatePosition templatePosition,
          final AbstractBusinessTransactionPositionDto position)
          throws DocumentCreationException
  {
    templatePosition.setPriceList(
            checkAndUpdatePosition(new PriceDto(position.getPriceList(), position.getCurrencyCode(), position.getPriceListType()),
                    templatePosition.getPriceList(), FIELD_PRICE_LIST, templatePosition.getProductId()));

    templatePosition.setDiscount(checkAndUpdatePosition(position.getDiscount(), templatePosition.getDiscount(),
            FIELD_DISCOUNT, templatePosition.getProductId()));

    template.addCurrencyCode(position.getCurrencyCode(), templatePosition.getProductId());
  }

  /**
   * Checks and sets the uom of the position.
   * 
   * @param templatePosition The position to add information to.
   * @param position Information to add to the template position.
   * @throws DocumentCreationException Illegal set of information.
   */
  private void processPositionUom(final DocumentTemplatePosition templatePosition,
          final AbstractBusinessTransactionPositionDto position)
          throws DocumentCreationException
  {
    templatePosition.setUom(
            checkUomPosition(position.getUom(), templatePosition.getUom(), FIELD_UOM, templatePosition.getProductId()));
  }

  /**
   * Creates a short description of the document.
   * 
   * @param document the documents.
   * @return A short description of the document.
   */
  private String createReference(final AbstractOrderDto document)
  {
    return "order '" + document.getDocumentIdentification() + "'";
  }

  /**
   * Creates a short description of the document.
   * 
   * @param document the documents.
   * @return A short description of the document.
   */
  private String createReference(final AcknowledgementDto document)
  {
    return "order acknowledgement '" + document.getDocumentIdentification() + "'";
  }

  /**
   * Creates a short description of the document.
   * 
   * @param document the documents.
   * @return A short description of the document.
   */
  private String createReference(final ShipNoticeDto document)
  {
    return "shipping notice '" + document.getDocumentIdentification() + "'";
  }

  /**
   * Creates a short description of the document.
   * 
   * @param document the documents.
   * @return A short description of the document.
   */
  private String createReference(final InvoiceDto document)
  {
    return "invoice '" + document.getDocumentIdentification() + "'";
  }

  /**
   * Checks if the string values are equal. A missing template value is filled with the document
   * value. If not equal throws a DocumentCreationException.
   * 
   * @param addValue document value.
   * @param existingValue template value.
   * @param attribute The name of the attribute or attribute map name.
   * @throws DocumentCreationException Illegal document set.
   * @return The next value the template attribute should get.
   */
  private String checkEqualDocument(final String addValue, final String existingValue, final String attribute)
          throws DocumentCreationException
  {
    return checkEqualDocument(String.class, addValue, existingValue, attribute);
  }

  /**
   * Checks if the {@link Calendar} values are equals If not throws a DocumentCreationException.
   * 
   * @param addValue document value.
   * @param existingValue template value.
   * @param attribute The name of the attribute or attribute map name.
   * @throws DocumentCreationException Illegal document set.
   * @return The next value the template attribute should get.
   */
  private Calendar checkEqualDocument(final Calendar addValue, final Calendar existingValue, final String attribute)
          throws DocumentCreationException
  {
    return checkEqualDocument(Calendar.class, addValue, existingValue, attribute);
  }

  /**
   * Checks if the {@link Object} values are equals If not throws a DocumentCreationException.
   * 
   * @param <T> The attribute type.
   * @param clazz Class of target values.
   * @param addValue document value.
   * @param existingValue template value.
   * @param attribute The name of the attribute or attribute map name.
   * @throws DocumentCreationException Illegal document set.
   * @return The next value the template attribute should get.
   */
  private <T> T checkEqualDocument(final Class<T> clazz, final Object addValue, final T existingValue, final String attribute)
          throws DocumentCreationException
  {
    T result = existingValue;

    T normalizedValue = ParseUtil.normalizeValue(clazz, addValue);

    // A null document value keeps the template value and never conflicts. The existing value is
    // compared with the normalised new value.
    if (addValue != null)
    {
      if (existingValue == null)
      {
        result = normalizedValue;
      }
      else if (!existingValue.equals(normalizedValue))
      {
        throwException(attribute, existingValue, addValue);
      }
    }

    return result;
  }

  /**
   * Checks if the uom values are equal. EA and UN are treated as equal and result in EA. Otherwise
   * differing values throw a DocumentCreationException.
   * 
   * @param addValue product values.
   * @param existingValue current values.
   * @param attribute The name of the attribute or attribute map name.
   * @param productId Product id of the position.
   * @throws DocumentCreationException Illegal product set.
   * @return The next value the product attribute should get.
   */
  private String checkUomPosition(final String addValue, final String existingValue, final String attribute,
          final String productId)
          throws DocumentCreationException
  {
    String result;

    try
    {
      result = checkEqualPosition(String.class, addValue, existingValue, attribute, productId);
    }
    catch (DocumentCreationException e)
    {
      String addValueTrimed = ParseUtil.normalizeValue(String.class, addValue);

      // if one position has EA and the other UN use EA
      if (UnitOfMeasure.EA.name().equals(existingValue) && UnitOfMeasure.UN.name().equals(addValueTrimed))
      {
        // EA and UN resolve to EA in either order, but only the second case is logged. Any other
        // mismatch is rethrown. The check uses the trimmed new value and the raw existing one.
        result = UnitOfMeasure.EA.name();
      }
      else if (UnitOfMeasure.UN.name().equals(existingValue) && UnitOfMeasure.EA.name().equals(addValueTrimed))
      {
        result = UnitOfMeasure.EA.name();
        LOGGER.info("Updating value '{}' for the position '{}' to '{}': {}", attribute, productId, result, e.getMessage());
      }
      else
      {
        throw e;
      }
    }

    return result;
  }

  /**
   * Checks if the string values are equal. A missing value is filled with the added value. If the
   * values are not equal the problem is only logged and the added value is used.
   * 
   * @param addValue position value.
   * @param existingValue current value.
   * @param attribute The name of the attribute or attribute map name.
   * @param productId product id where the attribute belongs to.
   * @return The next value the position attribute should get.
   */
  private String checkAndUpdatePosition(final String addValue, final String existingValue, final String attribute, final String productId)
  {
    return checkAndUpdatePosition(String.class, addValue, existingValue, attribute, productId);
  }

  /**
   * Checks if the decimal values are equal. A missing value is filled with the added value. If the
   * values are not equal the problem is only logged and the added value is used.
   * 
   * @param addValue position value.
   * @param existingValue current value.
   * @param attribute The name of the attribute or attribute map name.
   * @param productId product id where the attribute belongs to.
   * @return The next value the position attribute should get.
   */
  private BigDecimal checkAndUpdatePosition(final BigDecimal addValue, final BigDecimal existingValue, final String attribute,
          final String productId)
  {
    return checkAndUpdatePosition(BigDecimal.class, addValue, existingValue, attribute, productId);
  }

  /**
   * Checks the price values. Different currencies or price types throw a DocumentCreationException.
   * A missing price is filled with the added one; differing values are only logged and the added
   * value is used.
   * 
   * @param addValue position value.
   * @param existingValue current value.
   * @param attribute The name of the attribute or attribute map name.
   * @param productId product id where the attribute belongs to.
   * @return The next value the position attribute should get.
   * @throws DocumentCreationException Illegal document set.
   */
  private PriceDto checkAndUpdatePosition(final PriceDto addValue, final PriceDto existingValue,
          final String attribute, final String productId)
          throws DocumentCreationException
  {
    PriceDto result = existingValue;

    if (addValue != null)
    {
      if (existingValue == null)
      {
        // The first price is normalised and taken over as the new object.
        addValue.setValue(ParseUtil.normalizeValue(BigDecimal.class, addValue.getValue()));
        result = addValue;
      }
      else if ((existingValue.getCurrency() != null) && (addValue.getCurrency() != null) &&
              !existingValue.getCurrency().equals(addValue.getCurrency()))
      {
        // Differing currencies throw only when both sides name one. The same rule holds for the
        // price type below.
        throwException(attribute, productId, existingValue, addValue);
      }
      else if ((existingValue.getPriceType() != null) && (addValue.getPriceType() != null) &&
              !existingValue.getPriceType().equals(addValue.getPriceType()))
      {
        throwException(attribute, productId, existingValue, addValue);
      }
      else
      {
        // For amounts, the new value wins on a mismatch, and a null new amount keeps the existing
        // one. The returned object is always the new price.
        addValue.setValue(checkAndUpdatePosition(addValue.getValue(), existingValue.getValue(), attribute, productId));
        result = addValue;
      }
    }

    return result;
  }

  /**
   * Checks if the values are equal. A missing value is filled with the added value. If the values
   * are not equal the problem is only logged and the normalized added value is used.
   * 
   * @param <T> The attribute type.
   * @param clazz Class of target values.
   * @param addValue position value.
   * @param existingValue current value.
   * @param attribute The name of the attribute or attribute map name.
   * @param productId product id where the attribute belongs to.
   * @return The next value the position attribute should get.
   */
  private <T> T checkAndUpdatePosition(final Class<T> clazz, final Object addValue, final T existingValue,
          final String attribute, final String productId)
  {
    T result;

    try
    {
      result = checkEqualPosition(clazz, addValue, existingValue, attribute, productId);
    }
    catch (DocumentCreationException e)
    {
      // A mismatch does not fail. It is logged, and the normalised new value wins.
      result = ParseUtil.normalizeValue(clazz, addValue);
      LOGGER.info("Updating value '{}' for the position '{}' to '{}': {}", attribute, productId, result, e.getMessage());
    }

    return result;
  }

  /**
   * Checks if the values are equal. A missing value is filled with the normalized added value. If
   * not equal throws a DocumentCreationException.
   * 
   * @param <T> The attribute type.
   * @param clazz Class of target values.
   * @param addValue product values.
   * @param existingValue current values.
   * @param attribute The name of the attribute or attribute map name.
   * @param productId product id where the attribute belongs to.
   * @throws DocumentCreationException Illegal product set.
   * @return The next value the product attribute should get.
   */
  private <T> T checkEqualPosition(final Class<T> clazz, final Object addValue, final T existingValue,
          final String attribute, final String productId)
          throws DocumentCreationException
  {
    T result = existingValue;

    T normalizedValue = ParseUtil.normalizeValue(clazz, addValue);

    if (addValue != null)
    {
      if (existingValue == null)
      {
        result = normalizedValue;
      }
      else if (!existingValue.equals(normalizedValue))
      {
        throwException(attribute, productId, existingValue, addValue);
      }
    }

    return result;
  }

  /**
   * Throws the exception in cases when values from documents are missmatched.
   * 
   * @param attribute The name of the attribute or attribute map name.
   * @param value1 First value value.
   * @param value2 Second value value.
   * @throws DocumentCreationException Always.
   */
  private void throwException(final String attribute, final Object value1, final Object value2)
          throws DocumentCreationException
  {
    throw new DocumentCreationException(
            "In the selection are two different values for the attribute '" + attribute + "' : '" + value1 + "' and '" + value2 + "'");
  }

  /**
   * Throws the exception in cases when values from documents are missmatched.
   * 
   * @param attribute The name of the attribute or attribute map name.
   * @param productId product id where the attribute belongs to.
   * @param value1 First value value.
   * @param value2 Second value value.
   * @throws DocumentCreationException Always.
   */
  private void throwException(final String attribute, final String productId, final Object value1, final Object value2)
          throws DocumentCreationException
  {
    throw new DocumentCreationException(
            "In the selection are two different values for the attribute '" + attribute + "' for the position '" + productId + "': '" + value1
                    + "' and '" + value2 + "'");
  }

  /**
   * Functional interface to process an order line.
   * 
   * @param <TPosition> type of the item.
   * @param <E> type of the thrown exceptions.
   */
  public interface OrderLineProcessor<TPosition extends RetailerRefAndQuantityOrderedSupporter, E extends Throwable>
  {
    /**
     * Processes an item that was found.
     * 
     * @param position Position to process.
     * @param quantitySkip Quantity to skip in the position.
     * @throws E if something went wrong.
     */
    void accept(TPosition position, Integer quantitySkip) throws E;
  }

}
