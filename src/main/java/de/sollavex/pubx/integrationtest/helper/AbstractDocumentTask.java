package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.service.EdiService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;
import de.sollavex.pubx.ftp.impl.URIUtil;
import de.sollavex.pubx.mailbox.service.connection.AdditionalConfiguration;
import de.sollavex.pubx.mailbox.util.ConnectionConfigurationUtil;
import de.sollavex.pubx.model.dto.InterchangeHeaderDto;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the document tasks: creates the creator or answerer named by a type, writes and reads
 * X12 documents through EdiService (created here, it is no bean in the helper's context) and saves
 * them to a local folder or an ftp/ftps/sftp URI.
 */
public abstract class AbstractDocumentTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentTask.class);

    private static final String IMPL_PACKAGE = AbstractDocumentTask.class.getPackage().getName() + ".impl.";

    private final EdiService ediService = new EdiService();

    /**
     * Result params of the last class created by createTypeClass, used when writing.
     */
    private EdiResultParams ediResultParams;

    /**
     * A new nine-digit ISA13 control number.
     */
    protected String generateInterchangeControlNumber() {
        return String.format("%09d", ThreadLocalRandom.current().nextInt(1, 1_000_000_000));
    }

    /**
     * For example type "Default850", EDT_850 and "000012345" give "Default850.000012345.850".
     */
    protected String generateFileName(final String type, final EdiDocumentType documentType,
            final String interchangeControlNumber) {
        return type + "." + interchangeControlNumber + "." + documentType.getCode();
    }

    /**
     * Writes the content into a new file in the local folder or uploads it to the URI given by
     * path. Failures are logged and give false.
     */
    protected boolean saveDocument(final String content, final String path, final String fileName) {
        try {
            MailboxConnection connection = parsePath(path);
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            if (connection.getConnectionType() == null) {
                Path folder = Files.createDirectories(Paths.get(connection.getPath()));
                Files.write(folder.resolve(fileName), bytes);
            } else {
                FTPWorker ftpWorker = getFTPWorker(connection);
                try {
                    ftpWorker.connectAndLogin(connection.getHost(), connection.getPort(),
                            connection.getUsername(), connection.getPassword());
                    ftpWorker.uploadFile(connection.getPath(), fileName, new ByteArrayInputStream(bytes), true);
                } finally {
                    ftpWorker.disconnect();
                }
            }
            LOGGER.info("Document '{}' written to '{}'.", fileName, path);
            return true;
        } catch (TestHelperException | IOException | FTPWorkerException | RuntimeException e) {
            LOGGER.error("Unable to write document '{}' to '{}'.", fileName, path, e);
            return false;
        }
    }

    /**
     * Creates the class "impl.&lt;type&gt;&lt;interface name without a leading Document&gt;", so
     * DocumentCreator and "Default850" give impl.Default850Creator, and keeps its result params.
     */
    protected <T> T createTypeClass(final Class<T> typeInterface, final String type)
            throws BusinessTransactionException {
        String className = IMPL_PACKAGE + type + StringUtils.removeStart(typeInterface.getSimpleName(), "Document");
        T result;
        try {
            result = typeInterface.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new BusinessTransactionException("Unknown generation type '{}' (no class {}).", type, className, e);
        }
        if (result instanceof DocumentCreator) {
            ediResultParams = ((DocumentCreator) result).getEdiResultParams();
        } else if (result instanceof DocumentAnswerer) {
            ediResultParams = ((DocumentAnswerer) result).getEdiResultParams();
        }
        return result;
    }

    /**
     * Writes the dto as one interchange from its sender to its receiver mailbox with the given
     * control number and the current date and time.
     */
    protected String writeBusinessTransactionToString(final BusinessTransaction dto,
            final String interchangeControlNumber) {
        InterchangeHeaderDto interchangeHeader = new InterchangeHeaderDto();
        interchangeHeader.setInterchangeSender(dto.getSenderMailboxName());
        interchangeHeader.setInterchangeReceiver(dto.getReceiverMailboxName());
        interchangeHeader.setInterchangeControlNumber(interchangeControlNumber);
        Calendar now = CalendarUtil.getNow();
        interchangeHeader.setInterchangeDate(ParseUtil.formatDateShort(now.getTime()));
        interchangeHeader.setInterchangeTime(ParseUtil.formatTimeShort(now.getTime()));
        return ediService.convertBusinessTransactionsToString(Collections.singletonList(dto), ediResultParams,
                interchangeHeader);
    }

    protected List<BusinessTransaction> buildBusinessTransactions(final InputStream inputStream)
            throws IOException, BusinessTransactionException {
        try (InputStream in = inputStream) {
            return ediService.buildBusinessTransactions(in);
        }
    }

    /**
     * A local folder (or file URI) gives a connection without connection type; an ftp, ftps or sftp
     * URI (ftp://user:password@host:port/folder) gives an FTP connection with its protocol type.
     */
    protected MailboxConnection parsePath(final String path) throws TestHelperException {
        MailboxConnection result = new MailboxConnection();
        if (!path.contains("://")) {
            result.setPath(path);
            return result;
        }
        try {
            URI uri = URIUtil.convertToUri(path);
            FTPConnectionType protocolType = URIUtil.getConnectionType(uri);
            if (protocolType == FTPConnectionType.LOCAL_FILE) {
                result.setPath(uri.getPath());
            } else {
                result.setConnectionType(MailboxConnectionType.FTP);
                result.setProtocolType(protocolType);
                result.setHost(uri.getHost());
                result.setPort(uri.getPort() > 0 ? uri.getPort() : null);
                result.setUsername(URIUtil.getUsername(uri));
                result.setPassword(URIUtil.getPassword(uri));
                result.setPath(StringUtils.defaultIfEmpty(uri.getPath(), "/"));
            }
        } catch (URISyntaxException | FTPWorkerException e) {
            throw new TestHelperException("Invalid path '" + path + "'", e);
        }
        return result;
    }

    /**
     * An unconnected worker for the connection's protocol; the optional properties file
     * connections/connection-&lt;host&gt; may override the connection and add host settings such as
     * the listing parser or a proxy.
     */
    protected FTPWorker getFTPWorker(final MailboxConnection connection) {
        AdditionalConfiguration configuration = ConnectionConfigurationUtil.extendConnection(connection);
        return FTPWorker.getInstance(connection.getProtocolType(),
                StringUtils.isNotBlank(configuration.getProxyHost()), configuration);
    }
}
