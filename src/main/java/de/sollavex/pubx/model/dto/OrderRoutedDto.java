package de.sollavex.pubx.model.dto;

/**
 * Technical entity. Lacks any business logic. Only used as transfer object.
 *
 * <p>
 * Order whose lines are {@link OrderPositionRoutedDto}s.
 * </p>
 */
@SuppressWarnings("unused")
public class OrderRoutedDto extends AbstractOrderDto<OrderPositionRoutedDto> {
}
