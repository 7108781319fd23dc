/*
 * Marks a partner identification as a supplier: it inherits the value, type and displayName
 * mapping from PartnerWS and only sets the XML type name SupplierPartnerType.
 */
package de.sollavex.pubx.ws.common.V1.impl.identification;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>
 * Diese Klasse bildet die Identifikation eines Lieferanten-Partners
 * ab.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierPartnerType")
public class SupplierPartnerWS
    extends PartnerWS
    implements Serializable
{

    private static final long serialVersionUID = 1L;

}
