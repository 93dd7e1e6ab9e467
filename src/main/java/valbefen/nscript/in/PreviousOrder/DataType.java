/*
 * Plain holder for one restaurant's listing details, with every value kept as a string exactly as
 * given and public fields that callers read directly. The long constructor fills every field; the
 * short one sets only the name.
 */
package valbefen.nscript.in.PreviousOrder;

public class DataType {
    public String name;
    public String address;
    public String state;
    public String country;
    public String pincode;
    public String pickup;
    public String delivery;
    public String latitude;
    public String longitude;
    public String pic;
    public String distance;
    public String logourl;
    public String city;
    public String id;
    public String image_url;
    public String review;
    public String area;


    /**
     * Arguments are positional, and their order differs from the field order (id, name, delivery,
     * pickup, pic, logourl, address and so on). Callers must follow this signature, because
     * swapping two strings still compiles.
     */
    public DataType(String id, String name, String delivery, String pickup, String pic, String logourl, String address, String area, String city, String state,
                    String country, String pincode, String review, String image_url, String distance, String latitude, String longitude) {
        super();

        this.id = id;
        this.name = name;
        this.address = address;
        this.state = state;
        this.country = country;
        this.pincode = pincode;
        this.pickup = pickup;
        this.delivery = delivery;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pic = pic;
        this.distance = distance;
        this.logourl = logourl;
        this.city = city;
        this.review = review;
        this.image_url = image_url;
        this.area = area;

    }

    /**
     * Only name is set; every other field stays null, so code reading those fields must check for
     * null first.
     */
    public DataType(String name) {
        this.name = name;

    }

}
