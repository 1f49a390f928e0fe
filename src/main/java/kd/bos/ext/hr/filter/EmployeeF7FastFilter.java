/*
 * Adds a deletion and version filter to employee-related F7 lists, chosen by the list form id of
 * the QueryEdit that opened the lookup. The employee, employee-tree and hsbs employee lists keep
 * only current, non-deleted rows. The assignment and position-history lists keep non-deleted rows
 * regardless of version.
 */
package kd.bos.ext.hr.filter;

import java.util.List;

import kd.bos.base.AbstractBasedataController;
import kd.bos.ext.hr.metadata.edit.QueryEdit;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.orm.query.QFilter;

public class EmployeeF7FastFilter extends AbstractBasedataController {

    private static final long serialVersionUID = 2965249141857019220L;

    @Override
    public void buildBaseDataCoreFilter(final BaseDataCustomControllerEvent event) {
        super.buildBaseDataCoreFilter(event);
        final List<QFilter> qFilters = event.getListShowParameter().getListFilterParameter().getQFilters();
        // getCustomFilter returns null when the source is not a QueryEdit or its form id matches
        // none of the listed ids, and that value is added to the list as is.
        qFilters.add(getCustomFilter(event));
    }

    // 获得自定义过滤条件
    private QFilter getCustomFilter(final BaseDataCustomControllerEvent event) {
        QFilter currentFilter = null;
        final Object source = event.getSource();
        if (source instanceof QueryEdit) {
            final QueryEdit queryEdit = (QueryEdit)source;
            final String billFormId = queryEdit.getBillFormId();
            // Form ids are compared by exact, case-sensitive string equality.
            if ("hrpi_empnewf7querylist".equals(billFormId) || "hrpi_emptreef7querylist".equals(billFormId)) {
                currentFilter = new QFilter("iscurrentversion", "=", "1");
                currentFilter.and(new QFilter("isdeleted", "=", "0"));
            } else if ("hrpi_assignf7querylist".equals(billFormId)) {
                currentFilter = new QFilter("isdeleted", "=", "0");
            } else if ("hrpi_empposf7querylist".equals(billFormId)) {
                // 任职经历，过滤已删除数据。
                currentFilter = new QFilter("isdeleted", "=", "0");
            } else if ("hsbs_employeef7querylist".equals(billFormId)) {
                currentFilter = new QFilter("iscurrentversion", "=", "1");
                currentFilter.and(new QFilter("isdeleted", "=", "0"));
            } else if ("hsbs_assignf7querylist".equals(billFormId)) {
                currentFilter = new QFilter("isdeleted", "=", "0");
            } else if ("hsbs_empposf7querylist".equals(billFormId)) {
                // 任职经历，过滤已删除数据。
                currentFilter = new QFilter("isdeleted", "=", "0");
            }
        }
        return currentFilter;
    }

}
