package com.evsanor.zoon;

/**
 * Wrapper class for all XML resources.
 *
 * - com.evsanor.zoon.R.layout.* - com.evsanor.zoon.R.drawable.* - com.evsanor.zoon.R.color.* etc...
 */
public final class R {

	public static final class attr {
	}

	public static final class style {
		public static final int AppTheme = 0x7f070000;
	}

	public static final class id {
		public static final int web_bio = 0x7f090000;
		public static final int scroll_home_bg = 0x7f090001;
		public static final int list_define_news = 0x7f090002;
		public static final int list_define_gallery = 0x7f090003;
		public static final int list_define_media = 0x7f090004;
		public static final int list_define_events = 0x7f090005;
		public static final int title_main = 0x7f090006;
		public static final int navigation = 0x7f090007;
		public static final int img_divider_navigation = 0x7f090008;
		public static final int container_main = 0x7f090009;
		public static final int img_share = 0x7f09000a;
		public static final int txt_share = 0x7f09000b;
		public static final int btn_share = 0x7f09000c;
		public static final int web_sponsor = 0x7f09000d;
		public static final int main_title_tweet = 0x7f09000e;
		public static final int tweet_list = 0x7f09000f;
		public static final int fullscreen_custom_content = 0x7f090010;
		public static final int error_console = 0x7f090011;
		public static final int main_content = 0x7f090012;
		public static final int imgbtn_twitter_media = 0x7f090013;
		public static final int imgbtn_facebook_media = 0x7f090014;
		public static final int imgbtn_favorite_media = 0x7f090015;
		public static final int img_gallery_item_bg = 0x7f090016;
		public static final int img_gallery_item = 0x7f090017;
		public static final int txt_gallery_item = 0x7f090018;
		public static final int img_gallery_item_bg_media = 0x7f090019;
		public static final int img_gallery_item_media = 0x7f09001a;
		public static final int txt_gallery_item_media = 0x7f09001b;
		public static final int ItemImage = 0x7f09001c;
		public static final int title_gallery = 0x7f09001d;
		public static final int grid_home_gallery = 0x7f09001e;
		public static final int media_title = 0x7f09001f;
		public static final int webview_video = 0x7f090020;
		public static final int twitter_media = 0x7f090021;
		public static final int facebook_media = 0x7f090022;
		public static final int favorite_media = 0x7f090023;
		public static final int txt_title_bar = 0x7f090024;
		public static final int title_home_news = 0x7f090025;
		public static final int divider_content_news_event = 0x7f090026;
		public static final int content_home_news = 0x7f090027;
		public static final int imgbtn_twitter_news = 0x7f090028;
		public static final int imgbtn_facebook_news = 0x7f090029;
		public static final int imgbtn_favorite_news = 0x7f09002a;
		public static final int gallery_fullscreen = 0x7f09002b;
		public static final int txt_gallery_fullscreen = 0x7f09002c;
		public static final int mygallery_imageviewer = 0x7f09002d;
		public static final int left_imgfull_new = 0x7f09002e;
		public static final int right_imgfull_new = 0x7f09002f;
		public static final int viewFlipper = 0x7f090030;
		public static final int left_imgfull = 0x7f090031;
		public static final int right_imgfull = 0x7f090032;
		public static final int imgbtn_twitter_gallery = 0x7f090033;
		public static final int imgbtn_facebook_gallery = 0x7f090034;
		public static final int imgbtn_favorite_gallery = 0x7f090035;
		public static final int tabhost = 0x7f090036;
		public static final int txt_navigation_new = 0x7f090037;
		public static final int img_prompt = 0x7f090038;
		public static final int video_prompt = 0x7f090039;
		public static final int gridView_main_tablabel = 0x7f09003a;
		public static final int fragment_root = 0x7f09003b;
		public static final int img_sub_gallery_bg = 0x7f09003c;
		public static final int img_sub_gallery = 0x7f09003d;
		public static final int text = 0x7f09003e;
		public static final int view_tab = 0x7f09003f;
		public static final int textView_chinese = 0x7f090040;
		public static final int imageView_jiantou = 0x7f090041;
		public static final int share_test = 0x7f090042;
		public static final int tweet_item_headimg = 0x7f090043;
		public static final int tweet_item_usrname = 0x7f090044;
		public static final int tweet_item_content = 0x7f090045;
		public static final int tweet_item_date = 0x7f090046;
		public static final int tweet_item_btn = 0x7f090047;
		public static final int web_content_tweet = 0x7f090048;
		public static final int progress_indicator = 0x7f090049;
		public static final int menu_settings = 0x7f09004a;
		public static final int realtabcontent = 0x01010000;
	}

	public static final class menu {
		public static final int activity_main = 0x7f080000;
	}

