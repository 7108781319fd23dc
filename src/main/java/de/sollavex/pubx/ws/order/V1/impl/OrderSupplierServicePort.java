/*
 * Declares the supplier side of a SOAP order service, with four operations here: searching orders,
 * reading service info, getting one order's status and placing an order. Because the binding uses
 * the BARE parameter style, each operation takes exactly one request element and returns one
 * response element, and the element names and namespaces in the annotations fix the XML shape on
 * the wire. The interface extends AnyServicePort, and the JAXB types it needs come from the
 * factories listed below.
 */
package de.sollavex.pubx.ws.order.V1.impl;

import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.common.V1.impl.AnyServicePort;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotAllowedException;
import de.sollavex.pubx.ws.order.V1.exception.OrderNotFoundException;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrders;
import de.sollavex.pubx.ws.order.V1.impl.message.FindOrdersResponse;
import de.sollavex.pubx.ws.order.V1.impl.message.GetOrderStatus;
import de.sollavex.pubx.ws.order.V1.impl.order.ObjectFactory;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderSupplierStatusWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderWS;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * OrderService: Port eines Lieferanten für Auftragsabfragen, Auftragsstatus und Bestellungen
 */
@WebService(targetNamespace = "http://soap.mvb-online.com/OrderServiceV1", name = "OrderServicePortType")
@XmlSeeAlso({
    // These factories add their packages' types to the JAXB context, including types that appear
    // only nested inside messages or in faults rather than in method signatures. Dropping one can
    // leave those types unknown when messages are read or written.
    ObjectFactory.class,
    de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ObjectFactory.class,
    de.sollavex.pubx.ws.common.V1.impl.identification.ObjectFactory.class,
    de.sollavex.pubx.ws.common.V1.exception.ObjectFactory.class,
    org.zalnedor.ns.onix.V3.referencepart.ObjectFactory.class,
    de.sollavex.pubx.ws.order.V1.impl.message.ObjectFactory.class,
    de.sollavex.pubx.ws.common.V1.impl.address.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface OrderSupplierServicePort extends AnyServicePort {

    // The action string is the SOAPAction value for this call. The request root element is
    // findOrders and the response root is findOrdersResponse, both in the order-messages
    // namespace.
    @WebMethod(action = "http://localhost/findOrders")
    @WebResult(name = "findOrdersResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
    public FindOrdersResponse findOrders(
            @WebParam(partName = "request", name = "findOrders", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
            FindOrders request)
            throws PartnerUnknownException, AuthorizationException, UnexpectedException;

    // Unlike the other operations, this one uses the service-information namespace for both
    // elements and declares no checked faults.
    @WebMethod(action = "http://localhost/getServiceInfo")
    @WebResult(name = "getServiceInfoResponse", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", partName = "response")
    public ServiceInfoWS getServiceInfo(
            @WebParam(partName = "request", name = "getServiceInfo", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1")
            ServiceInfoRequestWS request);

    // Adds OrderNotFoundException to the common partner, authorization and unexpected faults, so a
    // client can tell a missing order from other errors.
    @WebMethod(action = "http://localhost/getOrderStatus")
    @WebResult(name = "getOrderStatusResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
    public OrderSupplierStatusWS getOrderStatus(
            @WebParam(partName = "request", name = "getOrderStatus", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
            GetOrderStatus request)
            throws PartnerUnknownException, AuthorizationException, UnexpectedException, OrderNotFoundException;

    // Takes a full OrderWS as the bare request body, and can also fail with
    // OrderNotAllowedException.
    @WebMethod(action = "http://localhost/raiseOrder")
    @WebResult(name = "raiseOrderResponse", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", partName = "response")
    public OrderRaiseSupplierStatusWS raiseOrder(
            @WebParam(partName = "request", name = "raiseOrder", targetNamespace = "http://soap.mvb-online.com/OrderServiceMessagesV1")
            OrderWS request)
            throws PartnerUnknownException, AuthorizationException, OrderNotAllowedException, UnexpectedException;

}
