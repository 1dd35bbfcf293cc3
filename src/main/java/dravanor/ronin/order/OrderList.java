/*
 * Keeps orders in a Vector sorted by GetName, using case-sensitive String.compareTo, and builds
 * new contents from two such sorted lists in one linear pass, either as a merge or as an
 * intersection. AddOrder is the only way orders enter a list, and it keeps the sort: each order
 * goes in just before the first stored order whose name is greater. Merge and Intersection depend
 * on both inputs already being sorted this way. Lookups by name or goal scan from the front and
 * return the first hit.
 */
package dravanor.ronin.order;

import java.util.Enumeration;
import java.util.Vector;

public class OrderList
{
	/**
	 * Raw Vector of Order references, always kept in ascending name order by AddOrder.
	 */
	private Vector mOrders;
	
	public OrderList()
	{
		mOrders = new Vector();
	}
	

	/**
	 * Both lists must be non-null, since Merge calls GetEnumeration on each.
	 */
	public OrderList(OrderList theFirstList, OrderList theSecondList)
	{
		mOrders = new Vector();
		Merge(theFirstList, theSecondList);
	}
	
	public OrderList(OrderList theList)
	{
		Init(theList);
	}
	
	/**
	 * Only references are copied, so the new list shares its Order objects with theList; a null
	 * theList leaves this list empty.
	 */
	public void Init(OrderList theList)
	{
		mOrders = new Vector();
		if(theList != null)
		{
			for(Enumeration orders = theList.GetEnumeration(); orders.hasMoreElements();)
				AddOrder((Order)orders.nextElement());
		}
	}
	
	public void Empty()
	{
		mOrders.removeAllElements();
	}
	
	/*
		Merges two sorted lists into one.  Orders that require a match are only kept
		when both lists contain them.  Warning: This destroys the contents of this list.
	*/
	public void Merge(OrderList theFirstList, OrderList theSecondList)
	{
		// The clear happens before the enumerations are taken, so passing this same list as an
		// input makes that input read as empty.
		mOrders.removeAllElements();
		Enumeration firstOrders = theFirstList.GetEnumeration();
		Enumeration secondOrders = theSecondList.GetEnumeration();
		Order firstOrder = null;
		Order secondOrder = null;
		
		if(firstOrders.hasMoreElements())
			firstOrder = (Order)firstOrders.nextElement();

		if(secondOrders.hasMoreElements())
			secondOrder = (Order)secondOrders.nextElement();
		
		while(firstOrder != null || secondOrder != null)
		{
			int compare;
			boolean incrementFirst = false;
			boolean incrementSecond = false;
			
			// When one side is used up, compare is forced so that the other side drains; a null
			// first order counts as greater, which sends the second order down the compare > 0
			// path.
			if(firstOrder == null)
			{
				compare = 1;	
			}
			else if(secondOrder == null)
			{
				compare = -1;	
			}
			else
			{
				/*
					Fix this so that it isn't case sensitive and uses international text.
				*/
				compare = firstOrder.GetName().compareTo(secondOrder.GetName());
			}
			
			// Example: first [Attack, Move] and second [Move, Patrol] give Attack, then one Move,
			// then Patrol; Attack and Patrol are dropped if they are match-required.
			if(compare < 0)
			{
				if(!firstOrder.IsMatchRequired())
					AddOrder(firstOrder);

				incrementFirst = true;
			}
			else if(compare > 0)
			{
				if(!secondOrder.IsMatchRequired())
					AddOrder(secondOrder);

				incrementSecond = true;
			}
			else
			{
				// On equal names only the first list's instance is kept, and it is kept even when
				// it is match-required, since both lists hold it.
				AddOrder(firstOrder);		
				incrementFirst = true;
				incrementSecond = true;
			}
			
			if(incrementFirst)
			{
				if(firstOrders.hasMoreElements())
					firstOrder = (Order)firstOrders.nextElement();
				else
					firstOrder = null;
			}
			
			if(incrementSecond)
			{
				if(secondOrders.hasMoreElements())
					secondOrder = (Order)secondOrders.nextElement();
				else
					secondOrder = null;
			}
		}
	}

