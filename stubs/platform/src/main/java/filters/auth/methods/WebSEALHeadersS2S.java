/*
 * Stand-in for IBM's server-to-server WebSEAL sign-in (filters.auth.methods.WebSEALHeadersS2S):
 * verify makes the user named by the request's AuthHelper.USER_HEADER the current user, or no one.
 */
package filters.auth.methods;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import filters.auth.AuthHelper;
import filters.auth.AuthenticationException;
import filters.auth.methods.helpers.User;

public class WebSEALHeadersS2S
{
    private static final WebSEALHeadersS2S s_instance = new WebSEALHeadersS2S();

    public static WebSEALHeadersS2S getInstance() throws AuthenticationException
    {
        return s_instance;
    }

    public void verify(HttpServletRequest req, HttpServletResponse resp) throws AuthenticationException
    {
        String header = req.getHeader(AuthHelper.USER_HEADER);
        try
        {
            AuthHelper.setCurrentUser(header == null ? null : User.fromHeader(header));
        }
        catch (IllegalArgumentException e)
        {
            AuthHelper.setCurrentUser(null);
            throw new AuthenticationException("Bad credentials header", e);
        }
    }
}
