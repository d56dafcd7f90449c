/*
 * Plain holder for one payout entry: five text values, each with a getter and setter, stored
 * exactly as set with nothing checked, parsed or converted.
 */
package daily.watchvideoapp.Adapter;

/**
 * One recent payout of the dashboard carousel, as the point call returns it.
 */
public class RecentPaymentDetails {

    private String name;
    private String image;
    /**
     * Kept as text, so whatever format the caller puts here is shown as it stands; no arithmetic
     * is possible without parsing it first.
     */
    private String amount;
    private String phone;
    private String transaction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
