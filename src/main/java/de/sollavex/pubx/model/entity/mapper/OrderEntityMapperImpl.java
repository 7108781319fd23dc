/*
 * Implements the Order mapper with explicit getter and setter calls. fromEntitiy returns null for
 * a null order. Otherwise it fills a fresh OrderDto, reading the transaction and interchange
 * fields through private helpers that return null as soon as the transaction or interchange is
 * missing, so an order without a transaction still maps. updateEntity writes the order's editable
 * fields from the DTO onto the given entity and then calls the inherited after-mapping hook to
 * copy add-data. The entity argument must be non-null whenever the DTO is not null.
 */
package de.sollavex.pubx.model.entity.mapper;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrder;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Subclass of OrderEntityMapper whose name carries the Impl suffix that Mappers.getMapper looks up
 * when INSTANCE is initialised.
 */
public class OrderEntityMapperImpl extends OrderEntityMapper {

    @Override
    public OrderDto fromEntitiy(Order entity) {
        if ( entity == null ) {
            return null;
        }

        // A fresh DTO is built on each call. Fields ignored in the mapping, such as addresses,
        // mailbox names and transaction positions, keep the DTO's defaults.
        OrderDto orderDto = new OrderDto();

        orderDto.setAprf( entityTransactionInterchangeAprf( entity ) );
        orderDto.setInterchangeControlNumber( entityTransactionInterchangeInterchangeControlNumber( entity ) );
        orderDto.setDocumentType( entityTransactionDocumentType( entity ) );
        orderDto.setDocumentTypeString( entityTransactionInterchangeDocumentTypeString( entity ) );
        orderDto.setFunctionId( entityTransactionInterchangeFunctionId( entity ) );
        orderDto.setPositionInInterchange( entityTransactionPositionInInterchange( entity ) );
        orderDto.setSenderQualifierCode( entityTransactionInterchangeInterchangeSenderQualifier( entity ) );
        orderDto.setReceiverQualifierCode( entityTransactionInterchangeInterchangeReceiverQualifier( entity ) );
        // poNumber here and orderRetailerRef further down both come from getOrderRetailerRef, so
        // the DTO carries the same value twice.
        orderDto.setPoNumber( entity.getOrderRetailerRef() );
        orderDto.setSentAt( entityTransactionInterchangeCreatedAt( entity ) );
        orderDto.setDeliveredAt( entityTransactionInterchangeDeliveredAt( entity ) );
        // The add-data set is copied into a new LinkedHashSet in the entity's iteration order.
        // Adding or removing elements on the DTO's set therefore does not change the entity's set,
        // though the AddData elements themselves are shared. A null set leaves the DTO's addData
        // at its default.
        Set<AddData<AddDataAttributeOrder>> set = entity.getAddData();
        if ( set != null ) {
            orderDto.setAddData( new LinkedHashSet<AddData<AddDataAttributeOrder>>( set ) );
        }
        orderDto.setId( entity.getId() );
        orderDto.setOrderDate( entity.getOrderDate() );
        orderDto.setOrderKey( entity.getOrderKey() );
        orderDto.setOrderType( entity.getOrderType() );
        orderDto.setCustomerAccountNr( entity.getCustomerAccountNr() );
        orderDto.setRequirementFlags( entity.getRequirementFlags() );
        orderDto.setCancellationDate( entity.getCancellationDate() );
        orderDto.setDelayedBillingDate( entity.getDelayedBillingDate() );
        orderDto.setShippingHoldoffDate( entity.getShippingHoldoffDate() );
        orderDto.setShippingServiceLevel( entity.getShippingServiceLevel() );
        orderDto.setShippingCarrierCode( entity.getShippingCarrierCode() );
        orderDto.setShippingCarrierName( entity.getShippingCarrierName() );
        orderDto.setOfferCode( entity.getOfferCode() );
        orderDto.setComment( entity.getComment() );
        orderDto.setShippingRequestedDeliveryDate( entity.getShippingRequestedDeliveryDate() );
        orderDto.setRetailerMail( entity.getRetailerMail() );
        orderDto.setBuyerName( entity.getBuyerName() );
        orderDto.setOrderRetailerRef( entity.getOrderRetailerRef() );
        orderDto.setDeliveryNotes( entity.getDeliveryNotes() );
        orderDto.setCurrencyPartyCode( entity.getCurrencyPartyCode() );
        orderDto.setCurrencyCode( entity.getCurrencyCode() );
        orderDto.setValueDate( entity.getValueDate() );
        orderDto.setPaymentTermDays( entity.getPaymentTermDays() );

        return orderDto;
    }

