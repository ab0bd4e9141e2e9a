/*
 * Billing stand-in. The app's in-app billing service is an outside service that this project does
 * not ship; this class takes its place. It always answers "not paid": an upgrade request changes
 * nothing. Only a test may set the paid state, through setPaidForTest.
 */
package billing;

public final class Billing {
    private static boolean sPaid = false;

    private Billing() {
    }

    public static boolean isPaid() {
        return sPaid;
    }

    /**
     * Asks for the upgrade behind the given choice index and returns the paid state afterwards.
     * Nothing can be bought here, so the state stays as it was.
     */
    public static boolean requestUpgrade(int choice) {
        return sPaid;
    }

    /** For tests only. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }
}
