/*
 * Maps a postal address to a JPA table. Every column except createdAt may be null, and the string
 * columns have fixed maximum lengths. The address entity mapper writes only san, name, the address
 * lines, city, state, zip and country. Phone, fax, source and createdAt keep whatever values they
 * already had.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.model.enums.AddressSource;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serial;
import java.util.Calendar;

/**
 * A postal address, used by orders (ship-to, bill-to) and mailbox addresses. Source and createdAt
 * have no setter, so neither the address mapper nor a bean copy writes them.
 */
@Entity
public class Address extends AbstractPersistentObject {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * The address entity mapper fills this from AddressDto.identificationCode, so a longer code
     * does not fit the 7-character column.
     */
    @Column(length = 7)
    private String san;

    @Column(length = 100)
    private String name;

    @Column(length = 100)
    private String addressLine1;

    @Column(length = 100)
    private String addressLine2;

    @Column(length = 100)
    private String addressLine3;

    @Column(length = 50)
    private String city;

    @Column(length = 50)
    private String state;

    @Column(length = 20)
    private String zip;

    /**
     * The enum constant's name is stored, and the column allows only 2 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 2)
    private Country country;

    /**
     * AddressDto has no phone field, so updateEntity leaves this column as it is.
     */
    @Column(length = 50)
    private String phone;

    @Column(length = 50)
    private String fax;

    /**
     * The enum name is stored in up to 20 characters. With field annotations JPA uses field
     * access, so loading an entity fills this field even without a setter.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 20)
    private AddressSource source;

    /**
     * The value is set when the object is constructed. updatable = false keeps the column at the
     * value written on insert, whatever the field holds later.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private final Calendar createdAt = CalendarUtil.getNow();

    public String getSan() {
        return san;
    }

    public void setSan(final String san) {
        this.san = san;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(final String fax) {
        this.fax = fax;
    }

    public AddressSource getSource() {
        return source;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

}