	public static final class color {
		public static final int username_text = 0x7f050000;
		public static final int username_edit = 0x7f050001;
		public static final int password_text = 0x7f050002;
		public static final int password_edit = 0x7f050003;
		public static final int ssl_text_label = 0x7f050004;
		public static final int ssl_text_value = 0x7f050005;
		public static final int white = 0x7f050006;
		public static final int black = 0x7f050007;
		public static final int geolocation_permissions_prompt_background = 0x7f050008;
	}

	public static final class layout {
		public static final int activity_bio = 0x7f030000;
		public static final int activity_favorite = 0x7f030001;
		public static final int activity_home = 0x7f030002;
		public static final int activity_main = 0x7f030003;
		public static final int activity_main_new = 0x7f030004;
		public static final int activity_share = 0x7f030005;
		public static final int activity_sponsor = 0x7f030006;
		public static final int activity_tweets = 0x7f030007;
		public static final int custome_screen = 0x7f030008;
		public static final int gallery_define = 0x7f030009;
		public static final int gallery_define_media = 0x7f03000a;
		public static final int grid_item = 0x7f03000b;
		public static final int home_gallery = 0x7f03000c;
		public static final int home_media = 0x7f03000d;
		public static final int home_news = 0x7f03000e;
		public static final int image_gallery = 0x7f03000f;
		public static final int image_viewer_new = 0x7f030010;
		public static final int img_fulscr = 0x7f030011;
		public static final int navigation = 0x7f030012;
		public static final int navigation_new = 0x7f030013;
		public static final int new_main_activity = 0x7f030014;
		public static final int prompt_dialog = 0x7f030015;
		public static final int single_fragment = 0x7f030016;
		public static final int static_main_layout = 0x7f030017;
		public static final int sub_gallery_item = 0x7f030018;
		public static final int tab_navigation = 0x7f030019;
		public static final int tablabel_item = 0x7f03001a;
		public static final int test_horizontal_scroll = 0x7f03001b;
		public static final int tweets_list_item = 0x7f03001c;
		public static final int video_loading_progress = 0x7f03001d;
	}

	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int hello_world = 0x7f060001;
		public static final int menu_settings = 0x7f060002;
		public static final int title_activity_main = 0x7f060003;
		public static final int img_content_description = 0x7f060004;
		public static final int img_tab_description = 0x7f060005;
		public static final int img_grid_item = 0x7f060006;
		public static final int img_gallery_layout = 0x7f060007;
		public static final int img_prompt_dialog = 0x7f060008;
		public static final int img_bg_gallery = 0x7f060009;
		public static final int home = 0x7f06000a;
		public static final int favorite = 0x7f06000b;
		public static final int tweets = 0x7f06000c;
		public static final int bio = 0x7f06000d;
		public static final int sponsor = 0x7f06000e;
		public static final int news_home = 0x7f06000f;
		public static final int gallery_home = 0x7f060010;
		public static final int media_home = 0x7f060011;
		public static final int events_home = 0x7f060012;
		public static final int no_favorite = 0x7f060013;
		public static final int tweet_unavailable = 0x7f060014;
		public static final int quit_reminder = 0x7f060015;
		public static final int favorite_menu = 0x7f060016;
		public static final int save_menu = 0x7f060017;
		public static final int btn_cancel = 0x7f060018;
		public static final int btn_set = 0x7f060019;
		public static final int no_network_title = 0x7f06001a;
		public static final int no_network_content = 0x7f06001b;
	}

	public static final class drawable {
		public static final int arrow_left = 0x7f020000;
		public static final int arrow_right = 0x7f020001;
		public static final int bg = 0x7f020002;
		public static final int defaultpg = 0x7f020003;
		public static final int defaultpgful = 0x7f020004;
		public static final int divider_main = 0x7f020005;
		public static final int facebook = 0x7f020006;
		public static final int fav = 0x7f020007;
		public static final int fifth_indicator = 0x7f020008;
		public static final int first_indicator = 0x7f020009;
		public static final int fourth_indicator = 0x7f02000a;
		public static final int grid_bg = 0x7f02000b;
		public static final int home_title = 0x7f02000c;
		public static final int ic_action_search = 0x7f02000d;
		public static final int ic_launcher = 0x7f02000e;
		public static final int icon = 0x7f02000f;
		public static final int navigation_bg_main = 0x7f020010;
		public static final int play = 0x7f020011;
		public static final int retweet = 0x7f020012;
		public static final int second_indicator = 0x7f020013;
		public static final int tab_bg = 0x7f020014;
		public static final int tab_focus = 0x7f020015;
		public static final int third_indicator = 0x7f020016;
		public static final int twitter = 0x7f020017;
		public static final int txt_bg = 0x7f020018;
		public static final int orange = 0x7f020019;
		public static final int white_bg = 0x7f02001a;
	}

	public static final class raw {
		public static final int video_test = 0x7f040000;
	}
}
