/*
 * Parses yyyy-MM-dd text into a Date at midnight in the default time zone, with a new formatter on
 * each call; unparseable text throws ParseException.
 */
package kd.bos.ext.hr.util.query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查询用的日期工具
 */
public class DateTimeUtils {

    /**
     * 按 yyyy-MM-dd 解析日期
     */
    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }
}
