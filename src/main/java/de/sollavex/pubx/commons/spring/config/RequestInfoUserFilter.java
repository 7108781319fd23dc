/*
 * Defines a servlet filter that appends the authenticated user's name to the LogUtil request info
 * for the rest of the chain, then restores the value it found on entry. It reads the Spring
 * Security context, so the name is only added if authentication has already been stored there.
 */
package de.sollavex.pubx.commons.spring.config;

import de.sollavex.commons.util.LogUtil;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

public class RequestInfoUserFilter extends OncePerRequestFilter {

  @Override
  protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response, final FilterChain filterChain) throws ServletException, IOException {
    // The value is saved before appending so the finally block can put back exactly the earlier
    // value.
    String previousRequestInfo = LogUtil.getRequestInfo();
    try {
      Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
      // A null or unauthenticated Authentication leaves the request info unchanged.
      if (authentication != null && authentication.isAuthenticated()) {
        LogUtil.appendRequestInfo(authentication.getName());
      }
      filterChain.doFilter(request, response);
    } finally {
      // If there was no value on entry, the info is cleared entirely rather than set back to null.
      if (previousRequestInfo == null) {
        LogUtil.clearRequestInfo();
      } else {
        LogUtil.putRequestInfo(previousRequestInfo);
      }
    }
  }
}
