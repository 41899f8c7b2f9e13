/*
 * Stand-in for IBM's SPI servers (the Notes and iNotes mail back-ends, the meetings server and the service-menu
 * extensions service), which cannot be had outside IBM. One plain HTTP server on 127.0.0.1 answers the paths the
 * com.ibm.bss.spi clients call, computing each answer from the request and from what it was told: the trial domain,
 * e-mail domains, known users (e-mail addresses or "First Last" names), valid Notes distinguished names and templates
 * per customer, hybrid customers, which customer may administer which user, menu extensions per language/country and
 * entitlement, Unyte credentials per e-mail. S2S GETs carry the user in the X-UnitTestData header (User.toHeader()):
 * the user id in the e-mail slot, the entitlements as the roles; a GET without it (but the trial domain's) is answered
 * 401. The modified Notes attributes are checked for the customer having the subscriber among its users. Unknown users
 * (password), credentials and paths are answered 404; an unknown customer's answer lacks the key the client reads.
 */
package com.ibm.bss.spi.stub;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.ibm.bss.stub.StandInServer;
import com.sun.net.httpserver.HttpExchange;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

public class SpiServer extends StandInServer
{
    public static final String NOT_ALLOWED = "BSS_SPI_F0003";
    public static final String UNKNOWN_CUSTOMER = "BSS_SPI_F0001";

    private static final String DOMAIN = "domain";
    private static final String USER = "user";
    private static final String DN = "dn";
    private static final String TEMPLATE = "template";
    private static final String ADMINISTERS = "administers";

    /** "<kind> <customerId>" to the values of that kind (domains, users, ...). */
    private final Map<String, Set<String>> _facts = new HashMap<String, Set<String>>();
    private final Set<String> _hybridCustomers = new HashSet<String>();
    private final Map<String, String> _passwords = new HashMap<String, String>();
    /** "/<language>/<country> <entitlement>" to the extensions by id. */
    private final Map<String, JSONObject> _extensions = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> _credentials = new HashMap<String, JSONObject>();
    private String _trialDomain;

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    public SpiServer(int port) throws IOException
    {
        super(port);
    }

    public synchronized void setTrialDomain(String domain)
    {
        _trialDomain = domain;
    }

    public synchronized void addDomain(String customerId, String domain)
    {
        facts(DOMAIN, customerId).add(domain);
    }

    /** A user of the customer, by e-mail address or by "First Last" name. */
    public synchronized void addUser(String customerId, String user)
    {
        facts(USER, customerId).add(user);
    }

    public synchronized void addDistinguishedName(String customerId, String distinguishedName)
    {
        facts(DN, customerId).add(distinguishedName);
    }

    public synchronized void addTemplate(String customerId, String template)
    {
        facts(TEMPLATE, customerId).add(template);
    }

    /** The customer is a Notes hybrid customer; only such customers may migrate. */
    public synchronized void setHybrid(String customerId)
    {
        _hybridCustomers.add(customerId);
    }

    public synchronized void allowAdminister(String customerId, String user)
    {
        facts(ADMINISTERS, customerId).add(user);
    }

    /** A menu extension ({text, icon, url, enabled, ...} as JSON text) for users holding the entitlement. */
    public synchronized void addMenuExtension(String language, String country, String entitlement, String id,
            String extension)
    {
        String key = "/" + language + "/" + country + " " + entitlement;
        _extensions.computeIfAbsent(key, k -> new JSONObject()).put(id, new JSONObject(extension));
    }

    public synchronized void addUnyteCredential(String email, String subscriberId, String conferenceId,
            String accessCode, String moderatorPin)
    {
        JSONObject details = new JSONObject().put("conferenceId", conferenceId).put("accessCode", accessCode)
                .put("moderatorPin", moderatorPin);
        _credentials.put(email, new JSONObject().put("bssSubscriberId", subscriberId).put("meetingsDetails", details));
    }

    /** The password last set for the customer's user, null if none. */
    public synchronized String getPassword(String customerId, String user)
    {
        return _passwords.get(customerId + " " + user);
    }

    private Set<String> facts(String kind, String customerId)
    {
        return _facts.computeIfAbsent(kind + " " + customerId, k -> new LinkedHashSet<String>());
    }

