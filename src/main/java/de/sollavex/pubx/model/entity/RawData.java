/*
 * Maps one received data file to a JPA entity: where it sits, its size, name, type and status,
 * which mailbox sent it and from which source system, and a content hash. Identity fields such as
 * fileId, fileDirectory, fileName, source and createdAt are written only on insert, because of
 * updatable = false. Status, size, upload time and hash can still change as processing goes on.
 * Error log rows point back to the file through their own rawDataId field.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.RawDataStatus;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Entity
public class RawData extends AbstractPersistentObject {
    private static final Logger LOGGER = LoggerFactory.getLogger(RawData.class);
    private static final long serialVersionUID = 1L;

    /**
     * Public so that callers can cut a sender name to this length before setting it; the same
     * value sets the column length of firstInterchangeSenderName below.
     */
    public static final int FIRST_INTERCHANGE_SENDER_NAME_MAX_LENGTH = 15;

    /**
     * Fixed at insert time; a later setFileId changes only the object in memory, because updatable
     * = false keeps it out of UPDATE statements.
     */
    @Column(nullable = false, updatable = false, length = 305)
    @Getter
    @Setter
    private String fileId;

    @Column(nullable = false, updatable = false, length = 250)
    @Getter
    @Setter
    private String fileDirectory;

    /**
     * Unlike the path and name columns, the size may be updated after insert.
     */
    @Column(nullable = false)
    @Getter
    @Setter
    private long fileSize;

    @Column(nullable = false, updatable = false)
    @Getter
    @Setter
    private String fileName;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 30)
    @Getter
    @Setter
    private RawDataStatus status;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    @Getter
    @Setter
    private RawDataType type;

    /**
     * Set when the object is built and has no setter; the column is never updated, so the first
     * insert fixes it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    @Getter
    private Calendar createdAt = CalendarUtil.getNow();

    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    @Getter
    @Setter
    private Calendar uploadedAt;

    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumn
    @Getter
    @Setter
    private Mailbox senderMailbox;

    @Column(length = FIRST_INTERCHANGE_SENDER_NAME_MAX_LENGTH)
    @Getter
    @Setter
    private String firstInterchangeSenderName;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, updatable = false, length = 20)
    @Getter
    @Setter
    private SourceSystem source;

    @Column(length = 20)
    @Getter
    @Setter
    private String encoding = null;

    /**
     * Starts as "0", so the not-null column is filled even when no hash is set before the first
     * insert.
     */
    @Column(nullable = false, length = 32)
    @Getter
    @Setter
    private String hash = "0";

    /**
     * Inverse side, owned by the rawDataId field of ErrorLogging, so changes to this list are not
     * written. It has no accessor here.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rawDataId")
    private List<ErrorLogging> errorLogging;

    /**
     * Leaves out fileDirectory, uploadedAt and both lazy associations, so printing never reaches
     * senderMailbox or errorLogging.
     */
    @Override
    public String toString() {
            return "RawData{" +
                    "fileName='" + fileName + '\'' +
                    ", fileId='" + fileId + '\'' +
                    ", fileSize=" + fileSize +
                    ", encoding='" + encoding + '\'' +
                    ", hash='" + hash + '\'' +
                    ", type=" + type +
                    ", status=" + status +
                    ", createdAt=" + CalendarUtil.getDisplayString(createdAt) +
                    ", source=" + source +
                    "} ";
    }
}
