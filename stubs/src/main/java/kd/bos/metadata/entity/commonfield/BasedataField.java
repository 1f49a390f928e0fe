// Stand-in of the kd.bos platform: a basedata field in the form designer.
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.field.BasedataEdit;

public abstract class BasedataField {

    private String key;
    private String name;
    private String baseEntityId;
    private final List<String> buildErrors = new ArrayList<>();

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    public void addBuildError(int level, String propertyName, String message) {
        buildErrors.add(level + " " + propertyName + ": " + message);
    }

    public List<String> getBuildErrors() {
        return buildErrors;
    }

    protected abstract BasedataEdit createServerEditor();

    /**
     * What the form builder calls: the field's editor, bound to the view, the field key and the entry it sits in.
     */
    public BasedataEdit createEditor(IFormView view, String entryKey) {
        BasedataEdit editor = createServerEditor();
        editor.setFieldKey(key);
        editor.setEntryKey(entryKey);
        editor.setView(view);
        return editor;
    }
}
