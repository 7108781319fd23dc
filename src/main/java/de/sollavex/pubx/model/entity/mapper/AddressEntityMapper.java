/*
 * Converts between Address entities and AddressDto objects. fromEntitiy builds a new DTO, exposing
 * san as identificationCode, and updateEntity writes a DTO back onto an existing entity using the
 * reversed mappings, leaving id, version, fax and phone untouched.
 */
package de.sollavex.pubx.model.entity.mapper;

import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.entity.Address;

import org.mapstruct.Context;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * mapping {@link Address} entities and {@link AddressDto} objects
 *
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.ERROR, unmappedSourcePolicy = ReportingPolicy.WARN)
public abstract class AddressEntityMapper {

    /**
     * Mappers.getMapper resolves the implementation of this abstract mapper, and callers share
     * this single instance.
     */
    public static final AddressEntityMapper INSTANCE = Mappers.getMapper(AddressEntityMapper.class);

    /**
     * Unmapped targets are build errors, so every DTO property with no entity source must be
     * ignored here explicitly.
     */
    @Mapping(target = "identificationCode", source = "san")
    @Mapping(target = "entityIdentifierCode", ignore = true)
    @Mapping(target = "addressInformation", ignore = true)
    public abstract AddressDto fromEntitiy(final Address entity);

    @InheritInverseConfiguration
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "version", ignore = true)
    @Mapping(target = "fax", ignore = true)
    @Mapping(target = "phone", ignore = true)
    public abstract void updateEntity(final AddressDto dto, @MappingTarget final Address entity, @Context final boolean update);

}
