package com.fenbevan.android.workers.offline;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Describes one installed or pending module location. Only type, code and root file are kept; the
 * version argument is dropped.
 */
class InstallInfo {

	// =========================== DATA ==============================
    /**
     * Type of the module.
     */
    public final String type;

    /**
     * Code of the module.
     */
    public final String code;

    /**
     * Root file that corresponds to this location. 
     */
    public final File file;
    

	// ======================== INTERFACE ============================
    /**
     * Constructor. The version is accepted but not stored.
     * 
     * @param type
     * @param code
     * @param file
     * @param version
     */
    InstallInfo(String type, String code, File file, long version){
    	this.type = type;
    	this.code = code; 
    	this.file = file;
	}
    
    
    @Override
    @NonNull
	public String toString() {
		// The label says "url", but the value printed is the root file path.
		return "OfflineServiceProvider[type="+type+", code="+code+", url="+file+"]";
	}
}
