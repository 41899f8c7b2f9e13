/*
 * Stand-in for IBM's filters.auth.AuthenticationException: the sign-in filter refused a request.
 */
package filters.auth;

public class AuthenticationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AuthenticationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
