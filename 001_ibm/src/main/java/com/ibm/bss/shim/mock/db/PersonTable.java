/*
 * Stores persons, with a unique index on email address and embedded mailing addresses that are
 * deleted with the person. Three nested classes let other tables embed persons. The first embeds a
 * single summary person. The second also keeps its owner in a unique index keyed on the embedding
 * attribute. The third embeds a list of persons.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

public class PersonTable extends DbTable<Person>
{
    private static final String ATTRIB_EMAIL_ADDRESS = "EmailAddress";
    private static final String ATTRIB_MAILING_ADDRESS = "AddressSet";

    private static String[] ATTRIBUTE_RESTRICTED_NAMES = {"Type"};

    /**
     * Position of the email index; it is 0 because the UniqueIndex is the only index the
     * constructor adds.
     */
    private static final int emailAddressIndex = 0;

    public PersonTable(AddressTable addressTable)
    {
        super("Persons", "person");
        addIndicies(new UniqueIndex<Person>(getName(), ATTRIB_EMAIL_ADDRESS));
        AddressTable.EmbeddedAddressList<Person> mailingAddressList = new AddressTable.EmbeddedAddressList<Person>(ATTRIB_MAILING_ADDRESS, addressTable);
        mailingAddressList.setCascadeDelete(true);
        addEmbeddedEntities(mailingAddressList);
        addRestrictedToDb(ATTRIBUTE_RESTRICTED_NAMES);
        loadFixtures();
    }

    @Override
    protected Person newBaseEntity() throws JSONException
    {
        return new Person();
    }

    @Override
    protected Person newEntityFromRow(JSONObject row) throws JSONException
    {
        return new Person(row);
    }

    /**
     * Returns the stored entity for the email, while findToReturnByEmailAddress asks for the form
     * to hand back under the request context.
     */
    public Person findByEmailAddress(String emailAddress)
    {
        return findDbEntity(emailAddressIndex, emailAddress);
    }

    public Person findToReturnByEmailAddress(String emailAddress, RequestContext context)
    {
        return findToReturn(emailAddressIndex, emailAddress, context);
    }

    /**
     * Embeds one person in another entity's attribute; both constructors switch on summary mode.
     */
    public static class EmbeddedPerson<E extends PersistentEntity> extends EmbeddedEntity<E, Person>
    {
        public EmbeddedPerson(String attributeName, PersonTable personTable)
        {
            super(attributeName, personTable);
            setIsSummary(true);
        }

        public EmbeddedPerson(String nestedName, String attributeName, PersonTable personTable)
        {
            super(nestedName, attributeName, personTable);
            setIsSummary(true);
        }

        @Override
        protected Person newEntity(JSONObject inEmbedded)
        {
            return new Person(inEmbedded);
        }
    }

    /**
     * Acts both as an embedded person and as an Index over the owning entities. The owning table
     * can look owners up through find and findList, which go to the wrapped UniqueIndex built on
     * tableName and attributeName.
     */
    public static class IndexedEmbeddedPerson<E extends PersistentEntity> extends EmbeddedEntity<E, Person> implements Index<E>
    {
        private UniqueIndex<E> _index;

        public IndexedEmbeddedPerson(String tableName, String attributeName, PersonTable personTable)
        {
            super(attributeName, personTable);
            setIsSummary(true);
            this._index = new UniqueIndex<E>(tableName, attributeName);
        }

        @Override
        protected Person newEntity(JSONObject inEmbedded)
        {
            return new Person(inEmbedded);
        }

        /**
         * The owner leaves the index before the save and rejoins it afterwards, so the index entry
         * follows whatever value the save writes.
         */
        @Override
        public void saveToDb(E dbEntity, JSONObject inJson) throws JSONException, BssCallException, ConcurrentModificationException
        {
            this._index.remove(dbEntity);
            super.saveToDb(dbEntity, inJson);
            this._index.add(dbEntity);
        }

        /**
         * Only adds the owner to the index; the embedded person itself is written in saveToDb.
         */
        @Override
        public void add(E dbEntity) throws JSONException
        {
            this._index.add(dbEntity);
        }

        /**
         * Left empty: this class refreshes the index in saveToDb instead.
         */
        @Override
        public void update(E dbEntity, JSONObject inJson) throws JSONException
        {
        }

        @Override
        public E find(String key)
        {
            return this._index.find(key);
        }

        @Override
        public List<E> findList(String key)
        {
            return this._index.findList(key);
        }

        @Override
        public void init()
        {
            this._index.init();
        }

        @Override
        public void remove(E dbEntity) throws JSONException
        {
            this._index.remove(dbEntity);
        }
    }

    /**
     * Embeds a list of persons in another entity's attribute, building each one from its embedded
     * JSON.
     */
    public static class EmbeddedPersonList<S extends PersistentEntity> extends EmbeddedEntityList<S, Person>
    {
        public EmbeddedPersonList(String attributeName, PersonTable personTable)
        {
            super(attributeName, personTable);
        }

        @Override
        protected Person newEntity(JSONObject inEmbedded)
        {
            return new Person(inEmbedded);
        }
    }
}
