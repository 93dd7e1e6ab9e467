/*
 * Stores past orders in one SQLite table, one row per order, with an autoincrement historyid and
 * nine text columns, and maps rows to and from HistoryDataType. Each public method gets the
 * database from SQLiteOpenHelper, runs one statement and returns, so callers need nothing beyond
 * the constructor. Reads build HistoryDataType from columns in the CREATE TABLE order, which has
 * to stay in step with that constructor's parameter order.
 */
package valbefen.nscript.in.PreviousOrder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PreviousOrderDatabaseHandler extends SQLiteOpenHelper {

	// Database Version
	public static final int DATABASE_VERSION = 33;
	Context context;	
	public static final String DATABASE_NAME = "previousOrder";

	public static final String TABLE_NAME = "previousOrderTable";
	
	public static final String HISTORYID = "historyid";
	public static final String RESID = "resId";
	public static final String RESNAME = "resName";
	public static final String RESPIC = "resPic";
	public static final String ORDERDATE = "orderDate";
	public static final String ORDERTIME = "orderTime";
	public static final String FOODID = "foodId";
	public static final String FOODNAME = "foodName";
	public static final String FOODCOUNT = "foodCount";
	public static final String FOODPRICE = "foodPrice";
	
	public PreviousOrderDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
	}

	// Creating Tables

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This column order fixes the indexes 0 to 9 that getAllHistory reads after select *, so
		// reordering the columns changes which field each value lands in. Every value, counts and
		// prices included, is stored as TEXT.
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+ HISTORYID + " INTEGER PRIMARY KEY AUTOINCREMENT," +RESID +" TEXT, "+RESNAME+" TEXT, "+RESPIC+" TEXT, "+ORDERDATE+" TEXT, "+ORDERTIME+" TEXT, "+FOODID+" TEXT, "+FOODNAME+" TEXT, "+FOODCOUNT+" TEXT, "+FOODPRICE+" TEXT)";
		db.execSQL(CREATE_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old rows are dropped rather than migrated, whatever oldVersion and newVersion are.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);	
	}

	public void addHistory(HistoryDataType history) {
		
		SQLiteDatabase db = this.getWritableDatabase();

		// historyId is not put, so SQLite assigns the next autoincrement id.
		ContentValues values = new ContentValues();
		
		values.put(RESID, history.resId);
		values.put(RESNAME, history.resName);
		values.put(RESPIC, history.resPic);
		values.put(ORDERDATE, history.orderDate);
		values.put(ORDERTIME, history.orderTime);
		values.put(FOODID, history.foodId);
		values.put(FOODNAME, history.foodName);
		values.put(FOODCOUNT, history.foodCount);
		values.put(FOODPRICE, history.foodPrice);

		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	public HistoryDataType getHistory(int historyid) {

		Log.w("databasehandler","= "+historyid);
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Selects by primary key, so at most one row matches; the column list follows the table
		// order and the argument order of the constructor below.
		Cursor cursor = db.query(TABLE_NAME, new String[] {HISTORYID,RESID,RESNAME,RESPIC,ORDERDATE,ORDERTIME,FOODID,FOODNAME,FOODCOUNT,FOODPRICE }, HISTORYID+ "=?", new String[] { String.valueOf(historyid) }, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Reads the row the cursor was moved to, so the caller must pass an id that exists in the
		// table.
		HistoryDataType history = new HistoryDataType(cursor.getString(0), cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9));
		
		cursor.close();
		db.close();
		Log.w("databasehandler","= ends");
		return history;
	}

	// Getting All data

	public List<HistoryDataType> getAllHistory() {

		List<HistoryDataType> historyList = new ArrayList<HistoryDataType>();

		String SELECT_QUERY = "select * from " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(SELECT_QUERY, null);

		// On an empty table moveToFirst returns false and an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				// These indexes follow the CREATE TABLE column order because the query is select
				// *.
				HistoryDataType history = new HistoryDataType(cursor.getString(0), cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9));
				historyList.add(history);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return historyList;
	}

	// Updating single history

	public int updateHistory(HistoryDataType history) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(RESID, history.resId);
		values.put(RESNAME, history.resName);
		values.put(RESPIC, history.resPic);
		values.put(ORDERDATE, history.orderDate);
		values.put(ORDERTIME, history.orderTime);
		values.put(FOODID, history.foodId);
		values.put(FOODNAME, history.foodName);
		values.put(FOODCOUNT, history.foodCount);
		values.put(FOODPRICE, history.foodPrice);

		// Matches by historyId and rewrites the other nine columns; the returned count is 0 when
		// no row has that id and 1 otherwise, since historyid is the primary key.
		int i = db.update(TABLE_NAME, values, HISTORYID + "= ?",
				new String[] { String.valueOf(history.historyId) });
		db.close();
		return i;

	}

	// Deleting single history

	public void deleteHistory(HistoryDataType history) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes the row whose historyid equals history.historyId; the other fields of history
		// are ignored.
		db.delete(TABLE_NAME, HISTORYID + "= ?",
				new String[] { String.valueOf(history.historyId) });
	}

}
