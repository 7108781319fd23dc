package de.sollavex.pubx.integrationtest.helper;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.pubx.ftp.TransferServers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The helper's create and answer tasks writing to and reading from ftp and sftp URIs, against the
 * in-process servers of 023's tests.
 */
class RemoteDocumentTaskTest {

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
        assertThat(files(orders)).singleElement().asString().matches("Default850\\.\\d{9}\\.850");
        String order = Files.readString(orders.resolve(files(orders)[0]));
        assertThat(order).startsWith("ISA").contains("ST|850");
        String poNumber = order.replaceAll("(?s).*\nBEG\\|00\\|NE\\|([^|]+)\\|.*", "$1");
        assertThat(files(answers)).singleElement().asString().matches("Default\\.\\d{9}\\.855");
        assertThat(Files.readString(answers.resolve(files(answers)[0]))).contains("ST|855").contains(poNumber);
    }

    @Test
    void createsOrdersOnFtpAndSftpAndAnswersThemAcross(@TempDir final Path tmp) throws Exception {
        try (TransferServers servers = TransferServers.start(tmp.resolve("root"))) {
            Path ftpOrders = Files.createDirectories(servers.root().resolve("ftp-orders"));
            Path sftpOrders = Files.createDirectories(servers.root().resolve("sftp-orders"));
            Path ftpAnswers = Files.createDirectories(servers.root().resolve("ftp-answers"));
            Path sftpAnswers = Files.createDirectories(servers.root().resolve("sftp-answers"));

            TestHelperApplication.main(new String[] { "create", servers.uri("ftp", "/ftp-orders"), "Default850",
                    "RETAILER", "SUPPLIER" });
            TestHelperApplication.main(new String[] { "create", servers.uri("sftp", "/sftp-orders"), "Default850",
                    "RETAILER", "SUPPLIER" });
            TestHelperApplication.main(new String[] { "answer", servers.uri("ftp", "/ftp-orders"),
                    servers.uri("sftp", "/sftp-answers"), "Default" });
            TestHelperApplication.main(new String[] { "answer", servers.uri("sftp", "/sftp-orders"),
                    servers.uri("ftp", "/ftp-answers"), "Default" });

            assertAnswered(ftpOrders, sftpAnswers);
            assertAnswered(sftpOrders, ftpAnswers);
        }
    }
}
