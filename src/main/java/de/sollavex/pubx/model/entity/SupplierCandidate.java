/*
 * Persists a supplier candidate with contact, ISBN prefix, country and routing data, along with a
 * rule for cleaning up its name. Lombok generates all accessors, and both timestamps start at
 * construction time. The routing mailbox and the first transaction are optional many-to-one links
 * that load eagerly with each candidate. normalizeName is static and needs no instance, so callers
 * can clean a name before assigning it.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.model.enums.RoutingMailboxRelationshipType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Entity
@Setter
@Getter
public class SupplierCandidate extends AbstractPersistentObject {

  private static final long serialVersionUID = 1L;

  public static final String NAME_CODE_TYPE_MAILBOX = "01";
  public static final String NAME_CODE_TYPE_SUPPLIER_CANDIDATE = "02";

  @Setter
  @Getter
  private String name;
  @Setter
  @Getter
  private String email;
  @Setter
  @Getter
  private boolean disableInvitationMails;
  @Setter
  @Getter
  private Integer nielsenOrg;

  @Setter
  @Getter
  private String isbnPrefixes;
  @Getter
  @Setter
  @Column(length = 2)
  @Enumerated(EnumType.STRING)
  private Country country;

  // can be set from application code, but cannot be modified in database
  @Column(updatable = false, nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar createdAt = CalendarUtil.getNow();

  /**
   * Field initializers run in declaration order, so createdAt is already set here and updatedAt
   * starts at the creation time; moving this field above createdAt would leave it null against a
   * not-null column.
   */
  @Setter
  @Column(nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar updatedAt = getCreatedAt();

  @Setter
  @Column(nullable = false)
  private int productCount = 0;

  @Getter
  @Setter
  @Column(length = 2, nullable = true)
  @Enumerated(EnumType.STRING)
  private Country routingCountry;

  @Getter
  @Setter
  @ManyToOne(fetch = FetchType.EAGER, optional = true)
  @JoinColumn(name = "mailbox_id", nullable = true)
  private Mailbox routingMailbox;

  @Getter
  @Setter
  @Enumerated(EnumType.STRING)
  @Column(length = 20, nullable = true)
  private RoutingMailboxRelationshipType routingMailboxRelationshipType;

  @Getter
  @Setter
  @Column(length = 255, nullable = true)
  private String routingMailboxComment;

  @Getter
  @Setter
  @ManyToOne(fetch = FetchType.EAGER, optional = true)
  @JoinColumn(name = "first_transaction_id", nullable = true)
  private Transaction firstTransaction;

  //-------------------------------------------------------- methods -----------------------------------------------------------------

  /**
   * Trims the name and shortens it to at most 50 characters.<br>
   * While the name is too long it is cut at its last comma, otherwise at its last space.<br>
   * A name without commas and spaces is simply cut at the 50th character.
   */
  public static String normalizeName(final String name) {
    // trimToNull turns null, empty and blank input into null, which is returned at once.
    String result = StringUtils.trimToNull(name);
    if (result == null) {
      return null;
    }

    int sizeLimit = 50;
    // Each pass cuts at the last comma while any comma remains, even one far below the limit: for
    // a 60-character name with commas at index 10 and 55, the first pass leaves 55 characters and
    // the second leaves 10. Text left after a cut is not trimmed again.
    while (result.length() > 50) {
      if (result.contains(",")) {
        result = result.substring(0, result.lastIndexOf(","));
      } else if (result.contains(" ")) {
        result = result.substring(0, result.lastIndexOf(" "));
      } else {
        result = result.substring(0, 50);
        break;
      }
    }
    return result;
  }
}
