package kd.bos.ext.hr.constants;

import java.util.Arrays;
import java.util.List;

/**
* @Description  提供公共使用的常量
* 
*/
public interface CommonConstants {

    /**
     * 人员查询F7
     */
    String HRPI_PERSONF7QUERY = "hrpi_personf7query";
    
    /**
     * 员工查询F7
     */
    String HRPI_EMPLOYEEF7QUERY = "hrpi_employeef7query";
    
    /**
     * 任职人员查询F7
     */
    String HRPI_DEPEMPF7QUERY = "hrpi_depempf7query";
    
    /**
     * 人员查询F7的Prop集合
     */
    List<String> PERSON_QUERY_PROP = Arrays.asList(HRPI_EMPLOYEEF7QUERY, HRPI_PERSONF7QUERY, HRPI_DEPEMPF7QUERY);
    
    /**
     * 员工关系查询F7
     */
    String HRPI_EMPLOYEEQUERY = "hrpi_employeenewf7query";
    
    /**
     * 员工任职查询F7
     */
    String HRPI_ASSIGNMENTF7QUERY = "hrpi_assignmentf7query";
    
    /**
     * 任职经历查询F7
     */
    String HRPI_EMPPOSF7QUERY = "hrpi_empposf7query";
    
    /**
     * 员工查询属性集合
     */
    List<String> EMPLOYEE_QUERY_PROP = Arrays.asList(HRPI_EMPLOYEEQUERY, HRPI_ASSIGNMENTF7QUERY, HRPI_EMPPOSF7QUERY);
    
    /**
     * success
     */
    String SUCCESS = "success";
}
