// Stand-in of the kd.bos platform: a form's data in memory, field values per row.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

public class DataModel implements IDataModel {

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Integer> currentRows = new HashMap<>();

    public void setEntryCurrentRowIndex(String entryKey, int rowIndex) {
        currentRows.put(entryKey, rowIndex);
    }

    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRows.getOrDefault(entryKey, 0);
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        values.put(key + "#" + rowIndex, value);
    }

    @Override
    public Object getValue(String key, int rowIndex) {
        return values.get(key + "#" + rowIndex);
    }
}
