/*
 * Wraps an order's JSON representation and exposes each attribute through typed getters and
 * setters over the object held by PersistentEntity. There are two ways in. The no-argument
 * constructor builds a fresh skeleton with default values, and the JSON constructor takes an
 * existing object and then indexes it in validateAndCreateIndex. Either way, the item, adjustment
 * and amount ManagedLists and the workflow IdList are bound to that JSON object, and the add and
 * remove methods delegate to them. resetAmounts later swaps the amount array and rebuilds its
 * list.
 */
package com.ibm.bss.shim.dto.order;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.IdList;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;
import java.util.List;

public class Order extends PersistentEntity {
    /**
     * Of these type, status and hold-reason constants, only TYPE_CART is read in this class, as
     * the default OrderType of an empty order.
     */
    public static final String TYPE_CART = "CART";
    public static final String TYPE_SALES_ORDER = "SALES_ORDER";

    public static final String STATUS_COMPLETED = "COMPLETED";
    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_CANCELLED = "CANCELLED";
    public static final String STATUS_HELD = "HELD";

    public static final String HOLD_REASON_DPL_HIT = "DPL_HIT";
    public static final String HOLD_REASON_CREDIT_CHECK_REQUIRED = "CREDIT_CHECK_REQUIRED";
    public static final String HOLD_REASON_APPROVAL_REQUIRED = "APPROVAL_REQUIRED";

    /**
     * These are the JSON keys the list fields are bound to; CUSTOMER_ID_ATTRIBUTE matches the
     * literal key used by the CustomerId accessors.
     */
    public static final String ADJUSTMENTS_ATTRIBUTE = "OrderAdjustmentSet";
    public static final String ITEMS_ATTRIBUTE = "OrderItemSet";
    public static final String AMOUNT_SET_ATTRIBUTE = "OrderAmountSet";
    public static final String CUSTOMER_ID_ATTRIBUTE = "CustomerId";
    /**
     * These typed views over the order's JSON arrays are assigned in getEmptyEntity or
     * validateAndCreateIndex, and resetAmounts replaces _amounts.
     */
    private ManagedList<OrderAdjustment> _adjustments;
    private ManagedList<OrderItem> _items;
    private ManagedList<OrderAmount> _amounts;

    public static final String WORKFLOW_ID_LIST_ATTRIBUTE =
        "ProvisioningWorkflowIdSet";

    /**
     * This id list over ProvisioningWorkflowIdSet is built alongside the managed lists on both
     * construction paths.
     */
    private IdList _workflowIdList;

    public Order() {
        // getEmptyEntity runs first and, as a side effect, binds all four list fields to the new
        // object; that same object is then installed as the representation.
        setEmptyRepresentation(getEmptyEntity());
    }

    public Order(JSONObject jsonIn) {
        super(jsonIn);
        // The superclass takes the given JSON first, so the lists built here index the data
        // received rather than defaults.
        validateAndCreateIndex();
    }

    @Override
    public String getBssObjectName() {
        return "Order";
    }

