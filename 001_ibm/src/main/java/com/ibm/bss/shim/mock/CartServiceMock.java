/*
 * Treats a cart as an order whose type is "CART" and keeps it in the shared mock order table
 * through the OrderMockBase helpers. Create, read, delete, submit and update delegate to those
 * helpers, while emptyCart edits the stored order directly and then asks the table to recalc it.
 * Every public method except processTrialOrder is synchronized on the instance, so cart operations
 * on one mock run one at a time.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CartService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.OrderItemInfo;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.OrderTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A mock class for cart work, stored in the mock database.
 */
public class CartServiceMock extends OrderMockBase implements CartService
{
    /**
     * Kept here as well as in the base class so emptyCart can update and recalc the table
     * directly.
     */
    private final OrderTable _orderTable;

    /**
     * Creates a new instance of the shim mock
     *
     * @param factory
     * 		The parent BssFactory instance
     *
     * @param db
     *      The mock DB access
     *
     * @param settings
     * 		An optional set of settings used to configure the mock
     */
    public CartServiceMock(BssFactory factory, MockDb db, SettingProvider settings)
    {
        super(factory, db, settings);
        // Must be the same table the base class was given, or emptyCart would change a different
        // store from the one getCart reads.
        _orderTable = db.orderTable();
    }

    @Override
    public synchronized EntityId createCart(Order in) throws BssCallException
    {
        // Overwrites whatever type the caller set on the passed object, which is modified in place
        // before it is stored.
        in.setOrderType("CART");
        return createOrder(in);
    }

    @Override
    public synchronized Order getCart(EntityId cartId, RequestContext context) throws BssCallException
    {
        // "CART" is passed as the expected order type.
        Order order = getOrder(cartId, "CART", context);
        return order;
    }

    @Override
    public synchronized Order getCart(EntityId cartId, RequestContext context, String customerId) throws BssCallException
    {
        Order order = getOrder(cartId, "CART", context);
        // Null when customerId is null or differs from the stored customer, so a wrong caller and
        // an unknown owner look the same.
        if(customerId != null && order.getCustomerId().equals(EntityId.n(customerId))){
            return order;
        }
        return null;
    }

    @Override
    public synchronized void deleteCart(EntityId cartId) throws BssCallException
    {
        deleteOrder(cartId);
    }

    @Override
    public synchronized void submitCart(EntityId orderId) throws BssCallException
    {
        submitOrder(orderId);
    }

    @Override
    public synchronized void submitCart(EntityId orderId, RequestContext context, String domain) throws BssCallException
    {
        // The context and domain arguments are ignored; all three submitCart overloads call the
        // same submitOrder.
        submitOrder(orderId);
    }

    @Override
    public synchronized void submitCart(EntityId orderId, RequestContext context)
            throws BssCallException
    {
        // The context is ignored, as in the other submitCart overloads.
        submitOrder(orderId);
    }

    @Override
    public synchronized void emptyCart(EntityId cartId) throws BssCallException
    {
        // Reads with a null context through the same cart lookup.
        Order modCart = getCart(cartId, null);
        // Items are copied into a separate list first, so removeItem does not change the
        // collection being walked; with three items, all three are copied and then removed one by
        // one.
        List<OrderItem> items = new ArrayList<OrderItem>();
        modCart.items().forEach(items::add);
        for(OrderItem item : items)
        {
            modCart.removeItem(item);
        }
        try
        {
            // The cart was read a few lines earlier in this synchronized method, so a version
            // conflict is treated as impossible and rethrown unchecked.
            _orderTable.update(modCart);
        } catch (ConcurrentModificationException e)
        {
            throw new IllegalStateException("Should never happen...", e);
        }
        // Runs only after the emptied cart is stored, so the recalculation sees no items.
        _orderTable.recalc(cartId);
    }

    @Override
    public synchronized void updateCart(Order cart) throws BssCallException,
            ConcurrentModificationException
    {
        updateOrder(cart);
    }

    @Override
    public List<OrderItemInfo> processTrialOrder(Order cart, RequestContext context) throws BssCallException, ConcurrentModificationException
    {
        // Not synchronized; returns null for any cart and context without touching the table.
        return null;
    }
}
