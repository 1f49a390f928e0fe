// Stand-in of the kd.bos platform: queries over entity rows kept in memory, filled by the host through save.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private static final Map<String, List<DynamicObject>> ROWS = new HashMap<>();

    public static void save(String entityName, DynamicObject row) {
        ROWS.computeIfAbsent(entityName, name -> new ArrayList<>()).add(row);
    }

    public static void clear() {
        ROWS.clear();
    }

    static Stream<DynamicObject> find(String entityName, QFilter[] filters) {
        return ROWS.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(row -> Stream.of(filters).allMatch(filter -> filter.matches(row)));
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        find(entityName, filters).forEach(row -> {
            DynamicObject selected = new DynamicObject();
            for (String field : selectFields.split(",")) {
                selected.set(field.trim(), row.get(field.trim()));
            }
            result.add(selected);
        });
        return result;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
