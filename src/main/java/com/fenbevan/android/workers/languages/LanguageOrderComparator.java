/*
 * Orders language codes by LanguageCodes.getOrderIndex: codes with a positive index come first,
 * larger index first, and the others follow in plain string order.
 */
package com.fenbevan.android.workers.languages;

import java.util.Comparator;

class LanguageOrderComparator implements Comparator<String> {
    @Override
    public int compare(String code1, String code2) {
        int index1 = LanguageCodes.getOrderIndex(code1);
        int index2 = LanguageCodes.getOrderIndex(code2);

        if ((index1 > 0 && index2 > 0)) {
            // Larger index sorts first: index1 = 2 and index2 = 5 give 3, placing code1 after
            // code2.
            return index2 - index1;
        }

        if (index1 > 0) return -1;
        if (index2 > 0) return 1;

        return code1.compareTo(code2);
    }
}
