/*
 * Lists the connection kinds for transfers, each fixed at declaration with a secure flag and a
 * passive flag that are exposed through two getters.
 */
package de.sollavex.pubx.commons.enums;

public enum FTPConnectionType
{
    FTP_PASSIVE(false, true),
    FTP_ACTIVE(false, false),
    FTPS_PASSIVE(true, true),
    FTPS_ACTIVE(true, false),
    SFTP(true, true),
    /**
     * LOCAL_FILE and HTTP set neither flag, HTTPS is secure but not passive, and SFTP sets both.
     */
    LOCAL_FILE(false, false),
    HTTP(false, false),
    HTTPS(true, false);

    private final boolean secure;
    private final boolean passive;

    FTPConnectionType(final boolean secure, final boolean passive)
    {
        this.secure = secure;
        this.passive = passive;
    }

    public boolean isSecure()
    {
        return secure;
    }

    public boolean isPassive()
    {
        return passive;
    }
}
