package de.sollavex.pubx.ws.common.V1.impl.identification;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>
 * Diese Klasse bildet die Identifikation eines Handels-Partners
 * ab.
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetailerPartnerType")
public class RetailerPartnerWS
    extends PartnerWS
    implements Serializable
{

    /**
     * Adds no fields. Its only difference from PartnerWS is the XML type name RetailerPartnerType.
     */
    private static final long serialVersionUID = 1L;

}
