/*
 * Maps sales-order and order-comment calls onto the resource/SalesOrder endpoint, with one remote
 * request per method except the comment listing. Orders and comments are serialized with their
 * Fixup rules when sent, and read back through Factories using the same rules. cancelSalesOrder
 * and deleteSalesOrder send the same request. getOrderCommentList pages through comments 100 at a
 * time and gathers them into one list.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SalesOrderService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderComment;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderServiceRemote extends RemoteBase implements SalesOrderService {

    public SalesOrderServiceRemote(BssFactory factory, SettingProvider settings) {
        super(factory, settings);
    }

    @Override
    public void cancelSalesOrder(EntityId orderId) throws BssCallException {
        String url = createUrl("resource/SalesOrder", orderId);
        executeDelete(url);
    }

    @Override
    public EntityId createSalesOrder(Order order) throws BssCallException {
        String url = createUrl("resource/SalesOrder");
        JsonPostEntity postEntity = new JsonPostEntity(order, Fixup.order);
        return executePostForId(url, postEntity);
    }

    @Override
    public Order getSalesOrder(EntityId orderId, RequestContext requestContext) throws BssCallException {
        String url = createUrl("resource/SalesOrder", orderId);
        return executeGet(url, Factories.Order, Fixup.order);
    }

    @Override
    public Iterable<Order> getSalesOrderList(RequestContext requestContext) throws BssCallException {
        String url = createUrlWithContext(requestContext, "resource/SalesOrder");
        return (Iterable<Order>) executeGetList(url, Factories.Order, Fixup.order, requestContext);
    }

    @Override
    public void processSalesOrder(EntityId orderId) throws BssCallException {
        String url = createUrl("resource/SalesOrder", orderId);
        executeOperation(url, "processSalesOrder");
    }

    @Override
    public void releaseSalesOrder(EntityId orderId) throws BssCallException {
        String url = createUrl("resource/SalesOrder", orderId);
        executeOperation(url, "releaseSalesOrder");
    }

    @Override
    public void updateSalesOrder(Order order) throws BssCallException, ConcurrentModificationException {
        // The target URL is built from the order's own entity id, so the order passed in must
        // already carry one.
        String url = createUrl("resource/SalesOrder", order.getEntityId());
        JsonPostEntity postEntity = new JsonPostEntity(order, Fixup.order);
        executePutForUpdate(url, postEntity);
    }

    @Override
    public void deleteSalesOrder(EntityId orderId) throws BssCallException {
        // Delete is the same call as cancel; both reach executeDelete on the order's URL.
        cancelSalesOrder(orderId);
    }

    @Override
    public EntityId addComment(EntityId orderId, OrderComment comment) throws BssCallException {
        String url = createUrl("resource/SalesOrder", orderId, "comment");
        JsonPostEntity postEntity = new JsonPostEntity(comment, Fixup.orderComment);
        return executePostForId(url, postEntity);
    }

    @Override
    public Iterable<OrderComment> getOrderCommentList(EntityId orderId, RequestContext requestContext) throws BssCallException {
        // Gathers at most 100 pages of 100 rows, that is 10,000 comments. Comments beyond that are
        // not fetched.
        List<OrderComment> commentsList = new ArrayList<OrderComment>();
        if (requestContext == null) {
            requestContext = new RequestContext();
        }
        // The page size is added to the context the caller gave, or to a fresh one when it is
        // null. Each page then builds its own context from it and adds its page number.
        requestContext.addPageSize(100);
        String url = "";
        for (int i = 1; i <= 100; i++) {
            RequestContext pageContext = new RequestContext(requestContext).addPageNumber(i);
            url = createUrlWithContext(pageContext, "resource/SalesOrder", orderId, "comment");
            // For example, 250 comments load as pages 1 and 2 with 100 rows each, then page 3 with
            // 50 rows, which ends the loop. With exactly 200 comments, a third request returning 0
            // rows ends it.
            commentsList.addAll(executeGetList(url, Factories.OrderComment, Fixup.orderComment, pageContext));

            // A page with fewer than the page size rows is the last one.
            if (pageContext.getReturnedTotalRows() < 100) {
                break;
            }
        }

        return commentsList;
    }
}
