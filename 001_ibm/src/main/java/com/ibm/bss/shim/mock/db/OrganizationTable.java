/*
 * Stores organizations with their contact person and mailing addresses, and lets callers add,
 * remove and resolve the address references kept on an organization. Addresses live in the address
 * table, and the organization's AddressSet holds their ids. The contact is embedded from the
 * person table. The mailing-address methods are synchronized on the table, so they do not
 * interleave with each other on the same table.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

public class OrganizationTable extends DbTable<Organization>
{
    private static final String ATTRIB_MAILING_ADDRESS = "AddressSet";
    private static final String ATTRIB_PERSON = "Contact";

    private static String[] ATTRIBUTE_RESTRICTED_NAMES = {"PartyType"};

    private AddressTable _addressTable;

    public OrganizationTable(AddressTable addressTable, PersonTable personTable)
    {
        super("Organizations", "organization");
        this._addressTable = addressTable;
        AddressTable.EmbeddedAddressList<Organization> mailingAddressList = new AddressTable.EmbeddedAddressList<Organization>(ATTRIB_MAILING_ADDRESS, addressTable);
        mailingAddressList.setCascadeDelete(true);
        PersonTable.EmbeddedPerson<Organization> contact = new PersonTable.EmbeddedPerson<Organization>(ATTRIB_PERSON, personTable);
        // Deleting an organization is set not to cascade to its contact, while its mailing
        // addresses are set to cascade.
        contact.setCascadeDelete(false);
        addEmbeddedEntities(contact, mailingAddressList);
        addRestrictedToDb(ATTRIBUTE_RESTRICTED_NAMES);
        loadFixtures();
    }

    @Override
    protected Organization newBaseEntity() throws JSONException
    {
        return new Organization();
    }

    @Override
    protected Organization newEntityFromRow(JSONObject row) throws JSONException
    {
        return new Organization(row);
    }

    /**
     * The org must be the stored entity, not one from a remote source, because the method works on
     * the id strings in AddressSet. The id is appended without a duplicate check, so adding the
     * same id twice stores it twice. modified(dbOrg) is called after the change.
     */
    public synchronized void addMailingAddress(Organization dbOrg, EntityId addressId) throws BssCallException
    {
        if (dbOrg.fromRemote())
        {
            throw new IllegalArgumentException("Can't pass in a remote dbOrg as the id won't be there, it will have been 'embedded' already");
        }
        try
        {
            JSONArray dbMailingList = dbOrg.json().getJSONArray(ATTRIB_MAILING_ADDRESS);
            dbMailingList.put(addressId.asString());
            modified(dbOrg);
        }
        catch (JSONException jse)
        {
            throw new UnexpectedJsonException(jse);
        }
    }

    public synchronized void removeMailingAddress(Organization dbOrg, EntityId addressId)
    {
        removeRefId(dbOrg, ATTRIB_MAILING_ADDRESS, addressId);
    }

    /**
     * Each id in AddressSet is resolved through the address table in stored order, giving one
     * returned Address per id; an empty set gives an empty list. Remote orgs are rejected for the
     * same reason as in addMailingAddress.
     */
    public synchronized List<Address> getMailingAddresssToReturn(Organization dbOrg, RequestContext context) throws BssCallException
    {
        if (dbOrg.fromRemote())
        {
            throw new IllegalArgumentException("Can't pass in a remote dbOrg as the id won't be there, it will have been 'embedded' already");
        }
        try
        {
            JSONArray dbMailingList = dbOrg.json().getJSONArray(ATTRIB_MAILING_ADDRESS);
            List<Address> addresses = new ArrayList<Address>(dbMailingList.length());
            for (int index = 0; index < dbMailingList.length(); index++)
            {
                EntityId addressId = EntityId.n(dbMailingList.getString(index));
                addresses.add(this._addressTable.getToReturn(addressId, context));
            }
            return addresses;
        }
        catch (JSONException jse)
        {
            throw new UnexpectedJsonException(jse);
        }
    }

    /**
     * Embeds a single organization, built from its embedded JSON, in another entity's attribute.
     */
    public static class EmbeddedOrganization<E extends PersistentEntity> extends EmbeddedEntity<E, Organization>
    {
        public EmbeddedOrganization(String attributeName, OrganizationTable organizationTable)
        {
            super(attributeName, organizationTable);
        }

        @Override
        protected Organization newEntity(JSONObject inEmbedded)
        {
            return new Organization(inEmbedded);
        }
    }
}
