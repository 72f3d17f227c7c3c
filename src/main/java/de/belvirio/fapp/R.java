package de.belvirio.fapp;

public final class R {
	private R() {}

	public static final class drawable {
		public static int ic_app_monochrome = 2131165328;
		public static int age_slider_thumb = 2131165303;
		public static int bg_button = 2131165306;
		public static int bg_card = 2131165307;
		public static int bg_danger = 2131165308;
		public static int bg_field = 2131165309;
		public static int bg_generate = 2131165310;
		public static int bg_selected = 2131165311;
		public static int bg_settings = 2131165312;
		public static int bg_source = 2131165313;
		public static int fapp_icon = 2131165327;
		public static int ic_close = 2131165338;
		public static int ic_delete = 2131165339;
		public static int ic_eye = 2131165340;
		public static int ic_gear = 2131165341;
		public static int ic_launcher_foreground = 2131165343;
		public static int ic_reuse = 2131165351;
		public static int ic_upload = 2131165353;

		private drawable() {}
	}
	public static final class font {
		public static int outfit = 2131230720;
		public static int outfit_variable = 2131230721;

		private font() {}
	}
	public static final class id {
		public static int progress = 2131296642;
		public static int sourceCard = 2131296711;
		public static int openImageButton = 2131296591;
		public static int statusLabel = 2131296730;
		public static int promptEdit = 2131296645;
		public static int effectGrid = 2131296425;
		public static int selectKeyFileButton = 2131296692;
		public static int originalAndFilters = 2131296608;
		public static int generateButton = 2131296459;
		public static int costsToggleButton = 2131296385;
		public static int resultPanel = 2131296659;
		public static int originalImage = 2131296609;
		public static int closeResultButton = 2131296368;
		public static int useResultButton = 2131296790;
		public static int resultImage = 2131296658;
		public static int resetZoomButton = 2131296656;
		public static int zoomResultHint = 2131296815;
		public static int accountDetails = 2131296304;
		public static int accountSummary = 2131296305;
		public static int ageLabel = 2131296326;
		public static int ageOptions = 2131296327;
		public static int ageSeek = 2131296328;
		public static int balanceLabel = 2131296342;
		public static int closeButton = 2131296367;
		public static int closeSettingsButton = 2131296369;
		public static int closeVideoButton = 2131296370;
		public static int clothingImage = 2131296371;
		public static int clothingInfo = 2131296372;
		public static int concurrentJobsChoices = 2131296375;
		public static int concurrentJobsHint = 2131296376;
		public static int costsDetails = 2131296384;
		public static int deleteAllQueueButton = 2131296396;
		public static int deleteCompletedQueueButton = 2131296397;
		public static int editorPage = 2131296424;
		public static int expandBottomEdit = 2131296434;
		public static int expandLeftEdit = 2131296435;
		public static int expandRightEdit = 2131296436;
		public static int expandTopEdit = 2131296437;
		public static int expressionOptions = 2131296440;
		public static int expressionSpinner = 2131296441;
		public static int extraOptions = 2131296442;
		public static int hairColorSpinner = 2131296467;
		public static int hairOptions = 2131296468;
		public static int hairstyleSpinner = 2131296469;
		public static int headerActivity = 2131296470;
		public static int jobAction = 2131296489;
		public static int jobDelete = 2131296490;
		public static int jobDetails = 2131296491;
		public static int jobLabel = 2131296492;
		public static int jobProgress = 2131296493;
		public static int jobStatus = 2131296494;
		public static int jobThumbnail = 2131296495;
		public static int jobUseOriginal = 2131296496;
		public static int keyStatus = 2131296499;
		public static int loadingProgress = 2131296510;
		public static int makeupIntensitySpinner = 2131296512;
		public static int makeupOptions = 2131296513;
		public static int makeupStyleSpinner = 2131296514;
		public static int modelLabel = 2131296542;
		public static int openClothingButton = 2131296590;
		public static int optionsCard = 2131296606;
		public static int optionsTitle = 2131296607;
		public static int originalInfo = 2131296610;
		public static int originalLabel = 2131296611;
		public static int outpaintMarginOptions = 2131296613;
		public static int outpaintModeSpinner = 2131296614;
		public static int outpaintOptions = 2131296615;
		public static int outpaintZoomLabel = 2131296616;
		public static int outpaintZoomOptions = 2131296617;
		public static int outpaintZoomSeek = 2131296618;
		public static int perspectiveOptions = 2131296631;
		public static int perspectiveSpinner = 2131296632;
		public static int playVideoButton = 2131296634;
		public static int preserveIdentityCheck = 2131296637;
		public static int preservePoseCheck = 2131296638;
		public static int priceLabel = 2131296640;
		public static int privacyLabel = 2131296641;
		public static int promptLabel = 2131296646;
		public static int promptOptions = 2131296647;
		public static int queueItems = 2131296648;
		public static int queuePanel = 2131296649;
		public static int queueSummary = 2131296650;
		public static int refreshInfoButton = 2131296654;
		public static int restoreGeometryCheck = 2131296657;
		public static int resultTitle = 2131296660;
		public static int resumeQueueButton = 2131296661;
		public static int saveResultButton = 2131296669;
		public static int saveVideoButton = 2131296670;
		public static int scrollRoot = 2131296679;
		public static int settingsDetails = 2131296696;
		public static int settingsPanel = 2131296697;
		public static int settingsScrim = 2131296698;
		public static int settingsToggleButton = 2131296699;
		public static int sourcePlaceholder = 2131296712;
		public static int tryOnOptions = 2131296784;
		public static int videoAudioCheck = 2131296791;
		public static int videoDurationSpinner = 2131296792;
		public static int videoOptions = 2131296793;
		public static int videoResolutionSpinner = 2131296794;
		public static int videoStatus = 2131296795;
		public static int videoTitle = 2131296796;
		public static int videoView = 2131296797;
		public static int zoomHint = 2131296811;
		public static int zoomImage = 2131296812;
		public static int zoomInButton = 2131296813;
		public static int zoomOutButton = 2131296814;

