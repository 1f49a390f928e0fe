// Stand-in of the kd.bos platform: loads whole entity rows from the store QueryServiceHelper keeps.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /**
     * The selectFields argument is ignored here, so whole rows are returned, whereas the platform
     * loads only the listed fields.
     */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        return QueryServiceHelper.find(entityName, filters).toArray(DynamicObject[]::new);
    }
}