	/*
		Selects all those orders found in both lists provided. Warning: This destroys 
		the contents of this list.
	*/
	public void Intersection(OrderList theFirstList, OrderList theSecondList)
	{
		mOrders.removeAllElements();
		Enumeration firstOrders = theFirstList.GetEnumeration();
		Enumeration secondOrders = theSecondList.GetEnumeration();
		Order firstOrder = null;
		Order secondOrder = null;
		
		if(firstOrders.hasMoreElements())
			firstOrder = (Order)firstOrders.nextElement();

		if(secondOrders.hasMoreElements())
			secondOrder = (Order)secondOrders.nextElement();
		
		// The loop ends once either side runs out, because nothing later can match.
		while(firstOrder != null && secondOrder != null)
		{
			boolean incrementFirst = false;
			boolean incrementSecond = false;
			int compare = firstOrder.GetName().compareTo(secondOrder.GetName());
			
			if(compare < 0)
			{
				incrementFirst = true;
			}
			else if(compare > 0)
			{
				incrementSecond = true;
			}
			else
			{
				AddOrder(firstOrder);		
				incrementFirst = true;
				incrementSecond = true;
			}
			
			if(incrementFirst)
			{
				// Breaking out here ends the scan as soon as either list is exhausted.
				if(firstOrders.hasMoreElements())
					firstOrder = (Order)firstOrders.nextElement();
				else
					break;
			}
			
			if(incrementSecond)
			{
				if(secondOrders.hasMoreElements())
					secondOrder = (Order)secondOrders.nextElement();
				else
					break;
			}
		}
	}

	public void Trim()
	{
		mOrders.trimToSize();
	}
	
	public Enumeration GetEnumeration()
	{
		return mOrders.elements();
	}
	
	/**
	 * Example: with [Attack, Move], adding Loiter stops at Move because "Loiter" < "Move" and goes
	 * in at index 1. A second Move is not less than the first, so it goes after it; duplicates are
	 * allowed and keep their insertion order.
	 */
	public void AddOrder(Order theOrder)
	{
		int size = mOrders.size();
		
		for(int i = 0; i < size; i++)
		{
			Order tempOrder = (Order)mOrders.elementAt(i);
			String tempName = tempOrder.GetName();
			
			/*
				Fix this so that it isn't case sensitive and uses international text.
			*/
			if(theOrder.GetName().compareTo(tempName) < 0)
			{
				mOrders.insertElementAt(theOrder, i);
				return;
			}
		}
		
		mOrders.addElement(theOrder);
	}

	/**
	 * Removes only the first order with an equal name; an unknown name leaves the list unchanged,
	 * and a null name throws NullPointerException.
	 */
	public void RemoveOrderByName(String theName)
	{
		int size = mOrders.size();
		
		for(int i = 0; i < size; i++)
		{
			Order tempOrder = (Order)mOrders.elementAt(i);
			String tempName = tempOrder.GetName();
			
			/*
				Fix this so that it isn't case sensitive and uses international text.
			*/
			if(theName.compareTo(tempName) == 0)
			{
				mOrders.removeElementAt(i);
				return;
			}
		}
	}
	
	public boolean Contains(String theName)
	{
		if(Find(theName) == null)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the first order whose name equals theName, or null; a null theName throws
	 * NullPointerException.
	 */
	public Order Find(String theName)
	{
		for(Enumeration orders = GetEnumeration(); orders.hasMoreElements();)
		{
			Order order = (Order)orders.nextElement();
			
			/*
				Fix compare so it uses international char codes.
			*/
			if(theName.compareTo(order.GetName()) == 0)
				return order;	
		}
		
		return null;
	}
	
	public int GetLength()
	{
		return mOrders.size();
	}
	
	/**
	 * The first order by name, or null when the list is empty.
	 */
	public Order GetFirstOrder()
	{
		if(mOrders.size() > 0)
			return (Order)mOrders.elementAt(0);
			
		return null;
	}
	
	/**
	 * Scans in name order and returns the first order whose goal equals whichGoal, or null; a null
	 * whichGoal throws NullPointerException.
	 */
	public Order GetOrderByGoal(String whichGoal)
	{
		for(Enumeration orders = GetEnumeration(); orders.hasMoreElements();)
		{
			Order anOrder = (Order)orders.nextElement();
			
			if(whichGoal.equals(anOrder.GetGoal()))
			{
				return anOrder;
			}
		}
		
		return null;
	}
	
	/**
	 * The sub-list shares Order objects with this one and stays sorted because it is filled
	 * through AddOrder.
	 */
	public OrderList GetOrdersByGoal(String whichGoal)
	{
		OrderList subList = new OrderList();
		
		for(Enumeration orders = GetEnumeration(); orders.hasMoreElements();)
		{
			Order anOrder = (Order)orders.nextElement();
			
			if(whichGoal.equals(anOrder.GetGoal()))
			{
				subList.AddOrder(anOrder);
			}
		}
		
		return subList;
	}
	
	public Order GetOrderByName(String whichName)
	{
		for(Enumeration orders = GetEnumeration(); orders.hasMoreElements();)
		{
			Order anOrder = (Order)orders.nextElement();
			
			if(whichName.equals(anOrder.GetName()))
			{
				return anOrder;
			}
		}
		
		return null;
	}
}
