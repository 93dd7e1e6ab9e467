/*
 * Holds one address as an id plus ten text values, one per column of the address table.
 * DatabaseHandler builds instances from query rows through the full constructor and reads them
 * back through the get methods when inserting or updating, and NewAddress fills one from its form
 * before saving it. The put methods let a caller change any value after construction, with no
 * checks on what is stored.
 */
package valbefen.nscript.in.orderOptionsNewAddress;

public class Address {
	// Fields in address-table
	int addressId;
	String addressName;
	String addressStreetName;
	String addressApt;
	String addressCity;
	String addressState;
	String addressPincode;
	String addressInstruction;
	String addressLocation;
	String  addressSpare1;
	String addressSpare2;
	
	/**
	 * Leaves addressId at zero and every text value null until the put methods fill them.
	 */
	public Address(){
		
	}
	/**
	 * The argument order matches the table's column order, so DatabaseHandler can pass cursor
	 * columns 0 to 10 in sequence.
	 */
	public Address(int addressId, String addressName, String addressStreetName, String addressApt,
			String addressCity, String addressState, String addressPincode, String addressInstruction,
			String addressLocation, String addressSpare1, String addressSpare2) {
		super();
		this.addressId = addressId;
		this.addressName = addressName;
		this.addressStreetName = addressStreetName;
		this.addressApt = addressApt;
		this.addressCity = addressCity;
		this.addressState = addressState;
		this.addressPincode = addressPincode;
		this.addressInstruction = addressInstruction;
		this.addressLocation = addressLocation;
		this.addressSpare1 = addressSpare1;
		this.addressSpare2 = addressSpare2;
		
	}
		
	public int getaddressId() {
		return addressId;
	}
	public String getaddressName() {
		return addressName;
	}
	public String getaddressStreetName() {
		return addressStreetName;
	}
	public String getaddressApt() {
		return addressApt;
	}
	public String getaddressCity() {
		return addressCity;
	}
	public String getaddressState() {
		return addressState;
	}
	public String getaddressPincode() {
		return addressPincode;
	}
	public String getaddressInstruction() {
		return addressInstruction;
	}
	public String getaddressLocation() {
		return addressLocation;
	}
	public String getaddressSpare1() {
		return addressSpare1;
	}
	public String getaddressSpare2() {
		return addressSpare2;
	}
	
	
	// put
	public void putaddressId(int addressId) {
		this.addressId = addressId;
	}

	public void putaddressName(String addressName) {
		this.addressName = addressName;
	}
	public void putaddressStreetName(String addressStreetName) {
		this.addressStreetName = addressStreetName;
	}
	public void putaddressApt(String addressApt) {
		this.addressApt = addressApt;
	}
	public void putaddressCity(String addressCity) {
		this.addressCity = addressCity;
	}
	public void putaddressState(String addressState) {
		this.addressState = addressState;
	}
	public void putaddressPincode(String addressPincode) {
		this.addressPincode = addressPincode;
	}
	public void putaddressInstruction(String addressInstruction) {
		this.addressInstruction = addressInstruction;
	}
	public void putaddressLocation(String addressLocation) {
		this.addressLocation = addressLocation;
	}
	public void putaddressSpare1(String addressSpare1) {
		this.addressSpare1 = addressSpare1;
	}
	public void putaddressSpare2(String addressSpare2) {
		this.addressSpare2 = addressSpare2;
	}

	
}
