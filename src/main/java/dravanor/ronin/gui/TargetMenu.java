/*
 * Pop-up menu built from an order list: each order's gadget is registered with the given listener
 * and event mask, then added, and RightJustify is called on the entries. The menu is then
 * positioned so that a start point inside it lands on the requested coordinates.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEventListener;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Select;

import java.util.Enumeration;

public class TargetMenu
  extends Collage
{
  private GuiEventListener mListener;
  private int miEventMask;
  private int miStartX;
  private int miStartY;

  public TargetMenu(int iX, int iY, int iLayer, OrderList Orders,
    GuiEventListener listener, int iEventMask)
  {
    super(iX, iY, iLayer);
    mListener = listener;
    miEventMask = iEventMask;
    // A null list leaves the menu empty until Init is called.
    if (Orders != null)
    {
      Init(iX, iY, Orders);
    }
  }

  public void Init(int iX, int iY, OrderList Orders)
  {
    RemoveAll();
    SetSize(1,1);

    for (Enumeration e = Orders.GetEnumeration(); e.hasMoreElements(); )
    {
      Order order = (Order)e.nextElement();
      Gadget gadget = order.GetGadget();
      gadget.AddListener(mListener, miEventMask);
      AddGadget(gadget, 1);
    }
    RightJustify();

    ComputeStartPoint();
    // Shifting by the start point puts it at (iX, iY). A 100 wide menu whose first move entry is
    // 20 high at y 40 gives a start of (90, 50), so a click at (300, 200) places the menu at (210,
    // 150).
    SetPosition(iX - miStartX, iY - miStartY);
    GetDisplayRect().x = GetRect().x;
    GetDisplayRect().y = GetRect().y;
  }

  private void ComputeStartPoint()
  {
    int iMaxWidth = GetRect().width;
    for(Enumeration e = mBackToFrontGadgetList.GetEnumeration();
      e.hasMoreElements(); )
    {
      Gadget g = (Gadget)e.nextElement();

      // Start at the first move, attack or select entry
      int iMidY = g.GetRect().height >> 1;
      Object tag = g.GetTag();
      if ( tag instanceof Move || tag instanceof Attack || 
        tag instanceof Select )
      {
        miStartX = iMaxWidth - iMidY;
        miStartY = g.GetRect().y + iMidY;
        return;
      }
    }

    // No such entry: start near the bottom right corner
    miStartX = GetRect().width - 8;
    miStartY = GetRect().height - 8;
  }
}
