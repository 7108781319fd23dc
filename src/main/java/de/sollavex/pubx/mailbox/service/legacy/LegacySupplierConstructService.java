package de.sollavex.pubx.mailbox.service.legacy;

import de.sollavex.pubx.ws.legacy.AbstractLegacySupplierConstructService;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.repository.LegacySupplierQueryRepository;

import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * The construct service of the legacy supplier service: creates the queries the suppliers fetch.
 * A query type's sequence comes from the per-affiliate maps of LegacyWebserviceConfiguration
 * (pubx.webservice.legacy.&lt;order.line|order-status|backorder-status|ppi&gt;.sequence.supplier.&lt;affiliate id&gt;);
 * without an entry the shared sequence "legacy_query_seq" numbers the queries.
 */
@Service
public class LegacySupplierConstructService extends AbstractLegacySupplierConstructService {

    private final Map<String, String> sequenceOrderLineSupplier;
    private final Map<String, String> sequenceOrderStatusSupplier;
    private final Map<String, String> sequenceBackorderStatusSupplier;
    private final Map<String, String> sequencePpiSupplier;

    public LegacySupplierConstructService(final LegacySupplierQueryRepository legacySupplierQueryRepository,
            @Qualifier("sequenceOrderLineSupplier") final Map<String, String> sequenceOrderLineSupplier,
            @Qualifier("sequenceOrderStatusSupplier") final Map<String, String> sequenceOrderStatusSupplier,
            @Qualifier("sequenceBackorderStatusSupplier") final Map<String, String> sequenceBackorderStatusSupplier,
            @Qualifier("sequencePpiSupplier") final Map<String, String> sequencePpiSupplier) {
        super(legacySupplierQueryRepository);
        this.sequenceOrderLineSupplier = sequenceOrderLineSupplier;
        this.sequenceOrderStatusSupplier = sequenceOrderStatusSupplier;
        this.sequenceBackorderStatusSupplier = sequenceBackorderStatusSupplier;
        this.sequencePpiSupplier = sequencePpiSupplier;
    }

    /**
     * No type has a sequence of its own: blank, so the shared "legacy_query_seq" is used.
     */
    @Override
    protected String getDefaultSequence(final LegacySupplierQueryType type) {
        return null;
    }

    @Override
    protected Map<String, String> getSupplierMap(final LegacySupplierQueryType type) {
        switch (type) {
            case RAISE_ORDER:
                return sequenceOrderLineSupplier;
            case ORDER_STATUS:
            case ORDER_LIST:
                return sequenceOrderStatusSupplier;
            case BACKORDER_STATUS:
            case BACKORDER_LIST:
                return sequenceBackorderStatusSupplier;
            default:
                return sequencePpiSupplier;
        }
    }
}
