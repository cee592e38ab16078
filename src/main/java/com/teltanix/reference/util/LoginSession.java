package com.teltanix.reference.util;

import com.teltanix.reference.AppConfig;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginSession {

    /**
     * "user" is the default username, used if no credentials are stored.
     */
    String username = null;

    /**
     * Only salted hash values of the password are stored: {@link #hash(String)}.
     */
    String passwordHash = null;

    private boolean authenticated = false;

    public LoginSession() {
        loadCredentials();
    }

    private void loadCredentials() {
        final AppConfig config = AppConfig.getInstance();
        username = config.getUser();
        if (config.getPasswordHash() != null) {
            passwordHash = config.getPasswordHash();
        }
        // else keep the previous hash
        if (username == null) {
            username = "user";
            passwordHash = hash("password");
        }
    }


    public String getUsername() {
        return username;
    }

    public boolean login(String usr, String pwd) {
        authenticated = false;

        if ("user".equals(username)) {
            // no credentials stored yet
            if ("user".equals(usr)) {
                authenticated = "password".equals(pwd);
            } else {
                // a non default user: store the credentials from now on
                saveCredentials(usr, pwd);
                loadCredentials();
                authenticated = true;
            }
        } else {
            // compare with the stored credentials
            authenticated = usr != null && usr.equals(username) && pwd != null && matches(pwd, passwordHash);
        }

        return authenticated;
    }

    private void saveCredentials(String usr, String pwd) {
        final AppConfig config = AppConfig.getInstance();

        config.setUser(usr);
        config.setPasswordHash( usr == null? null : hash(pwd) );
    }

    /**
     * @return a PBKDF2 hash of the password with a random salt: salt and hash in hex, split by ':'
     */
    public static String hash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(pbkdf2(password, salt));
    }

    private static boolean matches(String password, String hash) {
        String[] parts = hash == null ? new String[0] : hash.split(":");
        return parts.length == 2 && MessageDigest.isEqual(HexFormat.of().parseHex(parts[1]),
                pbkdf2(password, HexFormat.of().parseHex(parts[0])));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 100000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void logout() {
        authenticated = false;
    }

    // hint
    public String getHint() {
        return username == "user" ? "password" : "";
    }

    public void reset() {
        saveCredentials(null, null);
        loadCredentials();
    }

    public boolean isDefaultUser() {
        return username == null || username == "user";
    }
}
