/*
 * Sorts tags into region, community and mailbox groups via the nested Type, and parses tag names
 * leniently.
 */
package de.sollavex.pubx.model.enums;

public enum Tag {

  US(Type.REGION),
  UK(Type.REGION),
  LATAM(Type.REGION),

  BNC(Type.COMMUNITY),
  US_HIGH_ED(Type.COMMUNITY),
  US_ECPA(Type.COMMUNITY),

  TELEORDERING(Type.MAILBOX),
  PUBEASY(Type.MAILBOX),
  PUBNET(Type.MAILBOX),
  EDI(Type.MAILBOX),
  INTERNAL(Type.MAILBOX),
  RESTRICTED(Type.MAILBOX);

  private final Type type;

  Tag(final Type type) {
    this.type = type;
  }

  public Type getType() {
    return type;
  }

  /**
   * Matches the constant name ignoring case but without trimming, so "us_ecpa" yields US_ECPA,
   * while null, " US" or unknown text yields null.
   */
  public static Tag fromString(final String tag) {
    if (tag == null) {
      return null;
    }

    for (Tag t : values()) {
      if (t.name().equalsIgnoreCase(tag)) {
        return t;
      }
    }

    // no valid tag was provided
    return null;
  }

  public enum Type {
    REGION,
    COMMUNITY,
    MAILBOX
  }
}
