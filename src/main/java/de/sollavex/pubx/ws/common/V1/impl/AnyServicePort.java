package de.sollavex.pubx.ws.common.V1.impl;

import de.sollavex.pubx.ws.common.V1.exception.AuthorizationException;
import de.sollavex.pubx.ws.common.V1.exception.PartnerUnknownException;
import de.sollavex.pubx.ws.common.V1.exception.UnexpectedException;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoRequestWS;
import de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ServiceInfoWS;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * <p>
 * Dieser WebService bildet die minimalen Anforderungen an technische
 * WS-Schnittstellen der PubX Dienste um eine Basisauthentifikation und
 * die Abfrage von Service-Informationen zu ermöglichen.
 * </p>
 * 
 */
@WebService(targetNamespace = "http://soap.mvb-online.com/AnyServiceV1", name = "AnyServicePortType")
@XmlSeeAlso({ de.sollavex.pubx.ws.common.V1.impl.serviceinfo.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.impl.identification.ObjectFactory.class, de.sollavex.pubx.ws.common.V1.exception.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface AnyServicePort {

    /**
     * 
     * @param parameters
     * @return
     *     returns ServiceInfoWS
     * @throws PartnerUnknownException
     * @throws UnexpectedException
     * @throws AuthorizationException
     */
    @WebMethod(action = "http://localhost/getServiceInfo")
    @WebResult(name = "getServiceInfoResponse", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", partName = "response")
    public ServiceInfoWS getServiceInfo(
        @WebParam(name = "getServiceInfo", targetNamespace = "http://soap.mvb-online.com/data/common/ServiceInformation/V1", partName = "request")
        ServiceInfoRequestWS parameters)
        throws AuthorizationException, PartnerUnknownException, UnexpectedException
    ;

}
