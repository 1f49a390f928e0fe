// Stand-in of the kd.bos platform: one filter row handed to a condition variable, and what it sets.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.SqlParameter;
import kd.bos.orm.query.QFilter;

public class ConditionVariableContext {

    private final UserService userService;
    private final FilterRow filterRow;
    private final boolean param;
    private final int colType;
    private final String operater;
    private final List<SqlParameter> params = new ArrayList<>();
    private QFilter qFilter;
    private String filter;
    private String script;

    public ConditionVariableContext(long currentUserId, FilterField filterField, boolean param, int colType,
                                    String operater) {
        this.userService = new UserService(currentUserId);
        this.filterRow = new FilterRow(filterField);
        this.param = param;
        this.colType = colType;
        this.operater = operater;
    }

    public UserService getUserService() {
        return userService;
    }

    public FilterRow getFilterRow() {
        return filterRow;
    }

    public boolean isParam() {
        return param;
    }

    public int getColType() {
        return colType;
    }

    public String getOperater() {
        return operater;
    }

    public List<SqlParameter> getParam() {
        return params;
    }

    public QFilter getQFilter() {
        return qFilter;
    }

    public void setQFilter(QFilter qFilter) {
        this.qFilter = qFilter;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /**
     * The user the filter runs for.
     */
    public static class UserService {

        private final long currentUserId;

        UserService(long currentUserId) {
            this.currentUserId = currentUserId;
        }

        public long getCurrentUserId() {
            return currentUserId;
        }
    }

    /**
     * The row of the advanced filter.
     */
    public static class FilterRow {

        private final FilterField filterField;

        FilterRow(FilterField filterField) {
            this.filterField = filterField;
        }

        public FilterField getFilterField() {
            return filterField;
        }
    }
}
