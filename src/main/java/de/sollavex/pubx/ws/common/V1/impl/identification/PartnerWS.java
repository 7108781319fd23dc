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
 * <p>
 * Diese Klasse bildet die Identifikation eines Handelspartners
 * ab.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerType", propOrder = {
   "value"
})
@XmlSeeAlso({
   // A context built from PartnerWS also knows both subclasses, so a PartnerWS-typed field can
   // carry either, marked by xsi:type.
   SupplierPartnerWS.class,
   RetailerPartnerWS.class
})
public class PartnerWS
    implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * Die Nummer des Geschäftspartners
     * 
     */
    @XmlValue
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;
    /**
     * Der Typ der Partnerkennung 
     * 
     */
    @XmlAttribute(name = "type", required = true)
    protected PartnerIdentificator type;
    /**
     * Name des Partner zur Anzeige
     * 
     */
    @XmlAttribute(name = "displayName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String displayName;

    /**
     * Die Nummer des Geschäftspartners
     * 
     * 
     *     String
     */
    public String getValue() {
          return value;
    }

    /**
     * Die Nummer des Geschäftspartners
     * 
     * @param value
     *     allowed object is
     *       String
     */
    public void setValue(String value) {
          // Stored as given. CollapsedStringAdapter acts when reading XML, where " 4  711 "
          // becomes "4 711".
          this.value = value;
    }

    /**
     * Der Typ der Partnerkennung 
     * 
     * 
     *     PartnerIdentificator
     */
    public PartnerIdentificator getType() {
          return type;
    }

    /**
     * Der Typ der Partnerkennung 
     * 
     * @param value
     *     allowed object is
     *       PartnerIdentificator
     */
    public void setType(PartnerIdentificator value) {
          // The schema marks type as required, while this setter stores null like any other value.
          this.type = value;
    }

    /**
     * Name des Partner zur Anzeige
     * 
     * 
     *     String
     */
    public String getDisplayName() {
          return displayName;
    }

    /**
     * Name des Partner zur Anzeige
     * 
     * @param value
     *     allowed object is
     *       String
     */
    public void setDisplayName(String value) {
          // displayName is optional, and null leaves the attribute out. Whitespace is collapsed on
          // reading, as for value.
          this.displayName = value;
    }

}
