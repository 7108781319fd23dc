/*
 * Marker subtype of GrantedRole that declares no members of its own.
 */
package de.sollavex.pubx.model.entity.auth;

public interface GrantedGlobalRole extends GrantedRole {

}
