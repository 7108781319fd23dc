/*
 * Represents a TA1 segment that can also stand alone as a result: produceEdiFile wraps it in a new
 * EdiResultBuilder containing only this segment. Its five elements are plain strings, and their
 * getters return the stored values without trimming. isEmpty is fixed to false regardless of which
 * fields are set.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ta1Segment extends AbstractEdiSegment implements EdiFileProducer {

	public static final String NAME = "TA1";

	/**
	 * None of these fields is trimmed or defaulted; whatever a setter receives, including null, is
	 * what the getters return.
	 */
	private String interchangeControlNumber;
	private String interchangeDate;
	private String interchangeTime;
	private String interchangeAckCode;
	private String interchangeNodeCode;

	public String getInterchangeControlNumber() {
		return interchangeControlNumber;
	}

	public void setInterchangeControlNumber(final String interchangeControlNumber) {
		this.interchangeControlNumber = interchangeControlNumber;
	}

	public String getInterchangeDate() {
		return interchangeDate;
	}

	public void setInterchangeDate(final String interchangeDate) {
		this.interchangeDate = interchangeDate;
	}

	public String getInterchangeTime() {
		return interchangeTime;
	}

	public void setInterchangeTime(final String interchangeTime) {
		this.interchangeTime = interchangeTime;
	}

	public String getInterchangeAckCode() {
		return interchangeAckCode;
	}

	public void setInterchangeAckCode(final String interchangeAckCode) {
		this.interchangeAckCode = interchangeAckCode;
	}

	public String getInterchangeNodeCode() {
		return interchangeNodeCode;
	}

	public void setInterchangeNodeCode(final String interchangeNodeCode) {
		this.interchangeNodeCode = interchangeNodeCode;
	}

	@Override
	public String getSegmentName() {
		return NAME;
	}

	@Override
	public boolean isEmpty() {
		// Returns false independently of the field values, even when none of the five elements is
		// set.
		return false;
	}

	@Override
	public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
		// Each call creates a fresh builder from the given params and appends this segment once,
		// so the returned builder holds exactly one segment.
		EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
		ediFileBuilder.appendSegment(this);
		return ediFileBuilder;
	}

	@Override
	public String toString(final EdiResultParams resultParam) {
		// The order is control number, date, time, acknowledgement code, then node code; the
		// getters pass raw values, so null or padding is not cleaned here.
		this.startElementList();
		this.appendElement(this.getInterchangeControlNumber());
		this.appendElement(this.getInterchangeDate());
		this.appendElement(this.getInterchangeTime());
		this.appendElement(this.getInterchangeAckCode());
		this.appendElement(this.getInterchangeNodeCode());

		return this.convertElementListToString(resultParam.getElementSeparator());
	}

	@Override
	public String toString() {
		// Debug string concatenating the raw fields; an unset field prints as "null".
		return "Ta1Segment{" +
				       "interchangeControlNumber='" + interchangeControlNumber + '\'' +
				       ", interchangeDate='" + interchangeDate + '\'' +
				       ", interchangeTime='" + interchangeTime + '\'' +
				       ", interchangeAckCode='" + interchangeAckCode + '\'' +
				       ", interchangeNodeCode='" + interchangeNodeCode + '\'' +
				       '}';
	}
}
