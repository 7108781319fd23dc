/*
 * Starts in-process FTP, explicit-TLS FTPS and SFTP servers on loopback, all serving one local
 * folder to a single user with a fixed password. The constructor builds everything in order: the
 * plain FTP listener, a PKCS12 key store made by the JDK's keytool for the TLS listener, the user,
 * and then the SSH server whose virtual file system is rooted at the same folder. Every listener
 * asks for port 0, so the real ports are read back only after each server has started. uri then
 * builds connection strings from those ports, and close stops both servers.
 */
package de.sollavex.pubx.ftp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * In-process FTP, FTPS (explicit TLS, key store made by keytool) and SFTP servers on free loopback
 * ports, all serving one root folder to the user {@link #USER}.
 */
public final class TransferServers implements AutoCloseable {

    public static final String USER = "pubx";
    public static final String PASSWORD = "secret";

    /**
     * The folder every server serves as "/", created by start before the constructor runs.
     */
    private final Path root;
    private final FtpServer ftpServer;
    private final SshServer sshServer;
    /**
     * Bound ports, read after ftpServer.start(); the SFTP port is asked of sshServer each time
     * instead.
     */
    private final int ftpPort;
    private final int ftpsPort;

    private TransferServers(final Path root, final Ftplet ftplet) throws Exception {
        this.root = root;
        FtpServerFactory factory = new FtpServerFactory();
        // The ftplet, registered under "test", sits in front of both FTP listeners because it is
        // set on the shared factory.
        if (ftplet != null) {
            factory.setFtplets(new HashMap<>(Map.of("test", ftplet)));
        }
        ListenerFactory plain = new ListenerFactory();
        plain.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick any free port, so parallel test runs do not collide.
        plain.setPort(0);
        factory.addListener("default", plain.createListener());

        // The key store sits beside the root, not inside it, so it never shows up in listings or
        // transfers; for a root of /tmp/x/root the store is /tmp/x/root.p12.
        Path keyStore = root.resolveSibling(root.getFileName() + ".p12");
        // keytool is taken from the running JDK's java.home, so no tool on the PATH is needed;
        // inheritIO sends its output to the test log.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "ftps", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keyStore.toString(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        // The || short-circuits, so exitValue, which would throw on a still-running process, is
        // only read once keytool has finished within 60 seconds.
        if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keyStore.toFile());
        ssl.setKeystoreType("PKCS12");
        ssl.setKeystorePassword(PASSWORD);
        ListenerFactory secure = new ListenerFactory();
        secure.setServerAddress("127.0.0.1");
        secure.setPort(0);
        secure.setSslConfiguration(ssl.createSslConfiguration());
        // Explicit TLS: clients connect in plain text on this port and upgrade the session, rather
        // than starting with a TLS handshake.
        secure.setImplicitSsl(false);
        factory.addListener("ftps", secure.createListener());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        // Clear-text matching means the password saved below is compared exactly as clients send
        // it.
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.toString());
        // Without WritePermission the user could only read, and the upload tests would be refused.
        user.setAuthorities(List.<Authority>of(new WritePermission()));
        factory.setUserManager(users.createUserManager());
        // The user can only be saved after the user manager has been set on the factory, since it
        // is fetched back from there.
        factory.getUserManager().save(user);
        ftpServer = factory.createServer();
        ftpServer.start();
        ftpPort = factory.getListener("default").getPort();
        ftpsPort = factory.getListener("ftps").getPort();

        sshServer = SshServer.setUpDefaultServer();
        sshServer.setHost("127.0.0.1");
        sshServer.setPort(0);
        sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only the one user with the one password is accepted; any other pair fails SFTP login.
        sshServer.setPasswordAuthenticator((name, password, session) -> USER.equals(name) && PASSWORD.equals(password));
        sshServer.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // The virtual file system makes root the SFTP "/", so an SFTP path names the same file as
        // the same path over FTP.
        sshServer.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshServer.start();
    }

    /**
     * Starts the servers on a new folder {@code root}, which becomes the user's home ("/").
     */
    public static TransferServers start(final Path root) throws Exception {
        return start(root, null);
    }

    /**
     * As {@link #start(Path)}, the FTP servers with {@code ftplet} in front of their commands.
     */
    public static TransferServers start(final Path root, final Ftplet ftplet) throws Exception {
        // createDirectories also accepts a folder that already exists and returns the path passed
        // in.
        return new TransferServers(Files.createDirectories(root), ftplet);
    }

    /**
     * The URI of {@code path} (starting with "/") on the server for {@code scheme}: ftp, ftpactive,
     * ftps, ftpsactive or sftp.
     */
    public String uri(final String scheme, final String password, final String path) {
        int port = scheme.equals("sftp") ? sshServer.getPort() : scheme.startsWith("ftps") ? ftpsPort : ftpPort;
        return scheme + "://" + USER + ":" + password + "@127.0.0.1:" + port + path;
    }

    /**
     * Uses the real password; the three-argument form lets a test pass a wrong one.
     */
    public String uri(final String scheme, final String path) {
        return uri(scheme, PASSWORD, path);
    }

    /**
     * The local folder behind the servers' "/".
     */
    public Path root() {
        return root;
    }

    @Override
    public void close() throws Exception {
        // Both servers are stopped, SSH immediately rather than waiting for open sessions to end.
        ftpServer.stop();
        sshServer.stop(true);
    }
}
