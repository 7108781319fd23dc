package de.sollavex.pubx.mailbox.service.legacy;

import de.sollavex.pubx.ws.legacy.AbstractLegacySupplierQueryService;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.repository.LegacySupplierQueryRepository;

import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * The query service of the legacy supplier service. The page size of a query type comes from the
 * per-affiliate maps of LegacyWebserviceConfiguration: raised orders from
 * pubx.webservice.legacy.order.max-records.supplier.&lt;affiliate id&gt;, PPI queries from
 * ...ppi.max-records..., the order and back order queries from ...order-status.max-records....
 */
@Service
public class LegacySupplierQueryService extends AbstractLegacySupplierQueryService {

    /**
     * Page size of a type for an affiliate without an entry. The code names no number; a value of
     * 0 or below would disable every type, so it is a positive one.
     */
    static final int DEFAULT_MAX_RECORDS = 100;

    private final Map<String, Integer> maxRecordsOrderSupplier;
    private final Map<String, Integer> maxRecordsOrderStatusSupplier;
    private final Map<String, Integer> maxRecordsPpiSupplier;

    public LegacySupplierQueryService(final LegacySupplierQueryRepository legacySupplierQueryRepository,
            @Qualifier("maxRecordsOrderSupplier") final Map<String, Integer> maxRecordsOrderSupplier,
            @Qualifier("maxRecordsOrderStatusSupplier") final Map<String, Integer> maxRecordsOrderStatusSupplier,
            @Qualifier("maxRecordsPpiSupplier") final Map<String, Integer> maxRecordsPpiSupplier) {
        super(legacySupplierQueryRepository);
        this.maxRecordsOrderSupplier = maxRecordsOrderSupplier;
        this.maxRecordsOrderStatusSupplier = maxRecordsOrderStatusSupplier;
        this.maxRecordsPpiSupplier = maxRecordsPpiSupplier;
    }

    @Override
    protected int getDefaultMaxRecords(final LegacySupplierQueryType type) {
        return DEFAULT_MAX_RECORDS;
    }

    @Override
    protected Map<String, Integer> getSupplierMap(final LegacySupplierQueryType type) {
        switch (type) {
            case RAISE_ORDER:
                return maxRecordsOrderSupplier;
            case PERSONAL_PRODUCT_INFORMATION:
                return maxRecordsPpiSupplier;
            default:
                // the order and back order queries, by status or as a list
                return maxRecordsOrderStatusSupplier;
        }
    }
}
