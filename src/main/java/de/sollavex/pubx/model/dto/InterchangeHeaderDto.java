/*
 * Holds the header values of one interchange as a mutable bean: nine interchange strings, a
 * function id and the source system. Each value is read through the InterchangeHeader getter it
 * overrides and written through a plain setter. Instances are either built empty and filled by
 * setters, or filled at once from any other InterchangeHeader through the copy constructor. No
 * field is checked or defaulted, so every getter returns null until its setter or the copy
 * constructor sets it.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.SourceSystem;

@SuppressWarnings("squid:S1214")
public class InterchangeHeaderDto implements InterchangeHeader {

    /**
     * The nine interchange values are kept as raw strings with no parsing or format check, so
     * dates, times and the control number come back exactly as they were set.
     */
    private String interchangeSender;
    private String interchangeSenderQualifier;
    private String interchangeReceiver;
    private String interchangeReceiverQualifier;
    private String interchangeControlNumber;
    private String interchangeDate;
    private String interchangeTime;
    private String interchangeVersion;
    private String interchangeAprf;

    private String functionId;

    private SourceSystem source;

    public InterchangeHeaderDto() {
        // default constructor
    }

    /**
     * Copies all eleven values by calling each getter of the given header once. The copy holds the
     * same String and SourceSystem references, and a later setter call on either object does not
     * change the other. A null argument fails with a NullPointerException at the first getter
     * call, before any field is set.
     */
    public InterchangeHeaderDto(final InterchangeHeader interchangeHeader) {
        this.interchangeSender = interchangeHeader.getInterchangeSender();
        this.interchangeReceiver = interchangeHeader.getInterchangeReceiver();
        this.interchangeSenderQualifier = interchangeHeader.getInterchangeSenderQualifier();
        this.interchangeReceiverQualifier = interchangeHeader.getInterchangeReceiverQualifier();
        this.interchangeControlNumber = interchangeHeader.getInterchangeControlNumber();
        this.interchangeDate = interchangeHeader.getInterchangeDate();
        this.interchangeTime = interchangeHeader.getInterchangeTime();
        this.interchangeVersion = interchangeHeader.getInterchangeVersion();
        this.interchangeAprf = interchangeHeader.getInterchangeAprf();
        this.functionId = interchangeHeader.getFunctionId();
        this.source = interchangeHeader.getSource();
    }

    @Override
    public String getInterchangeSender() {
        return interchangeSender;
    }

    /**
     * The parameter is named differently from the field, but it writes interchangeSender, the
     * value getInterchangeSender returns.
     */
    public void setInterchangeSender(final String sender) {
        this.interchangeSender = sender;
    }

    @Override
    public String getInterchangeSenderQualifier() {
        return interchangeSenderQualifier;
    }

    public void setInterchangeSenderQualifier(final String interchangeSenderQualifier) {
        this.interchangeSenderQualifier = interchangeSenderQualifier;
    }

    @Override
    public String getInterchangeReceiver() {
        return interchangeReceiver;
    }

    public void setInterchangeReceiver(final String receiver) {
        this.interchangeReceiver = receiver;
    }

    @Override
    public String getInterchangeReceiverQualifier() {
        return interchangeReceiverQualifier;
    }

    public void setInterchangeReceiverQualifier(final String interchangeReceiverQualifier) {
        this.interchangeReceiverQualifier = interchangeReceiverQualifier;
    }

    @Override
    public String getInterchangeControlNumber() {
        return interchangeControlNumber;
    }

    public void setInterchangeControlNumber(final String interchangeControlNumber) {
        this.interchangeControlNumber = interchangeControlNumber;
    }

    @Override
    public String getInterchangeDate() {
        return interchangeDate;
    }

    public void setInterchangeDate(final String interchangeDate) {
        this.interchangeDate = interchangeDate;
    }

    @Override
    public String getInterchangeTime() {
        return interchangeTime;
    }

    public void setInterchangeTime(final String interchangeTime) {
        this.interchangeTime = interchangeTime;
    }

    @Override
    public String getInterchangeVersion() {
        return interchangeVersion;
    }

    public void setInterchangeVersion(final String interchangeVersion) {
        this.interchangeVersion = interchangeVersion;
    }

    @Override
    public String getInterchangeAprf() {
        return interchangeAprf;
    }

    public void setInterchangeAprf(final String aprf) {
        this.interchangeAprf = aprf;
    }

    @Override
    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(final String functionId) {
        this.functionId = functionId;
    }

    @Override
    public SourceSystem getSource() {
        return source;
    }

    public void setSource(final SourceSystem source) {
        this.source = source;
    }
}
