package de.sollavex.pubx.ws.ppi.V1.impl.message;

import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationWS;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * de.sollavex.pubx.ws.ppi.V1.impl.message package.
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

	/**
	 * These are the global element names of the message namespace. They must use the same
	 * namespace string as the package-level XmlSchema, or marshalled elements will not match the
	 * schema.
	 */
	private final static QName _Supplier_QNAME = new QName(
			"http://soap.mvb-online.com/PersonalProductServiceMessagesV1",
			"Supplier");

	private final static QName _Retailer_QNAME = new QName(
			"http://soap.mvb-online.com/PersonalProductServiceMessagesV1",
			"Retailer");

	private final static QName _GetProductInformationResponse_QNAME = new QName(
			"http://soap.mvb-online.com/PersonalProductServiceMessagesV1",
			"getProductInformationResponse");

	private final static QName _ProductNotFoundFault_QNAME = new QName(
			"http://soap.mvb-online.com/PersonalProductServiceMessagesV1",
			"ProductNotFoundFault");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * de.sollavex.pubx.ws.ppi.V1.impl.message
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * These are plain factory methods for the classes of this package. JAXB finds them through the
	 * XmlRegistry annotation.
	 */
	public GetProductInformation createGetProductInformation() {
		return new GetProductInformation();
	}

	public FindProducts createFindProducts() {
		return new FindProducts();
	}

	public FindProductsResponse createFindProductsResponse() {
		return new FindProductsResponse();
	}

	public FindProductsResponse.ProductInformation createFindProductsResponseProductInformation() {
		return new FindProductsResponse.ProductInformation();
	}

	public GetProductInformation.SupplierSpecific createGetProductInformationSupplierSpecific() {
		return new GetProductInformation.SupplierSpecific();
	}

	public FindProducts.SupplierSpecific createFindProductsSupplierSpecific() {
		return new FindProducts.SupplierSpecific();
	}

	public FindProductsResponse.ProductInformation.SupplierSpecific createFindProductsResponseProductInformationSupplierSpecific() {
		return new FindProductsResponse.ProductInformation.SupplierSpecific();
	}

	/**
	 * Supplier and Retailer are global elements that other types reference. They are declared here
	 * because their content classes are not root elements themselves. The null scope makes each
	 * JAXBElement a global element rather than one local to a class.
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", name = "Supplier")
	public JAXBElement<SupplierPartnerWS> createSupplier(
			SupplierPartnerWS value) {
		return new JAXBElement<SupplierPartnerWS>(_Supplier_QNAME,
				SupplierPartnerWS.class, null, value);
	}

	@XmlElementDecl(namespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", name = "Retailer")
	public JAXBElement<RetailerPartnerWS> createRetailer(
			RetailerPartnerWS value) {
		return new JAXBElement<RetailerPartnerWS>(_Retailer_QNAME,
				RetailerPartnerWS.class, null, value);
	}

	/**
	 * The response is carried as a JAXBElement around ProductInformationWS rather than as a root
	 * class of its own. Callers therefore marshal the element returned here.
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", name = "getProductInformationResponse")
	public JAXBElement<ProductInformationWS> createGetProductInformationResponse(
			ProductInformationWS value) {
		return new JAXBElement<ProductInformationWS>(
				_GetProductInformationResponse_QNAME,
				ProductInformationWS.class, null, value);
	}

	/**
	 * The fault detail binds to BusinessFault under the element name ProductNotFoundFault in the
	 * message namespace.
	 */
	@XmlElementDecl(namespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", name = "ProductNotFoundFault")
	public JAXBElement<BusinessFault> createProductNotFoundFault(
			BusinessFault value) {
		return new JAXBElement<BusinessFault>(_ProductNotFoundFault_QNAME,
				BusinessFault.class, null, value);
	}

}
