package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

/**
 * Sits on a database table and provides generic methods to maintain an embedded entity, stored by id in
 * another table, during entity life-cycle management requests.
 *
 */
public abstract class EmbeddedEntity<S extends PersistentEntity, R extends PersistentEntity> {
    /**
     * If this is not null, then the attribute is held inside the object with this attribute name.
     * <br>If this is null, then the attribute is held at the top of the JSON being operated on.
     */
    private String _nestedContextName;

    /**
     * The name of the attribute that holds the embedded Entity; in the DB JSON it holds the Entity Id.
     */
    private String _attributeName;

    /**
     * The table in which the embedded Entity sits.
     * <br>This table is used to:
     * <ul>
     *  <li>Return the embedded object</li>
     *  <li>Update (insert) the embedded object</li>
     *  <li>delete the embedded object if the master object is deleted and {@link #_cascadeDelete} is <code>true</code></li>
     *  </ul>
     */
    private DbTable<R> _refTable;

    /**
     * An embedded Entity will be returned in a summary <b>only</b> if it is declared to be so through {@link #_isSummary}.
     * <br>A details request always returns it.
     */
    private boolean _isSummary = false;

    /**
     * Will the main entity delete this object when it is deleted?
     */
    private boolean _cascadeDelete = false;

    /**
     * If <code>true</code> optional embedded entities are supported,
     * if <code>false</code> (the default) optional embedded entites are not supported.
     */
    private boolean _optional = false;

    /**
     * With no nested context the attribute is read and written at the top level of the JSON.
     */
    public EmbeddedEntity(String attributeName, DbTable<R> refTable) {
        _attributeName = attributeName;
        _refTable = refTable;
    }

    /**
     * The nested context object must already exist in the JSON; it is never created here.
     */
    public EmbeddedEntity(String nestedContext, String attributeName, DbTable<R> refTable) {
        this(attributeName, refTable);
        _nestedContextName = nestedContext;
    }

    public String getNestedContextName() {
        return _nestedContextName;
    }

    public String getAttributeName() {
        return _attributeName;
    }

    public DbTable<R> getTable() {
        return _refTable;
    }

    public boolean isSummary() {
        return _isSummary;
    }

    public void setIsSummary(boolean isSummary) {
        this._isSummary = isSummary;
    }

    public boolean isOptional() {
        return _optional;
    }

    public void setOptional(boolean optional) {
        this._optional = optional;
    }

    public boolean isCascadeDelete() {
        return _cascadeDelete;
    }

    public void setCascadeDelete(boolean isCascade) {
        this._cascadeDelete = isCascade;
    }

    /**
     * Returns the JSON of a copy of the referenced entity.
     * @param refId id of the referenced entity
     * @param details <code>true</code> if the entity is to be returned at full depth, <code>false</code> for summary only
     * @return the JSON of the referenced entity
     * @throws IllegalStateException if the referenced entity does not exist
     */
    protected JSONObject getEmbeddedJson(EntityId refId, boolean details) {
        RequestContext context = new RequestContext();
        context.addDetails(details);
        // The referenced table applies its own summary names and embedded entities, so the nesting
        // can go several levels deep.
        R copiedEntity = _refTable.getToReturn(refId, context);

        // A stored id with no row behind it is treated as corrupt data.
        if (copiedEntity == null) {
            throw new IllegalStateException(_refTable.getName() + ": DB consistency error, missing ref " + refId + " from attribute " + _attributeName );
        }

        JSONObject copiedJson = copiedEntity.json();
        return copiedJson;
    }

    /**
     * Constructs the embedded entity from its JSON.
     * @param embeddedJson the JSON of the embedded entity
     * @return the embedded entity
     */
    protected abstract R newEntity(JSONObject embeddedJson);

    protected void deleteRef(EntityId refId) throws BssCallException {
        // A missing referenced row is ignored, so a cascade never fails on a dangling id.
        if (_refTable.getDbEntity(refId) != null) {
            _refTable.delete(refId);
        }
    }

