/*
 * Stand-in for IBM's sign-in filter helper (filters.auth.AuthHelper): the current user lives in a thread local;
 * forwardCredentials and getUnitTestHeader put a user on a request as the header that WebSEALHeadersS2S.verify
 * reads back into this class.
 */
package filters.auth;

import org.apache.http.client.methods.HttpRequestBase;

import filters.auth.methods.helpers.User;

public class AuthHelper
{
    public static final String USER_HEADER = "X-UnitTestData";

    private static final ThreadLocal<User> t_currentUser = new ThreadLocal<User>();

    public static User getCurrentUser()
    {
        return t_currentUser.get();
    }

    public static void setCurrentUser(User user)
    {
        t_currentUser.set(user);
    }

    public static String getSubscriberId()
    {
        User user = getCurrentUser();
        return user == null ? null : user.getSubscriberId();
    }

    public static String getExtId()
    {
        User user = getCurrentUser();
        return user == null ? null : user.getEmail();
    }

    public static void forwardCredentials(HttpRequestBase method)
    {
        User user = getCurrentUser();
        if (user != null)
        {
            method.setHeader(USER_HEADER, user.toHeader());
        }
    }

    /**
     * The header value of a test user; the last flag of IBM's filter is not used by this stand-in.
     */
    public static String getUnitTestHeader(String email, String subscriberId, String name, String orgId,
            String orgName, String role, boolean flag)
    {
        User user = new User(subscriberId, subscriberId, email, name, orgId, orgId, orgName);
        user.getRoles().add(role);
        return user.toHeader();
    }
}
