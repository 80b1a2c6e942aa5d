/*
 * Holds three static string tables: API endpoint paths, request parameter names and login platform
 * names, with no logic attached.
 */
package cn.zalrabex.baseframe.frame;

public class ServerManagerConfig {

	/**
	 * Each path has three slash-separated segments, module, controller and method, in that order,
	 * as the field name describes.
	 */
	public static final String[] API_MODULE_CONTROLLER_METHODS = { "/Monster/SketchPad/more_app",
			"/Public/Index/init_app", "/Public/Index/app_statistics", "/Public/User/parent_login_author",
			"/Monster/ModifyTrade/is_buy", "/Pay/CreateTrade/create_app_pay_course", "/Monster/Package/pack",
			"/Monster/Comment/comment_list", "/Monster/Comment/get_hotkeyword", "/Monster/Comment/submit_comment",
			"/Monster/Detail/get_recommend", "/Monster/HelpImage/help_image", "/Monster/Common/show_shop",
			"/Public/User/user_point_app_up", "/Monster/User/user_is_point", "/Monster/User/get_consumer_protection",
			"/Monster/User/save_consumer_protection", "/Monster/ProductRecommend/index_daily_recommend",
			"/Monster/FeedBack/feed_list", "/Monster/FeedBack/feed_add",
			"/Monster/ProductRecommend/schedule_tag_content", "/Monster/ProductRecommend/schedule_quality_course_intro",
			"/Monster/ProductRecommend/schedule_quality_course_detail", "/Monster/General/get_info",
			"/Monster/User/monster_register", "/Parents/Shield/get_shield_eye_set",
			"/Monster/Category/get_subcate_list", "/Parents/Shield/save_shield_eye_set", "/Monster/User/monster_login",
			"/Monster/User/monster_logout", "/Pay/CreateTrade/free_app_pay_course",
			"/Monster/ProductRecommend/christmas_recommend", "/Monster/Detail/get_detail",
			"/Monster/BlackList/add_black_list", "/Monster/BlackList/rm_black_list",
			"/Monster/User/monster_reset_password", "/Pay/ModifyTrade/check_google_pay" };

	/**
	 * The parameter names are written as given, some in camelCase and some in snake_case, and
	 * "email" appears twice in the array.
	 */
	public static final String[] DATA_PARAMS = { "username", "userId", "openid", "platformName", "iconUrl", "pay_type",
			"category_id", "id", "unit_id", "album_id", "comment", "start_level", "page", "lang", "show", "action",
			"app_id", "allow_child_buy", "payment_cycle_day", "payment_sinocoin_limit", "feed_id", "email", "cause",
			"content", "tag_id", "course_id", "price_type", "email", "each_usage_time", "password", "age", "sex",
			"orderId", "packageName", "productId", "purchaseToken", "order_sn", "order_type" };

	/**
	 * Five platform identifiers, all in lower case.
	 */
	public static final String[] LOGIN_PLATFORM_NAMES = { "weibo", "weixin", "qq", "facebook", "twitter" };
}
