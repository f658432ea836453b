/*
 * Carries the generic List<Entry> type past erasure for Gson deserialization.
 */
package com.fenbevan.android.translator.history;

import com.google.gson.reflect.TypeToken;
import com.fenbevan.android.workers.Entry;

import java.util.List;

final class EntryListTypeToken extends TypeToken<List<Entry>> {}
