// Stand-in for a payment service, which cannot be had here: it takes no money, so every payment
// answers unpaid. Only a test may put a paying answer in its place.
package pay;

public class Cashier {

    public interface Answer {
        /** The payment's trade number when it is paid, null when it is not. */
        String pay(String subject, int yuan);
    }

    public static Answer answer = new Answer() {
        @Override
        public String pay(String subject, int yuan) {
            return null;
        }
    };

    /** Asks for yuan for subject; the trade number, or null when unpaid. */
    public static String pay(String subject, int yuan) {
        return answer.pay(subject, yuan);
    }
}