    protected EntityId saveEmbeddedJson(JSONObject inEmbedded) throws BssCallException, ConcurrentModificationException{
        R inEntity = newEntity(inEmbedded);
        EntityId embeddedId = inEntity.getEntityId();
        // An input carrying an id updates the existing row with a version check; without one a new
        // row is inserted, owned by the current subscriber.
        if (embeddedId != null) {
            _refTable.update(inEntity);
        } else {
            embeddedId = _refTable.insert(inEntity, DbTable.OWNER_IS_CURRENT);
        }
        return embeddedId;
    }


    protected EntityId getRefId(JSONObject dbJson) throws JSONException {
        JSONObject dbContext = dbJson;
        if (_nestedContextName != null) {
            // The nested context is required even when the attribute is optional; if it is absent,
            // getJSONObject throws.
            dbContext = dbJson.getJSONObject(_nestedContextName);
        }
        EntityId refId;
        // Only optional attributes may be absent; for others getString throws JSONException.
        if (_optional && !dbContext.has(_attributeName)) {
            refId = null;
        } else {
            refId = EntityId.n(dbContext.getString(_attributeName));
        }
        return refId;
    }

    protected void putRefId(JSONObject dbJson, EntityId refId) throws JSONException {
        JSONObject dbContext = dbJson;
        if (_nestedContextName != null) {
            dbContext = dbJson.getJSONObject(_nestedContextName);
        }
        // refId must not be null; saveEmbeddedJson always returns an id.
        dbContext.put(_attributeName, refId.asString());
    }


    protected JSONObject getEmbedded(JSONObject inJson) throws JSONException {
        JSONObject inContext = inJson;
        if (_nestedContextName != null) {
            inContext = inJson.getJSONObject(_nestedContextName);
        }
        JSONObject inEmbedded;
        // An absent optional entity means nothing is saved and the stored id stays unchanged.
        if (_optional && !inContext.has(_attributeName)) {
            inEmbedded = null;
        } else {
            inEmbedded = inContext.getJSONObject(_attributeName);
        }
        return inEmbedded;
    }

    protected void putEmbedded(JSONObject outJson, JSONObject embeddedJson) throws JSONException {
        JSONObject outContext = outJson;
        if (_nestedContextName != null) {
            // For nested contexts this relies on copyFromDb having copied the context object into
            // outJson; a summary list without that name makes this throw.
            outContext = outJson.getJSONObject(_nestedContextName);
        }
        outContext.put(_attributeName, embeddedJson);
    }

    /**
     * Puts the JSON of the embedded entity, read from its table, into the output JSON.
     * @param outJson JSON representing the object to be output
     * @param dbEntity the entity that owns the embedded object
     * @param details <code>true</code> if the entity is to be returned at full depth, <code>false</code> for summary only
     * @throws JSONException something broke
     */
    public void returnFromDb(JSONObject outJson, S dbEntity, boolean details) throws JSONException {
        JSONObject dbJson = dbEntity.json();
        EntityId refId = getRefId(dbJson);
        // A null id only occurs for optional attributes, and the output then has no entry.
        if (refId != null) {
            JSONObject embeddedJson = getEmbeddedJson(refId, details);
            putEmbedded(outJson, embeddedJson);
        }
    }


    /**
     * Saves the embedded entity from the input data to its table (update if it has an id, insert otherwise)
     * and stores its id in the DB JSON.
     * @param dbEntity the entity that owns the embedded object
     * @param inJson input REST API data JSON
     * @throws JSONException
     * @throws BssCallException
     * @throws ConcurrentModificationException
     */
    public void saveToDb(S dbEntity, JSONObject inJson) throws JSONException, BssCallException, ConcurrentModificationException {
        JSONObject dbJson = dbEntity.json();
        JSONObject inEmbedded = getEmbedded(inJson);
        // Without input for the entity the stored reference is left as it was.
        if (inEmbedded != null) {
            EntityId refId = saveEmbeddedJson(inEmbedded);
            putRefId(dbJson, refId);
        }
    }

    /**
     * Deletes this embedded object if is is defined to be cascade deleted by the master
     * @param dbEntity the entity that owns this embedded Entity
     * @throws BssCallException
     */
    public void delete(S dbEntity) throws JSONException, BssCallException {
        // Without cascade the referenced row is kept when the owner is deleted.
        if (_cascadeDelete) {
            JSONObject dbJson = dbEntity.json();
            EntityId refId = getRefId(dbJson);
            if (refId != null) {
                deleteRef(refId);
            }
        }
    }
}
