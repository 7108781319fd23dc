/*
 * Declares the JPA static metamodel for OrderLineRouting, giving typed attributes and name
 * constants for criteria queries. The persistence provider fills the volatile static fields when
 * it starts, and they are null before that. Each constant and attribute must match an
 * OrderLineRouting field by name and type, so renaming or retyping a field there needs the same
 * change here.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.model.enums.OrderLineRoutingStatus;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(OrderLineRouting.class)
public abstract class OrderLineRouting_ extends AbstractPersistentObject_ {
  /**
   * Attribute names as strings, for APIs that take a name instead of a typed attribute.
   */
  public static final String SOURCE_ORDER_LINE_NR = "sourceOrderLineNr";
  public static final String ROUTING_STATUS = "routingStatus";
  public static final String PRODUCT_ID = "productId";
  public static final String ORDER_LINE_RETAILER_REF = "orderLineRetailerRef";
  public static final String SUPPLIER_ID = "supplierId";
  public static final String CREATED_AT = "createdAt";
  public static final String UPDATED_AT = "updatedAt";
  public static final String SOURCE_TRANSACTION = "sourceTransaction";
  public static final String ORDER_LINE = "orderLine";

  public static volatile EntityType<OrderLineRouting> class_;

  /**
   * Typed with Integer, the wrapper of the entity's int field, because generic type arguments
   * cannot be primitives.
   */
  public static volatile SingularAttribute<OrderLineRouting, Integer> sourceOrderLineNr;
  public static volatile SingularAttribute<OrderLineRouting, OrderLineRoutingStatus> routingStatus;
  public static volatile SingularAttribute<OrderLineRouting, ProductId> productId;
  public static volatile SingularAttribute<OrderLineRouting, String> orderLineRetailerRef;
  public static volatile SingularAttribute<OrderLineRouting, String> supplierId;
  public static volatile SingularAttribute<OrderLineRouting, Calendar> createdAt;
  public static volatile SingularAttribute<OrderLineRouting, Calendar> updatedAt;
  public static volatile SingularAttribute<OrderLineRouting, Transaction> sourceTransaction;
  public static volatile SingularAttribute<OrderLineRouting, OrderLine> orderLine;
}
