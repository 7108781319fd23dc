package de.sollavex.pubx.ws.ppi.V1.impl.message;

import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
 * Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Retailer" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Supplier" minOccurs="0"/>
 *         &lt;element ref="{http://ns.zalnedor.org/onix/3.0/reference}ProductIdentifier"/>
 *         &lt;element name="SupplierSpecific" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any processContents='lax' minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"retailer", "supplier", "productIdentifier",
		"supplierSpecific"})
@XmlRootElement(name = "findProducts")
public class FindProducts implements Serializable {

	/**
	 * Versionzuordnung für die Serialisierung
	 */
	private static final long serialVersionUID = 1L;

	// Retailer is optional here, so a null value is simply left out of the XML. The propOrder list
	// above fixes the element sequence as Retailer, Supplier, ProductIdentifier, SupplierSpecific.
	// Reordering that list changes the XML that is written.
	@XmlElement(name = "Retailer")
	protected RetailerPartnerWS retailer;

	// Supplier is optional as well, so a search may name no supplier at all.
	@XmlElement(name = "Supplier")
	protected SupplierPartnerWS supplier;

	// This is the only required element. It belongs to the ONIX reference namespace, not to the
	// message namespace of this package, so the namespace attribute must stay. Without it the
	// element would be expected in the m namespace and an incoming ONIX ProductIdentifier would
	// not bind. The required flag is not checked when unmarshalling without a schema, so a request
	// lacking the element leaves this field null.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;

	// Null means the request carried no SupplierSpecific element.
	@XmlElement(name = "SupplierSpecific")
	protected SupplierSpecific supplierSpecific;

	/**
	 * Ruft den Wert der retailer-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RetailerPartnerWS }
	 *     
	 */
	public RetailerPartnerWS getRetailer() {
		return retailer;
	}

	/**
	 * Legt den Wert der retailer-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RetailerPartnerWS }
	 *     
	 */
	public void setRetailer(RetailerPartnerWS value) {
		this.retailer = value;
	}

	/**
	 * Ruft den Wert der supplier-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SupplierPartnerWS }
	 *     
	 */
	public SupplierPartnerWS getSupplier() {
		return supplier;
	}

	/**
	 * Legt den Wert der supplier-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SupplierPartnerWS }
	 *     
	 */
	public void setSupplier(SupplierPartnerWS value) {
		this.supplier = value;
	}

	/**
	 * Ruft den Wert der productIdentifier-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ProductIdentifierWS }
	 *     
	 */
	public ProductIdentifierWS getProductIdentifier() {
		return productIdentifier;
	}

	/**
	 * Legt den Wert der productIdentifier-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ProductIdentifierWS }
	 *     
	 */
	public void setProductIdentifier(ProductIdentifierWS value) {
		this.productIdentifier = value;
	}

	/**
	 * Ruft den Wert der supplierSpecific-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SupplierSpecific }
	 *     
	 */
	public SupplierSpecific getSupplierSpecific() {
		return supplierSpecific;
	}

	/**
	 * Legt den Wert der supplierSpecific-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SupplierSpecific }
	 *     
	 */
	public void setSupplierSpecific(SupplierSpecific value) {
		this.supplierSpecific = value;
	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 * 
	 * <p>
	 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
	 * Klasse enthalten ist.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;any processContents='lax' minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"any"})
	public static class SupplierSpecific implements Serializable {

		/**
		 * Versionzuordnung für die Serialisierung
		 */
		private static final long serialVersionUID = 1L;

		// With lax, a child element whose name the JAXBContext knows becomes its bound Java
		// object, and any other element is kept as a DOM Element. Callers must check the runtime
		// type before casting. The field holds one object, matching the schema's single optional
		// any. It is null when SupplierSpecific is present but empty.
		@XmlAnyElement(lax = true)
		protected Object any;

		/**
		 * Ruft den Wert der any-Eigenschaft ab.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Object }
		 *     
		 */
		public Object getAny() {
			return any;
		}

		/**
		 * Legt den Wert der any-Eigenschaft fest.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Object }
		 *     
		 */
		public void setAny(Object value) {
			this.any = value;
		}

	}

}
