package de.sollavex.pubx.ws.ppi.V1.impl.productinfo;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.MarketRestrictionCode;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Calendar;

import javax.xml.namespace.QName;

import org.zalnedor.ns.onix.V3.referencepart.ProductAvailabilityWS;
import org.zalnedor.ns.onix.V3.referencepart.PublishingStatusWS;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Quantity_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "Quantity");
	private final static QName _PromotionalCode_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "PromotionalCode");
	private final static QName _ProductAvailabilityInfo_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "ProductAvailabilityInfo");
	private final static QName _ProductAvailability_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "ProductAvailability");
	private final static QName _PublishingStatus_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "PublishingStatus");
	private final static QName _MarketRestrictionCode_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "MarketRestrictionCode");
	private final static QName _AvailabilityDate_QNAME = new QName(
			"http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", "AvailabilityDate");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ProductInformationSupplierWS }
	 * 
	 */
	public ProductInformationSupplierWS createProductInformationSupplierWS() {
		// JAXB finds this class through @XmlRegistry. Each create method returns an empty instance
		// whose list properties stay null until their getter is first called.
		return new ProductInformationSupplierWS();
	}

	/**
	 * Create an instance of {@link ProductInformationWS }
	 * 
	 */
	public ProductInformationWS createProductInformationWS() {
		return new ProductInformationWS();
	}

	/**
	 * Create an instance of {@link ProductAvailabilityInfoWS }
	 * 
	 */
	public ProductAvailabilityInfoWS createProductAvailabilityInfoWS() {
		return new ProductAvailabilityInfoWS();
	}

	/**
	 * Create an instance of {@link ProductAvailabilityInfoSupplierWS }
	 * 
	 */
	public ProductAvailabilityInfoSupplierWS createProductAvailabilityInfoSupplierWS() {
		return new ProductAvailabilityInfoSupplierWS();
	}

	/**
	 * Create an instance of
	 * {@link ProductInformationSupplierWS.SupplierSpecific }
	 * 
	 */
	public ProductInformationSupplierWS.SupplierSpecific createProductInformationSupplierWSSupplierSpecific() {
		return new ProductInformationSupplierWS.SupplierSpecific();
	}

	/**
	 * Create an instance of
	 * {@link ProductInformationWS.SupplierSpecific }
	 * 
	 */
	public ProductInformationWS.SupplierSpecific createProductInformationWSSupplierSpecific() {
		return new ProductInformationWS.SupplierSpecific();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "Quantity")
	public JAXBElement<Integer> createQuantity(Integer value) {
		// The scope is null, so these are global elements rather than elements local to one
		// containing type. The value is wrapped as given, with no copy or check.
		return new JAXBElement<Integer>(_Quantity_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "PromotionalCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createPromotionalCode(String value) {
		// On unmarshal, CollapsedStringAdapter trims the text and reduces inner whitespace runs to
		// one space. For example, "  AB   12 " becomes "AB 12". On marshal the string is written
		// as is.
		return new JAXBElement<String>(_PromotionalCode_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ProductAvailabilityInfoWS }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "ProductAvailabilityInfo")
	public JAXBElement<ProductAvailabilityInfoWS> createProductAvailabilityInfo(
			ProductAvailabilityInfoWS value) {
		return new JAXBElement<ProductAvailabilityInfoWS>(_ProductAvailabilityInfo_QNAME,
				ProductAvailabilityInfoWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProductAvailabilityWS }{@code >
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "ProductAvailability")
	public JAXBElement<ProductAvailabilityWS> createProductAvailability(
			ProductAvailabilityWS value) {
		return new JAXBElement<ProductAvailabilityWS>(_ProductAvailability_QNAME,
				ProductAvailabilityWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link PublishingStatusWS }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "PublishingStatus")
	public JAXBElement<PublishingStatusWS> createPublishingStatus(
			PublishingStatusWS value) {
		return new JAXBElement<PublishingStatusWS>(_PublishingStatus_QNAME,
				PublishingStatusWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link MarketRestrictionCode }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "MarketRestrictionCode")
	public JAXBElement<MarketRestrictionCode> createMarketRestrictionCode(
			MarketRestrictionCode value) {
		return new JAXBElement<MarketRestrictionCode>(_MarketRestrictionCode_QNAME,
				MarketRestrictionCode.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1", name = "AvailabilityDate")
	@XmlJavaTypeAdapter(DateAdapter.class)
	public JAXBElement<Calendar> createAvailabilityDate(Calendar value) {
		// This adapter must stay the same as the one on the availabilityDate fields of both
		// availability info classes, or the global element and the nested field would convert
		// dates differently.
		return new JAXBElement<Calendar>(_AvailabilityDate_QNAME, Calendar.class, null, value);
	}
}
