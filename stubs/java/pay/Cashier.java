// Stand-in for a payment service, which cannot be had here: it takes no money, so every payment
// answers unpaid. Only a test may put a paying answer in its place. The trade numbers it has
// answered as paid are kept, so that the backend replacement credits those alone.
package pay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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

    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

    /** Asks for yuan for subject; the trade number, or null when unpaid. */
    public static String pay(String subject, int yuan) {
        String tradeNo = answer.pay(subject, yuan);
        if (tradeNo != null) {
            PAID.add(tradeNo);
        }
        return tradeNo;
    }

    /** Whether this stand-in answered tradeNo as paid. */
    public static boolean paid(String tradeNo) {
        return PAID.contains(tradeNo);
    }
}
