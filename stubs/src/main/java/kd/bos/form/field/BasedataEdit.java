// Stand-in of the kd.bos platform: the runtime editor of a basedata field.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.AfterF7SelectListener;

public class BasedataEdit extends Control {

    private String fieldKey;
    private String entryKey;
    private final List<AfterF7SelectListener> afterF7SelectListeners = new ArrayList<>();

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        afterF7SelectListeners.add(listener);
    }

    protected List<AfterF7SelectListener> getAfterF7SelectListeners() {
        return afterF7SelectListeners;
    }

    /**
     * Shows the frequently used rows on the client; nothing to do here.
     */
    public void showFrequent(Object value) {
    }

    /**
     * Adds an entry row on the client when this is the entry's key field; nothing to do here.
     */
    public void addNewLineIfKeyField(int count, int rowIndex) {
    }
}
