/*
 * Stores orders, indexes them by customer id, and rolls item prices up into order totals. Each
 * order embeds its items and its adjustments, both set to cascade on delete and to summary mode,
 * and the total attributes are registered as restricted. recalc first asks the order item table to
 * recalculate every item. It then sums the item amounts per period and replaces the order's
 * amounts with one entry per period.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderAmount;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class OrderTable extends DbTable<Order>
{
    private static final String ATTRIB_ITEMS = "OrderItemSet";
    private static final String ATTRIB_ADJUSTMENTS = "OrderAdjustmentSet";

    private static String ATTRIB_CUSTOMER_ID = "CustomerId";
    /**
     * Position of the customer id index; it is 0 because that ListIndex is the only index the
     * constructor adds.
     */
    private static final int customerIdIndex = 0;
    
    private static String[] RESTRICTED_TO_DB_NAMES = {"ProductTotal", "TaxTotal", "AdjustmentTotal"};

    private OrderItemTable _orderItemTable;
    private AdjustmentTable _adjustmentTable;

    public OrderTable(OrderItemTable orderItemTable, AdjustmentTable adjustmentTable)
    {
        super("Orders", "order");
        this._orderItemTable = orderItemTable;
        this._adjustmentTable = adjustmentTable;
        addIndicies(new ListIndex<Order>(getName(), ATTRIB_CUSTOMER_ID));
        OrderItemTable.EmbeddedOrderItemList<Order> itemList = new OrderItemTable.EmbeddedOrderItemList<Order>(ATTRIB_ITEMS, orderItemTable);
        itemList.setCascadeDelete(true);
        itemList.setIsSummary(true);
        AdjustmentTable.EmbeddedAdjustmentList<Order> adjustmentList = new AdjustmentTable.EmbeddedAdjustmentList<Order>(ATTRIB_ADJUSTMENTS, adjustmentTable);
        adjustmentList.setCascadeDelete(true);
        adjustmentList.setIsSummary(true);
        addEmbeddedEntities(itemList, adjustmentList);
        addRestrictedToDb(RESTRICTED_TO_DB_NAMES);
        loadFixtures();
    }

    @Override
    protected Order newBaseEntity() throws JSONException
    {
        return new Order();
    }

    @Override
    protected Order newEntityFromRow(JSONObject row) throws JSONException
    {
        return new Order(row);
    }

    public Iterable<Order> findToReturnByCustomerId(EntityId custId, RequestContext context)
    {
        return findListToReturn(customerIdIndex, custId.asString(), context);
    }

    /**
     * Running charge and tax for one period, both starting at MONEY_ZERO so the first add needs no
     * null check.
     */
    private class Total
    {
        BigDecimal charge = OrderAmount.MONEY_ZERO;
        BigDecimal tax = OrderAmount.MONEY_ZERO;
    }

    /**
     * Item ids are copied into an array before any item is recalculated, and items whose amount is
     * null add nothing. Example: two items in period A of 21.00 and 5.00 plus one item in period B
     * of 12.00 give two amounts, 26.00 for A and 12.00 for B. An order with no items ends up with
     * an empty amounts array. A JSONException is rethrown as UnexpectedJsonException.
     */
    public void recalc(EntityId orderId)
    {
        Order dbOrder = getDbEntity(orderId);
        try
        {
            JSONArray itemIdsJson = dbOrder.json().getJSONArray(ATTRIB_ITEMS);
            EntityId[] itemIds = new EntityId[itemIdsJson.length()];
            for (int index = 0; index < itemIdsJson.length(); index++)
            {
                itemIds[index] = EntityId.n(itemIdsJson.getString(index));
            }

            Map<String, Total> _periodMap = new HashMap<String, Total>();
            // Do the quantity and unit price, so we get a charge and a tax amount
            for (EntityId itemId : itemIds)
            {
                // The item is recalculated before it is read, so the total uses the item's current
                // price and adjustments rather than whatever amount was stored earlier.
                this._orderItemTable.recalc(itemId);
                OrderItem dbOrderItem = this._orderItemTable.getDbEntity(itemId);
                OrderAmount dbItemAmount = dbOrderItem.getAmount();
                if (dbItemAmount != null)
                {
                    BigDecimal lineTax = dbItemAmount.getTaxAmount();
                    BigDecimal lineTotal = dbItemAmount.getTotalAmount();
                    // Items are grouped by the period string of their amount; a HashMap also
                    // accepts a null period as a key.
                    Total total = _periodMap.get(dbItemAmount.getPeriod());
                    if (total == null)
                    {
                        total = new Total();
                        _periodMap.put(dbItemAmount.getPeriod(), total);
                    }
                    total.tax = total.tax.add(lineTax);
                    total.charge = total.charge.add(lineTotal);
                }
            }

            JSONArray amounts = JSONFactory.createJSONArray();

            // HashMap gives no fixed key order, so the order of the per-period amounts in the
            // array can differ between runs.
            for (String period : _periodMap.keySet())
            {
                // Then the list of result, 1 per period.
                OrderAmount orderAmount = new OrderAmount();
                amounts.put(orderAmount.json());
                orderAmount.setPeriod(period);
                Total total = _periodMap.get(period);
                orderAmount.setTotalAmount(total.charge);
                orderAmount.setTaxAmount(total.tax);
            }
            dbOrder.resetAmounts(amounts);
        }
        catch (JSONException jse)
        {
            throw new UnexpectedJsonException(jse);
        }
    }
}
