/*
 * Callback carrying a fetched DataType list and an int from code.
 */
package valbefen.nscript.in.restaurants;

import java.util.List;

import valbefen.nscript.in.operation.DataType;

public interface RestaurantListener {
	 void OnDetailFetchedListener(List<DataType> datatype,int from);
	
}
