package de.sollavex.pubx.commons.spring.util;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.Constants;

import jakarta.xml.bind.DatatypeConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util for creating fingerprints from public keys.
 */
public class PublicKeyUtil {
  private static final Logger LOGGER = LoggerFactory.getLogger(PublicKeyUtil.class);

  private PublicKeyUtil() {
    // Private constructor for a utility class
  }

  /**
   * Returns the public key fingerprint for a given public key.
   * <p>
   * RSA keys are formatted in the OpenSSH style, other keys use their encoded form.
   * </p>
   * @param publicKey the public key
   * @param md5 <code>true</code> for a fingerprint in MD5 style, otherwise SHA256
   * @return the fingerprint
   */
  public static String getPublicKeyFingerprint(final PublicKey publicKey, final boolean md5) {
    try {
      byte[] publicKeyData = getPublicKeyFingerprintData(publicKey);

      // Calculate digest with MD5 or SHA256
      final MessageDigest dgst = MessageDigest.getInstance(md5 ? "MD5" : "SHA-256");
      final byte[] fingerprint = dgst.digest(publicKeyData);

      String result;
      if (md5) {
        // The 16-byte MD5 digest gives 32 lowercase hex digits without separators.
        result = DatatypeConverter.printHexBinary(fingerprint).toLowerCase(Constants.DEFAULT_LOCALE);
      } else {
        // Padding is removed, so a 32-byte SHA-256 digest gives 43 characters instead of 44. No
        // "SHA256:" prefix is added.
        result = Base64.getEncoder().encodeToString(fingerprint).replace("=", "");
      }
      return result;
    } catch (final NoSuchAlgorithmException | IOException ex) {
      LOGGER.error("Problems getting the fingerprint of the public key", ex);
      throw new InvalidConfigurationException(
          "Problems getting the fingerprint of the public key", ex);
    }
  }

  /**
   * Get data used to create the fingerprint from the public key.
   * @param publicKey the public key
   * @return conversion output
   * @throws IOException on conversion errors
   */
  public static byte[] getPublicKeyFingerprintData(final PublicKey publicKey) throws IOException {
    final byte[] publicKeyData;

    if (publicKey instanceof RSAPublicKey) {
      publicKeyData = getPublicKeyFingerprintData((RSAPublicKey) publicKey);
    } else {
      // Non-RSA keys are hashed in their standard encoded form (X.509 DER for EC keys), not as an
      // SSH blob.
      publicKeyData = publicKey.getEncoded();
    }
    return publicKeyData;
  }

  /**
   * Convert an RSA key to data used as input for the fingerprint creation.
   * @param publicKey the public key
   * @return conversion output
   * @throws IOException on conversion errors
   */
  public static byte[] getPublicKeyFingerprintData(final RSAPublicKey publicKey)
      throws IOException {
    // Builds the SSH wire format, with each field length-prefixed in the order "ssh-rsa",
    // exponent, modulus. The order matters for the fingerprint. toByteArray gives big-endian two's
    // complement with a leading zero byte when the top bit is set, as the SSH mpint encoding
    // requires.
    final byte[] n = publicKey.getModulus().toByteArray();
    final byte[] e = publicKey.getPublicExponent().toByteArray();
    final byte[] tag = "ssh-rsa".getBytes();

    final ByteArrayOutputStream os = new ByteArrayOutputStream();
    final var dos = new DataOutputStream(os);
    dos.writeInt(tag.length);
    dos.write(tag);
    dos.writeInt(e.length);
    dos.write(e);
    dos.writeInt(n.length);
    dos.write(n);
    final byte[] publicKeyData = os.toByteArray();
    return publicKeyData;
  }
}
