/*
 * Routes content-resolver requests for the cache database to per-table adapters. A static
 * UriMatcher maps each adapter's PATH_URI to an integer code. Every operation switches on that
 * code, builds a fresh adapter on dbHelper's database and forwards the call. Insert, update,
 * delete and applyBatch pass through one ReentrantLock, and applyBatch also wraps the whole batch
 * in a single database transaction. dbHelper is set in onCreate, which the platform runs before
 * any request.
 */
package com.arcsoft.closeli.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 缓存内容提供器
 */
public class CacheDataProvider extends ContentProvider {
	/**
	 * The codes registered here are the ones all four switches below use, so adding a table means
	 * registering its path here and adding the same code to each switch.
	 */
	private final static UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				ThumbCacheDbAdapter.PATH_URI.toString(), 1);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				PurchasedDbAdapter.PATH_URI.toString(), 2);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				CameraDbAdapter.PATH_URI.toString(), 3);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				CacheTable10DbAdapter.PATH_URI.toString(), 10);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				CacheTable4DbAdapter.PATH_URI.toString(), 4);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				UserDataDbAdapter.PATH_URI.toString(), 5);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				AppWidgetDbAdapter.PATH_URI.toString(), 6);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				CacheTable7DbAdapter.PATH_URI.toString(), 7);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				CacheTable8DbAdapter.PATH_URI.toString(), 8);
		uriMatcher.addURI("com.privarex.privarex.provider.cache",
				CacheTable9DbAdapter.PATH_URI.toString(), 9);
	}

	/**
	 * Guards the write paths. It is reentrant because applyBatch holds it while the base class
	 * calls back into insert, update and delete on the same thread.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	private CacheDbOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database itself is fetched per request through getDatabase.
		dbHelper = new CacheDbOpenHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Null means no MIME type is reported for any URI.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The lock is taken before the try and released in finally, so an exception from the
		// adapter still frees it.
		lock.lock();
		int result = 0;
		try {
			result = deleteInternal(uri, selection, selectionArgs);
		} finally {
			lock.unlock();
		}
		return result;
	}

	private int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
		int delCount = 0;
		// There is no default branch: an unmatched URI leaves delCount at 0, whereas insert, query
		// and update throw IllegalArgumentException.
		switch (uriMatcher.match(uri)) {
		case 1:
			// A null selection deletes every row of the table, which is what
			// CacheEntryHelper.deleteAll sends.
			delCount = new ThumbCacheDbAdapter(dbHelper.getDatabase()).delete(selection, selectionArgs);
			break;
		case 2:
			delCount = new PurchasedDbAdapter(dbHelper.getDatabase()).delete(selection, selectionArgs);
			break;
		case 3:
			delCount = new CameraDbAdapter(dbHelper.getDatabase()).delete(selection, selectionArgs);
				break;
		case 10:
			delCount = new CacheTable10DbAdapter(dbHelper.getDatabase()).delete(selection, selectionArgs);
			break;
		case 4:
			delCount = new CacheTable4DbAdapter(dbHelper.getDatabase()).delete(selection,
					selectionArgs);
			break;
		case 5:
			delCount = new UserDataDbAdapter(dbHelper.getDatabase()).delete(selection, selectionArgs);
			break;
		case 6:
			delCount = new AppWidgetDbAdapter(dbHelper.getDatabase()).delete(selection, selectionArgs);
			break;
		case 7:
			delCount = new CacheTable7DbAdapter(dbHelper.getDatabase()).delete(
					selection, selectionArgs);
			break;
		case 8:
			delCount = new CacheTable8DbAdapter(dbHelper.getDatabase())
					.delete(selection, selectionArgs);
			break;
		case 9:
			delCount = new CacheTable9DbAdapter(dbHelper.getDatabase())
					.delete(selection, selectionArgs);
			break;
		}
		return delCount;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		lock.lock();
		Uri result = null;
		try {
			result = insertInternal(uri, values);
		} finally {
			lock.unlock();
		}
		return result;
	}

	private Uri insertInternal(Uri uri, ContentValues values) {
		Uri result = null;
		// For example, a URI whose path equals AppWidgetDbAdapter.PATH_URI matches code 6 and its
		// row goes to that table; the adapter throws SQLException if the insert fails.
		switch (uriMatcher.match(uri)) {
		case 1:
			result = new ThumbCacheDbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 2:
			result = new PurchasedDbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 3:
			result = new CameraDbAdapter(dbHelper.getDatabase()).insert(values);
				break;
		case 10:
			result = new CacheTable10DbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 4:
			result = new CacheTable4DbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 5:
			result = new UserDataDbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 6:
			result = new AppWidgetDbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 7:
			result = new CacheTable7DbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 8:
			result = new CacheTable8DbAdapter(dbHelper.getDatabase()).insert(values);
			break;
		case 9:
			result = new CacheTable9DbAdapter(dbHelper.getDatabase())
					.insert(values);
			break;

		default:
			throw new IllegalArgumentException("invalide insert data");
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			result = new ThumbCacheDbAdapter(dbHelper.getDatabase()).query(projection, selection, selectionArgs,
					sortOrder);
			break;
		case 2:
			result = new PurchasedDbAdapter(dbHelper.getDatabase()).query(projection, selection, selectionArgs, sortOrder);
			break;
		case 3:
			// CameraDbAdapter.query catches its own errors and returns null, which passes straight
			// back to the caller.
			result = new CameraDbAdapter(dbHelper.getDatabase()).query(projection, selection, selectionArgs, sortOrder);
				break;
		case 10:
			result = new CacheTable10DbAdapter(dbHelper.getDatabase()).query(projection, selection,
					selectionArgs, sortOrder);
			break;
		case 4:
			result = new CacheTable4DbAdapter(dbHelper.getDatabase()).query(projection, selection,
					selectionArgs, sortOrder);
			break;
		case 5:
			result = new UserDataDbAdapter(dbHelper.getDatabase()).query(projection, selection, selectionArgs, sortOrder);
			break;
		case 6:
			result = new AppWidgetDbAdapter(dbHelper.getDatabase()).query(projection, selection, selectionArgs, sortOrder);
			break;
		case 7:
			result = new CacheTable7DbAdapter(dbHelper.getDatabase()).query(projection,
					selection, selectionArgs, sortOrder);
			break;
		case 8:
			result = new CacheTable8DbAdapter(dbHelper.getDatabase()).query(projection,
					selection, selectionArgs, sortOrder);
			break;
		case 9:
			result = new CacheTable9DbAdapter(dbHelper.getDatabase()).query(projection,
					selection, selectionArgs, sortOrder);
			break;

		default:
			throw new IllegalArgumentException("invalide query data");
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		lock.lock();
		int result = 0;
		try {
			result = updateInternal(uri, values, selection, selectionArgs);
		} finally {
			lock.unlock();
		}
		return result;
	}

	private int updateInternal(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateCount = 0;
		// Uses the same code table as insert. Values and selection reach the adapter unchanged,
		// and the number of changed rows is returned.
		switch (uriMatcher.match(uri)) {
		case 1:
			updateCount = new ThumbCacheDbAdapter(dbHelper.getDatabase()).update(values,
					selection, selectionArgs);
			break;
		case 2:
			updateCount = new PurchasedDbAdapter(dbHelper.getDatabase()).update(values, selection, selectionArgs);
			break;
		case 3:
			updateCount = new CameraDbAdapter(dbHelper.getDatabase()).update(values, selection, selectionArgs);
				break;
		case 10:
			updateCount = new CacheTable10DbAdapter(dbHelper.getDatabase())
					.update(values, selection, selectionArgs);
			break;
		case 4:
			updateCount = new CacheTable4DbAdapter(dbHelper.getDatabase()).update(
					values, selection, selectionArgs);
			break;
		case 5:
			updateCount = new UserDataDbAdapter(dbHelper.getDatabase())
					.update(values, selection, selectionArgs);
			break;
		case 6:
			updateCount = new AppWidgetDbAdapter(dbHelper.getDatabase()).update(values, selection, selectionArgs);
			break;
		case 7:
			updateCount = new CacheTable7DbAdapter(dbHelper.getDatabase()).update(values,
					selection, selectionArgs);
			break;
		case 8:
			updateCount = new CacheTable8DbAdapter(dbHelper.getDatabase()).update(values,
					selection, selectionArgs);
			break;
		case 9:
			updateCount = new CacheTable9DbAdapter(dbHelper.getDatabase()).update(values,
					selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("invalide update data");
		}
		return updateCount;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// The lock is held for the whole batch, so no insert, update or delete from another thread
		// can land between its operations.
		lock.lock();
		ContentProviderResult[] result = null;
		try {
			result = applyBatchInternal(operations);
		} finally {
			lock.unlock();
		}
		return result;
	}

	public ContentProviderResult[] applyBatchInternal(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		ContentProviderResult[] result = null;
		SQLiteDatabase db = dbHelper.getDatabase();
		// setTransactionSuccessful is reached only if every operation returns normally. If any
		// throws, endTransaction runs without it, the transaction is rolled back and the exception
		// propagates.
		db.beginTransaction();
		try {
			// The base implementation applies each operation by calling this provider's insert,
			// update or delete, which re-enter the lock already held.
			result = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return result;
	}

}
