package de.sollavex.pubx.edi.service.upload;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.pubx.edi.enums.AckIndustryLineItemStatusCode;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionAcknowledgedDto;
import de.sollavex.pubx.model.dto.AcknowledgementPositionDto;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.FunctionalAcknowledgementDto;
import de.sollavex.pubx.model.dto.InterchangeAcknowledgementDto;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.dto.OrderPositionProcessedDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Builds acknowledgement documents: POAs from orders, and FAs (997) and TAs (TA1) accepting an
 * interchange, sent back by its receiver to its sender.
 */
@Service
public class EdiConfirmationCreationService {

    /**
     * Creates a POA for the given order.
     *
     * @param order          The order
     * @param retailerMailbox The Mailbox information of the retailer customer
     * @param supplierMailbox The Mailbox information of the existing supplier mailbox
     * @return The POA
     */
    public AcknowledgementDto createPoa(final AbstractOrderDto<?> order, final Mailbox retailerMailbox, final Mailbox supplierMailbox) {
        AcknowledgementDto result = new AcknowledgementDto();
        result.setDocumentType(EdiDocumentType.EDT_855);
        // Ignoring documentType keeps the EDT_855 set just above. pubXTransPositions is ignored so
        // the order lines are not copied as they are; they are rebuilt below.
        BeanUtils.copyProperties(order, result, "documentType", "pubXTransPositions");
        // The order's document identification becomes the acknowledged PO number.
        result.getPoNumbers().add(order.getDocumentIdentification());
        if (supplierMailbox != null) {
            result.setSenderMailboxName(supplierMailbox.getMailboxName());
        }
        if (retailerMailbox != null) {
            result.setReceiverMailboxName(retailerMailbox.getMailboxName());
        }
        if (order.getShipToAddress() != null) {
            // Copied into a new AddressDto so the acknowledgement does not share the address
            // object with the order.
            AddressDto shipTo = new AddressDto();
            BeanUtils.copyProperties(order.getShipToAddress(), shipTo);
            result.setShipToAddress(shipTo);
        }
        if (order.getBillToAddress() != null) {
            AddressDto billTo = new AddressDto();
            BeanUtils.copyProperties(order.getBillToAddress(), billTo);
            result.setBillToAddress(billTo);
        }
        List<AcknowledgementPositionDto> poaLines = new ArrayList<>();
        // One acknowledgement line per order line, in the same order.
        for (OrderLineDto orderLine : order.getTransactionPositions()) {
            AcknowledgementPositionDto poaLine = createPOALine(orderLine);
            poaLines.add(poaLine);
        }
        result.getTransactionPositions().addAll(poaLines);

        return result;
    }

    /**
     * Creates a FA document for a document transaction: the 997 accepting the functional group of
     * the interchange (function id of the interchange, group control number of its transactions)
     * and each of the given transactions.
     *
     * @param interchange The interchange being transferred to the customer
     * @param dtos The transactions of the interchange, as read from its file
     * @return The FA document
     */
    public BusinessTransaction createFa(final Interchange interchange, final List<BusinessTransaction> dtos) {
        FunctionalAcknowledgementDto<?> result = new FunctionalAcknowledgementDto<>();
        result.setDocumentType(EdiDocumentType.EDT_997);
        fillSenderReceiver(result, interchange);
        result.setAcknowledgedFunctionId(interchange.getFunctionId());
        for (BusinessTransaction dto : dtos) {
            AbstractBusinessTransactionDto<?, ?> transaction = (AbstractBusinessTransactionDto<?, ?>) dto;
            // The transactions of the group all carry its control number.
            result.setAcknowledgedGroupControlNumber(transaction.getGroupControlNumber());
            result.getAcknowledgedTransactionSets().add(
                    new Tuple<>(transaction.getDocumentTypeString(), transaction.getTransactionSetControlNumber()));
        }
        return result;
    }

    /**
     * Creates a TA document for a document transaction: the TA1 accepting the interchange, named
     * by the control number, date and time of its ISA segment.
     *
     * @param interchange The interchange being transferred to the customer
     * @return The TA document
     */
    public BusinessTransaction createTa(final Interchange interchange) {
        InterchangeAcknowledgementDto<?> result = new InterchangeAcknowledgementDto<>();
        result.setDocumentType(EdiDocumentType.EDT_TA1);
        fillSenderReceiver(result, interchange);
        result.setAcknowledgedInterchangeControlNumber(interchange.getInterchangeControlNumber());
        result.setAcknowledgedInterchangeDate(interchange.getInterchangeDate());
        result.setAcknowledgedInterchangeTime(interchange.getInterchangeTime());
        return result;
    }

