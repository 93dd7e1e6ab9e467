/*
 * A plain holder for one restaurant listing, with every value kept as a string. The long
 * constructor fills the listing fields, and the one-argument constructor sets only name.
 */
package valbefen.nscript.in.operation;

public class DataType {
	public String id, name, pic, distance, time_taken, latitude, longitude,
			area, state, country, city, pincode, address, delivery, cuisines,
			logourl, pickup, review, image_url;

	/**
	 * The parameter order differs from the field order: delivery comes before pickup, and
	 * distance, latitude and longitude come near the end. Callers must follow the parameters.
	 */
	public DataType(String id, String name, String delivry, String pickup, String pic,
			String logourl, String address, String area, String city,
			String state, String country, String pincode, String review,
			String image_url, String dist, String lat, String lng,
			String time_taken, String cuisines) {
		this.id = id;
		this.name = name;
		this.delivery = delivry;
		this.pickup = pickup;
		this.pic = pic;
		this.logourl = logourl;
		this.address = address;
		this.area = area;
		this.city = city;
		this.state = state;
		this.country = country;
		this.pincode = pincode;
		this.review = review;
		this.image_url = image_url;
		this.distance = dist;
		this.latitude = lat;
		this.longitude = lng;
		this.time_taken = time_taken;
		this.cuisines = cuisines;
	}

	public DataType(String catagories) {
		// All other fields stay null.
		this.name = catagories;

	}
}
