package de.sollavex.pubx.ws.common.V1.impl.identification;

import de.sollavex.pubx.soap.enums.PartnerIdentificator;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * An identification data of a user or an organization.
 * 
 * <p>
 * Java class for PartnerType complex type: a string value with a required
 * {@code type} attribute and an optional {@code displayName} attribute.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerType", propOrder = { "value" })
@XmlSeeAlso({ RetailerPartnerWS.class, SupplierPartnerWS.class })
public class PartnerWS implements Serializable {

	private static final long serialVersionUID = 1L;

	// Element text. When reading, the collapsed-string adapter trims the text and turns whitespace
	// runs into one space, so "  a   b " becomes "a b". Writing leaves the string as it is.
	@XmlValue
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String value;

	// The schema requires this attribute. The marshaller does not enforce that, so a null type is
	// simply left out of the output.
	@XmlAttribute(name = "type", required = true)
	protected PartnerIdentificator type;

	// Optional attribute. Whitespace is collapsed on read, as for value.
	@XmlAttribute(name = "displayName")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String displayName;

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String}
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value allowed object is {@link String}
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link PartnerIdentificator }
	 * 
	 */
	public PartnerIdentificator getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value allowed object is {@link PartnerIdentificator }
	 * 
	 */
	public void setType(PartnerIdentificator value) {
		this.type = value;
	}

	/**
	 * Gets the value of the displayName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the value of the displayName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDisplayName(String value) {
		this.displayName = value;
	}

}
