/*
 * Keeps one shared, reference-counted DbChat for each (gid, target type, target id) across the
 * process, guarded by one static lock. add returns a cached instance, or builds one and caches it
 * only if its database is ready. get hands out a cached instance and counts a reference. release
 * drops a reference and frees the database when the count reaches zero. The async variants run
 * DbChat.init on the caller's thread before running add on a new thread.
 */
package com.drarotix.qun.db;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DbChatManager {
	private static final SparseArray<SmartPointer> sDbChatArray= new SparseArray<SmartPointer>();
	private static final Lock mLock = new ReentrantLock();

	public static DbChat add(final long gid, final int targetType, final long targetid){
		mLock.lock();
		try{
			// The lock is reentrant, so get's tryLock succeeds here. A hit counts as a new
			// reference, so each add that returns non-null needs a matching release.
			DbChat db = get(gid, targetType, targetid);
			if(db != null){
				return db;
			}
			SmartPointer sp = new SmartPointer();
			sp.db = new DbChat(gid, targetType, targetid);
			// Returning null leaves the map unchanged, so no release is owed for this call.
			if(!sp.db.dbReady()){
				return null;// 数据未初始化,先不存储. 当使用的时候,再重新构造
			}else{
				sp.ref = 1;
				sDbChatArray.append(key(gid, targetType, targetid), sp);
				return sp.db;
			}
		}finally{
			mLock.unlock();
		}
	}

	public static void addAsync(Context context, final long gid,final int targetType,final long targetid,final Handler handler){
		DbChat.init(context);// 最先调用
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				add(gid, targetType,targetid);
				// The handler gets what 2345 whether add found, built or failed to build the
				// database; the message carries no result.
				handler.sendEmptyMessage(2345);
			}
		}).start();
	}

	public static void addAsyncForWebShare(Context context, final long gid,final int targetType,final long targetid){
		DbChat.init(context);// 最先调用
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				add(gid, targetType,targetid);
			}
		}).start();
	}
	
    /**
     * Example: gid 5, id 3, type 1 gives (5*31+3)*2+1 = 317. Swapping gid and id gives a different
     * key (197), and the high 32 bits are folded into the low 32 bits before the cast.
     */
    private static int key(long gid,int type,long id){
    	long h = (gid * 31L + id) * 2L + type;
    	return (int)(h ^ (h >>> 32));
    }

	public static DbChat get(long gid,int targetType,long targetid){
		DbChat db= null;
		// tryLock does not wait: if another thread holds the lock, this returns null even when an
		// entry exists, and no reference is counted.
		if(mLock.tryLock()){
			try{
				SmartPointer sp = sDbChatArray.get(key(gid, targetType, targetid));
				if(sp != null){
					sp.ref ++;
					db = sp.db;
				}
			}finally{
				mLock.unlock();
			}
		}
		return db;
	}

	public static void release(long gid,int targetType,long targetid){
		mLock.lock();
		try{
			SmartPointer sp = sDbChatArray.get(key(gid, targetType, targetid));
			if(sp != null){
				sp.ref --;
				// At zero the database is released and the entry removed, so a later add builds a
				// new DbChat.
				if(sp.ref <= 0){
					sp.db.dbRelease();
					sp.db = null;
					sDbChatArray.remove(key(gid, targetType, targetid));
				}
			}
		}finally{
			mLock.unlock();
		}
	}

    private static class SmartPointer {
    	public int ref = 0;
    	public DbChat db = null;
    }
}
