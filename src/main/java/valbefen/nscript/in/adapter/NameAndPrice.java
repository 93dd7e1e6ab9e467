/*
 * Plain holder of two package-private strings, read through getters and writable only within this
 * package.
 */
package valbefen.nscript.in.adapter;

/**
 * One child row of ExpandableListAdapter: a dish name and its price.
 */
public class NameAndPrice {

	String name;
	String price;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
