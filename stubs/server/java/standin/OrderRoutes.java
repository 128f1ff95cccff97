// Backend stand-in: cart, settlement, orders and invoices.
package standin;

class OrderRoutes {

    static void install(final Backend b) {
        final Store s = b.store;
    }
}
