/*
 * Value holder for one saved order-history row, linking a restaurant, an order date and time, and
 * one food item with its count and price. Fields are package-private and set once in the
 * constructor, so classes in this package read them directly.
 */
package valbefen.nscript.in.PreviousOrder;

public class HistoryDataType {
    /**
     * All values, including price and count, are kept as strings.
     */
    String foodPrice;
    String orderTime;
    String orderDate;
    String historyId;
    String foodName;
    String foodId;
    String resId;
    String resName;
    String resPic;
    String foodCount;

    /**
     * Parameter name differs from field: qty goes to foodCount.
     */
    public HistoryDataType(String historyId, String resId, String resName,
                           String resPic, String orderDate, String orderTime,
                           String foodId, String foodName, String qty, String foodPrice) {

        this.historyId = historyId;
        this.resId = resId;
        this.resName = resName;
        this.resPic = resPic;
        this.orderDate = orderDate;
        this.orderTime = orderTime;
        this.foodId = foodId;
        this.foodName = foodName;
        this.foodCount = qty;
        this.foodPrice = foodPrice;
    }


}
