/*
 * Holds the designer-side settings of a query field, each getter marked as a simple metadata
 * property, and the runtime editors built by the abstract createServerEditor receive them.
 * setQueryDisplayPropCtl removes the entity prefix from the display props through QueryRefUtils
 * and joins them again with a connector. checkBeforeSave records a build error when no base entity
 * is set, and otherwise checks that a list form is set.
 */
package kd.bos.ext.hr.metadata.field;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.hr.metadata.edit.QueryEdit;
import kd.bos.ext.hr.util.QueryRefUtils;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.entity.commonfield.BasedataField;

/**
 * Designer field bound to a query entity. It keeps the list settings the designer sets and hands
 * them to its runtime editor.
 */
public abstract class QueryField extends BasedataField {

    protected String listModel;
    protected String treeFormId;
    protected String billFormId;
    protected String displayProp;
    protected String editSearchProp;
    protected boolean preciseSearch;
    protected boolean viewDetailList;
    protected List<Plugin> basedataControllers;

    @SimplePropertyAttribute(name = "listModel")
    public String getListModel() {
        return listModel;
    }

    public void setListModel(String listModel) {
        this.listModel = listModel;
    }

    @SimplePropertyAttribute(name = "treeFormId")
    public String getTreeFormId() {
        return treeFormId;
    }

    public void setTreeFormId(String treeFormId) {
        this.treeFormId = treeFormId;
    }

    @SimplePropertyAttribute(name = "billFormId")
    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    @SimplePropertyAttribute(name = "displayProp")
    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    @SimplePropertyAttribute(name = "editSearchProp")
    public String getEditSearchProp() {
        return editSearchProp;
    }

    public void setEditSearchProp(String editSearchProp) {
        this.editSearchProp = editSearchProp;
    }

    @SimplePropertyAttribute(name = "preciseSearch")
    public boolean isPreciseSearch() {
        return preciseSearch;
    }

    public void setPreciseSearch(boolean preciseSearch) {
        this.preciseSearch = preciseSearch;
    }

    @SimplePropertyAttribute(name = "viewDetailList")
    public boolean isViewDetailList() {
        return viewDetailList;
    }

    public void setViewDetailList(boolean viewDetailList) {
        this.viewDetailList = viewDetailList;
    }

    @SimplePropertyAttribute(name = "basedataControllers")
    public List<Plugin> getBasedataControllers() {
        return basedataControllers;
    }

    public void setBasedataControllers(List<Plugin> basedataControllers) {
        this.basedataControllers = basedataControllers;
    }

    @Override
    protected abstract QueryEdit createServerEditor();

    /**
     * 设置显示属性：去掉实体前缀后的显示属性放入 ctlRet[type]，多个属性以 con 相连
     */
    public void setQueryDisplayPropCtl(String baseEntityId, Map<String, Object> ctlRet, String displayProp,
                                       String type, String con) {
        // Example: with baseEntityId q, displayProp "q.name,q.number" and con "-", this step gives
        // "name,number", and the join below makes it "name-number".
        String props = QueryRefUtils.removeConnectorById4Designer(displayProp, baseEntityId);
        // A null con leaves the comma-separated list as it is, and a null props is stored as null.
        if (props != null && con != null) {
            props = String.join(con, props.split(","));
        }
        // This replaces any value already stored under type in ctlRet.
        ctlRet.put(type, props);
    }

    /**
     * 保存前校验：查询实体为空时提示，否则校验列表表单
     */
    public void checkBeforeSave() {
        // Each call records at most one error: a missing base entity skips the list-form check.
        String baseEntityId = getBaseEntityId();
        if (StringUtils.isEmpty(baseEntityId)) {
            baseEntityIdNonTip(getName());
        } else {
            checkBillFormId(getName(), baseEntityId);
        }
    }

    /**
     * Records a build error, code 2, on BaseEntityId, with the field name in the localized
     * message.
     */
    protected void baseEntityIdNonTip(final String fieldName) {
        this.addBuildError(2, "BaseEntityId", String.format(ResManager.loadKDString("“%s”关联的查询实体不能为空",
                "QueryField_0", "bos-ext-hrcore", new Object[0]), fieldName));
    }

    protected void checkBillFormId(final String name, final String entityNumber) {
        // An empty billFormId is reported on BillFormId, with the field name in the message.
        if (StringUtils.isEmpty(billFormId)) {
            this.addBuildError(2, "BillFormId", String.format(ResManager.loadKDString("“%s”关联的列表表单不能为空",
                    "QueryField_1", "bos-ext-hrcore", new Object[0]), name));
        }
    }
}
