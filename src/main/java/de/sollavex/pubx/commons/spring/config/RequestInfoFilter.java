/*
 * Defines a servlet filter, ordered first, that creates per-request logging info through LogUtil
 * before the rest of the chain runs and clears it afterwards. It is registered only when
 * jakarta.servlet.Filter is on the classpath.
 */
package de.sollavex.pubx.commons.spring.config;

import de.sollavex.commons.util.LogUtil;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
@ConditionalOnClass(name = "jakarta.servlet.Filter")
public class RequestInfoFilter extends OncePerRequestFilter {
    @Override
    protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response, final FilterChain filterChain) throws ServletException, IOException {
        try {
            LogUtil.generateRequestInfo();
            filterChain.doFilter(request, response);
        } finally {
            // This runs in finally, so the info is cleared even when the chain throws.
            LogUtil.clearRequestInfo();
        }
    }
}
