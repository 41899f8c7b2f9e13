package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a database table in memory.
 * <br>The structure of a table is a set of rows (key/object pairs)
 * <ul>
 *  <li>where the key is the Id of the row</li>
 *  <li>and the object is the entity holding a JSON representation of the row</li>
 *</ul>
 * Instances of this class are responsible for running the Insert, Update, Delete, and Query requests
 * for the corresponding table.
 *
 * @param <E> the type of BSS entity managed by this table
 */
public abstract class DbTable<E extends PersistentEntity> {
    /**
     * Logger to be used for trace and debug in-line with the package
     */
    private static final Logger LOG = LoggerFactory.getLogger(DbTable.class.getName());

    /**
     * The name of the configuration folder.
     * <br>Static text value is {@value}.
     */
    public final static String CONFIG_DIR = "bss.shim";

    /**
     * The name of the sub-folder of the {@link #CONFIG_DIR} folder for the JSON fixture files.
     * <br>Static text value is {@value #FIXTURE_DIR}.
     */
    public final static String FIXTURE_DIR = "fixtures";

    /**
     * Not read anywhere in this class; update(EntityId, E, boolean) takes its flag from literal
     * true/false at each call.
     */
    private static final boolean NO_VER_CHECK = false;
    private static final boolean VER_CHECK = true;

    /**
     * The rows of this table, keyed by entity id.
     */
    protected Map<EntityId, E> _rows = new HashMap<EntityId, E>();

    /**
     * The name of this table to be used in traces and in error messages.
     */
    private String _tableName;

    /**
     * The prefix (if any) for the fixture file of this table.
     */
    private String _fixturePrefix;

    /**
     * The Indexes that are maintained for this table; empty until {@link #addIndicies(Index[])} is called.
     */
    private Index<E> _indicies[] = new Index[0];

    /**
     * The Embedded Entities that are maintained for this table; empty until {@link #addEmbeddedEntities(EmbeddedEntity[])} is called.
     */
    private EmbeddedEntity<E, ?> _embeddedEntities[];

    /**
     * The attribute names of the objects in this table that hold embedded Entities of other tables.
     */
    private Set<String> _embeddedEntityAttributeNames = new HashSet<String>(0);

    /**
     * The internal-use-only attributes that should <u>never</u> be set from passed input data.
     * <p>This table is merged with the names passed into {@link #addRestrictedToDb(String[])}
     * and used by {@link #copyToDb(JSONObject, JSONObject)} to protect these attributes against external input.
     */
    private static final String[] RESTRICTED_TO_DB = {"Id", "Owner", "Version",
            "Created", "Modified", "Deleted"};

    /**
     * The internal-use-only attributes that should <u>never</u> be written to output data.
     * <p>This table is merged with the names passed into {@link #addRestrictedFromDb(String[])}
     * and used by {@link #copyFromDb(JSONObject, JSONObject, String[])} to keep these attributes out of output data.
     */
    private static final String[] RESTRICTED_FROM_DB = {"InDb"};

    /**
     * The merged (Set-based) access to the restricted attributes to be written <u>to</u> the database.
     * @see #RESTRICTED_TO_DB
     */
    private final HashSet<String> _restrictedToDb = new HashSet<String>(RESTRICTED_TO_DB.length);

    /**
     * The merged (Set-based) access to the restricted attributes that should <u>never</u> be written to the output data.
     * @see #RESTRICTED_FROM_DB
     */
    private final HashSet<String> _restrictedFromDb = new HashSet<String>(RESTRICTED_FROM_DB.length);

    /**
     * Creates a table with the given name.
     *
     * @param tableName the name of this table
     * @param fixturePrefix the prefix (if any) for the fixture file of this table
     */
    public DbTable(String tableName, String fixturePrefix) {
        // Used only in trace and exception messages, never as a lookup key.
        this._tableName = tableName;

        this._fixturePrefix = fixturePrefix;

        // Set a default value for _embeddedEntities
        _embeddedEntities = new EmbeddedEntity[0];

        // Seeds the shared base names; addIndicies and addEmbeddedEntities add more names to the
        // same sets later.
        for (String name : RESTRICTED_TO_DB) {
            _restrictedToDb.add(name);
        }

        for (String name : RESTRICTED_FROM_DB) {
            _restrictedFromDb.add(name);
        }
    }