		private id() {}
	}
	public static final class mipmap {
		public static int ic_launcher = 2131623936;

		private mipmap() {}
	}
	public static final class style {
		public static int FilterOptions = 2131820836;
		public static int FilterSpinner = 2131820838;
		public static int JobAction = 2131820839;
		public static int DangerButton = 2131820834;
		public static int UiButton = 2131821294;
		public static int SectionLabel = 2131820891;
		public static int FilterLabel = 2131820835;
		public static int FilterPixelInput = 2131820837;
		public static int Theme_Fapp = 2131821102;

		private style() {}
	}
	public static final class color {
		public static int card = 2131034160;
		public static int button_text = 2131034157;
		public static int warning = 2131034901;
		public static int danger_text = 2131034167;
		public static int border = 2131034148;
		public static int blue = 2131034147;
		public static int black = 2131034146;
		public static int app_bg = 2131034141;
		public static int cyan = 2131034165;
		public static int cyan_dim = 2131034166;
		public static int error = 2131034210;
		public static int muted = 2131034871;
		public static int success = 2131034888;
		public static int surface = 2131034889;
		public static int text_primary = 2131034896;
		public static int text_secondary = 2131034897;
		public static int violet = 2131034900;
		public static int white = 2131034902;

		private color() {}
	}
	public static final class layout {
		public static int activity_image_zoom = 2131492892;
		public static int activity_main = 2131492893;
		public static int activity_video_player = 2131492894;
		public static int spinner_effect_selected = 2131492973;
		public static int view_effect_options = 2131492975;
		public static int view_generation_job = 2131492976;

