// Stand-in of the kd.bos platform: a form's data.
package kd.bos.entity.datamodel;

public interface IDataModel {

    int getEntryCurrentRowIndex(String entryKey);

    void setValue(String key, Object value, int rowIndex);

    Object getValue(String key, int rowIndex);
}