    /**
     * Calls <code>init()</code> on each of the {@link #_indicies} declared for the table, and restricts
     * each index attribute from being written from input data.
     */
    private void initializeIndicies() {
        // Each indexed attribute becomes restricted to DB, so copyToDb never changes it; only
        // index.update sees the new value.
        for (Index<E> index : _indicies) {
            index.init();
            String attributeName = index.getAttributeName();
            _restrictedToDb.add(attributeName);
        }
    }

    /**
     * Adds a row to the table and adds it to each of the indicies.
     * <p>The row json is then checked by {@link #validateRowJson(JSONObject)}, which each specific table can override.
     *
     * @param dbEntity the row to be added
     * @param context text to identify the source of the call for the trace if an error is found
     * @throws IllegalArgumentException the passed JSON object does not conform to the table template
     * @throws IllegalStateException if the key of the row already exists
     */
    protected void addToTable(E dbEntity, String context) {
        // A key mapped to null counts as absent, so only a non-null existing row is a duplicate.
        if (_rows.get(dbEntity.getEntityId()) == null) {
            // The row is in the map before the indices and validation run, so a JSONException
            // below leaves it stored.
            _rows.put(dbEntity.getEntityId(), dbEntity);

            try {
                // Indices are filled in the order they were passed to addIndicies, the same order
                // findDbEntity's indexId refers to.
                for (Index<E> index : _indicies) {
                    index.add(dbEntity);
                }

                JSONObject json = dbEntity.json();

                validateRowJson(json);
            } catch(JSONException e) {
                throw new IllegalArgumentException("Passed JSON does not conform to " + _tableName + " structure.", e);
            }
        } else {
            throw new IllegalStateException(_tableName + ": Duplicate primary key '" + dbEntity.getEntityId() + "' in " + context );
        }
    }



    /**
     * Builds the JSON to return for a row from the DB JSON, and invokes the {@link EmbeddedEntity}s to add their JSON.
     * @param dbEntity the row to be copied from the DB
     * @param details <code>true</code> if the entity is to be returned at full depth, <code>false</code> for summary only
     * @return constructed JSON object for {@link #newEntityFromRow(JSONObject)}
     * @throws JSONException there was a problem with the passed JSON
     */
    private JSONObject returnFromDb(E dbEntity, boolean details) throws JSONException {
        JSONObject dbJson = dbEntity.json();
        String[] summaryNames = null;
        // Summary mode narrows the copy to getSummaryNames(); null from that method still copies
        // everything.
        if (!details) {
            summaryNames = getSummaryNames();
        }
        JSONObject rawJson = JSONFactory.createJSONObject();
        // Embedded attribute names are in _restrictedFromDb, so their stored ids are skipped here;
        // the loop below writes the full entity under the same name instead.
        copyFromDb(rawJson, dbJson, summaryNames);
        // This must run after copyFromDb: an embedded entity with a nested context writes into the
        // object copyFromDb created.
        for (EmbeddedEntity<E, ?> embeddedEntity : _embeddedEntities) {
            // With details every embedded entity is copied, otherwise only those marked as summary
            if (details || embeddedEntity.isSummary()) {
                embeddedEntity.returnFromDb(rawJson, dbEntity, details);
            }
        }

        return rawJson;
    }

    /**
     * Common body of the methods that return copies of rows.
     * @param dbEntity entity to return, may be <code>null</code>
     * @param context request context for the details setting, may be <code>null</code>
     * @return cloned entity, possibly with nested entities, may be <code>null</code>
     */
    private E returnEntity(E dbEntity, RequestContext context) {
        E cloneEntity = null;
        // A null context means details default to true, giving the full-depth copy.
        if (context == null) {
            context = new RequestContext();
        }
        if (dbEntity != null) {
            try {
                // A fresh JSON tree is built, so the caller gets an entity that does not share
                // structure with the stored row.
                JSONObject clone = returnFromDb(dbEntity, context.optDetails(true));
                cloneEntity = newEntityFromRow(clone);
            } catch(JSONException e) {
                throw new UnexpectedJsonException(e);
            }
        }

        return cloneEntity;
    }