		private layout() {}
	}
	public static final class string {
		public static int account_refresh = 2131755035;
		public static int age_default = 2131755036;
		public static int app_name = 2131755038;
		public static int cancel = 2131755053;
		public static int clothing_image = 2131755058;
		public static int clothing_missing = 2131755059;
		public static int clothing_open = 2131755060;
		public static int concurrent_jobs = 2131755061;
		public static int concurrent_jobs_hint = 2131755062;
		public static int concurrent_jobs_title = 2131755063;
		public static int costs_closed = 2131755064;
		public static int costs_collapse = 2131755065;
		public static int costs_expand = 2131755066;
		public static int costs_open = 2131755067;
		public static int credits_default = 2131755068;
		public static int edit_prompt = 2131755069;
		public static int effect_choose = 2131755070;
		public static int filter_select = 2131755085;
		public static int generate = 2131755086;
		public static int generate_styled = 2131755087;
		public static int hair_color = 2131755088;
		public static int header_activity_default = 2131755089;
		public static int image_open = 2131755092;
		public static int jobs_autosave_hint = 2131755094;
		public static int jobs_title = 2131755095;
		public static int key_file_choose = 2131755096;
		public static int key_file_label = 2131755097;
		public static int key_file_missing = 2131755098;
		public static int makeup_intensity = 2131755115;
		public static int makeup_style = 2131755116;
		public static int options_default = 2131755201;
		public static int original_label = 2131755202;
		public static int outpaint_dimensions_hint = 2131755203;
		public static int outpaint_margins = 2131755204;
		public static int outpaint_mode = 2131755205;
		public static int outpaint_pixels = 2131755206;
		public static int outpaint_prompt = 2131755207;
		public static int outpaint_prompt_hint = 2131755208;
		public static int outpaint_zoom = 2131755209;
		public static int outpaint_zoom_value = 2131755210;
		public static int person_label = 2131755216;
		public static int person_open = 2131755217;
		public static int photography_effect = 2131755218;
		public static int preserve_identity = 2131755219;
		public static int preserve_pose = 2131755220;
		public static int price_default = 2131755221;
		public static int queue_add = 2131755222;
		public static int queue_delete = 2131755223;
		public static int queue_delete_all = 2131755224;
		public static int queue_delete_all_confirm_message = 2131755225;
		public static int queue_delete_all_confirm_title = 2131755226;
		public static int queue_delete_completed = 2131755227;
		public static int queue_delete_description = 2131755228;
		public static int queue_hint = 2131755229;
		public static int queue_resume = 2131755230;
		public static int queue_title = 2131755231;
		public static int queue_view_result = 2131755232;
		public static int restore_dimensions = 2131755233;
		public static int result_close = 2131755234;
		public static int result_gesture_hint = 2131755235;
		public static int result_save = 2131755236;
		public static int result_title = 2131755237;
		public static int result_use_original = 2131755238;
		public static int result_zoom_description = 2131755239;
		public static int result_zoom_hint = 2131755240;
		public static int settings_close = 2131755245;
		public static int settings_closed = 2131755246;
		public static int settings_collapse = 2131755247;
		public static int settings_expand = 2131755248;
		public static int settings_open = 2131755249;
		public static int settings_title = 2131755250;
		public static int side_bottom = 2131755251;
		public static int side_left = 2131755252;
		public static int side_right = 2131755253;
		public static int side_top = 2131755256;
		public static int source_change = 2131755257;
		public static int source_choose = 2131755258;
		public static int source_formats = 2131755259;
		public static int source_missing = 2131755260;
		public static int source_photo = 2131755261;
		public static int status_ready = 2131755263;
		public static int target_expression = 2131755264;
		public static int target_hairstyle = 2131755265;
		public static int target_perspective = 2131755266;
		public static int try_on_hint = 2131755267;
		public static int video_audio = 2131755268;
		public static int video_duration = 2131755269;
		public static int video_pause = 2131755270;
		public static int video_play = 2131755271;
		public static int video_preview = 2131755272;
		public static int video_prompt = 2131755273;
		public static int video_prompt_hint = 2131755274;
		public static int video_resolution = 2131755275;
		public static int video_resolution_hint = 2131755276;
		public static int zoom_close = 2131755277;
		public static int zoom_gesture_hint = 2131755278;
		public static int zoom_image_description = 2131755279;
		public static int zoom_in = 2131755280;
		public static int zoom_load_error = 2131755281;
		public static int zoom_minus = 2131755282;
		public static int zoom_out = 2131755283;
		public static int zoom_plus = 2131755284;
		public static int zoom_reset = 2131755285;
		public static int zoom_title = 2131755286;
		public static int edit_prompt_hint = 2131755287;

		private string() {}
	}
}
