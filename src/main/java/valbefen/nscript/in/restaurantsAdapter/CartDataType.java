/*
 * Holds one cart line: a food description paired with its count.
 */
package valbefen.nscript.in.restaurantsAdapter;

public class CartDataType {
	
	public CartDataType(String foodDetails, int count) {
		super();
		this.foodDetails = foodDetails;
		this.count = count;
	}
	
	public String foodDetails;
	public int count;

}
