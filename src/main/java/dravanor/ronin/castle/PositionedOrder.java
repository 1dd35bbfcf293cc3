/*
 * Pairs an order with the tile it belongs to, all three set once in the constructor;
 * Castle.GetOrders hands the order out only when both coordinates match exactly.
 */
package dravanor.ronin.castle;

import dravanor.ronin.order.Order;

public class PositionedOrder {
    private int miTileX, miTileY;
    private Order mOrder;

    public PositionedOrder(int tile_x, int tile_y, Order order) {
        miTileX = tile_x;
        miTileY = tile_y;
        mOrder = order;
    }
    public int GetTileX() {
        return miTileX;
    }
    public int GetTileY() {
        return miTileY;
    }
    public Order GetOrder() {
        return mOrder;
    }
}
