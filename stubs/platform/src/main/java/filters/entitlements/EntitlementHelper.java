/*
 * Stand-in for IBM's entitlement filter helper: the current user is entitled to what its roles name.
 */
package filters.entitlements;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

public class EntitlementHelper
{
    public static boolean isEntitled(String entitlement)
    {
        User user = AuthHelper.getCurrentUser();
        return user != null && user.getRoles().contains(entitlement);
    }
}
