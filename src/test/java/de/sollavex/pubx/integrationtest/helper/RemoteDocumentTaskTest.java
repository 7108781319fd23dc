/*
 * Runs the helper's create and answer tasks against URIs of the in-process FTP and SFTP servers,
 * which share one root folder, so results can be checked on local disk. The first test writes an
 * order to each server and answers it onto the other one. The second puts an ftplet in front of
 * LIST that returns a canned mailbox inbox listing, so the host's properties file decides the
 * parser, and only the entry marked new may be answered. assertAnswered ties a single order to a
 * single answer through the PO number.
 */
package de.sollavex.pubx.integrationtest.helper;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.pubx.ftp.TransferServers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The helper's create and answer tasks writing to and reading from ftp and sftp URIs, against the
 * in-process servers of the FTP tests.
 */
class RemoteDocumentTaskTest {

    /**
     * Returns sorted plain file names, so index 0 is the same file on every call.
     */
    private static String[] files(final Path folder) throws Exception {
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(file -> file.getFileName().toString()).sorted().toArray(String[]::new);
        }
    }

    /**
     * The one order in {@code orders} is an 850 whose PO number the one 855 in {@code answers}
     * carries.
     */
    private static void assertAnswered(final Path orders, final Path answers) throws Exception {
        // Order files are named type, nine-digit control number, then document type.
        assertThat(files(orders)).singleElement().asString().matches("Default850\\.\\d{9}\\.850");
        String order = Files.readString(orders.resolve(files(orders)[0]));
        assertThat(order).startsWith("ISA").contains("ST|850");
        // (?s) lets .* run across line breaks; from a segment line "BEG|00|NE|TESTPO-12345|..."
        // the captured fourth element, "TESTPO-12345", becomes poNumber.
        String poNumber = order.replaceAll("(?s).*\nBEG\\|00\\|NE\\|([^|]+)\\|.*", "$1");
        assertThat(files(answers)).singleElement().asString().matches("Default\\.\\d{9}\\.855");
        assertThat(Files.readString(answers.resolve(files(answers)[0]))).contains("ST|855").contains(poNumber);
    }

    @Test
    void createsOrdersOnFtpAndSftpAndAnswersThemAcross(@TempDir final Path tmp) throws Exception {
        // try-with-resources stops both servers even when an assertion fails.
        try (TransferServers servers = TransferServers.start(tmp.resolve("root"))) {
            // The folders are made under the served root, so both servers see them and the test
            // reads results straight from disk.
            Path ftpOrders = Files.createDirectories(servers.root().resolve("ftp-orders"));
            Path sftpOrders = Files.createDirectories(servers.root().resolve("sftp-orders"));
            Path ftpAnswers = Files.createDirectories(servers.root().resolve("ftp-answers"));
            Path sftpAnswers = Files.createDirectories(servers.root().resolve("sftp-answers"));

            TestHelperApplication.main(new String[] { "create", servers.uri("ftp", "/ftp-orders"), "Default850",
                    "RETAILER", "SUPPLIER" });
            TestHelperApplication.main(new String[] { "create", servers.uri("sftp", "/sftp-orders"), "Default850",
                    "RETAILER", "SUPPLIER" });
            // Each answer reads from one protocol and writes to the other, so both directions of
            // each transport are used.
            TestHelperApplication.main(new String[] { "answer", servers.uri("ftp", "/ftp-orders"),
                    servers.uri("sftp", "/sftp-answers"), "Default" });
            TestHelperApplication.main(new String[] { "answer", servers.uri("sftp", "/sftp-orders"),
                    servers.uri("ftp", "/ftp-answers"), "Default" });

            assertAnswered(ftpOrders, sftpAnswers);
            assertAnswered(sftpOrders, ftpAnswers);
        }
    }

    /**
     * The host's properties file (connections/connection-inbox-mailbox.properties on the test
     * classpath) points the host name at the FTP server and names the composite listing parser; of
     * the entries the mailbox lists in its inbox format, only the new one (status N) is answered.
     */
    @Test
    void answersTheNewEntryOfAnInboxListedByTheParserOfTheHostsFile(@TempDir final Path tmp) throws Exception {
        DefaultFtplet inboxListing = new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(final FtpSession session, final FtpRequest request) throws IOException {
                // Every command but LIST goes on to the server's normal handling.
                if (!"LIST".equals(request.getCommand())) {
                    return FtpletResult.DEFAULT;
                }
                try {
                    // Follows the FTP reply order for a listing: 150 before the data, the lines
                    // over the data connection, then closing it and 226.
                    session.write(new DefaultFtpReply(150, "Inbox listing"));
                    session.getDataConnection().openConnection().transferToClient(session,
                            "MBX_01 N ORDERS RETAILER 000000000000000001 400\r\n"
                                    + "MBX_01 Y ORDERS RETAILER 000000000000000002 9\r\n");
                    session.getDataConnection().closeDataConnection();
                    session.write(new DefaultFtpReply(226, "Inbox listed"));
                } catch (Exception e) {
                    // beforeCommand may only throw IOException or FtpException, so other failures
                    // are wrapped.
                    throw new IOException(e);
                }
                // SKIP keeps the server from running its own LIST after this reply.
                return FtpletResult.SKIP;
            }
        };
        try (TransferServers servers = TransferServers.start(tmp.resolve("root"), inboxListing)) {
            Path orders = tmp.resolve("orders");
            TestHelperApplication.main(new String[] { "create", orders.toString(), "Default850", "RETAILER", "SUPPLIER" });
            Path inbox = Files.createDirectories(servers.root().resolve("inbox"));
            // The real order is stored under the name of the new entry, so answering it gives one
            // 855 for that PO number.
            Files.copy(orders.resolve(files(orders)[0]), inbox.resolve("000000000000000001"));
            // The text behind the read entry is no EDI document, so any answer at all to it would
            // upset the single-answer check.
            Files.writeString(inbox.resolve("000000000000000002"), "read once");
            Path answers = tmp.resolve("answers");

            TestHelperApplication.main(new String[] { "answer",
                    servers.uri("ftp", "/inbox").replace("@127.0.0.1:", "@inbox-mailbox:"), answers.toString(), "Default" });

            assertAnswered(orders, answers);
        }
    }
}
