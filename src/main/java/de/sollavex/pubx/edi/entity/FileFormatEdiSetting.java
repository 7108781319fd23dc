/*
 * Persists the EDI-specific options of a passthrough file setting as an audited JPA entity. These
 * options are whether output is wrapped, the segment terminator (stored through a converter), the
 * element separator and whether a terminator closes the file. It always reports its file format as
 * EDI. Every new instance starts at document version EV_3060 through the superclass constructor.
 */
package de.sollavex.pubx.edi.entity;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.format.dto.FileWrappingSetting;
import de.sollavex.pubx.model.converter.SegmentTerminatorConverter;
import de.sollavex.pubx.model.dto.SegmentTerminator;
import de.sollavex.pubx.model.entity.AbstractPassthroughFileSetting;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class FileFormatEdiSetting
        extends AbstractPassthroughFileSetting<EdiDocumentVersion>
        implements FileWrappingSetting<EdiDocumentVersion>
{
    private static final long serialVersionUID = 1L;

    /**
     * Mapped as a non-null column, so each row carries an explicit flag; on a new instance the
     * primitive starts as false.
     */
    @Column(nullable = false)
    private boolean wrappingNeeded;

    /**
     * Written through SegmentTerminatorConverter into a column of at most 20 characters; the
     * column allows null.
     */
    @Column(length = 20)
    @Convert(converter = SegmentTerminatorConverter.class)
    private SegmentTerminator segmentTerminator;

    /**
     * The column length limits the stored separator to a single character; null is allowed.
     */
    @Column(length = 1)
    private String elementSeparator;

    /**
     * Also non-null and false by default on a new instance, like wrappingNeeded.
     */
    @Column(nullable = false)
    private boolean segmentTerminatorAtEndOfFile;

    public FileFormatEdiSetting()
    {
        // Passes EV_3060 to the superclass as the document version a fresh setting starts with.
        super(EdiDocumentVersion.EV_3060);
    }

    @Override
    public boolean isWrappingNeeded()
    {
        return wrappingNeeded;
    }

    @Override
    public void setWrappingNeeded(boolean wrappingNeeded)
    {
        this.wrappingNeeded = wrappingNeeded;
    }

    @Override
    public BusinessTransactionFileFormat getFileFormat()
    {
        // Constant for this type and independent of any field value.
        return BusinessTransactionFileFormat.EDI;
    }

    public SegmentTerminator getSegmentTerminator()
    {
        return segmentTerminator;
    }

    public void setSegmentTerminator(SegmentTerminator segmentTerminator)
    {
        this.segmentTerminator = segmentTerminator;
    }

    public String getElementSeparator()
    {
        return elementSeparator;
    }

    public void setElementSeparator(String elementSeparator)
    {
        this.elementSeparator = elementSeparator;
    }

    public boolean isSegmentTerminatorAtEndOfFile()
    {
        return segmentTerminatorAtEndOfFile;
    }

    public void setSegmentTerminatorAtEndOfFile(boolean segmentTerminatorAtEndOfFile)
    {
        this.segmentTerminatorAtEndOfFile = segmentTerminatorAtEndOfFile;
    }

    @Override
    public String toString()
    {
        // Lists only the fields declared in this class; superclass values are not included.
        final StringBuilder sb = new StringBuilder("EdiSetting{");
        sb.append(", wrappingNeeded=").append(wrappingNeeded);
        sb.append(", segmentTerminator=").append(segmentTerminator);
        sb.append(", elementSeparator=").append(elementSeparator);
        sb.append(", segmentTerminatorAtEndOfFile=").append(segmentTerminatorAtEndOfFile);
        sb.append('}');
        return sb.toString();
    }
}