    @Override
    public void updateEntity(AbstractOrderDto<?> dto, Order entity, boolean update) {
        // A null DTO leaves the entity unchanged and also skips the add-data hook. id, version,
        // addData, orderDate, orderKey, orderRetailerRef, timestamps, statistics, mailboxes,
        // transaction and addresses are never written by this method.
        if ( dto == null ) {
            return;
        }

        // Each DTO value, null included, overwrites the matching entity field; no step here skips
        // nulls.
        entity.setOrderType( dto.getOrderType() );
        entity.setCustomerAccountNr( dto.getCustomerAccountNr() );
        entity.setRetailerMail( dto.getRetailerMail() );
        entity.setBuyerName( dto.getBuyerName() );
        entity.setCurrencyPartyCode( dto.getCurrencyPartyCode() );
        entity.setCurrencyCode( dto.getCurrencyCode() );
        entity.setDeliveryNotes( dto.getDeliveryNotes() );
        entity.setComment( dto.getComment() );
        entity.setRequirementFlags( dto.getRequirementFlags() );
        entity.setShippingServiceLevel( dto.getShippingServiceLevel() );
        entity.setShippingCarrierCode( dto.getShippingCarrierCode() );
        entity.setShippingCarrierName( dto.getShippingCarrierName() );
        entity.setShippingRequestedDeliveryDate( dto.getShippingRequestedDeliveryDate() );
        entity.setShippingHoldoffDate( dto.getShippingHoldoffDate() );
        entity.setCancellationDate( dto.getCancellationDate() );
        entity.setValueDate( dto.getValueDate() );
        entity.setDelayedBillingDate( dto.getDelayedBillingDate() );
        entity.setPaymentTermDays( dto.getPaymentTermDays() );
        // offerCode is the only field not copied verbatim: it is passed through
        // EntityUtil.restrictLength with a limit of 50.
        entity.setOfferCode( EntityUtil.restrictLength( dto.getOfferCode(), 50 ) );

        // Calls the protected two-argument overload declared in OrderEntityMapper, which copies
        // the DTO's add-data into the entity's add-data holder after all plain fields are set.
        updateEntity( dto, entity );
    }

    /**
     * Each of these helpers walks from the order to its transaction and then to the interchange,
     * returning null at the first missing link. For example, an order whose transaction has no
     * interchange yields a null aprf instead of a NullPointerException. The order itself is
     * assumed non-null, which fromEntitiy guarantees through its early return.
     */
    private String entityTransactionInterchangeAprf(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getAprf();
    }

    private String entityTransactionInterchangeInterchangeControlNumber(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getInterchangeControlNumber();
    }

    /**
     * Only one level deep: documentType lives on the transaction, so a missing interchange does
     * not affect it.
     */
    private DocumentType entityTransactionDocumentType(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        return transaction.getDocumentType();
    }

    private String entityTransactionInterchangeDocumentTypeString(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getDocumentTypeString();
    }

    private String entityTransactionInterchangeFunctionId(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getFunctionId();
    }

    /**
     * Returns a boxed Integer, so a missing transaction maps to null rather than to 0.
     */
    private Integer entityTransactionPositionInInterchange(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        return transaction.getPositionInInterchange();
    }

    private String entityTransactionInterchangeInterchangeSenderQualifier(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getInterchangeSenderQualifier();
    }

    private String entityTransactionInterchangeInterchangeReceiverQualifier(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getInterchangeReceiverQualifier();
    }

    /**
     * The interchange's createdAt becomes the DTO's sentAt, while deliveredAt below keeps its
     * name. Both are Calendar values handed over without conversion.
     */
    private Calendar entityTransactionInterchangeCreatedAt(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getCreatedAt();
    }

    private Calendar entityTransactionInterchangeDeliveredAt(Order order) {
        Transaction transaction = order.getTransaction();
        if ( transaction == null ) {
            return null;
        }
        Interchange interchange = transaction.getInterchange();
        if ( interchange == null ) {
            return null;
        }
        return interchange.getDeliveredAt();
    }
}
