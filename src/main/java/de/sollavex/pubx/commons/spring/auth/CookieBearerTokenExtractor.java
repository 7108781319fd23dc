/*
 * Resolves an OAuth2 bearer token first through Spring's DefaultBearerTokenResolver, which reads
 * the Authorization header, and falls back to a named cookie when that yields a blank result. The
 * cookie name lives in a static field shared by every instance and by the static helpers. Each
 * constructor call overwrites it, so the most recently constructed extractor decides the name used
 * everywhere. The static factories build the matching token cookie for a response, either as a
 * servlet Cookie or as a ResponseCookie with SameSite=None.
 */
package de.sollavex.pubx.commons.spring.auth;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.ResponseCookie;
import org.springframework.security.oauth2.server.resource.web.BearerTokenResolver;
import org.springframework.security.oauth2.server.resource.web.DefaultBearerTokenResolver;

/**
 * Allows to extract the oauth2 bearer token not only from the headers but also from a cookie.
 *
 */
public class CookieBearerTokenExtractor implements BearerTokenResolver {

    public static final String DEFAULT_COOKIE_NAME = "Authorization";
    /**
     * Static and mutable; resolve and both cookie factories read it, so a change affects all of
     * them at once.
     */
    private static String cookieName = DEFAULT_COOKIE_NAME;

    private final DefaultBearerTokenResolver defaultResolver;

    public static void setCookieName(final String name) {
        CookieBearerTokenExtractor.cookieName = name;
    }

    public static String getCookieName() {
        return cookieName;
    }

    /**
     * Set the name of the cookie holding authorization token.
     *
     * @param cookieName The name of the cookie holding the authorization token
     */
    public CookieBearerTokenExtractor(final String cookieName) {
        // Replaces the shared static name for every existing instance as well, not just for this
        // one.
        setCookieName(cookieName);
        defaultResolver = new DefaultBearerTokenResolver();
    }

    /**
     * Resolve the given request into a token. Default tries to retrieve the
     * bearer token from the authorization header and the cookie.
     *
     * @param request the request containing the token
     */
    @Override
    public String resolve(final HttpServletRequest request) {

        String result = defaultResolver.resolve(request);
        // Both a null and a blank header result fall through to the cookie; if neither source has
        // a token, the result is null.
        if (StringUtils.isBlank(result)) {
            // try to retrieve token from cookie
            result = getCookie(request, getCookieName());
        }
        return result;
    }

    /**
     * Check if the request contains cookies.
     *
     * @param request the request containing the cookies
     */
    public static boolean hasCookies(final HttpServletRequest request) {

        final Cookie[] cookies = request.getCookies();

        // getCookies returns null when the request has no cookies, which this treats the same as
        // an empty array.
        return (cookies != null) && (cookies.length > 0);
    }

    /**
     * Retrieve a cookie from the provided request.
     *
     * @param request the request containing the desired cookie
     * @param name    The name of the cookie to retrieve
     * @return Cookie Value
     */

    public static String getCookie(final HttpServletRequest request, final String name) {

        // Returns null when the name is blank, when there are no cookies, or when nothing matches;
        // if several cookies share the name, the first one in request order wins.
        if (hasCookies(request) && StringUtils.isNotBlank(name)) {

            final Cookie[] cookies = request.getCookies();
            for (final Cookie cookie : cookies) {
                if (cookie != null && name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }

        }
        return null;
    }

    /**
     * Create a new cookie that can be sent to the requesting client and
     * subsequently used as a means to authenticate the user.
     *
     * @param token      the token cookie
     * @param servername the name of the server
     * @param maxAge     the max age of the cookie
     * @param secure     defines if the cookie should have secure mode
     * @return Authorization cookie to send to your response
     */
    public static Cookie createTokenCookie(final String token, final String servername, final int maxAge, final boolean secure) {

        // Uses the shared static name so resolve later finds this cookie; HttpOnly keeps it away
        // from page scripts.
        final Cookie cookie = new Cookie(getCookieName(), token);
        cookie.setHttpOnly(true);
        cookie.setSecure(secure);
        // Per the servlet Cookie API, a negative maxAge makes a session cookie and zero tells the
        // browser to delete it.
        cookie.setMaxAge(maxAge);
        // Path "/" makes the browser send the cookie to every path on the domain, so every
        // endpoint can resolve it.
        cookie.setPath("/");
        cookie.setDomain(servername);

        return cookie;
    }

    /**
     * {@link Cookie} does not support the {@code sameSite} attribute. To allow it, use this method.
     *
     * @param token      the token cookie
     * @param servername the name of the server
     * @param maxAge     the max age of the cookie
     * @param secure     defines if the cookie should have secure mode
     * @return ResponseCookie
     */
    public static ResponseCookie createTokenCookieWithoutSamesiteRestriction(final String token, final String servername,
            final int maxAge, final boolean secure) {

        // SameSite=None lets browsers send the cookie on cross-site requests; major browsers only
        // accept such a cookie when it is also Secure.
        return ResponseCookie.from(getCookieName(), token)
                .httpOnly(true)
                .secure(secure)
                .maxAge(maxAge)
                .path("/")
                .domain(servername)
                .sameSite("none")
                .build();
    }

}