    /**
     * Copies the attributes passed from the caller onto the JSON of the table row.
     * @param dbJson the JSONObject for the row in the DB
     * @param inJson the JSONObject passed from the caller
     * @throws JSONException there was a problem with the passed JSON
     * @throws BssCallException there was a problem in copying the update
     */
    private void updateRowColumns(JSONObject dbJson, JSONObject inJson) throws JSONException, BssCallException {
        // Restricted names (Id, Version, index and embedded attributes) are skipped at every
        // nesting level.
        copyToDb(dbJson, inJson);
    }

    /**
     * Updates the row associated with the passed entityId with the passed entity: the indicies are updated,
     *    {@link EmbeddedEntity#saveToDb(PersistentEntity, JSONObject)} is invoked on each of the {@link #_embeddedEntities},
     *    the attributes are copied and finally Modified/Version are updated.
     * <p>No version check is done here.
     * @param entityId id of the row to update
     * @param in the entity holding the new values
     * @param checkVersion whether the version should be checked
     * @throws EntityNotFoundException if the entityId is not found, updating by insert is <b>not</b> supported
     */
    private void update(EntityId entityId, E in, boolean checkVersion) throws BssCallException, ConcurrentModificationException {
        // Only existing rows can be updated; there is no insert-on-missing path.
        E dbEntity = getDbEntity(entityId);
        if (dbEntity != null) {
            try {
                JSONObject inJson = in.json();

                // Indices run before the columns are copied, so each index still sees the row's
                // old values next to the new input.
                for (Index<E> index : _indicies) {
                    index.update(dbEntity, inJson);
                }

                // Embedded attributes are restricted from copyToDb, so this is the only place
                // their stored ids change.
                for (EmbeddedEntity<E, ?> embeddedEntity : _embeddedEntities) {
                    embeddedEntity.saveToDb(dbEntity, inJson);
                }

                JSONObject dbJson = dbEntity.json();
                updateRowColumns(dbJson, inJson);

                // Bumps Version by one and stamps Modified after every successful update.
                modified(dbEntity);
            } catch (JSONException e) {
                throw new UnexpectedJsonException(e);
            }
        } else {
            throw new EntityNotFoundException("Invalid " + _tableName + " primary key " + entityId);
        }
    }

    /**
     * Copies the DB JSON to the output JSON, leaving out restricted attributes.
     * @param outJson JSON being constructed to return from the connection
     * @param dbJson JSON being returned from the database
     * @param summaryNames names of the attributes to copy, or <code>null</code> for all
     * @throws JSONException
     */
    private void copyFromDb(JSONObject outJson, JSONObject dbJson, String[] summaryNames) throws JSONException {
        Iterator keys;
        // The same summary list also filters nested objects and array elements, not only top-level
        // keys.
        if (summaryNames != null) {
            keys = Arrays.asList(summaryNames).iterator();
        } else {
            keys = dbJson.keys();
        }
        while (keys.hasNext()) {
            String key = (String)keys.next();
            // Restricted names are dropped at every depth, not only at the top level.
            if (_restrictedFromDb.contains(key)) {
                continue;
            }

            // Make sure that the key is still valid if we are using summary names
            if (dbJson.has(key)) {
                Object dbValue = dbJson.get(key);
                if (dbValue instanceof JSONObject) {
                    JSONObject dbObj = (JSONObject)dbValue;
                    JSONObject outObj = JSONFactory.createJSONObject();
                    // The output object is attached before it is filled; its contents come from
                    // the recursive call.
                    outJson.put(key, outObj);
                    copyFromDb(outObj, dbObj, summaryNames);
                } else if (dbValue instanceof JSONArray) {
                    JSONArray dbArray= (JSONArray)dbValue;
                    JSONArray outArray = JSONFactory.createJSONArray();
                    outJson.put(key, outArray);
                    copyListFromDb(outArray, dbArray, summaryNames);
                } else {
                    outJson.put(key, dbValue);
                }
            }
        }
    }

