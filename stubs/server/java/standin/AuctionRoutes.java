// Backend stand-in: auction sessions and lots, whose state comes from the stand-in's own clock.
package standin;

import java.util.ArrayList;
import java.util.List;

class AuctionRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

        // Per resource type, the running session first, then the upcoming ones; ended ones are left out.
        b.on("bidGoods/getTimeScene", req -> Store.row("zhengche", sessions(s, "2"), "ziyuan", sessions(s, "3")));
    }

    private static List<Object> sessions(Store s, String resourceType) {
        long now = System.currentTimeMillis();
        List<Store.Scene> open = new ArrayList<>();
        for (Store.Scene sc : s.seed.scenes) {
            if (sc.resourceType.equals(resourceType) && s.millis(sc.endMinutes) > now) {
                open.add(sc);
            }
        }
        open.sort((x, y) -> Integer.compare(x.startMinutes, y.startMinutes));
        List<Object> rows = new ArrayList<>();
        for (Store.Scene sc : open) {
            rows.add(Store.row("ID", String.valueOf(sc.id), "RESOURCETYPE", sc.resourceType,
                    "STARTTIME", s.time(sc.startMinutes), "ENDTIME", s.time(sc.endMinutes)));
        }
        return rows;
    }
}
