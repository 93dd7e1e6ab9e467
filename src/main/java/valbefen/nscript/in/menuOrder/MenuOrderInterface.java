/*
 * Callback through which MenuOrder is told to reload the cart from preferences.
 */
package valbefen.nscript.in.menuOrder;

public interface MenuOrderInterface {
	
	public void callLastInterfaceMethod();
}