    /**
     * Binds the four list fields to the current json(). The remote branch passes a factory for
     * each element type and the local branch does not, while the workflow id list is built the
     * same way in both. A JSONException goes to invalidStructure with the object and the name
     * Order, and any field after the failing constructor is not assigned by this call.
     */
    private void validateAndCreateIndex() {
        try {
            // Entities read from the remote side need factories to wrap their list members
            if (fromRemote()) {
                _items =
                    new ManagedList<OrderItem>(ITEMS_ATTRIBUTE, json(),
                        Factories.OrderItem);
                _adjustments =
                    new ManagedList<OrderAdjustment>(ADJUSTMENTS_ATTRIBUTE,
                        json(), Factories.Adjustment);
                _amounts =
                    new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, json(),
                        Factories.OrderAmount);
            }
            else {
                _items = new ManagedList<OrderItem>(ITEMS_ATTRIBUTE, json());
                _adjustments =
                    new ManagedList<OrderAdjustment>(ADJUSTMENTS_ATTRIBUTE,
                        json());
                _amounts =
                    new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, json());
            }
            _workflowIdList =
                new IdList(WORKFLOW_ID_LIST_ATTRIBUTE, //
                    json());
        }
        catch (JSONException e) {
            invalidStructure(json(), "Order", e);
        }
    }

    /**
     * Extends the superclass skeleton with order defaults: empty strings for the text fields, the
     * invalid-id string for both owner ids, CART as the type and PutOnHold false. Date attributes
     * and the later optional fields are left out. The list fields are bound to this new object
     * rather than to json(), and the no-argument constructor installs this same object.
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();

        try {
            newEntity.put("OrderNumber", "");
            newEntity
                .put("CustomerId", com.ibm.bss.shim.dto.EntityId.INVALID_AS_STRING);
            newEntity.put(
                "CustomerAccountId", EntityId.INVALID_AS_STRING);
            newEntity.put("OrderType", Order.TYPE_CART);
            newEntity.put("OrderStatus", "");
            newEntity.put("EmailForNotification", "");
            newEntity.put("PutOnHold", false);
            newEntity.put("ReasonForHold", "");
            newEntity.put("HoldInstructions", "");
            newEntity.put("SoldBy", "");
            newEntity.put("ApprovedBy", "");
            newEntity.put("ReleasedBy", "");
            newEntity.put("PurchaseOrderId", "");

            _items = new ManagedList<OrderItem>(ITEMS_ATTRIBUTE, newEntity);
            _adjustments =
                new ManagedList<OrderAdjustment>(ADJUSTMENTS_ATTRIBUTE,
                    newEntity);
            _amounts =
                new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, newEntity);
            _workflowIdList =
                new IdList(WORKFLOW_ID_LIST_ATTRIBUTE, //
                    newEntity);
        }
        catch (JSONException e) {
            // The exception is rethrown unchecked, so callers of the no-argument constructor need
            // not handle JSONException.
            throw new UnexpectedJsonException(e);
        }

        return newEntity;
    }

    // OrderNumber (read-only): Read-only globally unique, immutable order
    // number
    public String getOrderNumber() {
        // OrderNumber, TouState and SpeclBidHoldStatus are read with getAttribute while most other
        // text fields use getAttributeNull, so keep each getter's variant when editing.
        return getAttribute("OrderNumber");
    }

    public void setOrderNumber(String value) {
        setAttribute("OrderNumber", value);
    }

    // CustomerId (read/write): Unique identifier of the customer that owns this
    // order
    public EntityId getCustomerId() {
        // A new order holds EntityId.INVALID_AS_STRING under this key until a real id is set.
        return getIdAttribute("CustomerId");
    }

    public void setCustomerId(EntityId value) {
        setAttribute("CustomerId", value);
    }

    // CustomerAccountId (read-only): Unique identifier of the account that owns
    // this order
    public EntityId getCustomerAccountId() {
        return getIdAttribute("CustomerAccountId");
    }

    public void setCustomerAccountId(EntityId value) {
        setAttribute("CustomerAccountId", value);
    }

    // OrderType (read/write): Type of order [CART/SALES_ORDER]
    public String getOrderType() {
        return getAttribute("OrderType");
    }

    public void setOrderType(String value) {
        setAttribute("OrderType", value);
    }

     // OrderStatus (read/write): Status of order
     public String getOrderStatus() {
     return getAttributeNull("OrderStatus");
     }
     public void setOrderStatus(String value) {
     setAttribute("OrderStatus", value);
     }

    // EmailForNotification (read/write): Email address for order notification
    public String getEmailForNotification() {
        return getAttributeNull("EmailForNotification");
    }

    public void setEmailForNotification(String value) {
        setAttribute("EmailForNotification", value);
    }

    // SubmitDate (read-only): Date the order was submitted
    public Date getSubmitDate() {
        // Read with the default date format, unlike DueDate, which uses the date-and-time format.
        return getDateAttribute("SubmitDate");
    }

    public void setSubmitDate(Date value) {
        setAttribute("SubmitDate", value);
    }

    // ExpirationDate (read-only): Date the order expires
    public Date getExpirationDate() {
        return getDateAttribute("ExpirationDate");
    }

    public void setExpirationDate(Date value) {
        setAttribute("ExpirationDate", value);
    }

    // PutOnHold (read-only): Denotes whether this order is on hold
    public boolean getPutOnHold() {
        // New orders start with false here, while IsDPLPending, IsPOVerificationOnHold and
        // IsWebRFIOnHold have no default in the empty entity.
        return getBooleanAttribute("PutOnHold");
    }

    public void setPutOnHold(boolean value) {
        setAttribute("PutOnHold", value);
    }

    // ReasonForHold (read-only): Reason for putting the order on hold
    public String getReasonForHold() {
        return getAttributeNull("ReasonForHold");
    }

    public void setReasonForHold(String value) {
        setAttribute("ReasonForHold", value);
    }

    // HoldInstructions (read-only): Text holding any additional instructions
    // for hold orders
    public String getHoldInstructions() {
        return getAttributeNull("HoldInstructions");
    }

    public void setHoldInstructions(String value) {
        setAttribute("HoldInstructions", value);
    }

    // SoldBy (read/write): Name of the user or partner through whom this order
    // was sold
    public String getSoldBy() {
        return getAttributeNull("SoldBy");
    }

    public void setSoldBy(String value) {
        setAttribute("SoldBy", value);
    }

    // ApprovedBy (read-only): User name of the user who approved this order
    public String getApprovedBy() {
        return getAttributeNull("ApprovedBy");
    }

    public void setApprovedBy(String value) {
        setAttribute("ApprovedBy", value);
    }

    // ReleasedBy (read-only): User name of the user who released this order
    public String getReleasedBy() {
        return getAttributeNull("ReleasedBy");
    }

    public void setReleasedBy(String value) {
        setAttribute("ReleasedBy", value);
    }

    // PurchaseOrderId (read/write): Purchase order ID from customer
    public String getPurchaseOrderId() {
        return getAttributeNull("PurchaseOrderId");
    }

    public void setPurchaseOrderId(String value) {
        setAttribute("PurchaseOrderId", value);
    }

    public String getDistributionChannelCode() {
        // This key is not part of the empty entity, so on a new order it is read from an absent
        // key.
        return getAttributeNull("DistributionChannelCode");
    }

    public void setDistributionChannelCode(String value) {
        setAttribute("DistributionChannelCode", value);
    }

    // TouState (read-only): State of the order
    public String getTouState() {
        return getAttribute("TouState");
    }

    public void setTouState(String value) {
        setAttribute("TouState", value);
    }

    // IsDPLPending (read-only): Indicator of whether DPL check is pending
    public boolean getIsDPLPending() {
        return getBooleanAttribute("IsDPLPending");
    }

    public void setIsDPLPending(boolean value) {
        setAttribute("IsDPLPending", value);
    }

    // IsPOVerificationOnHold (read/write): Indicator of whether PO verification is on hold
    public boolean getIsPOVerificationOnHold() {
        return getBooleanAttribute("IsPOVerificationOnHold");
    }

    public void setIsPOVerificationOnHold(boolean value) {
        setAttribute("IsPOVerificationOnHold", value);
    }

    // IsWebRFIOnHold (read/write): Indicator of whether WebRFI is on hold
    public boolean getIsWebRFIOnHold() {
        return getBooleanAttribute("IsWebRFIOnHold");
    }

    public void setIsWebRFIOnHold(boolean value) {
        setAttribute("IsWebRFIOnHold", value);
    }

    // PoNumber (read/write): Customer's purchase order number
    public String getPoNumber() {
        return getAttributeNull("PoNumber");
    }

    public void setPoNumber(String value) {
        setAttribute("PoNumber", value);
    }

    // LastSuccessfulOrderProcessingStep (read/write): Last successful order processing step
    public String getLastSuccessfulOrderProcessingStep() {
        return getAttributeNull("LastSuccessfulOrderProcessingStep");
    }

    public void setLastSuccessfulOrderProcessingStep(String value) {
        setAttribute("LastSuccessfulOrderProcessingStep", value);
    }

    /**
     * Returns the first entry of the amount list, or null when the list is empty. For example,
     * with two amounts in OrderAmountSet the first is returned, and the second is reachable only
     * through amounts().
     */
    public OrderAmount getAmount() {
        List<OrderAmount> amounts = amounts();
        if (amounts.size() > 0) {
            return amounts.get(0);
        }
        return null;
    }

    public List<OrderAmount> amounts() {
        // Returns the list's contents rather than the ManagedList itself, unlike items() and
        // adjustments().
        return _amounts.contents();
    }

    /**
     * Overwrites OrderAmountSet in the JSON with the given array and then constructs a new
     * ManagedList, so later amounts() calls go through a list built over the replaced array. The
     * OrderAmount factory is passed whether or not the entity came from the remote side.
     * JSONException from the put or the list constructor reaches the caller.
     */
    public void resetAmounts(JSONArray amounts) throws JSONException {
        json()
            .put(Order.AMOUNT_SET_ATTRIBUTE,
                amounts);
        _amounts =
            new ManagedList<OrderAmount>(Order.AMOUNT_SET_ATTRIBUTE, json(),
                Factories.OrderAmount);
    }

    public Iterable<OrderItem> items() {
        // The ManagedList is exposed only as an Iterable, so changes go through addItem and
        // removeItem.
        return _items;
    }

    public void addItem(OrderItem item) {
        _items.add(item);
    }

    public void removeItem(OrderItem item) {
        _items.remove(item);
    }

    public Iterable<OrderAdjustment> adjustments() {
        return _adjustments;
    }

    public void addAdjustment(OrderAdjustment item) {
        _adjustments.add(item);
    }

    public void removeAdjustment(OrderAdjustment item) {
        _adjustments.remove(item);
    }

    // sellerPersonId (read/write): Unique identifier of the user who created the cart
    public EntityId getSellerPersonId() {
        return getIdAttribute("SellerPersonId");
    }

    public void setSellerPersonId(EntityId value) {
        setAttribute("SellerPersonId", value);
    }

    public List<EntityId> provisioningWorkflowIdList() {
        // Contents of the ProvisioningWorkflowIdSet list; the add and remove methods below
        // delegate to the same IdList.
        return _workflowIdList.contents();
    }

    public void addProvisioningWorkflow(EntityId workflowId) {
        _workflowIdList.add(workflowId);
    }

    public void removeProvisioningWorkflow(EntityId workflowId) {
        _workflowIdList.remove(workflowId);
    }

    // DueDate (read/write): Date when the order is due (datetime)
    public Date getDueDate() {
        // Get and set both pass BSS_DATE_AND_TIME_FORMAT; changing one without the other would
        // make the getter parse stored values with a different pattern.
        return getDateAttribute("DueDate", JSONHelper.BSS_DATE_AND_TIME_FORMAT);
    }

    public void setDueDate(Date value) {
        setAttribute("DueDate", value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
    }

    // OrgName (read/write): Account or customer name
    public String getOrgName() {
        return getAttributeNull("OrgName");
    }

    public void setOrgName(String value) {
        setAttribute("OrgName", value);
    }

    // SiteNumber (read/write): Account (site) or customer number
    public String getSiteNumber() {
        return getAttributeNull("SiteNumber");
    }

    public void setSiteNumber(String value) {
        setAttribute("SiteNumber", value);
    }

    // SpeclBidHoldStatus (read/write): Special bid hold status
    public String getSpeclBidHoldStatus() {
        // Read with getAttribute, like OrderNumber and TouState, and absent from the empty entity.
        return getAttribute("SpeclBidHoldStatus");
    }

    public void setSpeclBidHoldStatus(String value) {
        setAttribute("SpeclBidHoldStatus", value);
    }
}
