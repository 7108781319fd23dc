/*
 * One-constant enum whose nested Mapper builds an EnumParserStr over it using Undefined::name.
 */
package de.sollavex.pubx.commons.ediio.annotation.dto;

import de.sollavex.pubx.commons.ediio.impl.EnumParserStr;

public enum Undefined {
	UNKNOWN;

	public static final class Mapper extends EnumParserStr<Undefined> {
		public Mapper() {
			super(Undefined.class, Undefined::name);
		}
	}
}
