/*
 * Copies the address fields between AddressDto and the Address entity, with the DTO's
 * identification code mapped to the entity's SAN. fromEntitiy builds a new DTO, while updateEntity
 * writes into an existing entity and never creates one.
 */
package de.sollavex.pubx.model.entity.mapper;

import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.entity.Address;

/**
 * Generated implementation found by Mappers.getMapper through the Impl suffix.
 */
public class AddressEntityMapperImpl extends AddressEntityMapper {

    @Override
    public AddressDto fromEntitiy(Address entity) {
        // A null entity gives a null DTO instead of an empty one.
        if ( entity == null ) {
            return null;
        }

        AddressDto addressDto = new AddressDto();

        // entityIdentifierCode and addressInformation are never set, so they stay null in the new
        // DTO.
        addressDto.setIdentificationCode( entity.getSan() );
        addressDto.setName( entity.getName() );
        addressDto.setAddressLine1( entity.getAddressLine1() );
        addressDto.setAddressLine2( entity.getAddressLine2() );
        addressDto.setAddressLine3( entity.getAddressLine3() );
        addressDto.setCity( entity.getCity() );
        addressDto.setState( entity.getState() );
        addressDto.setZip( entity.getZip() );
        addressDto.setCountry( entity.getCountry() );

        return addressDto;
    }

    @Override
    public void updateEntity(AddressDto dto, Address entity, boolean update) {
        // A null DTO leaves the entity untouched. Otherwise the entity must not be null, because
        // the first setter is called on it.
        if ( dto == null ) {
            return;
        }

        // Each mapped field is overwritten, including with null. Phone, fax, source and createdAt
        // are not touched.
        entity.setSan( dto.getIdentificationCode() );
        entity.setName( dto.getName() );
        entity.setAddressLine1( dto.getAddressLine1() );
        entity.setAddressLine2( dto.getAddressLine2() );
        entity.setAddressLine3( dto.getAddressLine3() );
        entity.setCity( dto.getCity() );
        entity.setState( dto.getState() );
        entity.setZip( dto.getZip() );
        entity.setCountry( dto.getCountry() );
    }
}
