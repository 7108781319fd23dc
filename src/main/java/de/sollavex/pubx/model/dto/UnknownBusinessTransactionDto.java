/*
 * Stands for a business transaction of unknown type. Document identification and both mailbox
 * names read as null, and assigning a retailer or supplier throws UnsupportedOperationException,
 * so callers must know the type before setting those roles.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;

public class UnknownBusinessTransactionDto<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> extends
        AbstractBusinessTransactionDto<AbstractBusinessTransactionPositionDto<TAddDataAttribute>, TAddDataAttribute> {
    @Override
    public String getDocumentIdentification() {
        return null;
    }

    @Override
    public String getRetailerMailboxName() {
        return null;
    }

    @Override
    public void setRetailerMailboxName(final String retailer) {
        throw new UnsupportedOperationException("setRetailer unsupported");
    }

    @Override
    public String getSupplierMailboxName() {
        return null;
    }

    @Override
    public void setSupplierMailboxName(final String supplier) {
        throw new UnsupportedOperationException("setSupplier unsupported");
    }
}
