/*
 * Payload for a JWT, marked by JwtPayload, carrying a source string and a list of role names.
 */
package de.sollavex.pubx.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor

@SuppressWarnings("PMD.DataClass")
public class BatchReportToken implements JwtPayload {
	private String source;
	private List<String> roles;
}
