/*
 * Contract for one protocol version of a supplier order status web service. OrderStatusService
 * registers each implementation under its version and, for list fetches, asks canDoUpdate with the
 * same filters before calling updateOrderList.
 */
package de.sollavex.pubx.mailbox.service.order.orderstatus;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.enums.WebserviceVersionOrderStatus;

import java.util.Calendar;

public interface OrderStatusUpdateService {

    Order updateOrderStatus(final Order order);

    void updateOrderList(Mailbox supplier, Mailbox retailer, String customerAccountNrSupplier, Calendar fromDate, Calendar toDate, String orderRefNr, String orderLineRefNr,
                         String ean);

    boolean canDoUpdate(final Calendar fromDate, final Calendar toDate, final String orderRefNr, final String orderLineRefNr, final String ean, final Calendar ordersUpdatedAt);

    WebserviceVersionOrderStatus getVersion();
}
