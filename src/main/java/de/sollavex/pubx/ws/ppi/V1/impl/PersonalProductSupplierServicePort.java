/*
 * Declares the SOAP operations of the supplier side of the product service for JAX-WS client
 * proxies: service information and information on one product, with no product search. With the
 * bare parameter style each call sends one request object as the whole body element and receives
 * one response object. Element names and namespaces are fixed by the WebParam and WebResult
 * annotations.
 */
package de.sollavex.pubx.ws.ppi.V1.impl;

import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.common.V1.impl.AnyServicePort;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.ppi.V1.exception.ProductNotFoundException;
import de.sollavex.pubx.ws.ppi.V1.impl.message.GetProductInformationSupplier;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ObjectFactory;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationSupplierWS;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * Port type name, namespace, SOAP actions and element names are identical to the retailer
 * interface. The supplier variant therefore differs on the wire only through the content of its
 * request and response types. The JAXB object factories listed in XmlSeeAlso are the same set the
 * retailer interface lists.
 */
@WebService(targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceV1", name = "PersonalProductServicePortType")
@XmlSeeAlso({ ObjectFactory.class, de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.impl.identification.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.exception.ObjectFactory.class,
		org.zalnedor.ns.onix.V3.referencepart.ObjectFactory.class, de.sollavex.pubx.ws.ppi.V1.impl.message.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface PersonalProductSupplierServicePort extends AnyServicePort {

	/**
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS
	 */
	@WebMethod(action = "http://localhost/getServiceInfo")
	@WebResult(name = "getServiceInfoResponse", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", partName = "response")
	public ServiceInfoWS getServiceInfo(@WebParam(partName = "request", name = "getServiceInfo", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1") ServiceInfoRequestWS request);

	/**
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationSupplierWS
	 * @throws AuthorizationException
	 * @throws PartnerUnknownException
	 * @throws ProductNotFoundException
	 * @throws UnexpectedException
	 */
	@WebMethod(action = "http://localhost/getProductInformation")
	@WebResult(name = "getProductInformationResponse", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1", partName = "response")
	public ProductInformationSupplierWS getProductInformation(@WebParam(partName = "request", name = "getProductInformation", targetNamespace = "http://soap.mvb-online.com/PersonalProductServiceMessagesV1") GetProductInformationSupplier request)
			throws PartnerUnknownException, AuthorizationException, ProductNotFoundException, UnexpectedException;

}
