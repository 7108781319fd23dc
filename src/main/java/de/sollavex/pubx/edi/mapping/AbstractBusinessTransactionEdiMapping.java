/*
 * Converts between X12-style EDI business documents and business transaction DTOs in both
 * directions, leaving document-type details to subclasses. On input, the createDto overloads build
 * an empty DTO and fill it in layers: interchange data from the ISA segment, transaction data from
 * the ST segment, PO numbers, positions, N1 address loops and the CUR segment. On output,
 * createEdiDocumentFromDto builds the envelope of ISA, one GS/GE group and IEA, while
 * createEdiTransactionFromDto builds one transaction that the subclass fills in storeFromDto.
 * Shared helpers turn addresses into N1/N2/N3/N4 segments and back, split titles into PID
 * segments, and build CTP and CUR segments. Text written to PID segments passes through a shared
 * character replacement map and a length limit.
 */
package de.sollavex.pubx.edi.mapping;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.commons.util.ReplaceUtil;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataConsumer;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.AbstractEdiDocument;
import de.sollavex.pubx.edi.dto.AcknowledgementPositionEdiDto;
import de.sollavex.pubx.edi.dto.AddressEdiDto;
import de.sollavex.pubx.edi.dto.InvoicePositionEdiDto;
import de.sollavex.pubx.edi.dto.OrderPositionEdiDto;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.loop.impl.LoopGsTransactions;
import de.sollavex.pubx.edi.loop.impl.LoopN1;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.CtpSegment;
import de.sollavex.pubx.edi.segment.impl.CurSegment;
import de.sollavex.pubx.edi.segment.impl.DtmSegment;
import de.sollavex.pubx.edi.segment.impl.GeSegment;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.segment.impl.N1Segment;
import de.sollavex.pubx.edi.segment.impl.N2Segment;
import de.sollavex.pubx.edi.segment.impl.N3Segment;
import de.sollavex.pubx.edi.segment.impl.N4Segment;
import de.sollavex.pubx.edi.segment.impl.PidSegment;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.edi.transaction.impl.EdiTransactionDefault;
import de.sollavex.pubx.edi.util.EdiFormatter;
import de.sollavex.pubx.format.dto.BusinessCurTransaction;
import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.FileTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.ProductIdQualifier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBusinessTransactionEdiMapping<TDto extends AbstractBusinessTransactionDto<? extends TPositionDto, ?>, TPositionDto extends AbstractBusinessTransactionPositionDto<?>, TEdiTransaction extends EdiTransaction>