    /**
     * A confirmation goes back: its sender is the receiver of the interchange, its receiver the
     * sender.
     */
    private void fillSenderReceiver(final AbstractBusinessTransactionDto<?, ?> confirmation, final Interchange interchange) {
        confirmation.setSenderMailboxName(interchange.getReceiverMailbox().getMailboxName());
        confirmation.setReceiverMailboxName(interchange.getSenderMailbox().getMailboxName());
    }

    /**
     * Every returned line carries at least one ack entry. Processed lines get one entry per
     * non-null shipped, backordered or canceled quantity. If none of those is set, they get one
     * entry for the total acknowledged quantity, which must then be non-null. Other lines get one
     * entry for the ordered quantity with status AWAIT.
     */
    private AcknowledgementPositionDto createPOALine(final OrderLineDto lineDto) {
        AcknowledgementPositionDto result = new AcknowledgementPositionDto();
        String uom = lineDto.getUom();
        BeanUtils.copyProperties(lineDto, result);

        List acks = result.getPubXAcknowledgeds();
        if (lineDto instanceof OrderPositionProcessedDto) {
            OrderPositionProcessedDto positionDto = (OrderPositionProcessedDto) lineDto;

            if (positionDto.getQuantityAcknowledgedShipping() != null) {
                acks.add(createAck(positionDto.getQuantityAcknowledgedShipping().intValue(), uom, positionDto.getProcessingStatusShipped(),
                    positionDto.getProductStatusShipped()));
            }
            if (positionDto.getQuantityAcknowledgedBackordered() != null) {
                acks.add(createAck(positionDto.getQuantityAcknowledgedBackordered().intValue(), uom,
                    positionDto.getProcessingStatusBackordered(), positionDto.getProductStatusBackordered()));
            }
            if (positionDto.getQuantityAcknowledgedCanceled() != null) {
                acks.add(createAck(positionDto.getQuantityAcknowledgedCanceled().intValue(), uom, positionDto.getProcessingStatusCanceled(),
                    positionDto.getProductStatusCanceled()));
            }
            if (acks.isEmpty()) {
                acks.add(createAck(positionDto.getQuantityAcknowledged().intValue(), uom, positionDto.getProcessingStatus(), null));
            }
        }
        // Only plain order lines reach this with an empty list, because the processed branch
        // always adds an entry. getQuantityOrdered must be non-null here.
        if (acks.isEmpty()) {
            acks.add(createAck(lineDto.getQuantityOrdered().intValue(), uom, OrderLineProcessingStatus.AWAIT, null));
        }
        return result;
    }

    /**
     * A product status takes precedence over the processing status. A null processing status with
     * no product status falls through to AC/IA.
     */
    private AcknowledgementPositionAcknowledgedDto createAck(final int quantity, final String uom, final OrderLineProcessingStatus processingStatus,
                                                             final OrderLineProductStatus productStatus) {
        AcknowledgementPositionAcknowledgedDto ack = new AcknowledgementPositionAcknowledgedDto();
        ack.setQuantity(quantity);
        ack.setUom(uom);

        if (productStatus != null) {
            // The enum constant name is used directly as the industry code, and the line item
            // status is derived from it.
            String industryCode = productStatus.name();
            ack.setIndustryCode(industryCode);
            ack.setLineItemStatusCode(calcLineItemStatusCode(industryCode));
        } else if (processingStatus == OrderLineProcessingStatus.REJECTED || processingStatus == OrderLineProcessingStatus.NOT_SUPPLIED) {
            ack.setIndustryCode(AckIndustryLineItemStatusCode.IR.name());
            ack.setLineItemStatusCode(AckIndustryLineItemStatusCode.IR.name());
        } else if (processingStatus == OrderLineProcessingStatus.BACKORDERED || processingStatus == OrderLineProcessingStatus.HELD) {
            ack.setIndustryCode(AckIndustryLineItemStatusCode.BH.name());
            ack.setLineItemStatusCode(AckIndustryLineItemStatusCode.IR.name());
        } else {
            ack.setIndustryCode(AckIndustryLineItemStatusCode.AC.name());
            ack.setLineItemStatusCode(AckIndustryLineItemStatusCode.IA.name());
        }
        return ack;
    }

    /**
     * The listed industry codes map to IA and every other code maps to IR. For example, "IB" gives
     * IA and "BH" gives IR.
     */
    private String calcLineItemStatusCode(final String industryCode) {
        String result;
        switch (industryCode) {
            case "AC":
            case "BC":
            case "BR":
            case "BU":
            case "BX":
            case "IB":
            case "IH":
            case "IS":
            case "MB":
                result = AckIndustryLineItemStatusCode.IA.name();
                break;
            default:
                result = AckIndustryLineItemStatusCode.IR.name();
        }
        return result;
    }
}
