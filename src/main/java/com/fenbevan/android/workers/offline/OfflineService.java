/*
 * Keeps the on-disk state of one offline service. That state is an installed copy in installDir, a
 * pending copy in packageDir, and cache and work directories, with the install identity kept in
 * the property store. The constructor reconciles those properties with the directories. download
 * starts a DownloadTask or joins the running one. clear and uninstall cancel that task and wait,
 * with the monitor released, until task becomes null before deleting files.
 */
package com.fenbevan.android.workers.offline;

import com.fenbevan.utils.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class OfflineService {

	/**
	 * While this is set and not cancelled, download adds its callbacks to this task instead of
	 * starting another.
	 */
	DownloadTask task;
	
	final ProviderManager manager;
	
	final File installDir;
	private final File cacheDir;
	final File packageDir;
	private final File workDir;
	
	final File storageDir;
	final PropertyStore prefs;
	
	private final List<BundledProvider> resources;
	final CachedPackage bundle;
	
	InstallInfo installed;
	InstallInfo pending;
	

	// =============================== INTERFACE ===========================
	OfflineService(OfflineServiceBuilder b){
		this.manager = b.manager;
		this.installDir = b.installDir;
		this.cacheDir = new File(b.dataDir, "cache");
		this.packageDir = new File(b.dataDir, "package");
		this.workDir = b.workDir;
		this.storageDir = b.storageDir;
		this.prefs = b.prefs;
		this.resources = Collections.unmodifiableList(
				new ArrayList<BundledProvider>(b.resources)
			);
		this.bundle = b.bundle;
		
		// State is restored only when all three keys exist. An existing install directory wins,
		// and a leftover package directory is then discarded.
		if (prefs.hasString("installed-type") && prefs.hasString("installed-code") && prefs.hasLong("installed-version")){
			String type = prefs.getString("installed-type");
			String code = prefs.getString("installed-code");
			long version = prefs.getLong("installed-version");
			
			if (installDir.exists()){
				installed = new InstallInfo(type, code, installDir, version);
				if (packageDir.exists())
					IoUtils.deleteRecursively(packageDir);
			}
			else if (packageDir.exists())
				pending = new InstallInfo(type, code, packageDir, version);
		}
		
		// With no usable record or directory, the keys and both directories are wiped, so no
		// half-finished state outlives a restart.
		if ((installed == null) && (pending == null)){
	    	prefs.removeString("installed-type");
	    	prefs.removeString("installed-code");
	    	prefs.removeLong("installed-version");

			if (installDir.exists())
				IoUtils.deleteRecursively(installDir);
			
			if (packageDir.exists())
				IoUtils.deleteRecursively(packageDir);		
		}
	}
	
	synchronized void clear(){
		try{
			// Stops a running task and blocks while it is set; wait releases this monitor meanwhile.
			if (task != null){
				task.cancel(true);
				while (task != null)
					wait();
			}
		
			if (this.cacheDir.exists())
				IoUtils.deleteRecursively(this.cacheDir);
		
			if (this.workDir.exists())
				IoUtils.deleteRecursively(this.workDir);
		
			// Only a pending package is dropped here; the installed copy stays until uninstall.
			if (this.pending != null){
				pending = null;
				if (this.packageDir.exists())
					IoUtils.deleteRecursively(this.packageDir);
			
				prefs.removeString("installed-type");
				prefs.removeString("installed-code");
				prefs.removeLong("installed-version");
			}
		}
		catch (InterruptedException ignore){
			Thread.currentThread().interrupt();
		}
	}
	
	File getCacheDir(){
		cacheDir.mkdirs();
		return cacheDir;
	}

	long getLastUsage(){
		return prefs.getLong("last-usage", 0L);
	}

	InstallInfo getInstalled(){
		// The installed copy takes precedence; a pending one is reported only when nothing is
		// installed.
		return (installed == null) ? pending : installed;
	}
	
	File getWorkDir(){
		workDir.mkdirs();
		return workDir;
	}
	
	synchronized void download(ProgressListener listener, 
			Continuation continuation,
			CompletionListener completion
		){
		// Reuse download task if possible
		if ((task == null) || task.cancelled){
			// A cancelled task that is still set is first waited out by clear, which also wipes
			// the cache, work and pending data.
			if (task != null)
				clear();
			task = new DownloadTask(this);
			
			if (listener != null)
				task.progressListeners.add(listener);
			
			if (continuation != null)
				task.continuations.add(continuation);	
			
			if (completion != null)
				task.completionListeners.add(completion);	
				
			task.execute((Void)null);
		}
		else if (task != null){
			if (listener != null)
				task.progressListeners.add(listener);
			
			if (continuation != null)
				task.continuations.add(continuation);	
			
			if (completion != null)
				task.completionListeners.add(completion);				
		}
	}

	synchronized boolean hasPending(){
		return (pending != null);
	}
	
	public synchronized boolean isInstalled(){
		return (installed != null);
	}
	
	/**
	 * Builds the set of types from the bundled resources, the current installed-or-pending install
	 * and the bundle, then checks membership.
	 */
	boolean containsType(String type){
		Set<String> types = new HashSet<String>();

		for (BundledProvider provider : this.resources)
			types.add(provider.type);
		
		if (this.getInstalled() != null)
			types.add(this.getInstalled().type);
		
		if (this.bundle != null)
			types.add(this.bundle.type);
		
		return types.contains(type);
	}
	
	void markUsed(){
		// Stored as wall-clock milliseconds. getLastUsage reads 0 when this was never set, and
		// such services sort last.
		prefs.putLong("last-usage", System.currentTimeMillis());
	}

	synchronized void uninstall(){
		try{
			// Unlike clear, this does not wait for a task that is already cancelled.
			if ((task != null) && !task.cancelled){
				task.cancel(true);
				while (task != null)
					wait();
			}
			
			// Removes only the installed copy and its three keys; the pending, cache and work data
			// are untouched.
			if (this.installed != null){
				this.installed = null;
				if (this.installDir.exists())
					IoUtils.deleteRecursively(this.installDir);
				
				prefs.removeString("installed-type");
				prefs.removeString("installed-code");
				prefs.removeLong("installed-version");
			}
		}
		catch (InterruptedException ignore){
			// Restores the interrupt flag for callers; the deletions above are skipped when the
			// wait is interrupted.
			Thread.currentThread().interrupt();
		}
	}
}
