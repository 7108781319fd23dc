package de.sollavex.pubx.ws.ppi.V1.impl.message;

import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Retailer"/>
 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Supplier"/>
 *         &lt;element ref="{http://ns.zalnedor.org/onix/3.0/reference}ProductIdentifier"/>
 *         &lt;element name="Quantity" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         &lt;element name="PromotionalCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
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
		"quantity", "promotionalCode", "supplierSpecific"})
@XmlRootElement(name = "getProductInformation")
public class GetProductInformation implements Serializable {

	/**
	 * Versionzuordnung für die Serialisierung
	 */
	private static final long serialVersionUID = 1L;

	// Unlike FindProducts, this request requires Retailer, Supplier and ProductIdentifier. The
	// propOrder list fixes the sequence as Retailer, Supplier, ProductIdentifier, Quantity,
	// PromotionalCode, SupplierSpecific. Changing that list changes the order in which elements
	// are written.
	@XmlElement(name = "Retailer", required = true)
	protected RetailerPartnerWS retailer;

	@XmlElement(name = "Supplier", required = true)
	protected SupplierPartnerWS supplier;

	// ProductIdentifier is bound in the ONIX reference namespace rather than this package's
	// message namespace. Dropping the namespace attribute would stop incoming ONIX elements from
	// binding. Without a schema, a missing identifier leaves the field null.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;

	// Quantity and PromotionalCode belong to the product-information types namespace, not the
	// message namespace, so they are written with that namespace. The schema type is
	// nonNegativeInteger, but the field is an Integer: nothing here stops a negative value from
	// being set. A null quantity leaves the element out of the XML.
	@XmlElement(name = "Quantity", namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer quantity;

	// CollapsedStringAdapter applies the token rule when reading. Leading and trailing whitespace
	// is removed and inner runs of whitespace become one space, so "  AB   12 " arrives as "AB
	// 12". Values set from Java are written exactly as given, without collapsing.
	@XmlElement(name = "PromotionalCode", namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String promotionalCode;

	// SupplierSpecific is optional; null omits the element from the XML.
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
	 * Ruft den Wert der quantity-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * Legt den Wert der quantity-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setQuantity(Integer value) {
		this.quantity = value;
	}

	/**
	 * Ruft den Wert der promotionalCode-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPromotionalCode() {
		return promotionalCode;
	}

	/**
	 * Legt den Wert der promotionalCode-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPromotionalCode(String value) {
		this.promotionalCode = value;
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

		// This is a lax wildcard. A child element known to the JAXBContext becomes its bound
		// object, and anything else stays a DOM Element. The field holds one object for the
		// schema's single optional any, and is null when SupplierSpecific is empty.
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
