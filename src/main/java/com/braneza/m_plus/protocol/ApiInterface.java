/*
 * Collects request path strings, grouped by user account, measurement, gym, push, order and
 * version actions.
 */
package com.braneza.m_plus.protocol;

public class ApiInterface {
	
	/**
	 * Each is a compile-time constant, so code in other classes holds its own copy of the value
	 * and must be recompiled when a path here changes.
	 */
	public final static String USER_SIGNIN = "/user/signin";
	public final static String USER_SIGNOUT = "/user/signout";
	public final static String USER_SIGNUP = "/user/signup";
	/**
	 * Values are used exactly as written, spelling included.
	 */
	public final static String USER_RESETPASSWOD = "/user/resetpasswod";
	public final static String USER_VERIFYCODE = "/user/verifycode";
	public final static String USER_VALIDCODE = "/user/validcode";
	public final static String USER_PROFILE = "/user/profile";
	public final static String USER_CHANGEPASSWORD = "/user/changepassword";
	public final static String USER_CHANGEPROFILE = "/user/changeprofile";
	public final static String USER_CHANGEAVATAR = "/user/changeavatar";
	
	public final static String MEASURE_LIST = "/measure/list";
	public final static String MEASURE_UPLOAD = "/measure/upload";
	public final static String MEASURE_DELETE = "/measure/delete";
	
	public final static String GYM_LIST = "/gym/list";
	public final static String GYM_SELECT = "/gym/select";
	public final static String GYM_TODAY = "/gym/today";
	public final static String GYM_FINISHED = "/gym/finished";
	
	public final static String PUSH_UPDATE = "/push/update";
	
	public final static String ORDER_PLACE = "/order/place";
	public final static String ORDER_LIST = "/order/list";
	public final static String ORDER_CHANGESTOCK = "/order/changestock";
	public final static String ORDER_CONFIRMRECEIVED = "/order/confirmreceived";
	public final static String ORDER_REGION = "/order/region";
	/**
	 * This is the one path with upper-case letters, kept exactly as written.
	 */
	public final static String ORDER_MODIFYORDERADDRESS = "/order/ModifyOrderAddress";
	
	public final static String VERSION_CHECKVERSION = "/version/checkversion";
}
