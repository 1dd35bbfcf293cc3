/*
 * Counts how many member RollOverGadgets currently hold the mouse and refreshes every member when
 * that count crosses between zero and one, so the whole group shows its rolled state together.
 */
package dravanor.gawk;

import dravanor.util.LinkedList;

import java.util.Enumeration;

public class RollOverGroup {

	private LinkedList mMemberList;

	private int miMouseInCount;

	public RollOverGroup() {
		mMemberList = new LinkedList();
	}

	public synchronized void AddMember(RollOverGadget gadget) {
		gadget.SetGroup(this);
		mMemberList.Add(gadget);
	}

	public synchronized void ChangeMouseInCount(int delta) {
		miMouseInCount += delta;
		// Refreshes only on reaching 0 or on rising to 1. When the mouse moves from member A to
		// member B with B's enter first, the count goes 1→2→1 and nothing repaints. With A's exit
		// first, it goes 1→0→1 and the group refreshes twice.
		if (miMouseInCount == 0 || miMouseInCount == 1 && delta == 1) {
			Enumeration memberEnum = mMemberList.GetEnumeration();
			while (memberEnum.hasMoreElements()) {
				RollOverGadget gadget = (RollOverGadget) memberEnum.nextElement();
				gadget.ChangeGadget();
			}
		}
	}

	public synchronized LinkedList GetMemberList() {
		return mMemberList;
	}

	public synchronized int GetMouseInCount() {
		return miMouseInCount;
	}

	public synchronized boolean IsMouseIn() {
		if (miMouseInCount > 0) {
			return true;
		}
		return false;
	}

}
