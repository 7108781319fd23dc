/*
 * Plugs EDI output into the shared writing flow of AbstractWritingService. The main path is
 * writeFileForInterchange: the DTOs are rendered to EDI text by EdiService, that text is stored
 * for the interchange by FileService, and EdiInterchangeCreationService then fills the interchange
 * from the same text. Result params are marked as order-manager output when the source system is
 * ORDER_MANAGER. Confirmations are built by EdiConfirmationCreationService, and
 * updateInterchangeDateTime rewrites the date and time fields of an existing ISA header in place.
 */
package de.sollavex.pubx.edi.service.upload;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiDocumentHelper;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.service.EdiService;
import de.sollavex.pubx.edi.util.EdiFormatter;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.service.upload.AbstractWritingService;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.InterchangeHeaderDto;
import de.sollavex.pubx.model.dto.OrderProcessedDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.repository.InterchangeSequenceRepository;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Service for generating and saving edi interchanges from dtos
 *
 */
@Service
public class EdiWritingService extends AbstractWritingService<EdiResultParams> {

	private final FileService	fileService;
	private final EdiService	ediService;

	/**
	 * Builds or fills interchange records from rendered EDI content once that content is stored.
	 */
	private final EdiInterchangeCreationService		ediInterchangeCreationService;
	/**
	 * Builds the POA, TA and FA confirmation transactions returned by the confirmation methods.
	 */
	private final EdiConfirmationCreationService	ediConfirmationCreationService;

	/**
	 * Constructor
	 *
	 * @param interchangeService
	 * @param transactionService
	 * @param interchangeSequenceRepository
	 * @param recipientPreferencesService
	 * @param fileService
	 * @param ediService
	 */
	public EdiWritingService(
			final InterchangeService interchangeService,
			final TransactionService transactionService,
			final InterchangeSequenceRepository interchangeSequenceRepository,
			final RecipientPreferencesService recipientPreferencesService,
			final FileService fileService,
			final EdiService ediService,
			final EdiInterchangeCreationService ediInterchangeCreationService,
			final EdiConfirmationCreationService ediConfirmationCreationService,
			final MailboxAccessService mailboxAccessService) {

		super(interchangeService, transactionService, interchangeSequenceRepository, recipientPreferencesService,
				mailboxAccessService);
		this.fileService = fileService;
		this.ediService = ediService;
		this.ediInterchangeCreationService = ediInterchangeCreationService;
		this.ediConfirmationCreationService = ediConfirmationCreationService;
	}


	@Override
	public BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat() {
		return BusinessTransactionFileFormat.EDI;
	}


	@Override
	public String writeDocumentToString(final FileDocument ediDocument, final OutputResultParams resultParam) {
		// Both casts assume EDI-typed arguments, so passing a document or params object of another
		// format throws ClassCastException.
		final EdiResultBuilder builder = ((EdiDocument)ediDocument).produceEdiFile((EdiResultParams)resultParam);
		return builder.toString();
	}


	@Override
	protected void writeFileForInterchange(
			final String interchangeId,
			final List<BusinessTransaction> dtos,
			final OutputResultParams resultParams,
			final InterchangeHeader interchangeHeader,
			final DocumentType documentType
			) throws BusinessTransactionException {
		final String interchangeContent = this.ediService.convertBusinessTransactionsToString(dtos, (EdiResultParams)resultParams, interchangeHeader);

		// The content is stored before the interchange is filled from it, and both steps get
		// exactly the string rendered on the line above.
		this.fileService.updateInterchangeContent(interchangeId, interchangeContent, documentType);

		this.ediInterchangeCreationService.fillInterchangeByContent(interchangeId, interchangeContent);

	}


	/**
	 * Update Interchange Datum/Zeit im ISA-Header
	 *
	 * @param newContent
	 * @return
	 */
	public String updateInterchangeDateTime(final String newContent) {
		String result = newContent;
		final Calendar now = CalendarUtil.getNow();
		// ISA fields 9 and 10 are replaced by fixed positions taken from EdiDocumentHelper, not by
		// searching for separators. The time offsets are computed independently of the date step,
		// so the formatted date must be exactly as long as the span it replaces, or the time
		// replacement lands at shifted positions.
		int dateStart = EdiDocumentHelper.getStartPosition(9);
		int dateEnd = EdiDocumentHelper.getEndPosition(9);
		result = result.substring(0, dateStart) + EdiFormatter.formatDateForIsaHeader(now) + result.substring(dateEnd);
		int timeStart = EdiDocumentHelper.getStartPosition(10);
		int timeEnd = EdiDocumentHelper.getEndPosition(10);
		result = result.substring(0, timeStart) + EdiFormatter.formatTimeForIsaHeader(now) + result.substring(timeEnd);
		return result;
	}


