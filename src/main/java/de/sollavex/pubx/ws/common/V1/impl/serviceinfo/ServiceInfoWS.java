/*
 * Describes a service in JAXB form: its name and version as required tokens, whether its self test
 * passed, its execution environment and one free-form service-specific element. All fields are
 * plain properties that a service fills before returning the object.
 */
package de.sollavex.pubx.ws.common.V1.impl.serviceinfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for ServiceInfoType complex type: name and version of a service, the result of its
 * self test, where it runs and service specific content.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceInfoType", propOrder = { "name", "version", "selfTestSucceeded", "executionEnvironment", "serviceSpecific" })
public class ServiceInfoWS
        implements Serializable {

    private static final long serialVersionUID = 1L;
    // The whitespace of name and version is collapsed on unmarshalling, so " svc  a " is read as
    // "svc a".
    @XmlElement(name = "Name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String name;
    @XmlElement(name = "Version", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String version;
    // The field is a primitive boolean, so it is always written and reads false when the element
    // is missing.
    @XmlElement(name = "SelfTestSucceeded")
    protected boolean selfTestSucceeded;
    // The element is omitted from the output when this field is null.
    @XmlElement(name = "ExecutionEnvironment")
    protected ExecutionEnvironmentWS executionEnvironment;
    // This wrapper holds one arbitrary element, and the element is omitted when null.
    @XmlElement(name = "ServiceSpecific")
    protected ServiceInfoWS.ServiceSpecific serviceSpecific;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public boolean isSelfTestSucceeded() {
        return selfTestSucceeded;
    }

    public void setSelfTestSucceeded(boolean value) {
        this.selfTestSucceeded = value;
    }

    public ExecutionEnvironmentWS getExecutionEnvironment() {
        return executionEnvironment;
    }

    public void setExecutionEnvironment(ExecutionEnvironmentWS value) {
        this.executionEnvironment = value;
    }

    public ServiceInfoWS.ServiceSpecific getServiceSpecific() {
        return serviceSpecific;
    }

    public void setServiceSpecific(ServiceInfoWS.ServiceSpecific value) {
        this.serviceSpecific = value;
    }

    /**
     * <p>
     * Service specific information: any element.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class ServiceSpecific
            implements Serializable {

        private static final long serialVersionUID = 1L;
        // Only one element is held here, unlike the list in Message.MessageDetail. With lax = true
        // a known type is unmarshalled to its class, and anything else is kept as a DOM Element.
        @XmlAnyElement(lax = true)
        protected Object any;

        public Object getAny() {
            return any;
        }

        public void setAny(Object value) {
            this.any = value;
        }
    }

}
