/*
 * Lets JAXB find every bound class in the order package through the return types of its methods.
 * Each method takes no arguments and returns a new instance from that type's no-argument
 * constructor. The methods share no state and can be called in any order. Top-level order,
 * delivery, payment and acknowledgement types come first, then the static nested OrderLines and
 * SupplierSpecific holders. A new bound type in this package needs a factory here that returns it,
 * or JAXB will not reach it through this registry.
 */
package de.sollavex.pubx.ws.order.V1.impl.order;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface in the de.sollavex.pubx.ws.order.V1.impl.order package. JAXB learns the package's
 * classes from the return types of these methods (both order ports name this factory in their
 * XmlSeeAlso).
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Public and without arguments, so JAXB or a caller can create the registry; it holds no
     * fields.
     */
    public ObjectFactory() {
    }

    /**
     * These calls use new, so every Abstract-named type here is a concrete class despite its name.
     */
    public AbstractOrderLineRaiseRetailerWS createAbstractOrderLineRaiseRetailerWS() {
        return new AbstractOrderLineRaiseRetailerWS();
    }

    /**
     * Every call returns a fresh object, so callers never share instances through this factory.
     */
    public AbstractOrderLineWS createAbstractOrderLineWS() {
        return new AbstractOrderLineWS();
    }

    public AbstractOrderRaiseRetailerWS createAbstractOrderRaiseRetailerWS() {
        return new AbstractOrderRaiseRetailerWS();
    }

    public AbstractOrderWS createAbstractOrderWS() {
        return new AbstractOrderWS();
    }

    public AcknowledgementInfoWS createAcknowledgementInfoWS() {
        return new AcknowledgementInfoWS();
    }

    public AcknowledgementStatusWS createAcknowledgementStatusWS() {
        return new AcknowledgementStatusWS();
    }

    public DeliveryInfoWS createDeliveryInfoWS() {
        return new DeliveryInfoWS();
    }

    public DeliveryWS createDeliveryWS() {
        return new DeliveryWS();
    }

    public OrderLineRaiseRetailerWS createOrderLineRaiseRetailerWS() {
        return new OrderLineRaiseRetailerWS();
    }

    public OrderLineRaiseSupplierStatusWS createOrderLineRaiseSupplierStatusWS() {
        return new OrderLineRaiseSupplierStatusWS();
    }

    public OrderLineStatusWS createOrderLineStatusWS() {
        return new OrderLineStatusWS();
    }

    public OrderLineSupplierStatusWS createOrderLineSupplierStatusWS() {
        return new OrderLineSupplierStatusWS();
    }

    public OrderLineWS createOrderLineWS() {
        return new OrderLineWS();
    }

    public OrderRaiseRetailerWS createOrderRaiseRetailerWS() {
        return new OrderRaiseRetailerWS();
    }

    public OrderRaiseSupplierStatusWS createOrderRaiseSupplierStatusWS() {
        return new OrderRaiseSupplierStatusWS();
    }

    public OrderStatusWS createOrderStatusWS() {
        return new OrderStatusWS();
    }

    public OrderSupplierStatusWS createOrderSupplierStatusWS() {
        return new OrderSupplierStatusWS();
    }

    public OrderWS createOrderWS() {
        return new OrderWS();
    }

    public PaymentInfoWS createPaymentInfoWS() {
        return new PaymentInfoWS();
    }

    public PaymentWS createPaymentWS() {
        return new PaymentWS();
    }

    /**
     * Method names join the outer and nested class names. For example, OrderStatusWS.OrderLines
     * becomes createOrderStatusWSOrderLines, which keeps the many SupplierSpecific factories
     * apart.
     */
    public OrderStatusWS.OrderLines createOrderStatusWSOrderLines() {
        return new OrderStatusWS.OrderLines();
    }

    public OrderStatusWS.SupplierSpecific createOrderStatusWSSupplierSpecific() {
        return new OrderStatusWS.SupplierSpecific();
    }

    public OrderLineRaiseRetailerWS.SupplierSpecific createOrderLineRaiseRetailerWSSupplierSpecific() {
        return new OrderLineRaiseRetailerWS.SupplierSpecific();
    }

    public OrderRaiseSupplierStatusWS.OrderLines createOrderRaiseSupplierStatusWSOrderLines() {
        return new OrderRaiseSupplierStatusWS.OrderLines();
    }

    public OrderRaiseSupplierStatusWS.SupplierSpecific createOrderRaiseSupplierStatusWSSupplierSpecific() {
        return new OrderRaiseSupplierStatusWS.SupplierSpecific();
    }

    public OrderLineStatusWS.SupplierSpecific createOrderLineStatusWSSupplierSpecific() {
        return new OrderLineStatusWS.SupplierSpecific();
    }

    public OrderLineWS.SupplierSpecific createOrderLineWSSupplierSpecific() {
        return new OrderLineWS.SupplierSpecific();
    }

    /**
     * These nested classes are distinct from OrderWS's classes of the same simple names, so use
     * the factory for the exact outer type.
     */
    public OrderRaiseRetailerWS.OrderLines createOrderRaiseRetailerWSOrderLines() {
        return new OrderRaiseRetailerWS.OrderLines();
    }

    public OrderRaiseRetailerWS.SupplierSpecific createOrderRaiseRetailerWSSupplierSpecific() {
        return new OrderRaiseRetailerWS.SupplierSpecific();
    }

    public OrderLineSupplierStatusWS.SupplierSpecific createOrderLineSupplierStatusWSSupplierSpecific() {
        return new OrderLineSupplierStatusWS.SupplierSpecific();
    }

    public OrderLineRaiseSupplierStatusWS.SupplierSpecific createOrderLineRaiseSupplierStatusWSSupplierSpecific() {
        return new OrderLineRaiseSupplierStatusWS.SupplierSpecific();
    }

    /**
     * OrderWS and the other order-level types have both holders, while the order-line types have
     * only SupplierSpecific in this factory.
     */
    public OrderWS.OrderLines createOrderWSOrderLines() {
        return new OrderWS.OrderLines();
    }

    public OrderWS.SupplierSpecific createOrderWSSupplierSpecific() {
        return new OrderWS.SupplierSpecific();
    }

    public OrderSupplierStatusWS.OrderLines createOrderSupplierStatusWSOrderLines() {
        return new OrderSupplierStatusWS.OrderLines();
    }

    public OrderSupplierStatusWS.SupplierSpecific createOrderSupplierStatusWSSupplierSpecific() {
        return new OrderSupplierStatusWS.SupplierSpecific();
    }

}
