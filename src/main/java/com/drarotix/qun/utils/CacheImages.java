/*
 * Maps image URLs to files in a cache on external storage, and reads, writes and prunes those
 * files. GetPathFileName turns a URL into a path, creating the cache root through install on first
 * use and parent folders as needed. GetCache, its four aliases and GetDiffMillsecond read through
 * that path, and SaveCache writes a bitmap to it. Recycle starts a background thread that deletes
 * old files and, after a walk that finishes, writes a marker that makes later calls return for a
 * day; mRecycling is shared by that thread, Recycle and cancelRecycle. saveOsAlbum copies a cached
 * image into the public DCIM album.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.lava;

import java.io.File;
import java.io.IOException;

public class CacheImages {
	/**
	 * Stays null until install succeeds; then it is the external storage root plus
	 * Constants.SDCARD_ROOT plus "/cache_images", and GetPathFileName builds its http paths under
	 * it.
	 */
	private static String mPath = null;	//用于存放缓存的文件夹路径
	/**
	 * Set by Recycle before its thread starts and cleared by the thread or by cancelRecycle; the
	 * thread reads it between sleeps and between files, so clearing it stops the work early.
	 */
	private static boolean mRecycling = false;	//锁，定义某时刻只能有一个在回收缓存

    /**
     * do not call this func in UI thread
     */
	private static void install() {
		// Returns at once when the root is known, so only the first successful call touches the
		// disk.
		if(T.valid(mPath))
			return;
		
		File cacheRoot = Environment.getExternalStorageDirectory();
		// When external storage can't be written, mPath stays null and GetPathFileName returns
		// null for every URL.
		if (!cacheRoot.canWrite()) {
			return;
		}
		
		try {			
            String str = cacheRoot.getAbsolutePath();
            str+= Constants.SDCARD_ROOT;
            new File(str).mkdir();
            
            // mPath is set before the folders are made, so it stays set even if createNewFile
            // throws below.
            mPath = str + "/cache_images";
            str+= "/.nomedia";	/*给Android mediascanner看，以为这下面的图片不应扫描加入MediaLibary*/
            
            File fNomedia = new File(str);
            // The .nomedia marker sits one level above cache_images, and cache_images is only
            // created when that marker is missing.
            if(!fNomedia.exists()) {
            	File fCache = new File(mPath);
            	fCache.mkdirs();
            	fNomedia.createNewFile();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	public static String GetPathFileName(String url)
	{
		String fn = null;		
		if( null == url )
			return fn;

		if( !T.valid(mPath) )
		{
			install();
			if( !T.valid(mPath) )
				return fn;
		}
		
		//能解析出fileid的URL按fileid存放，其余http URL按host和路径存放
		String fileid = CqObjectUtils.url2fileid(url);
		if (T.valid(fileid)) {
		    fn = getLargePath(fileid);
		} else if(url.startsWith("http://") && !url.startsWith("http://localhost")) {
        	Uri uri = Uri.parse(url);
        	fn = mPath + "/"+uri.getHost();      	
        	String path = uri.getPath();        	
        	if(T.valid(uri.getQuery()))
        		path += "_"+uri.getQuery();
        	// A URL with host h, path /a/b.jpg and query w=1 maps to mPath + "/h/a/b.jpg_w=1".
        	path = path.replace(':', '_').replace('?', '_');

		    // A path starting with "//" loses one slash, so the file name gets no empty folder
		    // level.
		    if( path.startsWith("//"))
				path = path.substring(1);
			fn += path;
			// The appended slash also catches a path ending in "/.."; a path that could climb out
			// of the host folder returns null.
			if ((fn + "/").contains("/../"))
				return null;
			int lastIdx = fn.lastIndexOf('/');
			// Parent folders are made here so SaveCache can write straight into the returned path.
			if( lastIdx > 0){				
				String dir = fn.substring(0, lastIdx);
				File f = new File(dir);
				if( !f.exists() )
					f.mkdirs();
			}	
		}
		return fn;
	}
	public static long GetDiffMillsecond(String url){		
		// Unlike GetPathFileName this does not call install first, so it returns -1 until another
		// call has set mPath. It also returns -1 for no URL, no path or no file; otherwise it
		// returns the file's age in ms.
		if (null==mPath) {
			return -1;
		}
		if (null==url) {
			return -1;
		}
		String fn= GetPathFileName(url);
		
		long diff = -1;
		if (null==fn) {
			return diff;
		}
		
		File f = new File(fn);
		if(f.exists()){
			long lm = f.lastModified();
			diff = System.currentTimeMillis()-lm;
		}
		return diff;
	}
	public static String GetCache(String rawUrl)
	{
		String fn = null;
		if( null == rawUrl )
			return fn;
		// The file is looked up for the URL as rewritten by ImageUtils.getPath, while the query
		// test below reads rawUrl.
		String url = ImageUtils.getPath(rawUrl);
		
		fn = GetPathFileName(url);
		
		if( !T.valid(fn) )
			return null;

		File f = new File(fn);
		if( !f.exists() || !f.canRead())
			return null;

		long lm = f.lastModified();
		long now = System.currentTimeMillis();

		// 1000*3600*24 is 86,400,000 ms, one day. A stale file whose URL has a '?' after its first
		// character is deleted while the network is up, so the caller fetches again. Otherwise its
		// time is reset to now, and it counts as fresh for another day.
		if (lm+1000*3600*24 < now) {	//超过1天的缓存
			if(rawUrl.indexOf('?')>0 &&NetCheck.isAvailable()) {
				f.delete();
				return null;
			} else { //以适应离线状态下的视图正常显示
				f.setLastModified(now);
			}
		}
		return fn;
	}

	public static void SaveCache(String url, Bitmap bmp)
	{
		if( null == url )
			return;
		if( null == bmp )
			return;		

		String fn = GetPathFileName(url);
		if( null == fn )
			return;

		File f = new File(fn);
		String dir = f.getParent();
		String name = f.getName();
		
		// Any old file is removed first; if saveMyBitmap then reports anything but 0, the partly
		// written file is removed too.
		if( f.exists() )
			f.delete();

		 if (ImageUtils.saveMyBitmap(bmp, dir, name) != 0) {
			 f.delete();	//失败后删除该文件
			 lava.Loge("tao", " save cache error " + fn);
	     }
	}
	
	public static void Recycle()
	{
		// Does nothing before install has set mPath, while a walk is running, or when the marker
		// file is less than a day old.
		if( null == mPath )
			return;

		if( mRecycling )
			return;

		long now = System.currentTimeMillis();
		String sz = mPath + "/recyclesucc";		
		File f = new File(sz);
		if( f.exists() ) {
			long lastTime = f.lastModified();
			if( lastTime + 1000 * 3600 * 24 >= now )	//1天内回收成功过					 
				return;
		}

		mRecycling = true;
		new Thread() {
			private void recycle(File dir) {
				File[] files = dir.listFiles();
				long now = System.currentTimeMillis();

				// listFiles returns null when the folder is missing or unreadable, and then there
				// is nothing to recycle.
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++) {
					if( !mRecycling )
					{
						return;
					}
					// Sub-folders are walked first and then deleted; File.delete removes only an
					// empty folder, so one that still holds kept files stays.
					if( files[i].isDirectory() ) {
						recycle(files[i]);
						files[i].delete();	//删掉空目录
					} else {
						long lastModifyTime = files[i].lastModified();
						// A file is removed when its last-modified time plus 1627869184 ms falls
						// before the time taken for this folder.
						if( lastModifyTime + 1627869184L < now )
							files[i].delete();
					}
				}
			}

			@Override
			public void run() {
				// Waits up to 300 one-second sleeps and checks the flag each time, so
				// cancelRecycle during the wait ends the thread before any file is touched.
				for (int i = 0; i < 300 && mRecycling; i++) {// 资源回收线程等待5分钟再执行
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if( mRecycling ) {
					recycle(new File(mPath));
					// The marker is rewritten only when the walk was not cancelled; deleting and
					// recreating it gives it a fresh last-modified time, which Recycle checks
					// against its one-day limit.
					if( mRecycling ) {
						String szSucc = mPath + "/recyclesucc";
						File fSucc = new File(szSucc);
						if( fSucc.exists() ) {
							fSucc.delete();
						}
						
						try {
							fSucc.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					mRecycling = false;
				}
			}
		}.start();
	}

	/**
	 * Only clears the flag; a running thread stops at its next check.
	 */
	public static void cancelRecycle() {
		mRecycling = false;
	}
	
	public static String getLargePath(String fileID) {
	    // IDs shorter than 4 characters return null. The second and third characters pick a
	    // sub-folder, so "abcdef" gives Constants.FILE_LARGE_PATH + "/bc/abcdef.png", which is
	    // then passed through OpenFileUtils.locate.
	    if(fileID == null || fileID.length() < 4) {
	        return null;
	    }
	    String path = fileID.substring(1, 3);
	    path = Constants.FILE_LARGE_PATH + "/" + path;
        File f = new File(path);
        if(!f.exists()) {
            f.mkdirs();
        }
        path = OpenFileUtils.locate(path + "/" + fileID + ".png");
        return path;
	}
	
	//复制图片到SD卡的相册目录
	public static boolean saveOsAlbum(Context context, String largePathOrFileID, String filenameWithExt) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); //检测sd是否可用
		if(sdCardExist) {
              
			File sdDir = Environment.getExternalStorageDirectory();    
			String sdPath = sdDir.toString();    //sd卡目录  

			if( !T.valid(largePathOrFileID) ) {
			    return false;
            }

			// Without a given name, it uses the fileid plus ".png"; failing that, the text after
			// the last '/'; failing that, the input without its first and last characters plus
			// ".png", so "xabcx" gives "abc.png".
			if( !T.valid(filenameWithExt) ) {
			    filenameWithExt = CqObjectUtils.url2fileid(largePathOrFileID);
                if( T.valid(filenameWithExt) ){
                    filenameWithExt += ".png";
                } else {
                    int pos = largePathOrFileID.lastIndexOf('/');
                    if(pos != -1) {
                        filenameWithExt = largePathOrFileID.substring(pos + 1);
                    } else {
                        filenameWithExt = largePathOrFileID.substring(1, largePathOrFileID.length() - 1);
                        filenameWithExt += ".png";
                    }
                }
			}
			// http URLs are resolved like cached downloads, and anything else is taken as a file
			// ID.
			if (largePathOrFileID.startsWith("http://")) {
				largePathOrFileID = GetPathFileName(largePathOrFileID);
			} else{
				largePathOrFileID = getLargePath(largePathOrFileID);
			}
			String desPath=sdPath+"/DCIM/校内外相册/"+filenameWithExt;
			// After a successful copy the media scanner is told about the new file so gallery apps
			// list it.
			if( SdCacheUtils.copyFile(largePathOrFileID, desPath,true) ) {		
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,	Uri.parse("file://" + desPath)));
				Toast.makeText(context, "图片保存成功！", Toast.LENGTH_LONG).show();
				return true;
			}	
		} else{
			Toast.makeText(context, "SD卡不存在！", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * getPath, findCachedFile, getCachedFile and getCacheFilePath all return GetCache's result
	 * unchanged.
	 */
	public static String getPath(String url) {
	    return GetCache(url);
	}

	public static String findCachedFile(String url) {
	    return GetCache(url);
	}

	public static String getCachedFile(String url) {
	    return GetCache(url);
	}

	public static String getCacheFilePath(String url) {
	    return GetCache(url);
	}
}
