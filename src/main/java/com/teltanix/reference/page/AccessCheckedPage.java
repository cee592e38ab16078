/*
 * Holds a request's user and password query parameters and decides, through the shared
 * LoginSession, whether the request may go on.
 */
package com.teltanix.reference.page;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.util.LoginSession;

public abstract class AccessCheckedPage
{
  public final QueryParam user,
                          pass;

  public AccessCheckedPage( QueryParam userPara, QueryParam passPara )
  {
    user       = userPara;
    pass       = passPara;
  }

  public boolean isAuthorized()
  {
    String userText = user == null ? null : user.value;
    String passText = pass == null ? null : pass.value;

    LoginSession session = AppConfig.getInstance().getLoginSession();
    // Without a user parameter the current session state decides; with one, a login is tried,
    // using a null password when pass is absent.
    return user == null
           ? session.isAuthenticated()
           : session.login( userText, passText );
  }
}
