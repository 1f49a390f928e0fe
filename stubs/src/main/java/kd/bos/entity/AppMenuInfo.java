// Stand-in of the kd.bos platform: one menu of an app.
package kd.bos.entity;

public class AppMenuInfo {

    private final String id;
    private final String formId;
    private final String parentId;

    public AppMenuInfo(String id, String formId, String parentId) {
        this.id = id;
        this.formId = formId;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public String getFormId() {
        return formId;
    }

    public String getParentId() {
        return parentId;
    }
}
