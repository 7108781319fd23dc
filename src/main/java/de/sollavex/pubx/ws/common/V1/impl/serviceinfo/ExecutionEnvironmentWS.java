package de.sollavex.pubx.ws.common.V1.impl.serviceinfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * <p>
 * Java class for ExecutionEnvironmentType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExecutionEnvironmentType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Environment" type="si:EnvironmentType"/&gt;
 *         &lt;element name="ServerName" type="{http://www.w3.org/2001/XMLSchema}token"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutionEnvironmentType", propOrder = { "environment", "serverName" })
public class ExecutionEnvironmentWS
        implements Serializable {

    // Keep this value fixed so that instances serialized earlier can still be read back.
    private static final long serialVersionUID = 1L;
    // The element names and the propOrder sequence must stay in step with the schema, because
    // Environment is written before ServerName.
    @XmlElement(name = "Environment")
    @XmlSchemaType(name = "token")
    protected Environment environment;
    // On unmarshal, CollapsedStringAdapter trims and squeezes whitespace, so "  srv   01 " reads
    // as "srv 01". Values given to the setter are stored unchanged.
    @XmlElement(name = "ServerName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String serverName;

    /**
     * Gets the value of the environment property.
     * 
     * @return
     *         possible object is
     *         {@link Environment }
     * 
     */
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Sets the value of the environment property.
     * 
     * @param value
     *            allowed object is
     *            {@link Environment }
     * 
     */
    public void setEnvironment(Environment value) {
        this.environment = value;
    }

    /**
     * Gets the value of the serverName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Sets the value of the serverName property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setServerName(String value) {
        this.serverName = value;
    }
}
