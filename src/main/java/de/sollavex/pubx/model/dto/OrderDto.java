/*
 * Binds the generic order base to OrderLineDto lines and adds nothing else.
 */
package de.sollavex.pubx.model.dto;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class OrderDto extends AbstractOrderDto<OrderLineDto> {
}
