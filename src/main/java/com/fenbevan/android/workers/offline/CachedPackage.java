package com.fenbevan.android.workers.offline;

/**
 * Set of package data. The data array is copied on construction.
 *
 */
class CachedPackage {

	// ======================= DATA ============================
    /**
     * Type of the module.
     */
    public final String type;

    /**
     * Code the the module.
     */
    public final String code;
    
    /**
     * Package URL.
     */
    public final String url;
    
    /**
     * Package data. 
     */
    final byte[] data;

    /**
     * Package version.
     */
    public final long version;
    
	// ===================== INTERFACE ========================
    /**
     * Constructor.
     *  
     * @param type
     * @param code
     * @param url
     * @param data
     * @param version
     */
    CachedPackage(String type, String code, String url, byte[] data, long version){
    	this.type = type;
    	this.code = code; 
    	this.url = url;
        // Copies the array so later changes to the caller's array never reach this package. A null
        // data argument throws NullPointerException.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
        this.version = version;
    }
}
