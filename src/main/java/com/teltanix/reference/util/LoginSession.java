package com.teltanix.reference.util;

import com.teltanix.reference.AppConfig;

public class LoginSession {

    /**
     * "user" is the default username, used if no credentials are stored.
     */
    String username = null;

    /**
     * Only hash values of the password are stored.
     */
    int passwordHash = -1;

    private boolean authenticated = false;

    public LoginSession() {
        loadCredentials();
    }

    private void loadCredentials() {
        final AppConfig config = AppConfig.getInstance();
        username = config.getUser();
        try {
            passwordHash = Integer.parseInt(config.getPasswordHash());
        }
        catch (NumberFormatException nfe) {
            // keep the previous hash
        }
        if (username == null) {
            username = "user";
            passwordHash = "password".hashCode();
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
            authenticated = usr != null && usr.equals(username) && pwd != null && pwd.hashCode() == passwordHash;
        }

        return authenticated;
    }

    private void saveCredentials(String usr, String pwd) {
        final AppConfig config = AppConfig.getInstance();

        config.setUser(usr);
        config.setPasswordHash( usr == null? null : "" + pwd.hashCode() );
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
        return username == null || username == "user" ? true : false;
    }
}
