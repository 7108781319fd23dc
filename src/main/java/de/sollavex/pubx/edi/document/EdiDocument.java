package de.sollavex.pubx.edi.document;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.segment.impl.GeSegment;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.format.dto.FileTransactionsDocument;

import java.util.List;

/**
 * Edi-File Domain model wrapper class.
 */
public interface EdiDocument extends EdiFileProducer, FileTransactionsDocument<EdiTransaction> {

    /**
     * May be null: the AbstractEdiDocument constructor sets only the type.
     */
    @Override
    EdiDocumentVersion getDocumentVersion();

    /**
     * Sets the given {@link EdiDocumentVersion}.
     * <p>
     * IMPORTANT: The document classes do not provide any business-logic to adapt values in their fields/elements to
     * match a new version.
     *
     * @param ediVersion the ediVersion to set
     */
    void setDocumentVersion(EdiDocumentVersion ediVersion);

    @Override
    EdiDocumentType getDocumentType();

    /**
     * Sets the given {@link EdiDocumentType}.
     * <p>
     * IMPORTANT: The document classes do not provide any business-logic to adapt values in their fields/elements to
     * match a new type.
     *
     * @param documentType the type to set
     */
    void setDocumentType(EdiDocumentType documentType);

    /**
     * Envelope segments written around all other content when the file is produced; either may be
     * null until set.
     */
    IsaSegment getIsaSegment();

    IeaSegment getIeaSegment();

    /**
     * In AbstractEdiDocument these come from the first GS loop only, and are null when there is no
     * loop.
     */
    GsSegment getGsSegment();

    GeSegment getGeSegment();

    /**
     * @return {@link List} containing the {@link AbstractLoopGs}
     */
    List<? extends AbstractLoopGs> getGsLoops();

    /**
     * In AbstractEdiDocument this appends to the stored loop list, which is created on first
     * access if it is missing.
     */
    void addLoop(AbstractLoopGs loop);

    /**
     * Get the GS loop this {@link EdiTransaction} is contained in.
     */
    AbstractLoopGs getGsLoopForEdiTransaction(EdiTransaction ediTransaction);


    /**
     * See {@link #setElementSeparator(String)}
     *
     * @return elementSeparator used for this document and the whole file.
     */
    String getElementSeparator();

    /**
     * Sets the element-separator which is used by this document and to build the EDI-file result.
     *
     * @param elementSeparator the elementSeparator to set
     */
    void setElementSeparator(String elementSeparator);
}