{
   private static final Logger                         LOGGER                   = LoggerFactory
         .getLogger(AbstractBusinessTransactionEdiMapping.class);

   /**
    * Shared by every instance and built once in the static block below, so no mapping method
    * changes it; cleanString applies it before text goes into PID segments and the author product
    * ID.
    */
   private static final ReplaceUtil.ReplacementMap     CHARACTER_REPLACEMENT_MAP;

   static
   {
      // printable ASCII range (32 to 126) without the listed special characters
      CHARACTER_REPLACEMENT_MAP = new ReplaceUtil.ReplacementMap(null, (char) 32, (char) 126, '"', '$', '%', '*', ';',
         '?', '@', '^', '`', '|', '~');
      // These calls add the library's default replacements for bracket, greater/less, backslash
      // and hash characters on top of the allowed range set up above.
      CHARACTER_REPLACEMENT_MAP.populateDefaultReplacementsForBrackets();
      CHARACTER_REPLACEMENT_MAP.populateDefaultReplacementsForGreaterLess();
      CHARACTER_REPLACEMENT_MAP.populateDefaultReplacementsForBackslash();
      CHARACTER_REPLACEMENT_MAP.populateDefaultReplacementsForHash();
   }

   /**
    * Supplies the factory and loader for position DTOs; loadToDto calls it once for each EDI
    * position, in document order.
    */
   private final AbstractBusinessTransactionPositionEdiMapping<TPositionDto, EdiPosition> positionMapping;

   public AbstractBusinessTransactionEdiMapping(
      final AbstractBusinessTransactionPositionEdiMapping<TPositionDto, EdiPosition> positionMapping)
   {
      this.positionMapping = positionMapping;
   }

   /**
    * Builds a DTO for a stored Transaction entity: the subclass creates the empty DTO, and the
    * three-argument loadToDto fills it and finds the matching EDI transaction inside the document.
    */
   public BusinessTransaction createDto(final EdiDocument ediDocument, final Transaction transaction)
   {
      TDto retVal = createDto();

      loadToDto(retVal, ediDocument, transaction);

      return retVal;
   }

   /**
    * Builds a DTO straight from an already parsed EDI transaction, so no lookup by control number
    * or PO number is needed.
    */
   public BusinessTransaction createDto(final EdiDocument ediDocument, final TEdiTransaction ediTransaction)
   {
      TDto retVal = createDto();

      loadToDto(retVal, ediDocument, ediTransaction);

      return retVal;
   }

   /**
    * Builds only the envelope, with no transaction inside it: an ISA header, one GS/GE group and
    * an IEA trailer, all filled from the interchange header. The dto parameter is not read here;
    * transactions are created separately through createEdiTransactionFromDto.
    */
   public EdiDocument createEdiDocumentFromDto(final TDto dto, final EdiResultParams resultParams,
      final InterchangeHeader interchangeHeader)
   {
      EdiDocumentVersion ediVersion = resultParams.getEdiVersion();

      EdiDocument ediDocument = createEdiDocument();

      IsaSegment isaSegment = new IsaSegment();
      isaSegment.setDefaultValues(ediVersion);
      // The interchange control number is formatted to nine digits here, and the IEA trailer
      // further down copies this formatted value, so the two always match.
      isaSegment.setInterchangeControlNumber(
         EdiFormatter.formatNumberToDigits(interchangeHeader.getInterchangeControlNumber(), 9));
      isaSegment.setInterchangeDate(interchangeHeader.getInterchangeDate());
      isaSegment.setInterchangeTime(interchangeHeader.getInterchangeTime());
      // Mailbox names are padded or cut to exactly 15 characters; the qualifiers below replace the
      // defaults only when the header gives a non-blank value.
      isaSegment.setSenderMailboxName(formatIsaMailboxName(interchangeHeader.getInterchangeSender()));
      if (StringUtils.isNotBlank(interchangeHeader.getInterchangeSenderQualifier()))
      {
         isaSegment.setSenderQualifierCode(interchangeHeader.getInterchangeSenderQualifier());
      }
      isaSegment.setReceiverMailboxName(formatIsaMailboxName(interchangeHeader.getInterchangeReceiver()));
      if (StringUtils.isNotBlank(interchangeHeader.getInterchangeReceiverQualifier()))
      {
         isaSegment.setReceiverQualifierCode(interchangeHeader.getInterchangeReceiverQualifier());
      }

      String authInfor;
      // US higher-education versions build the authorization field from the document type code,
      // "BK" and the main version code plus a trailing space; every other version gets ten spaces.
      if (ediVersion.isUsHighEd())
      {
         authInfor = getDocumentType().getCode() + "BK" + ediVersion.getMainVersionCode() + " ";
      }
      else
      {
         authInfor = "          ";
      }
      isaSegment.setAuthInfor(authInfor);
      ((AbstractEdiDocument) ediDocument).setIsaSegment(isaSegment);

      GsSegment gsSegment = new GsSegment();
      // The GS defaults receive the raw interchange control number, not the nine-digit form used
      // in the ISA segment.
      gsSegment.setDefaultValues(ediVersion, interchangeHeader.getInterchangeControlNumber());
      gsSegment.setFunctionId(getDocumentType().getFunctionId());
      gsSegment.setSender(interchangeHeader.getInterchangeSender());
      gsSegment.setReceiver(interchangeHeader.getInterchangeReceiver());
      gsSegment.setDate(interchangeHeader.getInterchangeDate());
      gsSegment.setTime(interchangeHeader.getInterchangeTime());

      // Each envelope holds exactly one transaction set, so the GE count is the fixed "1" and its
      // group control number is copied from the GS segment built just above, which pairs the two.
      GeSegment geSegment = new GeSegment();
      geSegment.setNumberOfIncludedTransactionSets("1");
      geSegment.setGroupControlNumber(gsSegment.getGroupControlNumber());

      LoopGsTransactions gsLoop = new LoopGsTransactions();
      gsLoop.setGsSegment(gsSegment);
      gsLoop.setGeSegment(geSegment);
      ediDocument.addLoop(gsLoop);

      // The interchange holds one group, so the IEA count is "1", and its control number is taken
      // from the ISA segment so that header and trailer agree.
      IeaSegment ieaSegment = new IeaSegment();
      ieaSegment.setNumberOfIncludedGroups("1");
      ieaSegment.setInterchangeControlNumber(isaSegment.getInterchangeControlNumber());
      ((AbstractEdiDocument) ediDocument).setIeaSegment(ieaSegment);

      return ediDocument;
   }

   /**
    * Order matters: the control number is chosen first because the subclass needs it to create the
    * transaction, and only then does storeFromDto copy the DTO content into it.
    */
   public EdiTransaction createEdiTransactionFromDto(final TDto dto, final EdiResultParams resultParams,
      final InterchangeHeader interchangeHeader)
   {
      String transactionSetControlNumber = getTransactionSetControlNumber(dto, interchangeHeader);

      TEdiTransaction ediTransaction = createEdiTransaction(transactionSetControlNumber, interchangeHeader);

      storeFromDto(ediTransaction, dto, resultParams);

      return ediTransaction;
   }

   /**
    * Uses the DTO's own control number when it is not blank; otherwise it uses the interchange
    * control number formatted to nine digits. Either value is then normalized.
    */
   private String getTransactionSetControlNumber(final TDto dto, final InterchangeHeader interchangeHeader)
   {
      String transactionSetControlNumber = dto.getTransactionSetControlNumber();

      if (StringUtils.isBlank(transactionSetControlNumber))
      {
         transactionSetControlNumber = EdiFormatter.formatNumberToDigits(interchangeHeader.getInterchangeControlNumber(),
            9);
      }

      transactionSetControlNumber = normalizedTransactionSetControlNumber(transactionSetControlNumber);

      return transactionSetControlNumber;
   }

   /**
    * Values shorter than four characters go through formatNumberToDigits with nine digits, and
    * longer values are kept as they are. getEdiTransaction normalizes with the same rule, so a
    * number stored on output is found again on lookup.
    */
   private static String normalizedTransactionSetControlNumber(String transactionSetControlNumber)
   {
      if (transactionSetControlNumber.length() < 4)
      {
         transactionSetControlNumber = EdiFormatter.formatNumberToDigits(transactionSetControlNumber, 9);
      }
      return transactionSetControlNumber;
   }

   /**
    * Provides the code and GS function ID used in the envelope and the ISA authorization field.
    */
   public abstract EdiDocumentType getDocumentType();

   /**
    * Returns a new, empty DTO of the concrete type; both createDto overloads fill it.
    */
   protected abstract TDto createDto();

   /**
    * Returns the empty document that createEdiDocumentFromDto fills with the envelope segments.
    */
   protected abstract EdiDocument createEdiDocument();

   /**
    * Receives the already normalized control number chosen in getTransactionSetControlNumber.
    */
   protected abstract TEdiTransaction createEdiTransaction(String transactionSetControlNumber,
      final InterchangeHeader interchangeHeader);

   /**
    * Copies the content of the DTO into the transaction created for it; called last in
    * createEdiTransactionFromDto.
    */
   protected abstract void storeFromDto(TEdiTransaction ediTransaction, TDto dto, EdiResultParams resultParams);

   protected AbstractBusinessTransactionPositionEdiMapping<TPositionDto, EdiPosition> getPositionMapping()
   {
      return positionMapping;
   }

   /**
    * Loads interchange fields first and transaction fields second, then takes the function ID and
    * group control number from the GS group that holds this transaction.
    */
   protected void loadToDto(final TDto dto, final EdiDocument ediDocument, final TEdiTransaction ediTransaction)
   {
      loadToDto(dto, ediDocument);
      loadToDto(dto, ediTransaction);

      AbstractLoopGs gsLoop = ediDocument.getGsLoopForEdiTransaction(ediTransaction);
      dto.setFunctionId(gsLoop.getGsSegment().getFunctionId());
      dto.setGroupControlNumber(gsLoop.getGsSegment().getGroupControlNumber());
   }

   /**
    * Copies ST data, PO numbers, positions, addresses and currency. The position part runs only
    * for DTOs that implement BusinessPositionTransaction.
    */
   protected void loadToDto(final TDto dto, final TEdiTransaction ediTransaction)
   {
      dto.setTransactionSetControlNumber(ediTransaction.getStSegment().getTransactionSetControlNumber());
      dto.setPositionInInterchange(ediTransaction.getPositionInInterchange());

      dto.setDocumentTypeString(ediTransaction.getStSegment().getTransactionSetIdentifierCode());

      // PO numbers are trimmed and collected in a set, so duplicates across pairs collapse into
      // one entry; the pair dates are not kept here.
      Set<String> poNumbers = new HashSet<>();
      for (OrderNumberDatePair pair : ediTransaction.getPurchaseOrderNumberPairs())
      {
         poNumbers.add(pair.getPoNumber().trim());
      }
      dto.setPoNumbers(poNumbers);

      if (dto instanceof BusinessPositionTransaction)
      {
         // Line numbers start at 1 and follow the order of the EDI positions; for three positions
         // they are 1, 2 and 3, whatever line numbers the document itself carries.
         int lineNr = 1;
         for (EdiPosition position : ediTransaction.getPositions())
         {
            TPositionDto dtoPosition = getPositionMapping().createBusinessTransactionPosition();
            dtoPosition.setLineNr(lineNr++);
            getPositionMapping().loadToDto(position, dtoPosition);

            // A position without its own PO number gets one from the header set. The set is a
            // HashSet, so when it holds several numbers, which one is taken is not defined.
            if (StringUtils.isBlank(dtoPosition.getPoNumber()) && dto.getPoNumbers().size() > 0)
            {
               dtoPosition.setPoNumber(dto.getPoNumbers().iterator().next());
            }

            ((BusinessPositionTransaction) dto).addTransactionPosition(dtoPosition);
         }
      }

      // Addresses are loaded only from EdiTransactionDefault transactions; loadAddressesToDto does
      // nothing for other transaction types.
      loadAddressesToDto(dto, ediTransaction);

      // Currency is read only when the DTO can hold it and the transaction exposes a CUR segment.
      if (dto instanceof BusinessCurTransaction && ediTransaction instanceof EdiTransactionDefault)
      {
         loadCurToDto((BusinessCurTransaction) dto, (EdiTransactionDefault) ediTransaction);
      }
   }

   /**
    * Without an ISA segment nothing is copied, not even the document type.
    */
   protected void loadToDto(final TDto dto, final EdiDocument ediDocument)
   {
      IsaSegment isaSegment = ediDocument.getIsaSegment();
      if (isaSegment != null)
      {
         dto.setAprf(isaSegment.getAuthInfor());
         dto.setInterchangeControlNumber(isaSegment.getInterchangeControlNumber());
         dto.setSenderQualifierCode(isaSegment.getSenderQualifierCode());
         dto.setReceiverQualifierCode(isaSegment.getReceiverQualifierCode());

         dto.setDocumentType(ediDocument.getDocumentType());
      }
   }

   /**
    * Fills a DTO for a stored entity: ID and interchange data come from the entity, the rest from
    * the EDI transaction found in the document.
    */
   protected void loadToDto(final TDto dto, final EdiDocument ediDocument, final Transaction transaction)
   {
      dto.setId(transaction.getId());

      loadToDto(dto, ediDocument);

      Interchange interchange = transaction.getInterchange();
      dto.setDeliveredAt(interchange.getDeliveredAt());
      dto.setFunctionId(interchange.getFunctionId());
      dto.setSentAt(interchange.getCreatedAt());

      // Looks the transaction up by its normalized control number or, failing that, by PO number;
      // see getEdiTransaction.
      TEdiTransaction ediTransaction = getEdiTransaction(ediDocument, transaction);

      // When nothing matches, the error is logged and the DTO keeps only the ID, the interchange
      // fields and the ISA data already set.
      if (ediTransaction == null)
      {
         LOGGER.error(
            "found invalid ediDocument transaction combination. EdiDocument {} does not have a transaction with the purchase order number {}",
            ediDocument.getIeaSegment().getInterchangeControlNumber(), transaction.getTransactionSetControlNumber());
      }
      else
      {
         loadToDto(dto, ediTransaction);
         // A document holding the transaction has exactly one group.
         dto.setGroupControlNumber(ediDocument.getGsSegment().getGroupControlNumber());
      }
   }

   /**
    * Writes the date in the form the version needs; only versions 3060 and 3020 also get the
    * century element, set to "20".
    */
   protected void fillDtmDateForEdiVersion(final Calendar date, final EdiDocumentVersion ediVersion,
      final DtmSegment dtmSegment)
   {
      String formatedDate = EdiFormatter.formatDate(date, ediVersion);
      dtmSegment.setDate(formatedDate);
      if (EdiDocumentVersion.is3060(ediVersion) || EdiDocumentVersion.is3020(ediVersion))
      {
         dtmSegment.setCentury("20");
      }
   }

   /**
    * Loops are built in the order ship-to, bill-to, supplier; a missing or empty address adds no
    * loop, so the list can hold zero to three loops.
    */
   protected List<LoopN1> createAddressesLoopsFromDto(final TDto dto, final EdiDocumentVersion ediVersion)
   {
      List<LoopN1> retVal = new ArrayList<>();

      addAddressLoop(retVal, dto.getShipToAddress(), N1Segment.IDENTIFIER_CODE.ST.name(), ediVersion);
      addAddressLoop(retVal, dto.getBillToAddress(), N1Segment.IDENTIFIER_CODE.BT.name(), ediVersion);
      addAddressLoop(retVal, dto.getSupplierAddress(), N1Segment.IDENTIFIER_CODE.VN.name(), ediVersion);

      return retVal;
   }

   /**
    * Adds the loop only when one could be built, so callers never see null entries in the list.
    */
   protected void addAddressLoop(List<LoopN1> loops, AddressDto address, String entityIdentifierCode,
      EdiDocumentVersion ediVersion)
   {
      LoopN1 loop = createAddressLoop(address, entityIdentifierCode, ediVersion);

      if (loop != null)
      {
         loops.add(loop);
      }
   }

   /**
    * Returns null for a null or empty address. The entity code passed in overrides the one taken
    * from the DTO, but only when an N1 segment was built.
    */
   private LoopN1 createAddressLoop(final AddressDto address, final String entityIdentifierCode,
      final EdiDocumentVersion ediVersion)
   {
      if (address != null && !address.isEmpty())
      {
         LoopN1 loopN1 = createAddressLoopFromDto(address, ediVersion);

         if (loopN1 != null && loopN1.getN1Segment() != null)
         {
            loopN1.getN1Segment().setEntityIdentifierCode(entityIdentifierCode);
         }

         return loopN1;
      }

      return null;
   }

   /**
    * Builds an N1 loop from an address. Version 4010 gets only the N1 segment; other versions also
    * get N2, N3 and N4 segments. A non-null DTO always yields a loop, even one with no segments.
    */
   protected LoopN1 createAddressLoopFromDto(final AddressDto dto, final EdiDocumentVersion ediVersion)
   {
      LoopN1 loopN1 = null;

      if (dto != null)
      {
         loopN1 = new LoopN1();

         N1Segment n1Segment = null;
         // The N1 segment exists only when a name or an identification code is present; with
         // neither, only N2/N3/N4 data can fill the loop.
         if (StringUtils.isNotBlank(dto.getName()) || StringUtils.isNotBlank(dto.getIdentificationCode()))
         {
            n1Segment = new N1Segment();

            if (StringUtils.isNotBlank(dto.getName()))
            {
               n1Segment.setEntityIdentifierCode(dto.getEntityIdentifierCode());
               n1Segment.setName(dto.getName());
            }
            if (StringUtils.isNotBlank(dto.getIdentificationCode()))
            {
               N1Segment addressN1Segment = null;
               // A qualifier read from an earlier parse, kept on an AddressEdiDto, is written
               // back; otherwise "15" is used.
               if (dto instanceof AddressEdiDto)
               {
                  addressN1Segment = ((AddressEdiDto) dto).getN1Segment();
               }

               if (addressN1Segment != null
                  && StringUtils.isNotBlank(addressN1Segment.getIdentificationCodeQualifier()))
               {
                  n1Segment.setIdentificationCodeQualifier(addressN1Segment.getIdentificationCodeQualifier());
               }
               else
               {
                  n1Segment.setIdentificationCodeQualifier("15");
               }

               n1Segment.setIdentificationCode(dto.getIdentificationCode());
            }

            loopN1.setN1Segment(n1Segment);
         }

         if (!EdiDocumentVersion.is4010(ediVersion))
         {
            // N2 segments kept from a parsed address are copied back, except any whose first name
            // equals the N1 name ignoring case, so a name is not written twice.
            if (dto instanceof AddressEdiDto && ((AddressEdiDto) dto).getN2Segments().size() > 0)
            {
               for (N2Segment s : ((AddressEdiDto) dto).getN2Segments())
               {
                  if (!StringUtils.equalsIgnoreCase(n1Segment == null ? null : n1Segment.getName(), s.getName1()))
                  {
                     loopN1.getN2Segments().add(s);
                  }
               }
            }
            else if (StringUtils.isNotBlank(dto.getName()) && n1Segment != null && n1Segment.getName().length() > 34)
            {
               // Names longer than 34 characters are split: a 50-character name leaves the first
               // 34 in N1 and puts the last 16 into a new N2 segment.
               N2Segment n2Segment = new N2Segment();
               n2Segment.setName1(n1Segment.getName().substring(34));
               loopN1.getN2Segments().add(n2Segment);
               n1Segment.setName(n1Segment.getName().substring(0, 34));
            }

            List<String> addressLines = new ArrayList<>(3);

            if (StringUtils.isNotBlank(dto.getAddressLine1()))
            {
               addressLines.add(dto.getAddressLine1());
            }

            if (StringUtils.isNotBlank(dto.getAddressLine2()))
            {
               addressLines.add(dto.getAddressLine2());
            }

            if (StringUtils.isNotBlank(dto.getAddressLine3()))
            {
               addressLines.add(dto.getAddressLine3());
            }

            if (addressLines.size() > 0)
            {
               N3Segment n3Segment = new N3Segment();
               n3Segment.setAddressInformation1(addressLines.get(0));
               if (addressLines.size() > 1)
               {
                  n3Segment.setAddressInformation2(addressLines.get(1));
               }
               loopN1.getN3Segments().add(n3Segment);
            }
            if (addressLines.size() > 2)
            {
               N3Segment n3Segment = new N3Segment();
               n3Segment.setAddressInformation1(addressLines.get(2));
               loopN1.getN3Segments().add(n3Segment);
            }

            // An N4 segment is written when any of city, state or zip is present; the country is
            // not written.
            if (StringUtils.isNotBlank(dto.getCity()) || StringUtils.isNotBlank(dto.getState())
               || StringUtils.isNotBlank(dto.getZip()))
            {
               N4Segment n4Segment = new N4Segment();
               n4Segment.setCity(dto.getCity());
               n4Segment.setState(dto.getState());
               n4Segment.setZip(dto.getZip());
               loopN1.getN4Segments().add(n4Segment);
            }
         }
      }

      return loopN1;
   }

   /**
    * Titles get no length cut in cleanString and are split into up to three PID segments of 80
    * characters, coded T1, T2 and T3.
    */
   protected List<PidSegment> createTitlePidSegments(final String title, final EdiDocumentVersion ediVersion)
   {
      return createPidSegments(cleanString(title, ediVersion, Integer.MAX_VALUE), "T", 80, 3, ediVersion);
   }

   /**
    * Cuts the text into parts of at most partMaxLenght characters. A 200-character title gives
    * parts of 80, 80 and 40; with 300 characters, the last 60 are dropped after three parts.
    */
   private List<PidSegment> createPidSegments(final String pidString, final String codePrefix, final int partMaxLenght,
      final int maxParts, final EdiDocumentVersion ediVersion)
   {
      List<PidSegment> retVal = new ArrayList<>();

      String toHandle = pidString;
      for (int i = 1; i <= maxParts; i++)
      {
         if (StringUtils.isNotBlank(toHandle))
         {
            int partLenght = Math.min(toHandle.length(), partMaxLenght);

            String part = toHandle.substring(0, partLenght);

            PidSegment pidSegment;
            if (EdiDocumentVersion.is4010(ediVersion))
            {
               // no PID01 code for V4010
               pidSegment = new PidSegment(part);
            }
            else
            {
               pidSegment = new PidSegment(codePrefix + Integer.toString(i), part);
            }
            retVal.add(pidSegment);

            // Once the rest is blank, later passes add nothing, so a short title yields a single
            // segment.
            toHandle = toHandle.substring(partLenght);
         }
      }

      return retVal;
   }

   /**
    * Returns the position's product IDs with the author, cleaned and cut to 40 characters, set as
    * the B6 entry, sorted by each qualifier's EDI writing order.
    */
   protected List<ProductId> getProductIdsAndAddAuthor(final AbstractBusinessTransactionPositionDto dto,
      final EdiDocumentVersion ediVersion)
   {
      // The new list holds the same ProductId objects as the DTO, so changing the existing B6
      // entry below also changes it in the DTO.
      List<ProductId> result = new ArrayList<>(dto.getProductIds());

      String author = cleanString(dto.getAuthor(), ediVersion, 40);

      if (StringUtils.isNotBlank(author))
      {
         ProductId authorProductId = null;
         // Only the first B6 entry is updated; a blank author leaves the list as it was apart from
         // sorting.
         for (ProductId productId : result)
         {
            if (authorProductId == null && productId.getQualifier() == ProductIdQualifier.B6)
            {
               authorProductId = productId;
            }
         }

         if (authorProductId == null)
         {
            result.add(new ProductId(author, ProductIdQualifier.B6));
         }
         else
         {
            authorProductId.setProductId(author);
         }
      }

      // The sort key is the difference of the two writing orders; List.sort is stable, so entries
      // with the same qualifier keep their relative order.
      result.sort((s1, s2) -> s1.getQualifier().getEdiWritingOrder() - s2.getQualifier().getEdiWritingOrder());

      return result;
   }

   /**
    * Replaces the DTO's positions with the given list, keeping its order.
    */
   protected void loadPositionsToDto(final BusinessPositionTransaction dto, final List<TPositionDto> dtoPositions)
   {
      dto.getTransactionPositions().clear();
      for (TPositionDto dtoPosition : dtoPositions)
      {
         dto.getTransactionPositions().add(dtoPosition);
      }
   }

   /**
    * Matches by control number when the entity has one; only entities without a control number
    * fall back to matching by PO number.
    */
   protected TEdiTransaction getEdiTransaction(final EdiDocument ediDocument, final Transaction transaction)
   {
      TEdiTransaction ediTransaction = null;

      if (!StringUtils.isBlank(transaction.getTransactionSetControlNumber()))
      {
         for (FileTransaction et : ediDocument.getTransactions())
         {

            // The entity's number is normalized just as on output, so a stored "12" is compared in
            // its nine-digit form, while numbers of four or more characters must match exactly.
            if (Objects.equals(et.getTransactionSetControlNumber(),
               normalizedTransactionSetControlNumber(transaction.getTransactionSetControlNumber())))
            {
               @SuppressWarnings("unchecked")
               TEdiTransaction typedEt = (TEdiTransaction) et;
               ediTransaction = typedEt;
               break;
            }
         }

         // With a control number present, no match returns null at once; the PO-number search is
         // not tried.
         return ediTransaction;
      }

      for (FileTransaction et : ediDocument.getTransactions())
      {
         Set<OrderNumberDatePair> purchaseOrderNumberPairs = et.getPurchaseOrderNumberPairs();

         for (Iterator<OrderNumberDatePair> i = purchaseOrderNumberPairs.iterator(); i.hasNext();)
         {
            OrderNumberDatePair pair = i.next();

            if (pair.getPoNumber().equals(transaction.getPurchaseOrderNumber()))
            {
               @SuppressWarnings("unchecked")
               TEdiTransaction typedEt = (TEdiTransaction) et;
               ediTransaction = typedEt;

               // This break leaves only the scan of one transaction's pairs; the outer scan goes
               // on, so when several transactions carry the PO number, the last one is returned.
               break;
            }
         }
      }

      return ediTransaction;
   }

   /**
    * Writes a "SLP" CTP segment when a list price or discount exists, then always appends any CTP
    * segments carried over from a parsed position DTO.
    */
   protected void createCtpFromDto(final EdiPosition position, final AbstractBusinessTransactionPositionDto dto)
   {
      if (dto.getDiscount() != null || dto.getPriceList() != null)
      {

         CtpSegment ctpSegment = new CtpSegment();
         ctpSegment.setPriceIdentifierCode("SLP");
         ctpSegment.setUnitPrice(EdiFormatter.formatPrice(dto.getPriceList()));

         // A discount adds the "DIS" multiplier qualifier together with the formatted discount,
         // quantity and measure; without one, the segment carries only the price.
         if (dto.getDiscount() != null)
         {
            ctpSegment.setPriceMultiplierQualifier("DIS");
            ctpSegment.setMultiplier(EdiFormatter.formatDiscount(dto.getDiscount()));
            ctpSegment.setQuantity(dto.getCtpSegmentQuantity());
            ctpSegment.setMeasure(dto.getCtpSegmentMeasure());
         }
         position.getCtpSegments().add(ctpSegment);
      }

      position.getCtpSegments().addAll(getAdditionalCtpSegments(dto));
   }

   /**
    * An explicit party code together with a currency wins. Otherwise a seller ("SE") segment is
    * made: CAD for version 4010, USD for every other version, so a CUR segment is always returned.
    */
   protected CurSegment createCurFromDto(final EdiTransaction ediTransaction, final BusinessCurTransaction dto,
      final EdiDocumentVersion ediVersion)
   {
      if (StringUtils.isNotBlank(dto.getCurrencyPartyCode()) && dto.getCurrencyCode() != null)
      {
         CurSegment curSegment = new CurSegment();
         curSegment.setEntityIdentifierCode(dto.getCurrencyPartyCode());
         curSegment.setCurrencyCode(dto.getCurrencyCode().getAlpha3Code());
         return curSegment;
      }

      if (EdiDocumentVersion.is4010(ediVersion))
      {
         CurSegment curSegment = new CurSegment();
         curSegment.setEntityIdentifierCode("SE");
         curSegment.setCurrencyCode(Constants.CURRENCY_CAD.getAlpha3Code());
         return curSegment;
      }
      else
      {
         CurSegment curSegment = new CurSegment();
         curSegment.setEntityIdentifierCode("SE");
         curSegment.setCurrencyCode(Constants.CURRENCY_USD.getAlpha3Code());
         return curSegment;
      }
   }

   /**
    * Returns the extra CTP list of the order, acknowledgement or invoice position DTOs, or a new
    * empty list for any other type, so callers can always add all entries.
    */
   protected static List getAdditionalCtpSegments(final AbstractBusinessTransactionPositionDto dto)
   {
      List result = new ArrayList();

      if (dto instanceof OrderPositionEdiDto)
      {
         result = ((OrderPositionEdiDto) dto).getAdditionalCtpSegments();
      }
      else if (dto instanceof AcknowledgementPositionEdiDto)
      {
         result = ((AcknowledgementPositionEdiDto) dto).getAdditionalCtpSegments();
      }
      else if (dto instanceof InvoicePositionEdiDto)
      {
         result = ((InvoicePositionEdiDto) dto).getAdditionalCtpSegments();
      }

      return result;
   }

   /**
    * Matches each loop by its N1 entity code; loops without N1 or with other codes are ignored,
    * and a later loop with the same code overwrites an earlier one.
    */
   protected void loadAddressesToDto(final TDto dto, final TEdiTransaction ediTransaction)
   {
      if (ediTransaction instanceof EdiTransactionDefault)
      {
         for (LoopN1 loopN1 : ((EdiTransactionDefault) ediTransaction).getLoopN1s())
         {
            if (loopN1.getN1Segment() != null)
            {
               if (N1Segment.IDENTIFIER_CODE.ST.name().equals(loopN1.getN1Segment().getEntityIdentifierCode()))
               {
                  dto.setShipToAddress(createAddressDto(loopN1));
               }
               else if (N1Segment.IDENTIFIER_CODE.BT.name().equals(loopN1.getN1Segment().getEntityIdentifierCode()))
               {
                  dto.setBillToAddress(createAddressDto(loopN1));
               }
               else if (N1Segment.IDENTIFIER_CODE.VN.name().equals(loopN1.getN1Segment().getEntityIdentifierCode()))
               {
                  dto.setSupplierAddress(createAddressDto(loopN1));
               }
            }
         }
      }
   }

   /**
    * Without a CUR segment the DTO's currency fields stay untouched.
    */
   protected void loadCurToDto(final BusinessCurTransaction businessTransaction,
      final EdiTransactionDefault ediTransaction)
   {
      CurSegment curSegment = ediTransaction.getCurSegment();

      if (curSegment != null)
      {
         businessTransaction.setCurrencyPartyCode(curSegment.getEntityIdentifierCode());

         String currencyCodeAsString = curSegment.getCurrencyCode();
         // An unknown non-blank code is logged and the lookup result is still stored, while the
         // party code is kept either way.
         Currency currencyCodeEnum = Currency.fromAlpha3Code(currencyCodeAsString);
         if (StringUtils.isNotBlank(currencyCodeAsString) && currencyCodeEnum == null)
         {

            LOGGER.error("Illegal currency '{}' in document {} from {}",
               new Object[] { currencyCodeAsString, ediTransaction.getDocumentIdentification(),
                  businessTransaction.getSenderMailboxName() });
         }
         businessTransaction.setCurrencyCode(currencyCodeEnum);
      }
   }

   /**
    * Reverses createAddressLoopFromDto. The N1 segment and the N2 list are stored on the result,
    * so writing the address again can reuse its qualifier and N2 names.
    */
   protected AddressDto createAddressDto(final LoopN1 loopN1)
   {

      AddressEdiDto result = new AddressEdiDto();

      if (loopN1.getN1Segment() != null)
      {
         N1Segment n1Segment = loopN1.getN1Segment();

         result.setEntityIdentifierCode(n1Segment.getEntityIdentifierCode());
         result.setName(n1Segment.getName());
         result.setIdentificationCode(n1Segment.getIdentificationCode());
         result.setN1Segment(loopN1.getN1Segment());
      }

      result.setN2Segments(loopN1.getN2Segments());

      // Without an N1 name, the first non-blank N2 name is used
      if (StringUtils.isBlank(result.getName()))
      {
         for (N2Segment n2Segment : loopN1.getN2Segments())
         {
            if (StringUtils.isNotBlank(n2Segment.getName1()))
            {
               result.setName(n2Segment.getName1());
               break;
            }
            else if (StringUtils.isNotBlank(n2Segment.getName2()))
            {
               result.setName(n2Segment.getName2());
               break;
            }
         }
      }

      int counter = 0;
      for (N3Segment n3Segment : loopN1.getN3Segments())
      {
         counter++;

         if (counter % 2 == 1)
         {
            // odd N3 segments carry address lines 1 and 2
            result.setAddressLine1(n3Segment.getAddressInformation1());
            result.setAddressLine2(n3Segment.getAddressInformation2());
         }
         else
         {
            // even N3 segments carry address line 3
            result.setAddressLine3(n3Segment.getAddressInformation1());
         }

         // Every non-blank N3 part is also joined with " / ", so N3(a, b) followed by N3(c) gives
         // "a / b / c".
         if (StringUtils.isNotBlank(n3Segment.getAddressInformation1()))
         {
            if (StringUtils.isBlank(result.getAddressInformation()))
            {
               result.setAddressInformation(n3Segment.getAddressInformation1());
            }
            else
            {
               result.setAddressInformation(result.getAddressInformation() + " / "
                  + n3Segment.getAddressInformation1());
            }
         }

         if (StringUtils.isNotBlank(n3Segment.getAddressInformation2()))
         {
            if (StringUtils.isBlank(result.getAddressInformation()))
            {
               result.setAddressInformation(n3Segment.getAddressInformation2());
            }
            else
            {
               result.setAddressInformation(result.getAddressInformation() + " / "
                  + n3Segment.getAddressInformation2());
            }
         }
      }

      if (loopN1.getN4Segments().size() > 0)
      {
         N4Segment n4Segment = loopN1.getN4Segments().get(0);
         result.setCity(n4Segment.getCity());
         result.setState(n4Segment.getState());
         result.setZip(n4Segment.getZip());
         // Only the first N4 segment is read; the country code is tried as a two-letter code
         // first, then as a three-letter code.
         Country country = Country.fromAlpha2Code(n4Segment.getCountry());
         if (country == null)
         {
            country = Country.fromAlpha3Code(n4Segment.getCountry());
         }
         result.setCountry(country);
      }

      return result;
   }

   /**
    * Blank input is ignored; a parsed date goes to the setter, while text that does not parse is
    * kept as the given additional-data attribute, so it is not lost.
    */
   protected static <T, TAttribute extends AddDataAttribute<TAttribute>, TSupporter extends AddDataConsumer<TAttribute>> void parseAndSetDate(
      final T dto, final TSupporter supporter, final BiConsumer<T, Calendar> setter, final String date,
      final TAttribute unparsableAttribute)
   {
      if (StringUtils.isNotBlank(date))
      {
         Calendar dateParsed = ParseUtil.parseDate(date);

         if (dateParsed != null)
         {
            setter.accept(dto, dateParsed);
         }
         else
         {
            supporter.setAddDataValue(unparsableAttribute, date);
         }
      }
   }

   /**
    * Same rule as parseAndSetDate for integers: blank input is skipped, and text that does not
    * parse is kept under the given attribute.
    */
   protected static <T, TAttribute extends AddDataAttribute<TAttribute>, TSupporter extends AddDataConsumer<TAttribute>> void parseAndSetInteger(
      final T dto, final TSupporter supporter, final BiConsumer<T, Integer> setter, final String value,
      final TAttribute unparsableAttribute)
   {
      if (StringUtils.isNotBlank(value))
      {
         Integer valueParsed = ParseUtil.parseInteger(value);

         if (valueParsed != null)
         {
            setter.accept(dto, valueParsed);
         }
         else
         {
            supporter.setAddDataValue(unparsableAttribute, value);
         }
      }
   }

   /**
    * Same rule for decimals, using ParseUtil.parseBigDecimal.
    */
   protected static <T, TAttribute extends AddDataAttribute<TAttribute>, TSupporter extends AddDataConsumer<TAttribute>> void parseAndSetBigDecimal(
      final T dto, final TSupporter supporter, final BiConsumer<T, BigDecimal> setter, final String value,
      final TAttribute unparsableAttribute)
   {
      if (StringUtils.isNotBlank(value))
      {
         BigDecimal valueParsed = ParseUtil.parseBigDecimal(value);

         if (valueParsed != null)
         {
            setter.accept(dto, valueParsed);
         }
         else
         {
            supporter.setAddDataValue(unparsableAttribute, value);
         }
      }
   }

   /**
    * Left-justifies the name in a field of 15 characters and cuts anything longer, so "ABC" gains
    * 12 trailing spaces and a 20-character name loses its last 5.
    */
   private String formatIsaMailboxName(final String mailboxName)
   {
      String result = null;

      StringBuilder sbuf = new StringBuilder();
      try (Formatter fmt = new Formatter(sbuf);)
      {
         fmt.format("%-15s", mailboxName);
         result = sbuf.toString();
      }

      if (result != null && result.length() > 15)
      {
         result = result.substring(0, 15);
      }

      return result;
   }

   /**
    * Replacement runs before the length limit, so maxLength counts characters after replacement.
    */
   private String cleanString(final String value, final EdiDocumentVersion ediVersion, final int maxLength)
   {
      return EntityUtil.restrictLength(ReplaceUtil.replace(value, CHARACTER_REPLACEMENT_MAP), maxLength);
   }

}
