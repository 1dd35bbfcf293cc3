package dravanor.digs;

import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;

import java.util.Date;
import java.util.Enumeration;

/**
 * Tracks every reported location of one named service and the location with the lowest load seen
 * through Update.
 */
class ServiceRecord
{
	private String mName;
	private LinkedList mServiceLocationList;
	private ServiceLocationRecord mMinimumLoadProvider;


ServiceRecord(String name)
{
	mName = name;

	mServiceLocationList = new LinkedList();
}


void Update(ServiceLocationRecord serviceLocationRecord)
{
	// Check to see if this service location matches any service location
	// in the list already.
	Enumeration locationEnum = mServiceLocationList.GetEnumeration();
	while (locationEnum.hasMoreElements())
	{
		ServiceLocationRecord record = (ServiceLocationRecord)locationEnum.nextElement();
		// A location is identified by address plus port. A match only refreshes its load and
		// timestamp, and no second entry is added.
		if (serviceLocationRecord.mAddress.equals(record.mAddress)
			&&
			serviceLocationRecord.miPort == record.miPort)
		{
			// Update current load and date.
			record.mfLoad = serviceLocationRecord.mfLoad;
			record.mDate = new Date();

			// Reset mMinimumLoadProvider if necessary; a minimum whose load rose gives way to any
			// location now below it.
			if (mMinimumLoadProvider == null || record.mfLoad < mMinimumLoadProvider.mfLoad)
				mMinimumLoadProvider = record;
			else if (record == mMinimumLoadProvider)
				FindMinimumLoadProvider();

			return;
		}
	}

	// Service location isn't in the list yet, so add it.
	ServiceLocationRecord newRecord = new ServiceLocationRecord(serviceLocationRecord);
	mServiceLocationList.Add(newRecord);

	// Alter mMinimumLoadProvider if necessary.
	if (mMinimumLoadProvider == null || newRecord.mfLoad < mMinimumLoadProvider.mfLoad)
		mMinimumLoadProvider = newRecord;
}


String GetName()
{
	return mName;
}


ServiceLocationRecord GetMinimumLoadProvider()
{
	return mMinimumLoadProvider;
}


float GetMinimumLoad()
{
	// With no provider recorded yet, the load reported is 1.0F.
	return mMinimumLoadProvider == null ? 1.0F : mMinimumLoadProvider.mfLoad;
}


public String toString()
{
	String s = mName + "\n";

	Enumeration locationEnum = mServiceLocationList.GetEnumeration();
	while (locationEnum.hasMoreElements())
	{
		ServiceLocationRecord record = (ServiceLocationRecord)locationEnum.nextElement();
		s += "  " + record.toString() + "\n";
	}

	return s;
}


public void GetRidOfLostServices(int iAge)
{
	Date now = new Date();
	DeletionLinkedListEnumeration locationEnum = mServiceLocationList.GetDeletionEnumeration();
	while (locationEnum.hasMoreElements())
	{
		ServiceLocationRecord serviceLocationRecord = (ServiceLocationRecord)locationEnum.nextElement();
		// Locations older than iAge, measured against Date.getTime() milliseconds, are dropped.
		// Deletion goes through the deletion enumeration so the walk can continue past the removed
		// element.
		if (now.getTime() - serviceLocationRecord.GetTime() > iAge)
		{
			locationEnum.DeleteCurrentElement();
			if (serviceLocationRecord == mMinimumLoadProvider)
				mMinimumLoadProvider = null;
		}
	}

	// A dropped minimum gives way to the least-loaded location left.
	if (mMinimumLoadProvider == null)
		FindMinimumLoadProvider();
}


// Makes the least-loaded location in the list the minimum, or none if the list is empty.
private void FindMinimumLoadProvider()
{
	mMinimumLoadProvider = null;
	Enumeration locationEnum = mServiceLocationList.GetEnumeration();
	while (locationEnum.hasMoreElements())
	{
		ServiceLocationRecord record = (ServiceLocationRecord)locationEnum.nextElement();
		if (mMinimumLoadProvider == null || record.mfLoad < mMinimumLoadProvider.mfLoad)
			mMinimumLoadProvider = record;
	}
}


public boolean HasLocations()
{
	if (mServiceLocationList.IsEmpty())
		return false;
	else
		return true;
}


}
