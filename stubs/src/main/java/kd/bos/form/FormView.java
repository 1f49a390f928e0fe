// Stand-in of the kd.bos platform: an open form in memory; it remembers the last form it showed.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.list.ListShowParameter;

public class FormView implements IFormView {

    private final String entityId;
    private final DataModel model = new DataModel();
    private final Map<String, String> pageCache = new HashMap<>();
    private ListShowParameter shownForm;

    public FormView(String entityId) {
        this.entityId = entityId;
    }

    public void putPageCache(String key, String value) {
        pageCache.put(key, value);
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache::get;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public DataModel getModel() {
        return model;
    }

    @Override
    public void showForm(ListShowParameter parameter) {
        shownForm = parameter;
    }

    public ListShowParameter getShownForm() {
        return shownForm;
    }
}
