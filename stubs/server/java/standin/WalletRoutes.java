// Backend stand-in: wallet, bank cards, addresses, scrap-car requests and shortage demands.
package standin;

class WalletRoutes {

    static void install(final Backend b) {
        final Store s = b.store;
    }
}