    /**
     * Copies from DB list to output list pushing nested complex objects as needed
     * @param outArray
     * @param dbArray
     * @param summaryNames
     * @throws JSONException
     */
    private void copyListFromDb(JSONArray outArray, JSONArray dbArray, String[] summaryNames) throws JSONException {
        // A null array produces no elements and no error.
        if (dbArray != null) {
            for (int index=0; index < dbArray.length(); index++ ) {
                Object dbValue = dbArray.get(index);
                if (dbValue instanceof JSONObject) {
                    JSONObject dbObj = (JSONObject)dbValue;
                    JSONObject outObj = JSONFactory.createJSONObject();
                    outArray.put(outObj);
                    copyFromDb(outObj, dbObj, summaryNames);
                } else if (dbValue instanceof JSONArray) {
                    JSONArray dbNestedArray= (JSONArray)dbValue;
                    JSONArray outNestedArray = JSONFactory.createJSONArray();
                    outArray.put(outNestedArray);
                    copyListFromDb(outNestedArray, dbNestedArray, summaryNames);
                } else {
                    outArray.put(dbValue);
                }
            }
        }
    }

    /**
     * Copies from passed object pushing nested complex objects as needed, leaving out restricted attributes
     * @param dbJson
     * @param from
     * @throws BssCallException
     */
    private void copyToDb(JSONObject dbJson, JSONObject from) throws BssCallException {
        try {
            // A null input leaves the row untouched.
            if (from != null) {
                for (Iterator keys = from.keys(); keys.hasNext(); ) {
                    String key = (String)keys.next();
                    if (_restrictedToDb.contains(key)) {
                        continue;
                    }

                    Object fromValue = from.get(key);
                    if (fromValue instanceof JSONObject) {
                        JSONObject fromObj = (JSONObject)fromValue;
                        // Nested objects are merged into the existing row object, so the row must
                        // already hold an object under this key or a JSONException is raised;
                        // absent input keys keep their stored values.
                        JSONObject toObj = dbJson.getJSONObject(key);
                        copyToDb(toObj, fromObj);
                    } else if (fromValue instanceof JSONArray) {
                        JSONArray fromArray = (JSONArray)fromValue;
                        // Arrays are replaced as a whole, not merged element by element.
                        JSONArray toArray = JSONFactory.createJSONArray();
                        dbJson.put(key, toArray);
                        copyList(toArray, fromArray);
                    } else {
                        dbJson.put(key, fromValue);
                    }
                }
            }
        } catch(JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Copies to output list from input list pulling nested complex objects as needed
     * Allows a <code>null</code> input list
     *
     * @param toArray
     * @param from
     * @throws JSONException
     */
    private void copyList(JSONArray toArray, JSONArray from) throws BssCallException, JSONException {
        // A null input list leaves toArray empty.
        if (from != null) {
            for (int index=0; index < from.length(); index++ ) {
                Object inValue = from.get(index);
                if (inValue instanceof JSONObject) {
                    JSONObject inObj = (JSONObject)inValue;
                    JSONObject outObj = JSONFactory.createJSONObject();
                    toArray.put(outObj);
                    // Objects inside arrays go through copyToDb, so restricted names are dropped
                    // there too.
                    copyToDb(outObj, inObj);
                } else if (inValue instanceof JSONArray) {
                    JSONArray inNestedArray= (JSONArray)inValue;
                    JSONArray outNestedArray = JSONFactory.createJSONArray();
                    toArray.put(outNestedArray);
                    copyList(outNestedArray, inNestedArray);
                } else {
                    toArray.put(inValue);
                }
            }
        }
    }

    /**
     * Creates a new base entity and adds the DB attributes to it (see {@link #augmentWithDBEntity(JSONObject, EntityId)}).
     *
     * @param ownerId id of owner of this record
     * @return the new entity for this table row
     */
    protected E newEmptyEntity(EntityId ownerId) {
        try {
            E dbEntity = newBaseEntity();
            // Stamps Id, Owner, Version 0 and timestamps before the row is added; insertWithId
            // overwrites Id afterwards.
            augmentWithDBEntity(dbEntity.json(), ownerId);
            return dbEntity;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    protected void loadFixtures() {
        // Default implementation is to do nothing
    };

    /**
     * Find current time returned in BSS format
     * @return current time in BSS format
     */
    protected String nowISO() {
        Date now = new Date();
        // The shared formatter is used by every table, so calls are serialised on it.
        synchronized (JSONHelper.BSS_DATE_FORMAT) { return JSONHelper.BSS_DATE_FORMAT.format(now); }
    }

    /**
     * Returns a new Entity Id, overridable by subclasses
     * @return a new mocked id
     */
    protected EntityId newId() {
        EntityId id = EntityId.newMockId();
        return id;
    }

    /**
     * Sets the embedded entities of this table and restricts their attributes from being copied to or from the DB.
     * @param embeddedEntities the embedded entities to be added.
     */
    protected void addEmbeddedEntities(EmbeddedEntity<E, ?>... embeddedEntities) {
        // Replaces any earlier set; names already added to the restricted sets stay there.
        _embeddedEntities = embeddedEntities;
        for (EmbeddedEntity<E, ?>embeddedEntity : _embeddedEntities) {
            String attributeName = embeddedEntity.getAttributeName();
            // Blocked both ways: input must go through saveToDb, and output through
            // EmbeddedEntity.returnFromDb.
            _restrictedToDb.add(attributeName);
            _restrictedFromDb.add(attributeName);
            _embeddedEntityAttributeNames.add(attributeName);
        }
    }

    /**
     * Add in a table to the set of restricted attributes for that are not written to the database
     * @param restrictedNames the names of the restricted attributes
     */
    protected void addRestrictedToDb(String[] restrictedNames) {
        // Names only accumulate; there is no way to remove one.
        for (String name : restrictedNames) {
            _restrictedToDb.add(name);
        }
    }

    /**
     * Add in a table to the set of restricted attributes for that are not written back to the calling client
     * @param restrictedNames the names of the restricted attributes
     */
    protected void addRestrictedFromDb(String[] restrictedNames) {
        for (String name : restrictedNames) {
            _restrictedFromDb.add(name);
        }
    }

    /**
     * Sets the indicies for this table and initialises them.
     * @param indicies the indicies of this table
     */
    protected void addIndicies(Index<E>... indicies) {
        // Replaces any earlier indices; their attribute names remain restricted.
        this._indicies = indicies;
        initializeIndicies();
    }

    /**
     * Returns this new entity constructed from the passed JSON.
     *
     * @param jsonRow data to be copied from DB
     * @return constructed Entity
     * @throws JSONException there was a problem with the passed JSON
     */
    protected abstract E newEntityFromRow(JSONObject jsonRow) throws JSONException;

    /**
     * Returns a new empty entity containing any relevant sub-entities
     * @return empty entity
     * @throws JSONException the structure of the JSON constraining this entity object is broken
     */
    protected abstract E newBaseEntity() throws JSONException;

    /**
     * Over-ride this to return the attribute names for Summary Views on the Entity
     * @return array of attribute names, or <code>null</code> to copy all attributes.
     */
    protected String[] getSummaryNames() {
        return null;
    }

    /**
     * To be overridden by concrete subclasses to check that the passed row json conforms to the structure of the table.
     * @param jsonRow the line to be checked
     * @throws JSONException the structure of the JSON constraining this row is broken
     */
    protected void validateRowJson(JSONObject jsonRow) throws JSONException {
        // Default implementation is to do nothing
    };

    /**
     * These are compared by reference in augmentWithDBEntity, so callers must pass these constants
     * themselves, not an equal id.
     */
    public static final EntityId OWNER_IS_ENTITY = EntityId.n(-1L);
    public static final EntityId NO_OWNER = EntityId.n(-2L);
    public static final EntityId OWNER_IS_CURRENT = EntityId.n(-3L);

    /**
     * Add the DB attributes to inbound JSON for an entity
     * @param ownerId id of owner of the entity being added, {@link #OWNER_IS_ENTITY} means
     *                that the owner is the entity, {@link #NO_OWNER} means no owner, use special id
     *                {@link #OWNER_IS_CURRENT} to set the owner to current subscriber
     * @throws JSONException if input JSON is bogus
     */
    protected void augmentWithDBEntity(JSONObject entityJSON, EntityId ownerId) throws JSONException {
        EntityId entityId = newId();
        // Checked first, so the owner is the id generated just above.
        if (ownerId == OWNER_IS_ENTITY) {
            ownerId = entityId;
        }
        if (ownerId == OWNER_IS_CURRENT) {
            Subscriber subscriber = BssFactory.getCurrentSubscriber();
            if (subscriber != null) {
                ownerId = subscriber.getPerson().getEntityId();
            } else {
                // With no current subscriber the owner falls back to none, which is written as an
                // empty string.
                ownerId = NO_OWNER;
            }
        }
        String now = nowISO();
        // New rows start at Version 0 with Created equal to Modified; InDb is set here but kept
        // out of output by RESTRICTED_FROM_DB.
        entityJSON.put("Id", entityId.asString())
            .put("InDb", true)
            .put("Owner", ownerId == NO_OWNER ? "" : ownerId.asString())
            .put("Version", 0)
            .put("Created", now)
            .put("Modified", now)
            .put("Deleted", false)
            ;

    }

    /**
     * Returns the name to be used to idenitfy this table in traces and error messages.
     * @return the table name
     */
    public String getName() {
        return _tableName;
    }

    /**
     * Returns the "live" object for the row with the corresponding key.
     * @param entityId the key for which retrieval is wanted
     * @return the corresponding object, null if not found
     */
    public synchronized E getDbEntity(EntityId entityId) {
         // The returned object is the stored row; changes to it go straight into the table without
         // index, version or restriction handling.
         return _rows.get(entityId);
    }

    /**
     * Returns a copy of the corresponding object.
     * <br>Use {@link #getDbEntity(EntityId)} to return the "live" object
     * @param entityId the key for which retrieval is wanted
     * @param context the request context for the details setting, may be <code>null</code>
     * @return the corresponding object, null if not found
     */
    public synchronized E getToReturn(EntityId entityId, RequestContext context) {
        E dbEntity = getDbEntity(entityId);
        return returnEntity(dbEntity, context);
    }

    /**
     * Runs a full table scan to return copies of the non-deleted rows of the table in compliance with {@link Pager} requirements.
     * @param context the request context: pagination and details. If <code>null</code>
     *                a new blank context is created and used
     * @return the copies of the rows on the requested page
     */
    public synchronized List<E> tableScanForReturn(RequestContext context) {
        if (context == null) {
            context = new RequestContext();
        }
        // The pager must be created per call; it counts rows as they pass.
        Pager pager = new Pager(context);

        Collection<E> dbList = _rows.values();
        List<E> result = new ArrayList<E>(dbList.size());
        for (E dbSub : dbList) {
            // Deleted rows are skipped before nextRow, so they do not count toward page offsets.
            if (!dbSub.isDeleted()) {
                if (pager.includeRow()) {
                    E returnedEntity = returnEntity(dbSub, context);
                    result.add(returnedEntity);
                }
                pager.nextRow();
            }
        }

        return result;
    }

    /**
     * Returns the "live" row found by the Index with the passed id.
     *
     * @param indexId the index to be searched
     * @param indexValue the key for which retrieval is wanted
     * @return the corresponding object, null if not found
     */
    public synchronized E findDbEntity(int indexId, String indexValue) {
        // indexId is the position in the array given to addIndicies; a value outside it throws
        // ArrayIndexOutOfBoundsException.
        return _indicies[indexId].find(indexValue);
    }

    /**
     * Returns a copy of the row found by the Index with the passed id.
     * <p>The result may be <code>null</code> if there is no such indexed object.
     * @param indexId the index to be searched
     * @param indexValue the key for which retrieval is wanted
     * @param context the request context for the details setting, may be <code>null</code>
     * @return the corresponding object, null if not found
     */
    public synchronized E findToReturn(int indexId, String indexValue, RequestContext context) {
        E dbEntity = findDbEntity(indexId, indexValue);
        return returnEntity(dbEntity, context);
    }

    /**
     * Returns a list of copies of the non-deleted rows found by the list Index with the passed id.
     * <p>The result may be an empty list if there are no such indexed objects.
     * @param indexId the index to be searched
     * @param indexValue the key for which retrieval is wanted
     * @param context the request context: pagination and details. If <code>null</code>
     *                a new blank context is created and used
     * @return the corresponding objects, an empty list if not found
     */
    public synchronized List<E> findListToReturn(int indexId, String indexValue, RequestContext context) {
        if (context == null) {
            context = new RequestContext();
        }
        Pager pager = new Pager(context);
        // The index at indexId must be a ListIndex, otherwise a ClassCastException is thrown.
        List<E> dbList = ((ListIndex)_indicies[indexId]).findList(indexValue);
        List<E> result;
        if (dbList != null) {
            result = new ArrayList<E>(dbList.size());
            for (E dbSub : dbList) {
                // A row without a Deleted attribute is treated as not deleted.
                if (!dbSub.json().optBoolean("Deleted", false)) {
                    if (pager.includeRow()) {
                        E returnedEntity = returnEntity(dbSub, context);
                        result.add(returnedEntity);
                    }
                    pager.nextRow();
                }
            }
        } else {
            // A value with no entries gives an empty list, never null.
            result = new ArrayList<E>(0);
        }
        return result;
    }

    /**
     * Removes an id from a list of ids of a table row, such as the ids of its embedded entities.
     *
     * @param dbEntity the row
     * @param attributeName the name of the list
     * @param refId the id to remove
     */
    protected void removeRefId(E dbEntity, String attributeName, EntityId refId) {
        try {
            JSONArray refList = dbEntity.json().getJSONArray(attributeName);
            JSONArray keptList = JSONFactory.createJSONArray();
            for (int index = 0; index < refList.length(); index++) {
                // Compares string forms and drops every matching entry, not just the first.
                if (!refList.getString(index).equals(refId.asString())) {
                    keptList.put(refList.getString(index));
                }
            }
            // A missing attribute makes getJSONArray throw, which is rethrown as
            // UnexpectedJsonException.
            dbEntity.json().put(attributeName, keptList);
            modified(dbEntity);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Updates the Modified and Version (if present) attributes of a table row
     *
     * @param dbEntity the row that was modified
     */
    public synchronized void modified(E dbEntity) {
        try {
            JSONObject json = dbEntity.json();
            json.put("Modified", nowISO());
            // A row without Version only gets a new Modified; otherwise, for example, Version 3
            // becomes 4.
            if (json.has("Version")) {
                int newVersion = json.getInt("Version") + 1;
                json.put("Version", newVersion);
            }
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Updates the existing row for the passed entity with its values.
     * @param in input entity
     * @throws BssCallException
     * @throws ConcurrentModificationException
     */
    public synchronized void update(E in) throws BssCallException, ConcurrentModificationException {
        EntityId entityId = in.getEntityId();
        // The row is found by the id carried inside the entity.
        update(entityId, in, true);
    }

    /**
     * Creates an empty initial row with a new id and adds it to the In-Memory DB,
     * then updates it with the values of the passed entity without version check.
     * @param in the input entity
     * @param ownerId id of the owner, or one of {@link #OWNER_IS_ENTITY}, {@link #OWNER_IS_CURRENT}, {@link #NO_OWNER}
     * @return the Id of the new entry
     * @throws BssCallException is something goes wrong as we process the inbound JSON
     */
    public synchronized EntityId insert(E in, EntityId ownerId) throws BssCallException {
        // The row is added at Version 0 before any input is applied; the update below raises it to
        // 1.
        E dbEntity = newEmptyEntity(ownerId);
        addToTable(dbEntity, "insert()");

        // The ver 0 update MUST be valid as we just created this
        EntityId newId = dbEntity.getEntityId();
        try {
            // If the update throws, the row added above stays in the table.
            update(newId, in, false);
            return newId;
        } catch (ConcurrentModificationException e) {
            // This should be impossible as we passed "Don't CHECK"
            throw new IllegalStateException("This should NEVER happen as we said not to check version...", e);
        }
    }

    /**
     * Creates an empty initial row and adds it to the In-Memory DB, using the
     * {@link PersistentEntity#getEntityId()} provided by the input entity,
     * then updates it with the values of the passed entity without version check.
     * @param in the input entity
     * @param ownerId id of the owner, or one of {@link #OWNER_IS_ENTITY}, {@link #OWNER_IS_CURRENT}, {@link #NO_OWNER}
     * @return the Id of the new entry
     * @throws BssCallException is something goes wrong as we process the inbound JSON
     */
    public synchronized EntityId insertWithId(E in, EntityId ownerId) throws BssCallException {
        E dbEntity = newEmptyEntity(ownerId);
        try {
            // Set before addToTable so that a clash with an existing id is reported as a duplicate
            // key.
            dbEntity.json().put("Id", in.getEntityId().asString());
        } catch (JSONException e1) {
            throw new UnexpectedJsonException(e1);
        }
        addToTable(dbEntity, "insert()");

        // The ver 0 update MUST be valid as we just created this
        EntityId newId = dbEntity.getEntityId();
        try {
            update(newId, in, false);
            return newId;
        } catch (ConcurrentModificationException e) {
            // This should be impossible as we passed "Don't CHECK"
            throw new IllegalStateException("This should NEVER happen as we said not to check version...", e);
        }
    }

    /**
     * Removes the row for the passed key from the In-Memory DB, along with its index entries and
     * (where cascaded) its embedded entities.
     * @param entityId the key to the row
     * @throws BssCallException if the row is not found or the delete fails
     */
    public synchronized void delete(EntityId entityId) throws BssCallException {
        try {
            E dbEntity = getDbEntity(entityId);

            if (dbEntity != null) {
                // Index entries are removed while the row is still stored, so each index can read
                // its values.
                for (Index<E> index : _indicies) {
                    index.remove(dbEntity);
                }

                // Embedded entities delete themselves only if marked cascade; each delete runs on
                // the other table's own lock.
                for (EmbeddedEntity<E, ?> embeddedEntity : _embeddedEntities) {
                    embeddedEntity.delete(dbEntity);
                }

                // This is a real removal; the Deleted flag is not used here.
                _rows.remove(entityId);
            } else {
                // Thrown inside the try, but it is not a JSONException, so it reaches the caller
                // unwrapped.
                throw new EntityNotFoundException("No " + _tableName + " with id " + entityId);
            }
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Returns the "live" rows in the table on the page requested by the context.
     * @return a series of the rows in the table
     */
    public Iterable<E> rows(RequestContext context) {
        if (context == null) {
            context = new RequestContext();
        }
        Pager pager = new Pager(context);

        // Unlike tableScanForReturn, deleted rows are included and the stored objects are returned
        // without copying.
        Collection<E> rowList = _rows.values();
        List<E> result = new ArrayList<E>(rowList.size());
        for (E dbEntity : rowList) {
            if (pager.includeRow()) {
                result.add(dbEntity);
            }
            pager.nextRow();
        }

        return result;
    }

    /**
     * Dumps the table to the trace log.
     */
    public synchronized void dump() {
        try {
            String message = "\"" + getName() + "\" : [\n";
            for (E dbEntity : _rows.values()) {
                // Each row is indented four spaces; a comma follows every row.
                message += dbEntity.json().toString(4) + ",\n";
            }
            message += "]\n";
            LOG.trace(message);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }
}
