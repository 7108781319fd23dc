/*
 * Implements the OrderLine mapper with direct getter and setter calls. fromEntitiy builds a new
 * OrderLineDto and finishes with the inherited updateDto hook, which sets productIds. updateEntity
 * copies the DTO onto an existing line, reconciles the add-data set and finishes with the
 * inherited add-data hook. Both methods return early on null input without calling their hooks.
 */
package de.sollavex.pubx.model.entity.mapper;

import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrderLine;

import java.util.LinkedHashSet;
import java.util.Set;

public class OrderLineEntityMapperImpl extends OrderLineEntityMapper {

    @Override
    public OrderLineDto fromEntitiy(OrderLine entity) {
        if ( entity == null ) {
            return null;
        }

        OrderLineDto orderLineDto = new OrderLineDto();

        // lineNr and orderLineNr are filled from the same entity getter, as are poNumber and
        // orderLineRetailerRef, so each pair carries identical values.
        orderLineDto.setLineNr( entity.getOrderLineNr() );
        orderLineDto.setPoNumber( entity.getOrderLineRetailerRef() );
        // The add-data set is copied into a new LinkedHashSet in the entity's iteration order; a
        // null set leaves the DTO field unset.
        Set<AddData<AddDataAttributeOrderLine>> set = entity.getAddData();
        if ( set != null ) {
            orderLineDto.setAddData( new LinkedHashSet<AddData<AddDataAttributeOrderLine>>( set ) );
        }
        orderLineDto.setUom( entity.getUom() );
        orderLineDto.setQuantityOrdered( entity.getQuantityOrdered() );
        orderLineDto.setCurrencyCode( entity.getCurrencyCode() );
        orderLineDto.setPrice( entity.getPrice() );
        orderLineDto.setRequirementFlags( entity.getRequirementFlags() );
        orderLineDto.setTitle( entity.getTitle() );
        orderLineDto.setSubTitle( entity.getSubTitle() );
        orderLineDto.setAuthor( entity.getAuthor() );
        orderLineDto.setPublisher( entity.getPublisher() );
        orderLineDto.setPublicationDate( entity.getPublicationDate() );
        orderLineDto.setPriceList( entity.getPriceList() );
        orderLineDto.setPriceListType( entity.getPriceListType() );
        orderLineDto.setDiscount( entity.getDiscount() );
        orderLineDto.setOrderLineRetailerRef( entity.getOrderLineRetailerRef() );
        orderLineDto.setOrderLineNr( entity.getOrderLineNr() );
        orderLineDto.setOrderLineKey( entity.getOrderLineKey() );
        orderLineDto.setOfferCode( entity.getOfferCode() );
        orderLineDto.setComment( entity.getComment() );

        // Must follow the field copies. It sets productIds from the entity's product id and,
        // through Set.of, fails when that id is null.
        updateDto( entity, orderLineDto );

        return orderLineDto;
    }

    @Override
    public void updateEntity(OrderLineDto dto, OrderLine entity, boolean update) {
        if ( dto == null ) {
            return;
        }

        // Only the DTO's most significant product id is stored. The line number and retailer
        // reference come from lineNr and poNumber, not from the DTO's orderLineNr and
        // orderLineRetailerRef.
        entity.setProductId( dto.getMostSignificantProductId() );
        entity.setOrderLineNr( dto.getLineNr() );
        entity.setOrderLineRetailerRef( dto.getPoNumber() );
        // Four cases are handled. If both sets exist, the entity's set is cleared and refilled, so
        // the entity keeps the same collection object. If the entity's set exists but the DTO's is
        // null, the entity's set becomes null. If only the DTO's set exists, a new LinkedHashSet
        // copy is assigned. If both are null, nothing changes.
        if ( entity.getAddData() != null ) {
            Set<AddData<AddDataAttributeOrderLine>> set = dto.getAddData();
            if ( set != null ) {
                entity.getAddData().clear();
                entity.getAddData().addAll( set );
            }
            else {
                entity.setAddData( null );
            }
        }
        else {
            Set<AddData<AddDataAttributeOrderLine>> set = dto.getAddData();
            if ( set != null ) {
                entity.setAddData( new LinkedHashSet<AddData<AddDataAttributeOrderLine>>( set ) );
            }
        }
        entity.setOrderLineKey( dto.getOrderLineKey() );
        entity.setTitle( dto.getTitle() );
        entity.setSubTitle( dto.getSubTitle() );
        entity.setAuthor( dto.getAuthor() );
        entity.setPublisher( dto.getPublisher() );
        entity.setPublicationDate( dto.getPublicationDate() );
        entity.setPrice( dto.getPrice() );
        entity.setPriceList( dto.getPriceList() );
        entity.setPriceListType( dto.getPriceListType() );
        entity.setCurrencyCode( dto.getCurrencyCode() );
        entity.setDiscount( dto.getDiscount() );
        entity.setQuantityOrdered( dto.getQuantityOrdered() );
        entity.setUom( dto.getUom() );
        entity.setOfferCode( dto.getOfferCode() );
        entity.setComment( dto.getComment() );
        entity.setRequirementFlags( dto.getRequirementFlags() );

        // Runs after all fields are written and also copies the DTO's add-data into the entity's
        // add-data holder.
        updateEntity( dto, entity );
    }
}
