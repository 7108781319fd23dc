/*
 * Runs the helper's create and answer tasks through its main method against temporary local
 * folders, then reads the written EDI files back with EdiService to check document type, parties,
 * PO numbers and the one product line. The answer test plants a copy of an order dated two hours
 * back and expects the answer task to leave it alone. The last two tests check how bad arguments
 * fail: wrong counts end in TestHelperException, and an unknown generation type ends in
 * ClassNotFoundException with nothing written. The private helpers list, parse and unwrap a single
 * transaction.
 */
package de.sollavex.pubx.integrationtest.helper;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.service.EdiService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionPositionDto;
import de.sollavex.pubx.model.dto.AcknowledgementDto;
import de.sollavex.pubx.model.dto.OrderDto;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The create and answer tasks, each run through TestHelperApplication's own start with its
 * arguments, on local folders.
 */
class DocumentTasksTest {

    /**
     * JUnit gives each test a new empty folder, so file counts start from zero.
     */
    @TempDir
    Path dir;

    @Test
    void createWritesAParseable850() throws Exception {
        Path out = dir.resolve("out");

        // Arguments after the task: target folder, generation type, sender mailbox, receiver
        // mailbox.
        TestHelperApplication.main(new String[] {"create", out.toString(), "Default850", "RETAILER", "SUPPLIER"});

        List<Path> files = files(out);
        assertThat(files).hasSize(1);
        // the file name carries the document's control number
        String icn = files.get(0).getFileName().toString().split("\\.")[1];
        assertThat(icn).matches("\\d{9}");
        assertThat(Files.readString(files.get(0))).contains(icn);

        // single also asserts that the file holds exactly one transaction.
        OrderDto order = (OrderDto) single(parse(files.get(0)));
        assertThat(order.getDocumentType()).isEqualTo(EdiDocumentType.EDT_850);
        assertThat(order.getPoNumber()).matches("TESTPO-\\d{5}");
        assertThat(order.getSenderMailboxName()).isEqualTo("RETAILER");
        assertThat(order.getReceiverMailboxName()).isEqualTo("SUPPLIER");
        assertThat(order.getTransactionPositions()).hasSize(1);
        assertThat(order.getTransactionPositions().get(0).getProductId()).isEqualTo("000-0-00000-000-0");
    }

    @Test
    void answerTurnsEachOrderIntoAn855() throws Exception {
        Path in = dir.resolve("in");
        Path out = dir.resolve("out");
        TestHelperApplication.main(new String[] {"create", in.toString(), "Default850", "RETAILER", "SUPPLIER"});
        // A short pause between the two runs, after which the test expects two files with
        // different PO numbers.
        Thread.sleep(5);
        TestHelperApplication.main(new String[] {"create", in.toString(), "Default850", "RETAILER", "SUPPLIER"});
        List<String> poNumbers = new ArrayList<>();
        for (Path order : files(in)) {
            poNumbers.add(((OrderDto) single(parse(order))).getPoNumber());
        }
        assertThat(poNumbers).doesNotHaveDuplicates().hasSize(2);
        // a file not changed within the last hour is no new order
        Path old = Files.copy(files(in).get(0), dir.resolve("old.850"));
        Files.setLastModifiedTime(Files.move(old, in.resolve("old.850")),
                FileTime.fromMillis(System.currentTimeMillis() - 2 * 3600_000L));

        // Arguments after the task: folder to read orders from, folder to write answers to,
        // generation type.
        TestHelperApplication.main(new String[] {"answer", in.toString(), out.toString(), "Default"});

        List<Path> answers = files(out);
        // Three files are in the order folder, but only the two recent ones are answered.
        assertThat(answers).hasSize(2);
        List<String> answeredPoNumbers = new ArrayList<>();
        for (Path answer : answers) {
            AcknowledgementDto ack = (AcknowledgementDto) single(parse(answer));
            assertThat(ack.getDocumentType()).isEqualTo(EdiDocumentType.EDT_855);
            assertThat(ack.getSenderMailboxName()).isEqualTo("SUPPLIER");
            assertThat(ack.getReceiverMailboxName()).isEqualTo("RETAILER");
            List<? extends AbstractBusinessTransactionPositionDto> lines = ack.getTransactionPositions();
            assertThat(lines).hasSize(1);
            assertThat(lines.get(0).getProductId()).isEqualTo("000-0-00000-000-0");
            answeredPoNumbers.add(ack.getPoNumber());
        }
        // Each original PO number is answered exactly once, whatever order the answers are listed
        // in.
        assertThat(answeredPoNumbers).containsExactlyInAnyOrderElementsOf(poNumbers);
    }

    @Test
    void wrongParameterCountEndsInTestHelperException() {
        // create is given only a folder and a type, two arguments short.
        assertThatThrownBy(() -> TestHelperApplication.main(new String[] {"create", dir.toString(), "Default850"}))
                .hasRootCauseInstanceOf(TestHelperException.class)
                .rootCause().hasMessageContaining("Invalid number of parameters");
    }

    @Test
    void unknownGenerationTypeFails() {
        assertThatThrownBy(() -> TestHelperApplication.main(
                new String[] {"create", dir.toString(), "Unknown850", "RETAILER", "SUPPLIER"}))
                .hasRootCauseInstanceOf(ClassNotFoundException.class)
                .hasStackTraceContaining("Unknown generation type 'Unknown850'");
        // The test folder itself was the target, so nothing may have been created in it before the
        // failure.
        assertThat(dir).isEmptyDirectory();
    }

    private static List<Path> files(final Path folder) throws Exception {
        try (Stream<Path> stream = Files.list(folder)) {
            // Sorting gives the tests a stable order, since Files.list promises none; only direct
            // entries are returned.
            return stream.sorted().collect(Collectors.toList());
        }
    }

    private static List<BusinessTransaction> parse(final Path file) throws Exception {
        try (InputStream in = Files.newInputStream(file)) {
            // A new EdiService per file; the stream is closed once parsing has finished.
            return new EdiService().buildBusinessTransactions(in);
        }
    }

    private static AbstractBusinessTransactionDto<?, ?> single(final List<BusinessTransaction> transactions) {
        assertThat(transactions).hasSize(1);
        return (AbstractBusinessTransactionDto<?, ?>) transactions.get(0);
    }
}
