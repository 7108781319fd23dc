/*
 * Carries one party's address inside a business transaction, with the code that identifies the
 * party kept next to the postal lines. Every field is a plain property with no checks. isEmpty
 * tells a blank address from a filled one, and toString prints every field. The address entity
 * mapper copies the identification code to and from the entity's SAN column and copies the postal
 * fields one to one.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Country;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serial;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * An address of a business transaction: the identification code (a SAN, or a mailbox address id
 * with entity identifier code "ID") and the postal lines.
 */
public class AddressDto implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * isEmpty ignores this qualifier, and the entity mapper never copies it, so it is lost when an
     * address goes through the entity.
     */
    private String entityIdentifierCode;
    /**
     * The entity mapper stores this in Address.san, which holds at most 7 characters.
     */
    private String identificationCode;
    private String name;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    /**
     * The Address entity has no matching column, so the entity mapper neither reads nor writes
     * this field.
     */
    private String addressInformation;
    private String city;
    private String state;
    private String zip;
    /**
     * This is an enum here, while AddressWS carries the country as plain text.
     */
    private Country country;

    public String getEntityIdentifierCode() {
        return entityIdentifierCode;
    }

    public void setEntityIdentifierCode(final String entityIdentifierCode) {
        this.entityIdentifierCode = entityIdentifierCode;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public void setIdentificationCode(final String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(final String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(final String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(final String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getAddressInformation() {
        return addressInformation;
    }

    public void setAddressInformation(final String addressInformation) {
        this.addressInformation = addressInformation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(final Country country) {
        this.country = country;
    }

    /**
     * @return true when no field but the entity identifier code (a qualifier that callers
     *         replace) holds a value
     */
    @JsonIgnore
    public boolean isEmpty() {
        // StringUtils.isAllBlank treats null, "" and whitespace alike. For example, zip "  " with
        // entityIdentifierCode "ST" and no country counts as empty, but setting only a country
        // makes it non-empty. @JsonIgnore keeps Jackson from writing a derived "empty" property.
        return country == null && StringUtils.isAllBlank(identificationCode, name, addressLine1, addressLine2, addressLine3, addressInformation, city, state, zip);
    }

    @Override
    public String toString() {
        // Nulls print as 'null', and country prints through the enum's toString.
        return "AddressDto{" + "entityIdentifierCode='" + entityIdentifierCode + "'" + ", " + "identificationCode='" + identificationCode + "'" + ", " + "name='" + name + "'" + ", " + "addressLine1='" + addressLine1 + "'" + ", " + "addressLine2='" + addressLine2 + "'" + ", " + "addressLine3='" + addressLine3 + "'" + ", " + "addressInformation='" + addressInformation + "'" + ", " + "city='" + city + "'" + ", " + "state='" + state + "'" + ", " + "zip='" + zip + "'" + ", " + "country='" + country + "'" + '}';
    }
}
