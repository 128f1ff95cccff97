// Backend stand-in: dismantled-car listings and their companies.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DismantRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

        b.on("singlePoint", req -> {
            List<Store.Dismantled> found = new ArrayList<>();
            for (Store.Dismantled d : s.seed.dismantled) {
                if ((req.get("companyCode").isEmpty() || req.get("companyCode").equals(d.companyCode))
                        && (req.get("brandFirstCode").isEmpty() || req.get("brandFirstCode").equals(d.brandCode))
                        && (req.get("brandSecondCode").isEmpty() || req.get("brandSecondCode").equals(d.modelCode))
                        && (req.get("year").isEmpty() || req.get("year").equals(d.year))) {
                    found.add(d);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Dismantled d : Store.page(found, req)) {
                rows.add(row(s, d));
            }
            return Store.row("diandanList", rows);
        });

        b.on("singlePoint/getDianById", req -> {
            for (Store.Dismantled d : s.seed.dismantled) {
                if (String.valueOf(d.id).equals(req.need("id"))) {
                    return row(s, d);
                }
            }
            throw new Backend.Refused("数据不存在");
        });

        b.on("singlePoint/initCompanyInfo", req -> {
            List<Object> rows = new ArrayList<>();
            rows.add(Store.row("companyCode", "", "companyName", "所有拆车厂商", "companyLogo", "", "status", "0"));
            for (Store.Company c : s.seed.companies) {
                rows.add(Store.row("companyCode", c.companyCode, "companyName", c.companyName,
                        "companyLogo", c.companyLogo, "status", "0"));
            }
            return rows;
        });
    }

    static Map<String, Object> row(Store s, Store.Dismantled d) {
        Store.Company c = s.company(d.companyCode);
        return Store.row("id", d.id, "companyCode", d.companyCode, "carBrand", d.carBrand, "vehicles", d.vehicles,
                "year", d.year, "carCc", d.carCc, "offTime", d.offTime, "carImage", d.carImage,
                "companyName", c.companyName, "companyAddress", c.companyAddress, "contactNum", c.contactNum,
                "companyLogo", c.companyLogo, "companyLevel", c.companyLevel, "companyCredit", c.companyCredit);
    }
}
