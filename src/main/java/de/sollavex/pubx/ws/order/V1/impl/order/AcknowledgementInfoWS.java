package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * JAXB object that holds an acknowledgement's number, date and status entries in propOrder
 * sequence. Fields are bound directly, so propOrder names must match them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AcknowledgementInfoType", propOrder = { "acknowledgementNumber", "acknowledgementDate",
		"acknowledgementStatus" })
public class AcknowledgementInfoWS implements Serializable {

	// Changing this value makes instances serialized earlier unreadable.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "AcknowledgementNumber")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String acknowledgementNumber;
	// This element is optional, so a null date is simply not written. The value goes through
	// DateAdapter as a String.
	@XmlElement(name = "AcknowledgementDate", type = String.class)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar acknowledgementDate;
	// The schema expects at least one AcknowledgementStatus, but an empty list marshals to none,
	// and nothing here checks.
	@XmlElement(name = "AcknowledgementStatus", required = true)
	protected List<AcknowledgementStatusWS> acknowledgementStatus;

	/**
	 * Gets the value of the acknowledgementNumber property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAcknowledgementNumber() {
		return acknowledgementNumber;
	}

	/**
	 * Sets the value of the acknowledgementNumber property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setAcknowledgementNumber(String value) {
		this.acknowledgementNumber = value;
	}

	/**
	 * Gets the value of the acknowledgementDate property.
	 *
	 */
	public Calendar getAcknowledgementDate() {
		return acknowledgementDate;
	}

	/**
	 * Sets the value of the acknowledgementDate property.
	 *
	 */
	public void setAcknowledgementDate(Calendar value) {
		this.acknowledgementDate = value;
	}

	/**
	 * Gets the value of the acknowledgementStatus property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the acknowledgementStatus property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getAcknowledgementStatus().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AcknowledgementStatusWS }
	 *
	 *
	 */
	public List<AcknowledgementStatusWS> getAcknowledgementStatus() {
		// Never returns null. There is no setter, so fill or clear the returned list itself.
		if (acknowledgementStatus == null) {
			acknowledgementStatus = new ArrayList<AcknowledgementStatusWS>();
		}
		return this.acknowledgementStatus;
	}

}
