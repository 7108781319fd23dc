/*
 * Service endpoint interface for the retailer order operations, which the JAX-WS runtime turns
 * into a proxy. Each method maps one SOAP operation with its own SOAPAction. The request object is
 * the whole body element, named by @WebParam, and the result is the response element, named by
 * @WebResult. The three find and status operations declare the partner, authorization and
 * unexpected faults. getOrderStatus adds OrderNotFoundException, and raiseOrder adds
 * FeatureNotSupportedBySupplierException and OrderNotAllowedException. getServiceInfo declares no
 * checked faults and uses the service information namespace rather than the order messages
 * namespace.
 */
package de.sollavex.pubx.ws.order.V1.impl;

import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.common.V1.impl.AnyServicePort;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.order.V1.exception.FeatureNotSupportedBySupplierException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotAllowedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatch;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.order.ObjectFactory;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://soap.mvb-online.com/OrderServiceV1", name = "OrderServicePortType")
@XmlSeeAlso({ ObjectFactory.class, de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.impl.identification.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.exception.ObjectFactory.class,
        org.zalnedor.ns.onix.V3.referencepart.ObjectFactory.class, de.sollavex.pubx.ws.order.V1.impl.message.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.impl.address.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface OrderServicePort extends AnyServicePort {


	/**
	 * get all Orders that belong to the calling retailer
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse
	 * @throws PartnerUnknownException
	 * @throws AuthorizationException
	 * @throws UnexpectedException
	 */
	@WebMethod(action = "http://localhost/findOrders")
	@WebResult(name = "findOrdersResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
	public FindOrdersResponse findOrders(
	                                     @WebParam(partName = "request", name = "findOrders", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
	                                     FindOrders request)
	                throws PartnerUnknownException, AuthorizationException, UnexpectedException;

	/**
	 * get all Orders that belong to the calling retailer, as a batch
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersBatchResponse
	 * @throws PartnerUnknownException
	 * @throws AuthorizationException
	 * @throws UnexpectedException
	 */
	@WebMethod(action = "http://localhost/findOrdersBatch")
	@WebResult(name = "findOrdersBatchResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
	public FindOrdersBatchResponse findOrdersBatch(
	                                               @WebParam(partName = "request", name = "findOrdersBatch", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
	                                               FindOrdersBatch request)
	                throws PartnerUnknownException, AuthorizationException, UnexpectedException;

	/**
	 * get information about the current service and the concrete implementation
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS
	 */
	@WebMethod(action = "http://localhost/getServiceInfo")
	@WebResult(name = "getServiceInfoResponse", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", partName = "response")
	public ServiceInfoWS getServiceInfo(
	                                    @WebParam(partName = "request", name = "getServiceInfo", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1")
	                                    ServiceInfoRequestWS request);

	/**
	 * get the order status of the requested order
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS
	 * @throws PartnerUnknownException
	 * @throws AuthorizationException
	 * @throws UnexpectedException
	 * @throws OrderNotFoundException
	 */
	@WebMethod(action = "http://localhost/getOrderStatus")
	@WebResult(name = "getOrderStatusResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
	public OrderStatusWS getOrderStatus(
	                                    @WebParam(partName = "request", name = "getOrderStatus", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
	                                    GetOrderStatus request)
	                throws PartnerUnknownException, AuthorizationException, UnexpectedException, OrderNotFoundException;

	/**
	 * raise a new customer order and provide the order positions to be ordered
	 * 
	 * @param request
	 * @return returns de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS
	 * @throws FeatureNotSupportedBySupplierException
	 * @throws PartnerUnknownException
	 * @throws AuthorizationException
	 * @throws OrderNotAllowedException
	 * @throws UnexpectedException
	 */
	@WebMethod(action = "http://localhost/raiseOrder")
	@WebResult(name = "raiseOrderResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
	public OrderStatusWS raiseOrder(
	                                @WebParam(partName = "request", name = "raiseOrder", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
	                                OrderRaiseRetailerWS request)
	                throws FeatureNotSupportedBySupplierException, PartnerUnknownException, AuthorizationException, OrderNotAllowedException, UnexpectedException;

}
