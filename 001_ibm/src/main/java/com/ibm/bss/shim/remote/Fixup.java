/*
 * Adjusts JSON objects in place so their shape matches what each side of the remote service
 * expects. Each entity kind has a FixupBase subclass with a fixupIn and a fixupOut hook, and one
 * shared instance of each is held in a public static field at the bottom. The post entities take
 * one of these as an optional argument and call fixupOut before serializing. Composite fixups
 * delegate to the shared instances for their parts: customer and subscriber handling goes through
 * the person fixup, and offering families through the offering fixup. Most hooks do nothing.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.JSONHelper;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

public class Fixup {

    /** The LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(Fixup.class.getName());

    /**
     * Contract for every per-entity fixup: both hooks change the given JSON object in place and
     * return nothing. The protected helpers below are shared tools that subclasses can call from
     * those hooks.
     */
    public static abstract class FixupBase {

        public abstract void fixupIn(JSONObject in)
            throws JSONException;

        public abstract void fixupOut(JSONObject out)
            throws JSONException;

        /**
         * Moves an attribute from src to dest and deletes it from src. When src lacks it, dest
         * still gets the key with an empty string, so after the call dest always holds the
         * attribute. Example: src {a:1}, dest {} becomes src {}, dest {a:1}; with src {} dest
         * becomes {a:""}.
         */
        protected void moveAttribute(JSONObject dest,
                                     JSONObject src,
                                     String attribute)
            throws JSONException {
            if (src.has(attribute)) {
                Object value = src.get(attribute);
                dest.put(attribute, value);
                src.remove(attribute);
            }
            else {
                dest.put(attribute, "");
            }
        }

        /**
         * Writes defaultValue only when the current value, as optString reports it, is empty after
         * trimming. A value of three spaces is replaced, while any non-blank value is kept
         * unchanged.
         */
        protected void ensureAttribute(JSONObject dest,
                                       String attribute,
                                       String defaultValue)
            throws JSONException {
            String currValue = dest.optString(attribute);
            if (currValue.trim().length() == 0) {
                dest.put(attribute, defaultValue);
            }
        }

        /**
         * Uses the same blank test as ensureAttribute, but the replacement is the current time,
         * written through JSONHelper.setDateAttribute.
         */
        protected void ensureDateAttribute(JSONObject dest, String attribute)
            throws JSONException {
            String currValue = dest.optString(attribute);
            if (currValue.trim().length() == 0) {
                JSONHelper.setDateAttribute(dest, attribute, new Date());
            }
        }

        /**
         * Drops the key entirely when its value is blank, rather than leaving an empty string. The
         * test is the same trimmed check and does not look at whether the value is a date.
         */
        protected void removeEmptyDate(JSONObject dest, String attribute)
            throws JSONException {
            String currValue = dest.optString(attribute);
            if (currValue.trim().length() == 0) {
                dest.remove(attribute);
            }
        }

        /**
         * The null default lets an absent attribute be told apart from a present one. Only an
         * exact string match with EntityId.INVALID_AS_STRING removes the key; every other value
         * stays, blank ones included.
         */
        protected void removeInvalidId(JSONObject dest, String attribute)
            throws JSONException {
            String currValue = dest.optString(attribute, null);
            if (currValue != null && currValue.equals(EntityId.INVALID_AS_STRING)) {
                dest.remove(attribute);
            }
        }

        /**
         * Removes the attribute only when optJSONArray returns an array with zero elements. A
         * non-empty array stays, and so does any value that optJSONArray does not return as an
         * array.
         */
        protected void removeEmptyList(JSONObject dest, String attribute)
            throws JSONException {
            JSONArray currValue = dest.optJSONArray(attribute);
            if (currValue != null && currValue.length() == 0) {
                dest.remove(attribute);
            }
        }

        /**
         * Reads the model version from the process-wide BssFactory instance on every call instead
         * of caching it, so the result follows whatever that factory reports at the time.
         */
        protected int getModelVersion() {
            // Return the CDM Version
            int ver = BssFactory.instance().version().getModelVersion();

            return ver;
        }
    }

    /**
     * The Class FixupPerson.
     */
    public static class FixupPerson extends FixupBase {

        /**
         * The body is empty, yet the customer and subscriber fixups call both hooks. Logic added
         * here therefore applies to the Person, Contact and subscriber Person objects they pass
         * in, and getContact can pass null.
         */
        @Override
        public void fixupIn(JSONObject personIn)
            throws JSONException {
            // Do nothing
        }

        @Override
        public void fixupOut(JSONObject personOut)
            throws JSONException {
            // Do nothing
        }
    }

    /**
     * The Class FixupCustomer.
     */
    public static class FixupCustomer extends FixupBase {

        /**
         * Accepts either a bare customer object or one wrapped under a Customer key. For
         * {Customer:{Id:..}} it returns the inner object; otherwise it returns the argument
         * itself.
         */
        private JSONObject getCust(JSONObject cust)
            throws JSONException {
            JSONObject context = cust;
            if (cust.has("Customer")) {
                context = cust.getJSONObject("Customer");
            }
            return context;
        }

        /**
         * Returns Organization.Contact, or null after logging the customer's Id and the
         * organization's Created value. Organization, Id and Created are read with getJSONObject
         * and getString rather than the opt variants, so the customer must carry them even on the
         * logging path.
         */
        private JSONObject getContact(JSONObject cust)
            throws JSONException {
            JSONObject contact = null;
            if (cust.getJSONObject("Organization").has("Contact")) {
                contact = cust.getJSONObject("Organization").getJSONObject("Contact");
            }
            else {
                LOG.info(MessageFormatter.arrayFormat("Missing {} attribute for customer {}  Created: {}",
                                                      new Object[] { "Contact", cust.getString("Id"), cust.getJSONObject("Organization").getString("Created") })
                                         .getMessage());
            }
            return contact;
        }

        @Override
        public void fixupIn(JSONObject custIn)
            throws JSONException {
            // Ensure the proper CustomerType is set
            JSONObject cust = getCust(custIn);

            // A Person attribute decides the type. With it, the customer is forced to INDIVIDUAL
            // whatever CustomerType said, and the Person object goes to the person fixup.
            if (cust.has("Person")) {
                if (!cust.has("CustomerType") || !"INDIVIDUAL".equals(cust.getString("CustomerType"))) {
                    LOG.info("Forcing to TYPE_INDIVIDUAL for {} because it had the {} attribute.", cust.getString("Id"), "Person");
                    cust.put("CustomerType", "INDIVIDUAL");
                }

                JSONObject personJSON = cust.getJSONObject("Person");
                // person is the shared static FixupPerson instance declared at the bottom of
                // Fixup.
                person.fixupIn(personJSON);
            }
            else {
                // Without Person, only a stated INDIVIDUAL is rewritten, to ENTERPRISE; any other
                // type, or none, is left as it is. Example: {CustomerType:INDIVIDUAL,
                // Organization:{Contact:{..}}} becomes ENTERPRISE, and its Contact goes to the
                // person fixup.
                if (cust.optString("CustomerType").equals("INDIVIDUAL")) {
                    LOG.info("Forcing TYPE_INDIVIDUAL to TYPE_ENTERPRISE for {} because it did not have the {} attribute.",
                             cust.getString("Id"),
                             "Person");
                    cust.put("CustomerType", "ENTERPRISE");
                }
                // getContact reads Organization here, so a customer without Person must carry an
                // Organization. A missing Contact yields null, which the empty person fixup
                // accepts.
                person.fixupIn(getContact(cust));
            }
        }

        @Override
        public void fixupOut(JSONObject custOut)
            throws JSONException {
            JSONObject custJSON = getCust(custOut);

            // Unlike fixupIn, this relies on the CustomerType already present and reads it with
            // getString. INDIVIDUAL selects the Person branch, and every other value selects the
            // organization branch.
            if (custJSON.getString("CustomerType").equals("INDIVIDUAL")) {
                JSONObject personJSON = custJSON.getJSONObject("Person");
                person.fixupOut(personJSON);
            }
            else {
                // The Contact is a person json
                person.fixupOut(getContact(custJSON));
                // Also there was Organization JSON
                JSONObject orgJSON = custJSON.getJSONObject("Organization");
                // Fill in placeholder values where these attributes are empty
                ensureAttribute(orgJSON, "Industry", "Bogus Industry");
                ensureAttribute(orgJSON, "Phone", "999 999-9999");
                ensureAttribute(orgJSON, "TaxPayerNumber", "Bogus tax num");
            }
        }
    }

    public static class FixupSubscriber extends FixupBase {

        /**
         * Unwraps a Subscriber key the same way getCust unwraps Customer; a bare subscriber is
         * returned as given.
         */
        private JSONObject getSubscriber(JSONObject cust)
            throws JSONException {
            JSONObject context = cust;
            if (cust.has("Subscriber")) {
                context = cust.getJSONObject("Subscriber");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject subscriberIn)
            throws JSONException {
            JSONObject subJSON = getSubscriber(subscriberIn);

            // Both directions require a Person object on the subscriber and hand it to the shared
            // person fixup, whose body is empty.
            person.fixupIn(subJSON.getJSONObject("Person"));
        }

        @Override
        public void fixupOut(JSONObject subscriberOut)
            throws JSONException {
            JSONObject subJSON = getSubscriber(subscriberOut);
            person.fixupOut(subJSON.getJSONObject("Person"));
        }
    }

    /**
     * The Class FixupSubscription.
     */
    public static class FixupSubscription extends FixupBase {

        @Override
        public void fixupIn(JSONObject subscriptionIn)
            throws JSONException {
            // Nothing needed at this time.
        }

        @Override
        public void fixupOut(JSONObject subscriptionOut)
            throws JSONException {
            // Nothing needed at this time.
        }
    }

    public static class FixupOrderItem extends FixupBase {

        /**
         * Returns the object under an OrderItem key when present, and otherwise the argument
         * itself.
         */
        private JSONObject getOrderItem(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("OrderItem")) {
                context = inJson.getJSONObject("OrderItem");
            }
            return context;
        }

        /**
         * Both hooks have empty bodies, so order item JSON passes through unchanged in either
         * direction.
         */
        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupOrder extends FixupBase {

        /**
         * No changes in either direction; order JSON is passed through as given.
         */
        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupOrderComment extends FixupBase {

        /**
         * Returns the object under an OrderComment key when present, and otherwise the argument
         * itself.
         */
        private JSONObject getOrderComment(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("OrderComment")) {
                context = inJson.getJSONObject("OrderComment");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupAccount extends FixupBase {

        /**
         * Accepts a bare account or one wrapped under the CustomerAccount key; here the wrapper
         * key is CustomerAccount, not Account.
         */
        private JSONObject getAccount(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("CustomerAccount")) {
                context = inJson.getJSONObject("CustomerAccount");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupOfferingFamily extends FixupBase {

        private JSONObject getFamily(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("OfferingFamily")) {
                context = inJson.getJSONObject("OfferingFamily");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
            // The family may arrive bare or wrapped under an OfferingFamily key.
            JSONObject familyJson = getFamily(inJSON);
            JSONArray offerings = familyJson.optJSONArray("ServiceOfferingSet");
            // When ServiceOfferingSet is absent or not an array, no offering is touched; an empty
            // array touches none either.
            if (offerings != null) {
                for (int index = 0; index < offerings.length(); index++) {
                    // Each element is read with getJSONObject and changed in place through the
                    // shared offering fixup, whose body is empty.
                    JSONObject offering = offerings.getJSONObject(index);
                    Fixup.offering.fixupIn(offering);
                }
            }

        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
            // IllegalStateException is unchecked, so the JSONException handlers in the post
            // entities do not catch it, and it reaches whoever constructs the entity.
            throw new IllegalStateException("We don't expect to go out with OfferingFamily...");
        }
    }

    public static class FixupOffering extends FixupBase {

        /**
         * Returns the object under a ServiceOffering key when present, and otherwise the argument
         * itself.
         */
        private JSONObject getOffering(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("ServiceOffering")) {
                context = inJson.getJSONObject("ServiceOffering");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupOffer extends FixupBase {

        /**
         * Returns the object under an Offer key when present, and otherwise the argument itself.
         */
        private JSONObject getOffer(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("Offer")) {
                context = inJson.getJSONObject("Offer");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupAppServiceComponent extends FixupBase {

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {

        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
            // As with the offering family and catalog fixups, outbound use is refused by throwing,
            // while inbound use changes nothing.
            throw new IllegalStateException("We don't expect to go out with AppServiceComponent...");
        }
    }

    public static class FixupCatalog extends FixupBase {

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {

        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
            // Outbound catalog JSON is refused with an unchecked exception; fixupIn above leaves
            // catalogs untouched.
            throw new IllegalStateException("We don't expect to go out with Catalog...");
        }
    }

    public static class FixupCatalogEntry extends FixupBase {

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupPrice extends FixupBase {

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupIdpUserProfile extends FixupBase {

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }

    }

    public static class FixupOrderItemInfo extends FixupBase {

        @Override
        public void fixupIn(JSONObject inJSON)
            throws JSONException {
        }

        @Override
        public void fixupOut(JSONObject outJSON)
            throws JSONException {
        }
    }

    public static class FixupVisitingOrganisation extends FixupBase {

        @Override
        public void fixupIn(JSONObject visitingOrganisationIn)
            throws JSONException {
            // Nothing needed at this time.
        }

        @Override
        public void fixupOut(JSONObject visitingOrganisationOut)
            throws JSONException {
            // Nothing needed at this time.
        }
    }

    public static class FixupVisitorRegistrationInfo extends FixupBase {

        /**
         * Returns the object under a VisitorRegistrationInfo key when present, and otherwise the
         * argument itself.
         */
        private JSONObject getVisitorRegistrationInfo(JSONObject inJson)
            throws JSONException {
            JSONObject context = inJson;
            if (inJson.has("VisitorRegistrationInfo")) {
                context = inJson.getJSONObject("VisitorRegistrationInfo");
            }
            return context;
        }

        @Override
        public void fixupIn(JSONObject visitorRegistrationInfoIn)
            throws JSONException {
            // Nothing needed at this time.
        }

        @Override
        public void fixupOut(JSONObject visitorRegistrationInfoOut)
            throws JSONException {
            // Nothing needed at this time.
        }
    }

    /**
     * Shared instances used by the post entities and by the fixups above that delegate. No
     * subclass has fields, so one instance per kind can serve every caller.
     */
    public static final FixupPerson person = new FixupPerson();
    public static final FixupCustomer customer = new FixupCustomer();
    public static final FixupSubscriber subscriber = new FixupSubscriber();
    public static final FixupSubscription subscription = new FixupSubscription();
    public static final FixupOrderItem orderItem = new FixupOrderItem();
    public static final FixupOrder order = new FixupOrder();
    public static final FixupOrderComment orderComment = new FixupOrderComment();
    public static final FixupAccount account = new FixupAccount();
    /**
     * The offering family fixup looks up Fixup.offering when its hook runs, not when it is built,
     * so the order of these declarations does not affect that lookup.
     */
    public static final FixupOfferingFamily offeringFamily = new FixupOfferingFamily();
    public static final FixupOffering offering = new FixupOffering();
    public static final FixupOffer offer = new FixupOffer();
    public static final FixupAppServiceComponent appServiceComponent = new FixupAppServiceComponent();
    public static final FixupCatalog catalog = new FixupCatalog();
    public static final FixupCatalogEntry catalogEntry = new FixupCatalogEntry();
    public static final FixupPrice price = new FixupPrice();
    public static final FixupIdpUserProfile idpUserProfile = new FixupIdpUserProfile();
    public static final FixupOrderItemInfo orderItemInfo = new FixupOrderItemInfo();
    public static final FixupVisitingOrganisation visitingOrganisation = new FixupVisitingOrganisation();
    public static final FixupVisitorRegistrationInfo visitorRegistrationInfo = new FixupVisitorRegistrationInfo();

}