    /** The customer having the user, "" if none. */
    private String customerOf(String user)
    {
        return _facts.keySet().stream().filter(key -> key.startsWith(USER + " ") && _facts.get(key).contains(user))
                .map(key -> key.substring(USER.length() + 1)).findFirst().orElse("");
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException
    {
        String header = exchange.getRequestHeaders().getFirst(AuthHelper.USER_HEADER);
        boolean get = "GET".equals(exchange.getRequestMethod());
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = !get ? answerPost(path, new JSONObject(new JSONTokener(exchange.getRequestBody())))
                : path.equals("/customer/getTrialDomain") ? new JSONObject().put(DOMAIN, _trialDomain)
                : header == null ? null : answerGet(path, User.fromHeader(header));
        int status = get && header == null && answer == null ? 401 : answer == null ? 404 : 200;
        send(exchange, status, answer == null ? "{}" : answer.toString());
    }

    private JSONObject answerGet(String path, User user)
    {
        if (path.equals("/api/getUnyteCredential"))
        {
            return _credentials.get(user.getEmail());
        }
        JSONObject answer = new JSONObject();
        for (String entitlement : user.getRoles())
        {
            JSONObject granted = _extensions.getOrDefault(path + " " + entitlement, new JSONObject());
            for (String id : granted.keySet())
            {
                answer.put(id, granted.get(id));
            }
        }
        return answer;
    }

    /** The answer to a POST; an unknown customer's answer lacks the key the client reads. */
    private JSONObject answerPost(String path, JSONObject request)
    {
        String customer = request.optString("customerId");
        boolean known = !facts(DOMAIN, customer).isEmpty();
        String name = request.optString("firstName") + " " + request.optString("lastName");
        switch (path)
        {
            case "/customer/getdomain":
                return known ? new JSONObject().put("domain", facts(DOMAIN, customer)) : new JSONObject();
            case "/emailAddress/validate":
                String email = request.getString("emailAddress");
                JSONObject validation = new JSONObject()
                        .put("validDomain", facts(DOMAIN, customer).contains(email.substring(email.indexOf('@') + 1)))
                        .put("uniqueUsername", !facts(USER, customer).contains(email));
                return known ? new JSONObject().put("emailAddress", validation) : new JSONObject();
            case "/customer/validateUserName":
                return new JSONObject().put("uniqueUsername", !facts(USER, customer).contains(name));
            case "/customer/validateNotesAttributes":
                return notesAttributes(customer, name, request);
            case "/customer/validateModifiedNotesAttributes":
                return notesAttributes(customerOf(request.optString("subscriberId")), name, request);
            case "/customer/isNotesHybridCustomer":
                return new JSONObject().put("result", _hybridCustomers.contains(customer));
            case "/customer/canAdministerUser":
                return canAdminister(customer, known, request.optString("subscriberId"));
            case "/user/setPassword":
                return setPassword(customer, request.optString("subscriberId"), request.optString("password"));
            default:
                return null;
        }
    }

    private JSONObject notesAttributes(String customer, String name, JSONObject request)
    {
        boolean unique = !facts(USER, customer).contains(name);
        boolean validDn = facts(DN, customer).contains(request.optString("distinguishedName"));
        boolean validTemplate = facts(TEMPLATE, customer).contains(request.optString("templateName"));
        boolean validMigration = !request.optBoolean("migration") || _hybridCustomers.contains(customer);
        return new JSONObject().put("result", unique && validDn && validTemplate && validMigration)
                .put("uniqueUsername", unique).put("validNotesDN", validDn).put("validTemplate", validTemplate)
                .put("validMigration", validMigration);
    }

    private JSONObject canAdminister(String customer, boolean known, String user)
    {
        boolean allowed = facts(ADMINISTERS, customer).contains(user);
        JSONObject answer = new JSONObject().put("result", allowed);
        if (!allowed)
        {
            answer.put("code", known ? NOT_ALLOWED : UNKNOWN_CUSTOMER)
                    .put("message", known ? customer + " may not administer " + user : "Unknown customer " + customer);
        }
        return answer;
    }

    private JSONObject setPassword(String customer, String user, String password)
    {
        if (!facts(USER, customer).contains(user))
        {
            return null;
        }
        _passwords.put(customer + " " + user, password);
        return new JSONObject().put("result", true);
    }
}
