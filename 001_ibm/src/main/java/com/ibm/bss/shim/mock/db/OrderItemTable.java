/*
 * Stores order items and recomputes each item's price amount from its unit price record and its
 * attached adjustments. The table is built with an adjustment table and a price table. recalc
 * follows the item's PricePerUnit id into the price table and each id in OrderItemAdjustmentSet
 * into the adjustment table. It then replaces the item's amounts with a single computed
 * OrderAmount. EmbeddedOrderItemList lets another table, such as the order table, hold order items
 * inside one of its own attributes.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.dto.order.OrderAdjustment;
import com.ibm.bss.shim.dto.order.OrderAmount;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.math.BigDecimal;

public class OrderItemTable extends DbTable<OrderItem>
{
    /**
     * Attribute holding the ids of the item's adjustments; the constructor registers it as an
     * embedded list, and recalc reads it back as an array of id strings.
     */
    private static final String ATTRIB_ADJUSTMENTS = "OrderItemAdjustmentSet";

    private AdjustmentTable _adjustmentTable;
    private PriceTable _priceTable;

    public OrderItemTable(AdjustmentTable adjustmentTable, PriceTable priceTable, OfferTable offerTable)
    {
        super("OrderItems", "order-item");
        this._adjustmentTable = adjustmentTable;
        this._priceTable = priceTable;
        AdjustmentTable.EmbeddedAdjustmentList<OrderItem> adjustmentList = new AdjustmentTable.EmbeddedAdjustmentList<OrderItem>(ATTRIB_ADJUSTMENTS, adjustmentTable);
        adjustmentList.setCascadeDelete(true);
        adjustmentList.setIsSummary(true);
        addEmbeddedEntities(adjustmentList);
        loadFixtures();
    }

    @Override
    protected OrderItem newBaseEntity() throws JSONException
    {
        return new OrderItem();
    }

    @Override
    protected OrderItem newEntityFromRow(JSONObject row) throws JSONException
    {
        return new OrderItem(row);
    }

    /**
     * Only items whose price has record type CHARGE are recalculated; for any other type the
     * stored amounts stay as they were. The total is (unit charge + sum of adjustment amounts) ×
     * part quantity: a 10.00 charge with adjustments -2.00 and -1.00 gives -3.00, then 7.00, and a
     * quantity of 3 gives 21.00. Tax is always written as zero. A JSONException raised while
     * reading the item is rethrown as UnexpectedJsonException.
     */
    public void recalc(EntityId orderItemId)
    {
        OrderItem dbOrderItem = getDbEntity(orderItemId);
        try
        {
            EntityId priceId = EntityId.n(dbOrderItem.json().getString("PricePerUnit"));
            OfferingPrice price = this._priceTable.getDbEntity(priceId);
            String recordType = price.getPriceRecordType();
            if (recordType.equals("CHARGE"))
            {
                BigDecimal chargeTotal = OrderAmount.MONEY_ZERO;
                BigDecimal adjustmentTotal = OrderAmount.MONEY_ZERO;
                BigDecimal grandItemTotal = OrderAmount.MONEY_ZERO;
                BigDecimal taxTotal = OrderAmount.MONEY_ZERO;
                chargeTotal = price.getAmount();
                JSONArray adjustmentIds = dbOrderItem.json().getJSONArray(ATTRIB_ADJUSTMENTS);
                for (int index = 0; index < adjustmentIds.length(); index++)
                {
                    EntityId adjustmentId = EntityId.n(adjustmentIds.getString(index));
                    OrderAdjustment adjustment = this._adjustmentTable.getDbEntity(adjustmentId);
                    BigDecimal adjustmentAmount = adjustment.getAmount();
                    adjustmentTotal = adjustmentTotal.add(adjustmentAmount);
                }
                BigDecimal adjusted = chargeTotal.add(adjustmentTotal);
                grandItemTotal = adjusted.multiply(new BigDecimal(dbOrderItem.getPartQuantity()));

                // Resetting the pricing clears out other OrderAmounts too
                JSONArray amounts = JSONFactory.createJSONArray();
                OrderAmount itemAmount = new OrderAmount();
                amounts.put(itemAmount.json());
                itemAmount.setPeriod(price.getPeriod());
                itemAmount.setTotalAmount(grandItemTotal);
                itemAmount.setTaxAmount(taxTotal);
                // Charge and adjustment are broken out only when the adjustments add up to
                // something; BigDecimal.equals also compares scale, so a zero sum counts as zero
                // here only when its scale matches MONEY_ZERO's.
                if (!adjustmentTotal.equals(OrderAmount.MONEY_ZERO))
                {
                    itemAmount.setChargeAmount(chargeTotal);
                    itemAmount.setAdjustmentAmount(adjustmentTotal);
                }
                dbOrderItem.resetAmounts(amounts);
            }
        }
        catch (JSONException jse)
        {
            throw new UnexpectedJsonException(jse);
        }
    }

    /**
     * Builds OrderItem objects from JSON embedded in an owning entity's attribute, with this order
     * item table as the backing table.
     */
    public static class EmbeddedOrderItemList<S extends PersistentEntity> extends EmbeddedEntityList<S, OrderItem>
    {
        public EmbeddedOrderItemList(String attributeName, OrderItemTable orderItemTable)
        {
            super(attributeName, orderItemTable);
        }

        @Override
        protected OrderItem newEntity(JSONObject inEmbedded)
        {
            return new OrderItem(inEmbedded);
        }
    }
}
