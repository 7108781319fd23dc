package de.sollavex.pubx.ws.common.V1.impl.serviceinfo;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the de.sollavex.pubx.ws.common.V1.impl.serviceinfo package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These names must match the XmlElementDecl namespace and name on each factory method below,
     * and the namespace in package-info.
     */
    private final static QName _GetServiceInfo_QNAME         = new QName("http://soap.mvb-online.com/data/common/ServiceInformation/V1", "getServiceInfo");
    private final static QName _GetServiceInfoResponse_QNAME = new QName("http://soap.mvb-online.com/data/common/ServiceInformation/V1", "getServiceInfoResponse");
    private final static QName _ExecutionEnvironment_QNAME   = new QName("http://soap.mvb-online.com/data/common/ServiceInformation/V1", "ExecutionEnvironment");
    private final static QName _ServerName_QNAME             = new QName("http://soap.mvb-online.com/data/common/ServiceInformation/V1", "ServerName");
    private final static QName _Environment_QNAME            = new QName("http://soap.mvb-online.com/data/common/ServiceInformation/V1", "Environment");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.sollavex.pubx.ws.common.V1.impl.serviceinfo
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceInfoWS }
     * 
     */
    public ServiceInfoWS createServiceInfoWS() {
        // Each factory method returns a fresh instance with every field still unset.
        return new ServiceInfoWS();
    }

    /**
     * Create an instance of {@link ServiceInfoRequestWS }
     * 
     */
    public ServiceInfoRequestWS createServiceInfoRequestWS() {
        return new ServiceInfoRequestWS();
    }

    /**
     * Create an instance of {@link ExecutionEnvironmentWS }
     * 
     */
    public ExecutionEnvironmentWS createExecutionEnvironmentWS() {
        return new ExecutionEnvironmentWS();
    }

    /**
     * Create an instance of {@link ServiceInfoWS.ServiceSpecific }
     * 
     */
    public ServiceInfoWS.ServiceSpecific createServiceInfoWSServiceSpecific() {
        // ServiceSpecific is nested in ServiceInfoWS, so the factory qualifies it through the
        // outer class.
        return new ServiceInfoWS.ServiceSpecific();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ServiceInfoRequestWS }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", name = "getServiceInfo")
    public JAXBElement<ServiceInfoRequestWS> createGetServiceInfo(ServiceInfoRequestWS value) {
        // A null scope makes this a global element, which is how getServiceInfo is used as the
        // request root.
        return new JAXBElement<ServiceInfoRequestWS>(_GetServiceInfo_QNAME, ServiceInfoRequestWS.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ServiceInfoWS }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", name = "getServiceInfoResponse")
    public JAXBElement<ServiceInfoWS> createGetServiceInfoResponse(ServiceInfoWS value) {
        // getServiceInfoResponse wraps ServiceInfoWS, so the response root element carries that
        // type.
        return new JAXBElement<ServiceInfoWS>(_GetServiceInfoResponse_QNAME, ServiceInfoWS.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecutionEnvironmentWS }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", name = "ExecutionEnvironment")
    public JAXBElement<ExecutionEnvironmentWS> createExecutionEnvironment(ExecutionEnvironmentWS value) {
        return new JAXBElement<ExecutionEnvironmentWS>(_ExecutionEnvironment_QNAME, ExecutionEnvironmentWS.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", name = "ServerName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createServerName(String value) {
        // The adapter means a standalone ServerName element is collapsed the same way as the field
        // in ExecutionEnvironmentWS.
        return new JAXBElement<String>(_ServerName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Environment }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", name = "Environment")
    public JAXBElement<Environment> createEnvironment(Environment value) {
        return new JAXBElement<Environment>(_Environment_QNAME, Environment.class, null, value);
    }

}
