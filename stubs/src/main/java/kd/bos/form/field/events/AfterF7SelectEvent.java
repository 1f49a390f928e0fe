// Stand-in of the kd.bos platform: what was picked or typed in an F7 field.
package kd.bos.form.field.events;

import java.util.EventObject;
import java.util.List;

public class AfterF7SelectEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String selectedId;
    private final int rowKey;
    private List<String> inputTexts;

    public AfterF7SelectEvent(Object source, String selectedId, int rowKey) {
        super(source);
        this.selectedId = selectedId;
        this.rowKey = rowKey;
    }

    public List<String> getInputTexts() {
        return inputTexts;
    }

    public void setInputTexts(List<String> inputTexts) {
        this.inputTexts = inputTexts;
    }

    @Override
    public String toString() {
        return "row " + rowKey + " selected '" + selectedId + "' typed " + inputTexts;
    }
}
