/*
 * Declares read and write access to an offer code, a comment and a requirement flags string.
 */
package de.sollavex.pubx.model.dto;

public interface OrderInfo {

  String getOfferCode();

  void setOfferCode(String offerCode);

  String getComment();

  void setComment(String comment);

  String getRequirementFlags();

  void setRequirementFlags(String requirementFlags);

}
