// Stand-in of the kd.bos platform: an open form.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.list.ListShowParameter;

public interface IFormView {

    IPageCache getPageCache();

    String getEntityId();

    IDataModel getModel();

    void showForm(ListShowParameter parameter);
}
