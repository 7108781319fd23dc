/*
 * Declares the mapping between Order entities and order DTOs. fromEntitiy flattens an order, plus
 * fields read through its transaction and that transaction's interchange, into a new OrderDto.
 * updateEntity reverses the field mappings onto an existing Order but skips the transaction,
 * identity, timestamps and statistics, so only the order's own editable fields change. The
 * protected after-mapping hook runs at the end of updateEntity and is the only route by which the
 * DTO's add-data reaches the entity's add-data holder.
 */
package de.sollavex.pubx.model.entity.mapper;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.pubx.commons.adddata.util.AddDataUtil;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.dto.OrderDto;
import de.sollavex.pubx.model.entity.Order;

import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * mapping {@link Order} entities and {@link AbstractOrderDto} objects
 *
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.ERROR, unmappedSourcePolicy = ReportingPolicy.WARN, imports = { EntityUtil.class, AddDataUtil.class })
public abstract class OrderEntityMapper {

    // Shared mapper instance resolved through Mappers.getMapper; use it rather than creating the
    // implementation directly.
    public static final OrderEntityMapper INSTANCE = Mappers.getMapper(OrderEntityMapper.class);

    // Because unmappedTargetPolicy is ERROR, each OrderDto property must be mapped or ignored, so
    // a property added to the DTO needs a line here. A nested source such as
    // transaction.interchange.aprf yields null when any link in the chain is null. poNumber is
    // filled from orderRetailerRef, which is also copied under its own name.
    @Mapping(target = "senderMailboxName", ignore = true)
    @Mapping(target = "receiverMailboxName", ignore = true)
    @Mapping(target = "retailerMailboxName", ignore = true)
    @Mapping(target = "supplierMailboxName", ignore = true)
    @Mapping(target = "shipToAddress", ignore = true)
    @Mapping(target = "billToAddress", ignore = true)
    @Mapping(target = "supplierAddress", ignore = true)
    @Mapping(target = "transactionPositions", ignore = true)
    @Mapping(target = "aprf", source = "transaction.interchange.aprf")
    @Mapping(target = "interchangeControlNumber", source = "transaction.interchange.interchangeControlNumber")
    @Mapping(target = "documentType", source = "transaction.documentType")
    @Mapping(target = "documentTypeString", source = "transaction.interchange.documentTypeString")
    @Mapping(target = "functionId", source = "transaction.interchange.functionId")
    @Mapping(target = "elementSeparator", ignore = true)
    @Mapping(target = "transactionSetControlNumber", ignore = true)
    @Mapping(target = "positionInInterchange", source = "transaction.positionInInterchange")
    @Mapping(target = "senderQualifierCode", source = "transaction.interchange.interchangeSenderQualifier")
    @Mapping(target = "receiverQualifierCode", source = "transaction.interchange.interchangeReceiverQualifier")
    @Mapping(target = "poNumber", source = "orderRetailerRef")
    @Mapping(target = "poNumbers", ignore = true)
    @Mapping(target = "releaseNumber", ignore = true)
    @Mapping(target = "contractNumber", ignore = true)
    @Mapping(target = "contractTypeCode", ignore = true)
    @Mapping(target = "retailerDateQualifier", ignore = true)
    @Mapping(target = "retailerDateQualifierDate", ignore = true)
    @Mapping(target = "sentAt", source = "transaction.interchange.createdAt")
    @Mapping(target = "deliveredAt", source = "transaction.interchange.deliveredAt")
    public abstract OrderDto fromEntitiy(final Order entity);

    // The inverse of fromEntitiy would write the transaction-derived fields back into transaction,
    // but transaction is ignored, so none of them reach the entity. poNumber is not written back
    // either, because orderRetailerRef is ignored. offerCode goes through
    // EntityUtil.restrictLength with a limit of 50, and the imports list on @Mapper is what makes
    // EntityUtil resolvable inside that expression.
    @InheritInverseConfiguration
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "version", ignore = true)
    @Mapping(target = "addData", ignore = true)
    @Mapping(target = "orderDate", ignore = true)
    @Mapping(target = "orderKey", ignore = true)
    @Mapping(target = "orderRetailerRef", ignore = true)
    @Mapping(target = "createdAt", ignore = true)
    @Mapping(target = "updatedAt", ignore = true)
    @Mapping(target = "statsPrevMonth", ignore = true)
    @Mapping(target = "statsPrevCount", ignore = true)
    @Mapping(target = "statsMonth", ignore = true)
    @Mapping(target = "statsCount", ignore = true)
    @Mapping(target = "supplierMailbox", ignore = true)
    @Mapping(target = "retailerMailbox", ignore = true)
    @Mapping(target = "transaction", ignore = true)
    @Mapping(target = "shipToAddress", ignore = true)
    @Mapping(target = "billToAddress", ignore = true)
    @Mapping(target = "offerCode", expression = "java(EntityUtil.restrictLength(dto.getOfferCode(), 50))")
    public abstract void updateEntity(final AbstractOrderDto<?> dto, @MappingTarget final Order entity, @Context boolean updateNullValues);

    // Runs after the field copies of updateEntity. addData is ignored in the main mapping, so this
    // is where the DTO's add-data is copied into the entity's holder through
    // AddDataUtil.copyAddData.
    @AfterMapping
    protected void updateEntity(final AbstractOrderDto<?> dto, @MappingTarget final Order entity) {
        AddDataUtil.copyAddData(dto.getAddData(), entity.getAddDataHolder());
    }

}
