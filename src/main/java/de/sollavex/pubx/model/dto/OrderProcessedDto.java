package de.sollavex.pubx.model.dto;

/**
 * Technical entity. Lacks any business logic. Only used as transfer object.
 *
 * <p>
 * Order whose lines are {@link OrderPositionProcessedDto}s.
 * </p>
 */
@SuppressWarnings("unused")
public class OrderProcessedDto extends AbstractOrderDto<OrderPositionProcessedDto> {
}
