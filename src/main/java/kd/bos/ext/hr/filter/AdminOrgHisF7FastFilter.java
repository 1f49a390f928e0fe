/*
 * Adds a date-validity filter to administrative-organization F7 lists when the caller passes a
 * searchdate custom parameter. It also offers helpers that subclasses use to build version or
 * timeline filters from the same parameter. getSearchDate accepts the value either as a Date or as
 * a String parsed by DateTimeUtils, and both filter builders go through it.
 */
package kd.bos.ext.hr.filter;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import kd.bos.base.AbstractBasedataController;
import kd.bos.exception.KDBizException;
import kd.bos.ext.hr.util.query.DateTimeUtils;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

/**
 * 行政组织历史版本F7查询过滤
 */
public class AdminOrgHisF7FastFilter extends AbstractBasedataController {

    private static final Log LOGGER = LogFactory.getLog(AdminOrgHisF7FastFilter.class);

    private static final String SEARCH_DATE = "searchdate";

    @Override
    public void buildBaseDataCoreFilter(BaseDataCustomControllerEvent event) {
        super.buildBaseDataCoreFilter(event);
        ListShowParameter listShowParameter = event.getListShowParameter();

        // 获取行政组织历史版本过滤条件
        QFilter versionFilter = getVersionFilter(listShowParameter);
        if (versionFilter != null) {
            // The filter is appended directly to the list's filter parameter, so with no
            // searchdate the list gets no date filter from this class.
            listShowParameter.getListFilterParameter().getQFilters().add(versionFilter);
        }
    }

    /**
     * <p>
     * 获得组织版本过滤条件，无查询日期时返回null
     * </p>
     *
     * @param listShowParameter 弹窗参数
     * @return QFilter
     */
    protected QFilter getVersionFilter(ListShowParameter listShowParameter) {
        Map<String, Object> customParams = listShowParameter.getCustomParams();
        if (customParams.containsKey(SEARCH_DATE)) {
            Date paramSearchDate = getSearchDate(listShowParameter);
            if (paramSearchDate != null) {
                // Keeps versions whose validity range bsed..bsled contains the date, both ends
                // inclusive; a searchdate of any type other than Date or String yields null here.
                return new QFilter("bsed", "<=", paramSearchDate).and(new QFilter("bsled", ">=", paramSearchDate));
            }
        }
        return null;
    }

    /**
     * <p>
     * 组织以时间轴形式时的过滤条件
     * </p>
     *
     * @param listShowParameter 弹窗参数
     * @return QFilter
     */
    protected QFilter getTimeLineFilter(ListShowParameter listShowParameter) {
        // 查询日期
        Map<String, Object> customParams = listShowParameter.getCustomParams();
        // Unlike getVersionFilter, this always returns a filter: without a usable searchdate it
        // uses the current date and time.
        Date searchDate = new Date();
        if (customParams.containsKey(SEARCH_DATE)) {
            Date paramSearchDate = getSearchDate(listShowParameter);
            if (paramSearchDate != null) {
                searchDate = paramSearchDate;
            }
        }

        // 生成时间过滤条件
        return new QFilter("startdate", "<=", searchDate).and(new QFilter("enddate", ">=", searchDate));
    }

    /**
     * <p>
     * 获取查询日期的参数，不存在此参数时，返回null
     * </p>
     *
     * @param listShowParameter 弹窗参数
     * @return Date
     */
    private Date getSearchDate(ListShowParameter listShowParameter) {
        Map<String, Object> customParams = listShowParameter.getCustomParams();
        if (customParams.containsKey(SEARCH_DATE)) {
            Object searchDate = customParams.get(SEARCH_DATE);
            if (searchDate instanceof Date) {
                return (Date) searchDate;
            }

            if (searchDate instanceof String) {
                // An unparseable string is logged and surfaced as a KDBizException, aborting the
                // lookup rather than dropping the date filter.
                try {
                    return DateTimeUtils.parseDate((String) searchDate);
                } catch (ParseException e) {
                    LOGGER.info("AdminOrgHisF7FastFilter buildBaseDataCoreFilter date format error!");
                    throw new KDBizException("data format error!");
                }
            }
        }
        return null;
    }

}
