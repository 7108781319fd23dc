/*
 * Feeds single listing lines in the two mailbox formats, inbox and sendbox, to the composite
 * parser and checks each field it maps onto the extended file entry.
 */
package de.sollavex.pubx.ftp.impl.parser;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * The mailbox listing formats that {@link FTPCompositeFileEntryParser} tries before the Unix one
 * (which {@code RemoteTransferTest} meets on a real server).
 */
class FTPCompositeFileEntryParserTest {

    @Test
    void parsesAnInboxEntryWithItsStatusAndSize() {
        // The cast holds only because the parser returns its extended entry for mailbox lines;
        // here the fields are mailbox, status, two references, an 18-digit name and a size,
        // separated by double spaces.
        FTPFileExt file = (FTPFileExt) new FTPCompositeFileEntryParser()
                .parseFTPEntry("MBX_01  N  ORDERS  SENDER1  123456789012345678  2048");

        assertThat(file.getName()).isEqualTo("123456789012345678");
        assertThat(file.getUser()).isEqualTo("MBX_01");
        assertThat(file.getStatus()).isEqualTo("N");
        assertThat(file.getAprf()).isEqualTo("ORDERS");
        assertThat(file.getSnrf()).isEqualTo("SENDER1");
        assertThat(file.getSize()).isEqualTo(2048);
    }

    @Test
    void parsesASendboxEntryWithItsDateAndState() {
        // Single spaces and a date-time second field instead of a status letter mark the sendbox
        // form; its last field becomes the status "3", not a size.
        FTPFileExt file = (FTPFileExt) new FTPCompositeFileEntryParser()
                .parseFTPEntry("MBX_01 20261214:203015 ORDERS SENDER1 123456789012345678 3");

        assertThat(file.getName()).isEqualTo("123456789012345678");
        assertThat(file.getStatus()).isEqualTo("3");
        assertThat(file.getAprf()).isEqualTo("ORDERS");
        assertThat(file.getSnrf()).isEqualTo("SENDER1");
        // Compared as epoch millis against a calendar in the default time zone, so the stamp has
        // to be read as local time.
        assertThat(file.getTimestamp().getTimeInMillis())
                .isEqualTo(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 20, 30, 15).getTimeInMillis());
    }
}
