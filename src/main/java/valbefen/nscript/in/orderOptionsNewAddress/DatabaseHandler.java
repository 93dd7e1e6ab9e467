/*
 * Stores saved addresses in one SQLite table and maps its rows to and from Address objects.
 * SQLiteOpenHelper creates the table on first open and rebuilds it when DATABASE_VERSION is
 * raised. The access methods each open the database for a single insert, query, update or delete
 * keyed on the id column. Reads build Address objects by column position, so the create statement,
 * the query projection and the Address constructor must keep the same column order.
 */
package valbefen.nscript.in.orderOptionsNewAddress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{
	//table
	public static final int DATABASE_VERSION =33;
	public static final String DATABASE_NAME = "addressDatabase";
	public static final String TABLE_NAME = "addressTable2";
	
	//Columns
	public static final String ADDRESS_ID = "addressId";
	public static final String ADDRESS_NAME = "addressName";
	public static final String ADDRESS_STREETNAME = "addressStreetName";
	public static final String ADDRESS_APT = "addressApt";
	public static final String ADDRESS_CITY = "addressCity";
	public static final String ADDRESS_STATE = "addressState";
	public static final String ADDRESS_PINCODE = "addressPincode";
	public static final String ADDRESS_INSTRUCTION = "addressInstruction";
	public static final String ADDRESS_LOCATION = "addressLocation";
	public static final String ADDRESS_SPARE1 = "addressSpare1";
	public static final String ADDRESS_SPARE2 = " addressSpare2";
	
		
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
				
				ADDRESS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				
				ADDRESS_NAME + " TEXT, "+ADDRESS_STREETNAME+
				" TEXT, "+ADDRESS_APT+" TEXT, "+ADDRESS_CITY+" TEXT, "+
				ADDRESS_STATE +	" TEXT, "+ADDRESS_PINCODE+" TEXT, "+ADDRESS_INSTRUCTION+
				" TEXT, "+ADDRESS_LOCATION+" TEXT, "+ADDRESS_SPARE1+" TEXT, "+ADDRESS_SPARE2+
				" TEXT)";
		db.execSQL(CREATE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// There is no migration: the old table and all its rows are discarded, and onCreate builds
		// an empty one.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(sqLiteDatabase);
	}
	
	// ADD Address
	void addAddress(Address address){
		SQLiteDatabase sqLiteDatabase = 	getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ADDRESS_NAME, address.getaddressName());
		values.put(ADDRESS_STREETNAME, address.getaddressStreetName());
		values.put(ADDRESS_APT, address.getaddressApt());
		values.put(ADDRESS_CITY, address.getaddressCity());
		values.put(ADDRESS_STATE, address.getaddressState());
		values.put(ADDRESS_PINCODE, address.getaddressPincode());
		values.put(ADDRESS_INSTRUCTION, address.getaddressInstruction());
		values.put(ADDRESS_LOCATION, address.getaddressLocation());
		values.put(ADDRESS_SPARE1, address.getaddressSpare1());
		values.put(ADDRESS_SPARE2, address.getaddressSpare2());
		
		
		sqLiteDatabase.insert(TABLE_NAME, null, values);
		sqLiteDatabase.close();
	}
	
	//GET SINGLE address
	public Address getAddress(int addressId){
		Log.w("databasehandler","= "+addressId);
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		
		// Selects the eleven columns in table order, so cursor index 0 is the id and indices 1 to
		// 10 line up with the remaining constructor arguments.
		Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{
				ADDRESS_ID,
				ADDRESS_NAME,
				ADDRESS_STREETNAME,
				ADDRESS_APT,
				ADDRESS_CITY,
				ADDRESS_STATE,
				ADDRESS_PINCODE,
				ADDRESS_INSTRUCTION,
				ADDRESS_LOCATION,
				ADDRESS_SPARE1,
				ADDRESS_SPARE2
				}, ADDRESS_ID + "=?", new String[]{String.valueOf(addressId)}, 
				null, null, null);
		
		// No row has that id: null is returned.
		if(!cursor.moveToFirst()){
			cursor.close();
			sqLiteDatabase.close();
			return null;
			}
		
			// The id is the primary key, so at most one row matches and only the first row is
			// read.
			Address address = new Address(cursor.getInt(0), cursor.getString(1), 
			cursor.getString(2), cursor.getString(3), cursor.getString(4), 
			cursor.getString(5), cursor.getString(6), cursor.getString(7), 
			cursor.getString(8), cursor.getString(9),cursor.getString(10));
		
		
		cursor.close();
		sqLiteDatabase.close();
		Log.w("databasehandler","= ends" );
		
		return address;
	}
	
	
	
	//GET all address
	public List<Address> getAllAddress(){
		List<Address> addressList = new ArrayList<Address>();
		// select * returns columns in create-statement order, and the index-based reads below
		// depend on that order.
		String SELECT_QUERY = "select * from "+TABLE_NAME;
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		
		Cursor cursor = sqLiteDatabase.rawQuery(SELECT_QUERY, null);
		// On an empty table moveToFirst fails and an empty list is returned rather than null.
		if(cursor.moveToFirst()){
			do {
				Address address = new Address(cursor.getInt(0), cursor.getString(1), 
					cursor.getString(2), cursor.getString(3), cursor.getString(4), 
					cursor.getString(5), cursor.getString(6), cursor.getString(7), 
					cursor.getString(8), cursor.getString(9),cursor.getString(10));
				addressList.add(address);
				}while(cursor.moveToNext());
		}
		cursor.close();
		sqLiteDatabase.close();
		return addressList;
	}
	
	
	 // Updating single address It updates a record in database.
	public int updateAddress(Address address){
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(ADDRESS_NAME, address.getaddressName());
		values.put(ADDRESS_STREETNAME, address.getaddressStreetName());
		values.put(ADDRESS_APT, address.getaddressApt());
		values.put(ADDRESS_CITY, address.getaddressCity());
		values.put(ADDRESS_STATE, address.getaddressState());
		values.put(ADDRESS_PINCODE, address.getaddressPincode());
		values.put(ADDRESS_INSTRUCTION, address.getaddressInstruction());
		values.put(ADDRESS_LOCATION, address.getaddressLocation());
		values.put(ADDRESS_SPARE1, address.getaddressSpare1());
		values.put(ADDRESS_SPARE2, address.getaddressSpare2());
		
	
		// update row
		int result = sqLiteDatabase.update(TABLE_NAME, values, ADDRESS_ID + "= ?",
				 new String[]{String.valueOf(address.getaddressId())});
		sqLiteDatabase.close();
		return result;
	}
	
	
	/*
	 * Delete single address It deletes single row.
	 */
	public void deleteAddress(Address address){
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(TABLE_NAME, ADDRESS_ID + "= ?", new String[]{
				String.valueOf(address.addressId)
		});
	}

	
}
