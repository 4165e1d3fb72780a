// Part of the stand-in for the Stove servers: billing: items, orders and their confirmations, coupons, MyCard.
package standin;

final class Billing {
    static String answer(StoveServer.Request request) throws Exception {
        return null;
    }
}
