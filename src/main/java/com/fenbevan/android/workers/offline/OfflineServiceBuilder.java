package com.fenbevan.android.workers.offline;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The settings an OfflineService is built from. */
final class OfflineServiceBuilder {
    ProviderManager manager;
    File installDir;
    File dataDir;
    File workDir;
    File storageDir;
    PropertyStore prefs;
    List<BundledProvider> resources = new ArrayList<>();
    CachedPackage bundle;
}
