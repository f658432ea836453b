/*
 * Orders offline services by last usage, with the most recent first.
 */
package com.fenbevan.android.workers.offline;

import java.util.Comparator;

class LastUsageComparator implements Comparator<OfflineService> {

	LastUsageComparator(ProviderManager manager){}
	
	// ================== Comparator<OfflineService> =======================
	@Override
	public int compare(OfflineService lhs, OfflineService rhs) {
		// Subtracting lhs from rhs puts larger timestamps first: lhs 500 and rhs 300 give -200, so
		// lhs sorts earlier.
		long diff = rhs.getLastUsage() - lhs.getLastUsage();
		if (diff < 0)
			return -1;
		else if (diff == 0)
			return 0;
		else 
			return 1;
	}
}
