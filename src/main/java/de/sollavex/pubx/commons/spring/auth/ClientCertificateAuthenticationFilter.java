/*
 * Authenticates a request from an X.509 client certificate when no authentication is present yet,
 * and then always continues the filter chain. The certificate comes first from the servlet
 * container's TLS request attribute and, if that is absent, from a forwarded header parsed by
 * CertUtil. The username is taken from an EMAILADDRESS entry in the certificate subject. That
 * username and the certificate go to the AuthenticationManager as an unauthenticated token, and
 * the result is stored in the SecurityContextHolder. Failures are logged and leave the request
 * unauthenticated, except for an unparsable header, which throws.
 */
package de.sollavex.pubx.commons.spring.auth;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.util.CertUtil;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Imports the authenticated X509-Certificate (client) to the security context.
 *
 */
public class ClientCertificateAuthenticationFilter extends OncePerRequestFilter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientCertificateAuthenticationFilter.class);

    /**
     * Carries the client certificate as a string when TLS ends before this server; it is read only
     * when the container attribute holds no certificate.
     */
    private static final String HEADER_TLS_CLIENT_CERT = "X-Forwarded-Tls-Client-Cert";
    /**
     * Must match the whole subject string, because matches() is used rather than find(); group 1
     * captures letters, digits and underscores before the domain. Example: "CN=x,
     * EMAILADDRESS=svc_1@client-certs.example, O=y" yields "svc_1", while a dot or hyphen in that
     * part gives no match.
     */
    private static final Pattern PATTERN_CERTIFICATE_USERNAME = Pattern
            .compile(".*EMAILADDRESS=([a-zA-Z0-9__]+)@client-certs\\.example.*");

    private final AuthenticationManager authenticationManager;

    /**
     * Constructor defining the 'authenticationManager' used for login.
     *
     * @param authenticationManager the authentication manager
     */
    public ClientCertificateAuthenticationFilter(final AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
            final FilterChain filterChain) throws IOException, ServletException {

        // Skips the certificate path when an earlier filter already authenticated the request, so
        // an existing authentication is never replaced.
        if (SecurityContextHolder.getContext().getAuthentication() == null) {

            // execute authentication request (client certificate)
            X509Certificate cert = getSpringCertificate(request);
            // The container's certificate takes precedence, and the header is only a fallback.
            if (cert == null) {
                cert = getTraefikCertificate(request);
            }

            if (cert != null) {

                final String subject = cert.getSubjectX500Principal().toString();
                final Matcher matcher = PATTERN_CERTIFICATE_USERNAME.matcher(subject);
                if (matcher.matches()) {

                    // create username password authentication
                    final String username = matcher.group(1);
                    try {
                        // The whole certificate is passed as credentials, so the manager's
                        // providers receive the certificate object rather than a password.
                        final UsernamePasswordAuthenticationToken authRequest = UsernamePasswordAuthenticationToken
                                .unauthenticated(username, cert);

                        final Authentication authResult = this.authenticationManager.authenticate(authRequest);

                        // import successful authentication to the security context
                        SecurityContextHolder.getContext().setAuthentication(authResult);
                    }
                    catch (final AuthenticationException ex) {
                        // A failure is only logged; the context stays empty and the chain still
                        // runs, so later authorization rules decide whether access is allowed.
                        LOGGER.error("Client certificate authentication failed for user '{}': {}", username, ex);
                    }
                }
                else {
                    LOGGER.error("Was not able to find username in client certificate '{}'", subject);
                }
            }
        }

        // Reached on every path: success, failure, a missing certificate or an already
        // authenticated request.
        filterChain.doFilter(request, response);
    }

    /**
     * Retrieve client certificate provided by Spring Boot (mTLS).
     *
     * @param request the request
     */
    protected X509Certificate getSpringCertificate(final ServletRequest request) {
        X509Certificate result = null;
        // This attribute holds the client's certificate chain, with the client's own certificate
        // first; a missing or empty array yields null.
        final X509Certificate[] certs = (X509Certificate[]) request
                .getAttribute("jakarta.servlet.request.X509Certificate");
        if ((certs != null) && (certs.length > 0)) {
            result = certs[0];
        }
        return result;
    }

    /**
     * Retrieve client certificate provided by traefik forwarding.
     *
     * @param request the request
     */
    protected X509Certificate getTraefikCertificate(final HttpServletRequest request) {
        X509Certificate result = null;
        // A missing or blank header yields null and leaves the request unauthenticated.
        final String certString = request.getHeader(HEADER_TLS_CLIENT_CERT);
        if (StringUtils.isNotBlank(certString)) {
            try {
                result = CertUtil.createX509Certificate(certString);
            }
            catch (CertificateException | IllegalArgumentException ex) {
                LOGGER.error(ex.getMessage(), ex);
                // Nothing in doFilterInternal catches this, so a malformed header ends the request
                // with this exception instead of continuing unauthenticated.
                throw new InvalidConfigurationException(ex.getMessage(), ex);
            }
        }
        return result;
    }
}
