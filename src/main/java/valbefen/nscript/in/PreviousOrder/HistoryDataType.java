package valbefen.nscript.in.PreviousOrder;

/**
 * One row of order history.
 */
public class HistoryDataType {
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
     * Parameter names differ from fields: resPackageName goes to resPic and qty goes to foodCount.
     */
    public HistoryDataType(String historyId, String resId, String resName,
                           String resPackageName, String orderDate, String orderTime,
                           String foodId, String foodName, String qty, String foodPrice) {

        this.historyId = historyId;
        this.resId = resId;
        this.resName = resName;
        this.resPic = resPackageName;
        this.orderDate = orderDate;
        this.orderTime = orderTime;
        this.foodId = foodId;
        this.foodName = foodName;
        this.foodCount = qty;
        this.foodPrice = foodPrice;
    }


}
