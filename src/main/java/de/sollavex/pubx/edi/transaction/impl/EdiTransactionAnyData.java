/*
 * Carries a transaction whose body is kept as an unstructured list of raw data segments and writes
 * that list back out between ST and SE. The document type defaults to EDT_UNKNOWN but can be given
 * to the constructor.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.AnyDataSegment;

import java.util.ArrayList;
import java.util.List;

public class EdiTransactionAnyData extends AbstractEdiTransaction {
    private List<AnyDataSegment> dataLines;

    public EdiTransactionAnyData() {
        this(EdiDocumentType.EDT_UNKNOWN);
    }

    public EdiTransactionAnyData(final EdiDocumentType documentType) {
        super(documentType);
    }

    /**
     * Creates the list on first access, even after setDataLines(null), so produceEdiFile and
     * callers that add lines always receive a non-null list.
     */
    public List<AnyDataSegment> getDataLines() {
        if (dataLines == null) {
            dataLines = new ArrayList<>();
        }

        return dataLines;
    }

    public void setDataLines(final List<AnyDataSegment> dataLines) {
        this.dataLines = dataLines;
    }

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = super.produceEdiFile(ediFileBuilderParam);

        ediFileBuilder.appendSegment(getStSegment());
        ediFileBuilder.appendEdiFiles(getDataLines());
        ediFileBuilder.appendSegment(getSeSegment());

        return ediFileBuilder;
    }
}
