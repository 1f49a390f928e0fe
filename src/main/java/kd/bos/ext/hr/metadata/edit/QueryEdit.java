/*
 * Keeps the list settings a query field passes to its runtime editor, builds the F7 list parameter
 * and turns a typed number into a stored id. click raises f7Click, asks the overridable
 * createAndSetListShowParameter for a parameter, lowers the flag again and shows whatever came
 * back. The builder creates each enabled basedata controller by class name and appends the filters
 * that controller adds to its event. setItemValueByHRNumber looks the number up in the base entity
 * of the field's basedata property and writes the id, or null, into the view's model.
 * fireAfterHRF7SelectListeners passes an event to the registered after-F7 listeners.
 */
package kd.bos.ext.hr.metadata.edit;

import java.util.ArrayList;
import java.util.List;

import kd.bos.base.AbstractBasedataController;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.Plugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Runtime editor of a query field. It holds the settings its field hands over, builds the F7 list
 * with the field's enabled basedata controllers and resolves a typed number into the model.
 */
@DataEntityTypeAttribute(name = "kd.bos.ext.hr.metadata.edit.QueryEdit")
public class QueryEdit extends BasedataEdit {

    private String listModel;
    private String treeFormId;
    private String billFormId;
    private String displayProp;
    private String editSearchProp;
    private boolean preciseSearch;
    private boolean viewDetailList;
    private List<Plugin> basedataControllers;
    /**
     * This is true only while click is running a build, so code reached from that build can tell
     * an F7 click from other callers of the builder.
     */
    private boolean f7Click;

    public String getListModel() {
        return listModel;
    }

    public void setListModel(String listModel) {
        this.listModel = listModel;
    }

    public void setTreeFormId(String treeFormId) {
        this.treeFormId = treeFormId;
    }

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    public void setEditSearchProp(String editSearchProp) {
        this.editSearchProp = editSearchProp;
    }

    public boolean isPreciseSearch() {
        return preciseSearch;
    }

    public void setPreciseSearch(boolean preciseSearch) {
        this.preciseSearch = preciseSearch;
    }

    public void setViewDetailList(boolean viewDetailList) {
        this.viewDetailList = viewDetailList;
    }

    public void setBasedataControllers(List<Plugin> basedataControllers) {
        this.basedataControllers = basedataControllers;
    }

    /**
     * True only while the F7 button builds the list.
     */
    public boolean isF7Click() {
        return f7Click;
    }

    /**
     * F7 按钮：构建列表参数并打开列表
     */
    public void click() {
        ListShowParameter parameter;
        // The flag goes up before the build and the finally block lowers it even when a controller
        // cannot be created and the KDBizException propagates, so a later build never sees a
        // leftover true.
        f7Click = true;
        try {
            parameter = createAndSetListShowParameter("click");
        } finally {
            f7Click = false;
        }
        // An overriding builder may return null, and then nothing is shown.
        if (parameter != null) {
            getView().showForm(parameter);
        }
    }

    /**
     * A new list parameter, filtered by each enabled basedata controller.
     */
    protected ListShowParameter createAndSetListShowParameter(String sourceMethod) {
        // A fresh parameter is built on every call; when no controllers are set, it is returned
        // with no filters.
        ListShowParameter parameter = new ListShowParameter();
        if (basedataControllers == null) {
            return parameter;
        }
        for (Plugin plugin : basedataControllers) {
            // Disabled plug-ins are skipped before their class is loaded, so a disabled fast
            // filter adds nothing, as the editor test shows.
            if (!plugin.isEnabled()) {
                continue;
            }
            AbstractBasedataController controller;
            try {
                // A new controller instance is made for every build through its no-argument
                // constructor; any reflective failure, a missing class included, becomes a
                // KDBizException naming the class.
                controller = (AbstractBasedataController) Class.forName(plugin.getClassName()).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new KDBizException("basedata controller " + plugin.getClassName() + " cannot be created");
            }
            // The event carries this editor as its source along with the shared parameter, so a
            // controller can read state such as isF7Click and the custom params; its filters are
            // copied to the list filters after it returns, in plug-in order.
            BaseDataCustomControllerEvent event = new BaseDataCustomControllerEvent(this, parameter);
            controller.buildBaseDataCoreFilter(event);
            parameter.getListFilterParameter().getQFilters().addAll(event.getQFilters());
        }
        return parameter;
    }

    /**
     * Sets the id of the base entity row with this number, found with the given filters (nulls
     * skipped), at rowIndex; a blank number or no match sets null.
     */
    protected void setItemValueByHRNumber(String number, int rowIndex, List<QFilter> filters) {
        // id stays null for a blank number or when no row matches, so the write below clears the
        // field.
        Object id = null;
        if (StringUtils.isNotBlank(number)) {
            // The entity searched is the base entity of the field's basedata property in the
            // view's entity type, not any of this editor's own settings.
            BasedataProp prop = (BasedataProp) EntityMetadataCache.getDataEntityType(getView().getEntityId())
                    .getProperty(getFieldKey());
            List<QFilter> query = new ArrayList<>();
            query.add(new QFilter("number", "=", number));
            // filters itself must not be null; null entries in it are skipped, so a caller can
            // pass optional conditions in fixed positions.
            for (QFilter filter : filters) {
                if (filter != null) {
                    query.add(filter);
                }
            }
            // Only id is read. When several rows share the number, the extra filters decide which
            // one matches; with none of them, the editor test gets 101, the first of the three
            // E001 rows.
            DynamicObject row = QueryServiceHelper.queryOne(prop.getBaseEntityId(), "id",
                    query.toArray(new QFilter[0]));
            if (row != null) {
                id = row.get("id");
            }
        }
        // The value is written even when nothing matched, so a failed lookup replaces whatever was
        // at rowIndex with null.
        getDataModel().setValue(getFieldKey(), id, rowIndex);
    }

    /**
     * Passes the event to every registered after-F7 listener in list order; an exception from one
     * listener stops the ones after it.
     */
    protected void fireAfterHRF7SelectListeners(AfterF7SelectEvent event) {
        for (AfterF7SelectListener listener : getAfterF7SelectListeners()) {
            listener.afterF7Select(event);
        }
    }

    protected IDataModel getDataModel() {
        return getView().getModel();
    }
}
