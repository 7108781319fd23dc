/*
 * Spring Data repository for credentials. Derived finders look up by id, username and activity
 * flag, and a JPQL query finds password credentials by email. Login bookkeeping runs through
 * native UPDATE statements, each in its own new transaction, so the timestamp write commits
 * independently of the caller. Callers pick the plain or first-login variant per channel, and the
 * first-login variants stamp both the first and last date.
 */
package de.sollavex.pubx.repository.auth;

import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.impl.AbstractCredential;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface CredentialRepository
    extends JpaRepository<AbstractCredential, String>, JpaSpecificationExecutor<AbstractCredential> {
  /**
   * Returns null when no row has this id.
   */
  Credential findCredentialById(String id);

  /**
   * Case-insensitive match that returns null if none is found and throws if several usernames
   * differ only in case.
   */
  Credential findCredentialByUsernameIgnoreCase(String username);

  List<AbstractCredential> findAllByActiveIsTrue();

  List<AbstractCredential> findAllByActiveIsFalse();

  /** find all password Credentials with the given email - ignore case */
  @Query("FROM CredentialPassword c WHERE UPPER(c.email) = UPPER(:mail)")
  List<Credential> findCredentialsByMail(@Param("mail") String mail);

  /**
   * Native SQL bypasses the persistence context, so an already loaded credential keeps stale
   * dates. now() is the database clock, and an unknown id updates zero rows without error.
   */
  @Modifying
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  @Query(
      value = "UPDATE credential SET ftp_last_login_date = now(), ftp_last_login_type = :loginType where id = :id",
      nativeQuery = true)
  void doUpdateFtpLoginDate(@Param("id") String credentialId, @Param("loginType") String loginType);

  /**
   * Sets first and last login to the statement's now(); calling it again overwrites the first
   * date.
   */
  @Modifying
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  @Query(
      value = "UPDATE credential SET ftp_last_login_date = now(), ftp_first_login_date = now(), ftp_last_login_type = :loginType where id = :id",
      nativeQuery = true)
  void doUpdateFtpLoginDateAndFirstLoginDate(@Param("id") String credentialId, @Param("loginType") String loginType);

  /**
   * The penultimate date is assigned before the last date, so it takes the previous last login.
   * For example, a stored 10:00 becomes penultimate when a 12:00 login is written.
   */
  @Modifying
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  @Query(
      value = "UPDATE credential SET web_penultimate_login_date = web_last_login_date, web_last_login_date = now(), web_last_login_type = :loginType where id = :id",
      nativeQuery = true)
  void doUpdateWebLoginDate(@Param("id") String credentialId, @Param("loginType") String loginType);

  /**
   * Unlike the plain web update, this leaves the penultimate date untouched.
   */
  @Modifying
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  @Query(
      value = "UPDATE credential SET web_last_login_date = now(), web_first_login_date = now(), web_last_login_type = :loginType where id = :id",
      nativeQuery = true)
  void doUpdateWebLoginDateAndFirstLoginDate(@Param("id") String credentialId, @Param("loginType") String loginType);

  /**
   * The webservice channel keeps no penultimate date, only the last date and type.
   */
  @Modifying
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  @Query(
      value = "UPDATE credential SET webservice_last_login_date = now(), webservice_last_login_type = :loginType where id = :id",
      nativeQuery = true)
  void doUpdateWebserviceLoginDate(@Param("id") String credentialId, @Param("loginType") String loginType);

  @Modifying
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  @Query(
      value = "UPDATE credential SET webservice_last_login_date = now(), webservice_first_login_date = now(), webservice_last_login_type = :loginType where id = :id",
      nativeQuery = true)
  void doUpdateWebserviceLoginDateAndFirstLoginDate(@Param("id") String credentialId, @Param("loginType")
      String loginType);
}
