package de.sollavex.pubx.model.dto;

/**
 * Jwt Payload Marker
 */
public interface JwtPayload {
}
