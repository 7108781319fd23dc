/*
 * Holds one functional group of an interchange: its raw GS header and GE trailer, a list of
 * transaction sets and a text buffer with the group's full data. The buffer is returned live, so
 * callers append to it directly, and EdiFunctionalGroupInterchangeEnvelope copies it unchanged
 * into the interchange content.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.format.dto.FileFunctionalGroup;
import de.sollavex.pubx.format.dto.FileInterchangeEnvelope;

import java.util.ArrayList;
import java.util.List;

public class EdiFunctionalGroup implements FileFunctionalGroup {

    private String gsSegment;
    private String geSegment;

    /**
     * Left out of toString, which lists only GS, GE and the transactions.
     */
    private StringBuilder rawData = new StringBuilder(); // BUFFER für gesamte Daten

    private List<EdiTransactionSet> transactions = new ArrayList<>();


    public EdiFunctionalGroup(String gsSegment) {
        setGsSegment(gsSegment);
    }

    public String getGsSegment() {
        return gsSegment;
    }

    public void setGsSegment(String gsSegment) {
        this.gsSegment = gsSegment;
    }

    public String getGeSegment() {
        return geSegment;
    }

    public void setGeSegment(String geSegment) {
        this.geSegment = geSegment;
    }

    public List<EdiTransactionSet> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<EdiTransactionSet> transactions) {
        this.transactions = transactions;
    }

    public StringBuilder getRawData() {
        return rawData;
    }

    public void setRawData(StringBuilder rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        return "FunctionalGroup{" +
                "gsSegment='" + gsSegment + '\'' +
                ", geSegment='" + geSegment + '\'' +
                ", transactions=" + transactions +
                '}';
    }

    /**
     * Passing null is harmless because the parameter is never read.
     */
    public void validate(FileInterchangeEnvelope fileInterchangeEnvelope) {
        // keine Prüfungen auf Gruppenebene
    }
}
