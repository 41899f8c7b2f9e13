/*
 * Stand-in for the authenticated principal of IBM's sign-in filter (filters.auth.methods.helpers.User).
 */
package filters.auth.methods.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class User
{
    private final String _subscriberId;
    private final String _personId;
    private final String _email;
    private final String _displayName;
    private final String _customerId;
    private final String _orgId;
    private final String _orgName;
    private final Set<String> _roles = new HashSet<String>();

    /**
     * A user known only by the e-mail address it signs in with, as EndpointServlet's fake subscriber.
     */
    public User(String email)
    {
        this(null, null, email, null, null, null, null);
    }

    public User(String subscriberId, String personId, String email, String displayName, String customerId,
            String orgId, String orgName)
    {
        _subscriberId = subscriberId;
        _personId = personId;
        _email = email;
        _displayName = displayName;
        _customerId = customerId;
        _orgId = orgId;
        _orgName = orgName;
    }

    public String getSubscriberId()
    {
        return _subscriberId;
    }

    public String getEmail()
    {
        return _email;
    }

    public String getOrgId()
    {
        return _orgId;
    }

    public Set<String> getRoles()
    {
        return _roles;
    }

    public void addRoles(Set<String> roles)
    {
        _roles.addAll(roles);
    }

    /**
     * The user as one header value: the constructor's fields, then the roles, each URL-encoded, joined by ';'.
     */
    public String toHeader()
    {
        StringBuilder header = new StringBuilder();
        for (String field : new String[] { _subscriberId, _personId, _email, _displayName, _customerId, _orgId,
                _orgName, String.join(",", _roles) })
        {
            header.append(encode(field)).append(';');
        }
        return header.toString();
    }

    /**
     * The user that {@link #toHeader()} wrote.
     */
    public static User fromHeader(String header)
    {
        String[] f = header.split(";", -1);
        if (f.length < 8)
        {
            throw new IllegalArgumentException("Not a user header: " + header);
        }
        User user = new User(decode(f[0]), decode(f[1]), decode(f[2]), decode(f[3]), decode(f[4]), decode(f[5]),
                decode(f[6]));
        for (String role : f[7].isEmpty() ? new String[0] : decode(f[7]).split(","))
        {
            if (!role.isEmpty())
            {
                user._roles.add(role);
            }
        }
        return user;
    }

    private static String encode(String value)
    {
        try
        {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value)
    {
        try
        {
            return value.isEmpty() ? null : URLDecoder.decode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
