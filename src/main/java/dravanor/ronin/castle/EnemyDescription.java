/*
 * Record of one enemy a castle will spawn: its template, start point, optional patrol point,
 * aggression and optional default and extra orders, read back by Castle.GetDefaultEnemies.
 */
package dravanor.ronin.castle;

import dravanor.ronin.character.Template;
import dravanor.ronin.order.Order;

import java.awt.Point;

class EnemyDescription {
    Template mTemplate;
    Point mPosition;
    Point mPatrolPoint;
    int miAggression;
    Order mDefaultOrder, mExtraOrder;

    EnemyDescription(Template template, Point position, Point patrol, int aggression, Order default_order,
                        Order extra) {
        mTemplate = template;
        mPosition = position;
        mPatrolPoint = patrol;
        miAggression = aggression;
        mDefaultOrder = default_order;
        mExtraOrder = extra;
    }
}
