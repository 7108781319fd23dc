/*
 * JPA entity recording size figures for one interchange: the input and output file sizes, a
 * kilocharacters count and the document type, plus a creation time. The interchange is referenced
 * by a plain string column, not by a JPA association. interchangeId and documentType are non-null
 * with no default, so they must be set before saving. The long fields read 0 when never set.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.converter.DocumentTypeUserType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;

import org.hibernate.annotations.Type;

@Entity
public class InterchangeFileSize extends AbstractPersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * A string of at most 32 characters, matched by value only; no foreign key is mapped.
     */
    @Column(nullable = false, length = 32)
    private String interchangeId;

    /**
     * Converted through the same custom Hibernate type that Interchange uses for its document
     * types.
     */
    @Column(nullable = false, length = 20)
    @Type(DocumentTypeUserType.class)
    private DocumentType documentType;

    @Column(nullable = false)
    private long fileSizeIn;

    @Column(nullable = false)
    private long fileSizeOut;

    /**
     * Has accessors but is left out of toString.
     */
    @Column(nullable = false)
    private long kilocharacters;

    /**
     * Stamped at construction. There is no setter, and the column is excluded from updates.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar createdAt = CalendarUtil.getNow();

    public String getInterchangeId() {
        return interchangeId;
    }

    public void setInterchangeId(final String interchangeId) {
        this.interchangeId = interchangeId;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(final DocumentType documentType) {
        this.documentType = documentType;
    }

    public long getFileSizeIn() {
        return fileSizeIn;
    }

    public void setFileSizeIn(final long fileSizeIn) {
        this.fileSizeIn = fileSizeIn;
    }

    public long getFileSizeOut() {
        return fileSizeOut;
    }

    public void setFileSizeOut(final long fileSizeOut) {
        this.fileSizeOut = fileSizeOut;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InterchangeFileSize{");
        sb.append("interchangeId='").append(interchangeId).append('\'');
        sb.append(", documentType=").append(documentType);
        sb.append(", fileSizeIn=").append(fileSizeIn);
        sb.append(", fileSizeOut=").append(fileSizeOut);
        sb.append(", createdAt=").append(CalendarUtil.getDisplayString(createdAt));
        sb.append('}');
        return sb.toString();
    }

    public long getKilocharacters() {
        return kilocharacters;
    }

    public void setKilocharacters(final long kilocharacters) {
        this.kilocharacters = kilocharacters;
    }
}
