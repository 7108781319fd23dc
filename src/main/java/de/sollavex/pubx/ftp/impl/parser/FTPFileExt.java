/*
 * Extends the commons-net FTPFile with three extra text fields, aprf, snrf and status, which the
 * inbox and sendbox listing parsers fill in alongside the standard name, user, size and timestamp.
 */
package de.sollavex.pubx.ftp.impl.parser;

import org.apache.commons.net.ftp.FTPFile;

public class FTPFileExt extends FTPFile {
    /**
     * Declared because FTPFile is Serializable.
     */
    private static final long serialVersionUID = 1L;

    // APRF
    private String aprf;
    private String snrf;
    private String status;

    /**
     * @return the aprf
     */
    public String getAprf() {
        return aprf;
    }

    /**
     * @param aprf
     *            the aprf to set
     */
    public void setAprf(final String aprf) {
        this.aprf = aprf;
    }

    /**
     * @return the snrf
     */
    public String getSnrf() {
        return snrf;
    }

    /**
     * @param snrf
     *            the snrf to set
     */
    public void setSnrf(final String snrf) {
        this.snrf = snrf;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(final String status) {
        this.status = status;
    }
}
