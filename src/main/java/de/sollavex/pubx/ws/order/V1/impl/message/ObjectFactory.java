package de.sollavex.pubx.ws.order.V1.impl.message;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.ws.common.V1.exception.BusinessFault;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderRaiseRetailerWS;
import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Calendar;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the de.sollavex.pubx.ws.order.V1.impl.message package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _OrderDateFrom_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "OrderDateFrom");
    private final static QName _OrderDateTo_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "OrderDateTo");
    private final static QName _OrderNotFoundFault_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "OrderNotFoundFault");
    private final static QName _OrderNotAllowedFault_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "OrderNotAllowedFault");
    private final static QName _FeatureNotSupportedBySupplierFault_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "FeatureNotSupportedBySupplierFault");
    private final static QName _RaiseOrder_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "raiseOrder");
    private final static QName _RaiseOrderResponse_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "raiseOrderResponse");
    private final static QName _GetOrderStatusResponse_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "getOrderStatusResponse");
    private final static QName _OrderInformation_QNAME = new QName("http://soap.mvb-online.com/OrderServiceMessagesV1", "OrderInformation");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.sollavex.pubx.ws.order.V1.impl.message
     * 
     */
    public ObjectFactory() {
    	// empty
    }

    /**
     * Create an instance of {@link GetOrderStatus }
     * 
     */
    public GetOrderStatus createGetOrderStatus() {
        // Listing a class here lets a JAXBContext built from this package or this factory know it.
        // Each create method returns a new instance with every field null.
        return new GetOrderStatus();
    }

    /**
     * Create an instance of {@link FindOrders }
     * 
     */
    public FindOrders createFindOrders() {
        return new FindOrders();
    }

    /**
     * Create an instance of {@link FindOrdersBatch }
     * 
     */
    public FindOrdersBatch createFindOrdersBatch() {
        return new FindOrdersBatch();
    }

    /**
     * Create an instance of {@link FindOrdersBatchResponse }
     * 
     */
    public FindOrdersBatchResponse createFindOrdersBatchResponse() {
        return new FindOrdersBatchResponse();
    }

    /**
     * Create an instance of {@link OrderInformationWS }
     * 
     */
    public OrderInformationWS createOrderInformationWS() {
        return new OrderInformationWS();
    }

    /**
     * Create an instance of {@link GetOrderStatus.SupplierSpecific }
     * 
     */
    public GetOrderStatus.SupplierSpecific createGetOrderStatusSupplierSpecific() {
        // Each message's nested SupplierSpecific is a distinct anonymous type, so each one gets
        // its own factory method.
        return new GetOrderStatus.SupplierSpecific();
    }

    /**
     * Create an instance of {@link FindOrders.SupplierSpecific }
     * 
     */
    public FindOrders.SupplierSpecific createFindOrdersSupplierSpecific() {
        return new FindOrders.SupplierSpecific();
    }

    /**
     * Create an instance of {@link FindOrdersBatch.OrderBatchRequestInformation }
     * 
     */
    public FindOrdersBatch.OrderBatchRequestInformation createFindOrdersBatchOrderBatchRequestInformation() {
        return new FindOrdersBatch.OrderBatchRequestInformation();
    }

    /**
     * Create an instance of {@link FindOrdersBatch.SupplierSpecific }
     * 
     */
    public FindOrdersBatch.SupplierSpecific createFindOrdersBatchSupplierSpecific() {
        return new FindOrdersBatch.SupplierSpecific();
    }

    /**
     * Create an instance of {@link FindOrdersBatchResponse.OrderBatchResponseInformation }
     * 
     */
    public FindOrdersBatchResponse.OrderBatchResponseInformation createFindOrdersBatchResponseOrderBatchResponseInformation() {
        return new FindOrdersBatchResponse.OrderBatchResponseInformation();
    }

    /**
     * Create an instance of {@link FindOrdersBatchResponse.SupplierSpecific }
     * 
     */
    public FindOrdersBatchResponse.SupplierSpecific createFindOrdersBatchResponseSupplierSpecific() {
        return new FindOrdersBatchResponse.SupplierSpecific();
    }

    /**
     * Create an instance of {@link FindOrdersResponse }
     * 
     */
    public FindOrdersResponse createFindOrdersResponse() {
        return new FindOrdersResponse();
    }

    /**
     * Create an instance of {@link OrderInformationWS.SupplierSpecific }
     * 
     */
    public OrderInformationWS.SupplierSpecific createOrderInformationWSSupplierSpecific() {
        return new OrderInformationWS.SupplierSpecific();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "OrderDateFrom")
    @XmlJavaTypeAdapter(DateAdapter.class)
    public JAXBElement<Calendar> createOrderDateFrom(Calendar value) {
        // The null scope marks a global element declaration. Because of the adapter on the
        // declaration, the Calendar goes through DateAdapter when written. The value is neither
        // copied nor checked here.
        return new JAXBElement<Calendar>(_OrderDateFrom_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Calendar }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "OrderDateTo")
    @XmlJavaTypeAdapter(DateAdapter.class)
    public JAXBElement<Calendar> createOrderDateTo(Calendar value) {
        // Built like OrderDateFrom. Nothing here checks that this date is not before
        // OrderDateFrom.
        return new JAXBElement<Calendar>(_OrderDateTo_QNAME, Calendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BusinessFault }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BusinessFault }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "OrderNotFoundFault")
    public JAXBElement<BusinessFault> createOrderNotFoundFault(BusinessFault value) {
        // The three fault elements share the BusinessFault type, and only the element name tells
        // them apart. The factory method chosen therefore decides which fault the receiver sees.
        return new JAXBElement<BusinessFault>(_OrderNotFoundFault_QNAME, BusinessFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BusinessFault }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BusinessFault }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "OrderNotAllowedFault")
    public JAXBElement<BusinessFault> createOrderNotAllowedFault(BusinessFault value) {
        // Same BusinessFault type as OrderNotFoundFault, distinguished only by this element name.
        return new JAXBElement<BusinessFault>(_OrderNotAllowedFault_QNAME, BusinessFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BusinessFault }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BusinessFault }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "FeatureNotSupportedBySupplierFault")
    public JAXBElement<BusinessFault> createFeatureNotSupportedBySupplierFault(BusinessFault value) {
        // Same BusinessFault type again, distinguished only by this element name.
        return new JAXBElement<BusinessFault>(_FeatureNotSupportedBySupplierFault_QNAME, BusinessFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OrderRaiseRetailerWS }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OrderRaiseRetailerWS }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "raiseOrder")
    public JAXBElement<OrderRaiseRetailerWS> createRaiseOrder(OrderRaiseRetailerWS value) {
        return new JAXBElement<OrderRaiseRetailerWS>(_RaiseOrder_QNAME, OrderRaiseRetailerWS.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OrderStatusWS }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OrderStatusWS }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "raiseOrderResponse")
    public JAXBElement<OrderStatusWS> createRaiseOrderResponse(OrderStatusWS value) {
        // raiseOrderResponse and getOrderStatusResponse carry the same OrderStatusWS type. Only
        // the QName tells the two operations' responses apart.
        return new JAXBElement<OrderStatusWS>(_RaiseOrderResponse_QNAME, OrderStatusWS.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OrderStatusWS }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OrderStatusWS }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "getOrderStatusResponse")
    public JAXBElement<OrderStatusWS> createGetOrderStatusResponse(OrderStatusWS value) {
        // Same OrderStatusWS payload as raiseOrderResponse, under the getOrderStatusResponse name.
        return new JAXBElement<OrderStatusWS>(_GetOrderStatusResponse_QNAME, OrderStatusWS.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OrderInformationWS }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OrderInformationWS }{@code >}}
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/OrderServiceMessagesV1", name = "OrderInformation")
    public JAXBElement<OrderInformationWS> createOrderInformation(OrderInformationWS value) {
        // Global OrderInformation element whose content is the OrderInformationType mapped by
        // OrderInformationWS.
        return new JAXBElement<OrderInformationWS>(_OrderInformation_QNAME, OrderInformationWS.class, null, value);
    }

}