	@Override
	protected DocumentType getDocumentType(final BusinessTransactionType transactionType) {
		return EdiDocumentType.fromTransactionType(transactionType);
	}


	/**
	 * Transaction Set Control Number := (Interchange Control Number % 10000000) * 100 + positionInInterchange + 1,
	 * or positionInInterchange + 1 if the interchange control number can't be parsed
	 *
	 */
	@Override
	protected String getTransactionSetControlNumber(
			final String interchangeControlNumber,
			final int positionInInterchange) {
		// Keeping only the last seven digits before multiplying by 100 lets the sum fit nine
		// digits while positionInInterchange is at most 98 (9999999 * 100 + 99 = 999999999). For
		// example, "123456789" becomes 3456789, then 345678900, and position 0 yields 345678901.
		// An unparseable number gives counter 0, so position 2 yields 3.
		Long counter = ParseUtil.parseLong(interchangeControlNumber);
		if (counter == null) {
			counter = 0L;
		} else {
			counter = counter % 10000000L * 100L;
		}

		// Transaction Set Control Number := Counter * 100 + pos in InterchangeFile
		final String transactionSetControlNumber = EdiFormatter.formatNumberToDigits(Long.toString(counter.longValue() + positionInInterchange + 1L), 9);

		return transactionSetControlNumber;

	}

	@Override
	protected String convertBusinessTransactionsToString(
			List<BusinessTransaction> dtos,
			EdiResultParams resultParams, InterchangeHeader interchangeHeader) {
		// Does the same rendering as the first step of writeFileForInterchange, but receives
		// already typed params and stores nothing.
		return this.ediService.convertBusinessTransactionsToString(dtos, resultParams, interchangeHeader);
	}


	@Override
	protected EdiResultParams getResultParams(Interchange interchange) {
		// The base class builds the params, and this override only sets the order-manager flag,
		// which is true only for interchanges whose source is ORDER_MANAGER.
		EdiResultParams resultParams = super.getResultParams(interchange);

		resultParams.setOrderManager(SourceSystem.ORDER_MANAGER.equals(interchange.getSource()));
		return resultParams;
	}


	@Override
	protected EdiResultParams getResultParams(BusinessTransaction dto,  SourceSystem source) {
		EdiResultParams resultParams = super.getResultParams(dto, source);

		// Equivalent to the interchange overload, but the source is passed in directly because no
		// interchange exists yet.
		resultParams.setOrderManager(SourceSystem.ORDER_MANAGER.equals(source));
		return resultParams;
	}


	@Override
	public BusinessTransaction writeConfirmationForTransaction(Transaction transaction,
			BusinessTransaction dto, FileConfirmationType confirmationType) {


		AcknowledgementDto acknowledgement = null;
		// A POA is created only for ORDER_ACKNOWLEDGED with an OrderProcessedDto. Every other
		// combination returns null, so callers must expect no confirmation.
		if(confirmationType==FileConfirmationType.ORDER_ACKNOWLEDGED && dto instanceof OrderProcessedDto) {
			// Retailer and supplier mailboxes come from the transaction's interchange, so the
			// transaction must already be linked to one.
			final Mailbox retailerMailbox = transaction.getInterchange().getRetailerMailbox();
			final Mailbox supplierMailbox = transaction.getInterchange().getSupplierMailbox();

			acknowledgement = this.ediConfirmationCreationService.createPoa((OrderProcessedDto)dto, retailerMailbox, supplierMailbox);
		}

		return (BusinessTransaction)acknowledgement;
	}


	@Override
	public List<BusinessTransaction> writeConfirmationsForInterchange(
			final Interchange interchange,
			final List<BusinessTransaction> dtos,
			final FileConfirmationType confirmationType) {

		BusinessTransaction result = null;

		// Technical confirmations become a TA built from the interchange alone, and all other
		// types become an FA that also covers the given DTOs.
		if(confirmationType.isTechnicalConfirmation()) {
			result = this.ediConfirmationCreationService.createTa(interchange);
		} else {
			result = this.ediConfirmationCreationService.createFa(interchange, dtos);
		}

		// The result is always a one-element list, whichever confirmation type was built.
		return Collections.singletonList(result);
	}


	@Override
	protected InterchangeHeaderDto createInterchangeHeader() {
		// Each call returns a new, empty header that the base class fills in.
		return new InterchangeHeaderDto();
	}

}
