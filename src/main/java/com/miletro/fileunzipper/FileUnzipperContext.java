/*
 * Exposes four native functions to the AIR runtime: a support check, extracting a zip from a file
 * path, extracting one from the app's bundled assets, and deleting a path recursively. Each call
 * stores its context in freContext and then starts an AsyncTask. The task reports back from a
 * worker thread through status events: UNZIP_COMPLETE, UNZIP_ERROR with a reason code, or
 * REMOVE_COMPLETE. The calls return at once, so results arrive only as events.
 */
package com.miletro.fileunzipper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class FileUnzipperContext extends FREContext {
	
	private boolean isFileUnzipperInitialized = false;
	private List<FileUnzipperFunction<?>> methods;
	/**
	 * Shared by all tasks, so events go through the context stored by the most recent call.
	 */
	private FREContext freContext;
	
	public FileUnzipperContext() {
		
		methods = new ArrayList<FileUnzipperFunction<?>>();
	
		methods.add(new FileUnzipperFunction<Boolean>("isSupported") {
			@Override
			public Boolean onCall(FileUnzipperContext context, Object[] args) {
				return true;
			}
		});
		
		// Takes the zip file path and the target folder; extraction runs in the background.
		methods.add(new FileUnzipperFunction<Void>("unzip", String.class, String.class) {
			@Override
			public Void onCall(FileUnzipperContext context, Object[] args) {
				// Must be set before execute, because the task dispatches its events through
				// freContext.
				freContext = context;
				
				new Unzip((String)args[0], (String)args[1]).execute();
				return null;
			}
		});
		
		methods.add(new FileUnzipperFunction<Void>("unzipPreinstalled", String.class, String.class) {
			@Override
			public Void onCall(FileUnzipperContext context, Object[] args){
				freContext = context;	
				Context androidContext = context.getActivity();
				System.out.println("[FileUnzipper] unzipPreinstalled called: " + args[0] + ", " + args[1]); 
				
				try {
					// The first argument is a path inside the app's assets, opened as a stream
					// through AssetManager.
					InputStream zipFile = androidContext.getAssets().open((String)args[0]);
					System.out.println("[FileUnzipper] zipFile obtained" + zipFile); 
					new Unzip(zipFile, (String)args[1]).execute();
					}
					catch(IOException exception){
						// If the asset cannot be opened, this sends UNZIP_ERROR with the
						// DEVICE_OUT_OF_SPACE code and starts no task.
						freContext.dispatchStatusEventAsync("FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.DEVICE_OUT_OF_SPACE");	
					}
				
				return null;
			}
		});
		
		methods.add(new FileUnzipperFunction<Void>("removeAssetsFilePath", String.class) {
			@Override
			public Void onCall(FileUnzipperContext context, Object[] args) {
				freContext = context;
								
				new RemoveAssetsFilePath((String)args[0]).execute();
				return null;
			}
		});
		
	}
	
	
	
	public class RemoveAssetsFilePath extends AsyncTask < String, String, String > {
		
		private String _filePath;
		
		public RemoveAssetsFilePath(String path) {
			_filePath = path;
		}
		
		/**
		 * Deletes children before their directory, because File.delete removes only empty
		 * directories; the results of delete are not checked.
		 */
		private void deleteRecursive(File fileOrDirectory) {
			if (fileOrDirectory.isDirectory())
				for (File child : fileOrDirectory.listFiles())
			        deleteRecursive(child);

			fileOrDirectory.delete();
		}
		
		protected String doInBackground(String...p) {
			
			File directory = new File(_filePath);
			deleteRecursive(directory);
			
			// Sent whether or not each delete succeeded.
			freContext.dispatchStatusEventAsync("FileUnzipperEvent.REMOVE_COMPLETE", "");
			
			return null;
		
		
		}

	}
	
	
	public class Unzip extends AsyncTask < String, String, String > {
		 
		private InputStream _zipInputStream;
		private String _locationFolder;
		
		public Unzip(InputStream zipFile, String locationFolder) {
			_zipInputStream = zipFile;
			_locationFolder = locationFolder;
		}
		
		public Unzip(String zipFile, String locationFolder) {
			
			try {
				_zipInputStream = new FileInputStream(zipFile);
				_locationFolder = locationFolder;
			} catch (IOException e) {
				System.out.println("Error! " + e.getMessage());
			}
			
			
		}
		
		/**
		 * Runs on a worker thread. ZipException and EOFException are caught before IOException
		 * because they extend it. They map to ZIP_CORRUPTED, other I/O errors map to
		 * DEVICE_OUT_OF_SPACE, and anything else maps to ZIP_CORRUPTED.
		 */
		protected String doInBackground(String ...p) {
			try {
				unzipAssets(_zipInputStream, _locationFolder);
				freContext.dispatchStatusEventAsync("FileUnzipperEvent.UNZIP_COMPLETE", "");
			} catch(ZipException | EOFException e) {
				// A malformed or truncated archive
				System.out.println("Exception found: " + e.getMessage());
				freContext.dispatchStatusEventAsync("FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.ZIP_CORRUPTED");
			} catch(IOException e) {
				System.out.println("Exception found: " + e.getMessage());	
				freContext.dispatchStatusEventAsync("FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.DEVICE_OUT_OF_SPACE");
			} catch(Exception e) {
				
				System.out.println("Exception found: " + e.getMessage());
				freContext.dispatchStatusEventAsync("FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.ZIP_CORRUPTED");	
			}
			return null;
		}
		
		/**
		 * Streams entries in archive order. The ZipInputStream, and with it the given stream, is
		 * closed in finally even when extraction fails.
		 */
		public void unzipAssets(InputStream is, String root) throws Exception{
		     
		     ZipInputStream zipIs = new ZipInputStream(is);
		     
		     System.out.println("[FileUnzipper] unzipassets target: " + root); 
		     
		     try {
		         
		         // Canonical paths resolve .. and symbolic links, so the check below compares real
		         // locations.
		         String rootPath = new File(root, "").getCanonicalPath();
		         ZipEntry zEntry = null;
		         while((zEntry = zipIs.getNextEntry()) != null) {
		             
		             File targetFile = new File(root, zEntry.getName()); 
		             
		             // Skip entries whose path would leave the target folder
		             String targetPath = targetFile.getCanonicalPath();
		             // The separator suffix stops a sibling folder from passing. With root
		             // /data/out, entry ../out2/a resolves to /data/out2/a, which starts with
		             // /data/out but not with /data/out/, so it is skipped.
		             if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
		                 System.out.println("[FileUnzipper] Skipping entry outside target: " + zEntry.getName());
		                 continue;
		             }
		             
		             // Directory entries create themselves; file entries create their parent,
		             // because an archive can list files without their folder entries.
		             File parent =  zEntry.isDirectory() ? targetFile : targetFile.getParentFile();
		                
		             // A failed mkdirs is only printed; the FileOutputStream below then throws,
		             // which ends the whole extraction with DEVICE_OUT_OF_SPACE.
		             if (!parent.isDirectory() && !parent.mkdirs()) {
		                 System.out.println("[FileUnzipper] Failed to ensure directory: " + parent.getAbsolutePath());
		             }
		      
		             // Create the file in the filesystem
		             if (!zEntry.isDirectory()) {
		            	 FileOutputStream os = new FileOutputStream(targetFile);
		                 try {
		                	 System.out.println("[FileUnzipper] in");
		                     byte[] buffer = new byte[8192];
		                     int read = 0;
		                     // read returns -1 at the end of the current entry, not the end of the
		                     // archive, so each file receives only its own bytes.
		                     while ((read = zipIs.read(buffer)) != -1)
		                    	 os.write(buffer, 0, read);
		                     }
		                     catch(Exception e){
		                    	 throw e;
		                     }
		                     finally
		                     {	
		                    	 // Closed in finally so that a failed write does not leave the
		                    	 // file open while the exception travels up to doInBackground.
		                    	 os.close(); 
		                     }
		                 }
		             }         
		         }
		     finally {
		         zipIs.close();
		         }   
		     }
		}
	
	

	@Override
	public void dispose() {
		Log.e("FileUnzipperAIR", "FileUnzipperContext.dispose()");
		
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys are function names, so a repeated name would keep only the last function added.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		
		for (FileUnzipperFunction<?> function: methods) {
			map.put(function.getName(), function);
		}
		
		return map;
	}

}
