/*
 * Declares the mapping between OrderLine entities and OrderLineDto objects. fromEntitiy copies the
 * line's fields, renaming orderLineNr to lineNr and orderLineRetailerRef to poNumber. An
 * after-mapping hook then wraps the entity's single product id in the DTO's productIds set.
 * updateEntity reverses these mappings onto an existing line, taking the product id from the DTO's
 * mostSignificantProductId and leaving acknowledgement, shipping, invoice and status fields
 * untouched. A second after-mapping hook then copies the DTO's add-data into the entity's add-data
 * holder.
 */
package de.sollavex.pubx.model.entity.mapper;

import de.sollavex.pubx.commons.adddata.util.AddDataUtil;
import de.sollavex.pubx.model.dto.OrderLineDto;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.ProductId;

import java.util.Set;

import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Named;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * mapping {@link OrderLine} entities and {@link OrderLineDto} objects
 *
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.ERROR, unmappedSourcePolicy = ReportingPolicy.WARN)
public abstract class OrderLineEntityMapper {

    /**
     * Shared instance resolved through Mappers.getMapper.
     */
    public static final OrderLineEntityMapper INSTANCE = Mappers.getMapper(OrderLineEntityMapper.class);

    /**
     * productIds is left out of the field mapping and filled afterwards by updateDto from the
     * entity's single productId. The other ignored targets have no entity source and must be
     * listed, because unmapped targets are build errors.
     */
    @Mapping(target = "lineNr", source = "orderLineNr")
    @Mapping(target = "poNumber", source = "orderLineRetailerRef")
    @Mapping(target = "productIds", ignore = true)
    @Mapping(target = "ctpSegmentQuantity", ignore = true)
    @Mapping(target = "ctpSegmentMeasure", ignore = true)
    @Mapping(target = "shippingRequestedDeliveryDate", ignore = true)
    @Mapping(target = "supplierPreference", ignore = true)
    @Mapping(target = "allowBackorder", ignore = true)
    @Mapping(target = "allowPartlySupply", ignore = true)
    public abstract OrderLineDto fromEntitiy(final OrderLine entity);

    /**
     * Runs at the end of fromEntitiy, after every plain field has been set.
     */
    @AfterMapping
    protected void updateDto(final OrderLine entity, @MappingTarget final OrderLineDto dto) {
        updateProductIds(entity, dto);
    }

    protected void updateProductIds(final OrderLine entity, @MappingTarget final OrderLineDto dto) {
        // The DTO always receives a new set with exactly one element; for example, an entity with
        // product id P yields productIds = {P}.
        dto.setProductIds(mapProductIdToProductIds(entity.getProductId()));
    }

    @Named("mapProductIdToProductIds")
    protected Set<ProductId> mapProductIdToProductIds(final ProductId productId) {
        return Set.of(productId);
    }

    /**
     * Unlike the order mapper, this one maps addData directly and ignores only addDataHolder.
     * Add-data therefore reaches the entity twice: once through the addData set copy and again
     * through the after-mapping hook. productId is taken explicitly from mostSignificantProductId,
     * because the entity holds a single id while the DTO holds a set.
     */
    @InheritInverseConfiguration
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "version", ignore = true)
    @Mapping(target = "addDataHolder", ignore = true)
    @Mapping(target = "productId", source = "mostSignificantProductId")
    @Mapping(target = "order", ignore = true)
    @Mapping(target = "createdAt", ignore = true)
    @Mapping(target = "updatedAt", ignore = true)
    @Mapping(target = "quantityAcknowledged", ignore = true)
    @Mapping(target = "quantityAcknowledgedShipping", ignore = true)
    @Mapping(target = "quantityAcknowledgedBackordered", ignore = true)
    @Mapping(target = "quantityAcknowledgedCanceled", ignore = true)
    @Mapping(target = "quantityShipped", ignore = true)
    @Mapping(target = "quantityInvoiced", ignore = true)
    @Mapping(target = "acknowledgementNr", ignore = true)
    @Mapping(target = "acknowledgementDate", ignore = true)
    @Mapping(target = "expectedShippingDateBackordered", ignore = true)
    @Mapping(target = "shippingNoticeNr", ignore = true)
    @Mapping(target = "shippingDate", ignore = true)
    @Mapping(target = "shippingCarrierCode", ignore = true)
    @Mapping(target = "shippingCarrierName", ignore = true)
    @Mapping(target = "packagingNrs", ignore = true)
    @Mapping(target = "packagingSlipNr", ignore = true)
    @Mapping(target = "deliveryDates", ignore = true)
    @Mapping(target = "deliverySignatures", ignore = true)
    @Mapping(target = "invoiceNr", ignore = true)
    @Mapping(target = "invoiceDate", ignore = true)
    @Mapping(target = "processingStatus", ignore = true)
    @Mapping(target = "processingStatusShipped", ignore = true)
    @Mapping(target = "processingStatusBackordered", ignore = true)
    @Mapping(target = "processingStatusCanceled", ignore = true)
    @Mapping(target = "productStatusShipped", ignore = true)
    @Mapping(target = "productStatusBackordered", ignore = true)
    @Mapping(target = "productStatusCanceled", ignore = true)
    public abstract void updateEntity(final OrderLineDto dto, @MappingTarget final OrderLine entity, @Context boolean update);

    /**
     * Overload invoked at the end of updateEntity. It copies the DTO's add-data into the entity's
     * add-data holder with AddDataUtil.copyAddData, after the addData set itself has been updated.
     */
    @AfterMapping
    protected void updateEntity(final OrderLineDto dto, @MappingTarget final OrderLine entity) {
        AddDataUtil.copyAddData(dto.getAddData(), entity.getAddDataHolder());
    }

}
