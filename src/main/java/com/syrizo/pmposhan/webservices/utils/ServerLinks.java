/*
 * Collects the web service addresses as static strings, each built once at class initialization by
 * appending a relative path to Main_Url. Callers read a field to get a complete URL; nothing here
 * sends a request. The fields are public and not final, so code elsewhere can assign any one of
 * them, and that change affects only the field assigned.
 */
package com.syrizo.pmposhan.webservices.utils;

/**
 * Holds only static fields and no methods, so it is used through the class name without creating
 * an instance.
 */
public class ServerLinks {

    /**
     * Must keep its trailing slash, because the paths below start without one. Without it "mdm"
     * and "api" would run together. Each URL below is concatenated once, when the class
     * initializes, so giving this field a new value later leaves the others on the old base. The
     * system property "pmposhan.url" points it elsewhere, such as at the stub server on this machine.
     */
    public static String Main_Url = System.getProperty("pmposhan.url", "https://pmposhan.odisha.gov.in/MdmWebServices/mdm/");

    /**
     * Fields from here through tabSchoolWise share the api/getUpdated/ prefix. With the default
     * base, this one reads the base followed by api/getUpdated/enrollmentDetails; with
     * pmposhan.url set, the same path follows that value instead.
     */
    public static String get_DailyMdmServedEnrollment = Main_Url + "api/getUpdated/enrollmentDetails";
    public static String get_WeeklyTabServedEnrollment = Main_Url + "api/getUpdated/enrollmentDetailsIfa";
    public static String get_cchServedEnrollment = Main_Url + "api/getUpdated/cchPresentAbsentCount";
    public static String get_foodGrainEnrollment = Main_Url + "api/getUpdated/getFoodGrainAccountDetails";
    public static String get_cookingCostEnrollment = Main_Url + "api/getUpdated/getCookingCostAccountDetails";
    public static String get_DailyAttendance = Main_Url + "api/getUpdated/dailyattd";
    public static String districtWiseNotReported = Main_Url + "api/getUpdated/districtWiseNotReported";
    public static String blockWiseNotReported = Main_Url + "api/getUpdated/blockWiseNotReported";
    public static String schoolWiseNotReported = Main_Url + "api/getUpdated/schoolWiseNotReported";
    public static String districtWise = Main_Url + "api/getUpdated/districtWise";
    public static String blockWise = Main_Url + "api/getUpdated/blockWise";
    public static String schoolWise = Main_Url + "api/getUpdated/schoolWise";
    /**
     * Same last segment as block_stats below, which uses api/get/ instead of api/getUpdated/, so
     * the two address different endpoints.
     */
    public static String monthlyattd = Main_Url + "api/getUpdated/monthlyattd";
    /**
     * The report fields come in district, block and school variants. The paths of the food grain
     * and cooking cost variants differ from their field names, so read the path, not the name,
     * when matching a field to an endpoint.
     */
    public static String monthlyattdfoodgrain = Main_Url + "api/getUpdated/foodGrainReportedSchool";
    public static String monthlyattdcookingcost = Main_Url + "api/getUpdated/cookingCostReportedSchool";
    public static String monthlyDistrictWise = Main_Url + "api/getUpdated/monthlyDistrictWise";
    public static String monthlyDistrictWisefoodGrain = Main_Url + "api/getUpdated/distWiseFoodGrainReportedSchool";
    public static String monthlyDistrictWisecookingCost = Main_Url + "api/getUpdated/distWiseCookingCostReportedSchool";
    public static String monthlyBlockWise = Main_Url + "api/getUpdated/monthlyBlockWise";
    public static String monthlyBlockWisefoodGrain = Main_Url + "api/getUpdated/blockWiseFoodGrainReportedSchool";
    public static String monthlyBlockWisecookingCost = Main_Url + "api/getUpdated/blockWiseCookingCostReportedSchool";
    public static String monthlySchoolWise = Main_Url + "api/getUpdated/monthlySchoolWise";
    public static String monthlySchoolWisefoodGrain = Main_Url + "api/getUpdated/schoolWiseFoodGrainReportedSchool";
    public static String monthlySchoolWisecookingCost = Main_Url + "api/getUpdated/schoolWiseCookingCostReportedSchool";
    public static String get_WeeklyIfaTabConsumption = Main_Url + "api/getUpdated/weeklyIfaTabConsumption";
    public static String tabDistrictWise = Main_Url + "api/getUpdated/tabDistrictWiseWeekly";
    public static String tabBlockWise = Main_Url + "api/getUpdated/tabBlockWiseWeekly";
    public static String tabSchoolWise = Main_Url + "api/getUpdated/tabSchoolWiseWeekly";

    /**
     * The group below mixes api/user/, api/helper, api/attendance/ and api/get/ paths rather than
     * sharing one prefix.
     */
    public static String department_url = Main_Url + "api/user/userType";
    public static String login_url = Main_Url + "api/user/login";
    public static String get_Helper = Main_Url + "api/helper";
    public static String get_schoollist = Main_Url + "api/get/schools";
    public static String block_stats_details = Main_Url + "api/get/blockStatDetails";
    public static String student_attendance = Main_Url + "api/attendance/student";
    /**
     * Adds /check to the student_attendance path, so both share every segment up to that point.
     */
    public static String student_attendance_check = Main_Url + "api/attendance/student/check";
    public static String block_stats = Main_Url + "api/get/monthlyattd";
    public static String set_Attendance = Main_Url + "api/attendance/cch";
    public static String block_student_daily_mdm_stats = Main_Url + "api/get/schoolCount";
    public static String beo_school_stats_details = Main_Url + "api/get/schoolStatus";

    /**
     * Field names here do not always hint at their paths. getAppVersion, for example, sits under
     * api/getUpdated/ like the report fields above.
     */
    public static String get_blockList = Main_Url + "api/get/blockListUsingDist";
    public static String engageDisEngCount = Main_Url + "api/get/engageDisEngCount";
    public static String distList = Main_Url + "api/get/districtList";
    public static String getAppVersion= Main_Url + "api/getUpdated/getAppVersion";


}
