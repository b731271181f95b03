package gg.jalnerel.superbot;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131951649;
        public static int expo_runtime_version = 2131951807;
        public static int expo_splash_screen_resize_mode = 2131951808;
        public static int react_native_dev_server_ip = 2131952052;

        private string() {
        }
    }

    public static final class color {
        public static int activityBackground = 2131099675;
        public static int colorPrimary = 2131099703;
        public static int iconBackground = 2131099815;
        public static int splashscreen_background = 2131100658;

        private color() {
        }
    }

    public static final class drawable {
        public static int assets_automationart_appreviewdigest = 2131230841;
        public static int assets_automationart_competitortracker = 2131230842;
        public static int assets_automationart_cryptopricealert = 2131230843;
        public static int assets_automationart_discorddmdigest = 2131230844;
        public static int assets_automationart_flightpricewatch = 2131230845;
        public static int assets_automationart_githubreleasewatch = 2131230846;
        public static int assets_automationart_hackernewstop = 2131230847;
        public static int assets_automationart_inboxtriage = 2131230848;
        public static int assets_automationart_localnewsbrief = 2131230849;
        public static int assets_automationart_morningbrief = 2131230850;
        public static int assets_automationart_newsletterrollup = 2131230851;
        public static int assets_automationart_packagetracker = 2131230852;
        public static int assets_automationart_pricedropwatch = 2131230853;
        public static int assets_automationart_recipeoftheday = 2131230854;
        public static int assets_automationart_robloxdevforumwatch = 2131230855;
        public static int assets_automationart_robloxgamestatsweekly = 2131230856;
        public static int assets_automationart_robloxjobwatch = 2131230857;
        public static int assets_automationart_robloxreleasenotes = 2131230858;
        public static int assets_automationart_robloxtopcharts = 2131230859;
        public static int assets_automationart_rssreadinglist = 2131230860;
        public static int assets_automationart_steamsalewatch = 2131230861;
        public static int assets_automationart_stockmovealert = 2131230862;
        public static int assets_automationart_subreddittopposts = 2131230863;
        public static int assets_automationart_teamscores = 2131230864;
        public static int assets_automationart_ticketavailabilitywatch = 2131230865;
        public static int assets_automationart_topicnewsdigest = 2131230866;
        public static int assets_automationart_weatheralert = 2131230867;
        public static int assets_automationart_websitechangemonitor = 2131230868;
        public static int assets_automationart_wordoftheday = 2131230869;
        public static int assets_automationart_youtubenewvideos = 2131230870;
        public static int assets_brand_apps_applemaps = 2131230871;
        public static int assets_brand_apps_googlemaps = 2131230872;
        public static int assets_brand_apps_mail = 2131230873;
        public static int assets_brand_apps_phone = 2131230874;
        public static int assets_brand_bots_beep = 2131230875;
        public static int assets_brand_bots_bolt = 2131230876;
        public static int assets_brand_bots_dot = 2131230877;
        public static int assets_brand_bots_gizmo = 2131230878;
        public static int assets_brand_bots_nib = 2131230879;
        public static int assets_brand_bots_pip = 2131230880;
        public static int assets_brand_bots_tock = 2131230881;
        public static int assets_brand_bots_wren = 2131230882;
        public static int assets_brand_duostorm_mark256 = 2131230883;
        public static int assets_brand_duostorm_mark512 = 2131230884;
        public static int assets_brand_duostorm_monomarkwhite512 = 2131230885;
        public static int assets_icon = 2131230886;
        public static int assets_plans_mascotfree = 2131230887;
        public static int assets_plans_mascotmax = 2131230888;
        public static int assets_plans_mascotplus = 2131230889;
        public static int assets_plans_mascotpro = 2131230890;
        public static int assets_providers_anthropic = 2131230891;
        public static int assets_providers_base44 = 2131230892;
        public static int assets_providers_bolt = 2131230893;
        public static int assets_providers_cosmos = 2131230894;
        public static int assets_providers_cursor = 2131230895;
        public static int assets_providers_google = 2131230896;
        public static int assets_providers_hermes = 2131230897;
        public static int assets_providers_lovable = 2131230898;
        public static int assets_providers_meta = 2131230899;
        public static int assets_providers_openai = 2131230900;
        public static int assets_providers_vscode = 2131230901;
        public static int assets_themeplates_auroraplate = 2131230902;
        public static int assets_themeplates_aurorathumb = 2131230903;
        public static int assets_themeplates_emberplate = 2131230904;
        public static int assets_themeplates_emberthumb = 2131230905;
        public static int assets_themeplates_flareplate = 2131230906;
        public static int assets_themeplates_flarethumb = 2131230907;
        public static int assets_themeplates_monoplate = 2131230908;
        public static int assets_themeplates_monothumb = 2131230909;
        public static int assets_themeplates_mossplate = 2131230910;
        public static int assets_themeplates_mossthumb = 2131230911;
        public static int assets_themeplates_orchidplate = 2131230912;
        public static int assets_themeplates_orchidthumb = 2131230913;
        public static int assets_themeplates_stormplate = 2131230914;
        public static int assets_themeplates_stormthumb = 2131230915;
        public static int assets_themeplates_ultravioletplate = 2131230916;
        public static int assets_themeplates_ultravioletthumb = 2131230917;
        public static int ic_launcher_background = 2131231084;
        public static int node_modules_exporouter_assets_arrow_down = 2131231237;
        public static int node_modules_exporouter_assets_arrow_right = 2131231238;
        public static int node_modules_exporouter_assets_checkmark = 2131231239;
        public static int node_modules_exporouter_assets_error = 2131231240;
        public static int node_modules_exporouter_assets_file = 2131231241;
        public static int node_modules_exporouter_assets_forward = 2131231242;
        public static int node_modules_exporouter_assets_pkg = 2131231243;
        public static int node_modules_exporouter_assets_reactnavigation_elements_backicon = 2131231244;
        public static int node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 2131231245;
        public static int node_modules_exporouter_assets_reactnavigation_elements_clearicon = 2131231246;
        public static int node_modules_exporouter_assets_reactnavigation_elements_closeicon = 2131231247;
        public static int node_modules_exporouter_assets_reactnavigation_elements_searchicon = 2131231248;
        public static int node_modules_exporouter_assets_sitemap = 2131231249;
        public static int node_modules_exporouter_assets_unmatched = 2131231250;
        public static int node_modules_reactnativeaudioapi_src_audio_controls_icons_pause = 2131231251;
        public static int node_modules_reactnativeaudioapi_src_audio_controls_icons_play = 2131231252;
        public static int node_modules_reactnativeaudioapi_src_audio_controls_icons_speaker = 2131231253;
        public static int node_modules_reactnativeaudioapi_src_audio_controls_icons_speakerx = 2131231254;
        public static int rn_edit_text_material = 2131231275;
        public static int splashscreen_logo = 2131231289;

        private drawable() {
        }
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131427402;

        private integer() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_background = 2131755009;
        public static int ic_launcher_foreground = 2131755010;
        public static int ic_launcher_monochrome = 2131755011;
        public static int ic_launcher_round = 2131755012;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int assets_mermaid_mermaid = 2131886080;
        public static int assets_providers_alibaba = 2131886081;
        public static int assets_providers_amazonqcli = 2131886082;
        public static int assets_providers_anythingllm = 2131886083;
        public static int assets_providers_bytedance = 2131886084;
        public static int assets_providers_chatbox = 2131886085;
        public static int assets_providers_cherrystudio = 2131886086;
        public static int assets_providers_cline = 2131886087;
        public static int assets_providers_cloudflare = 2131886088;
        public static int assets_providers_continue = 2131886089;
        public static int assets_providers_copilot = 2131886090;
        public static int assets_providers_copilotcli = 2131886091;
        public static int assets_providers_custom = 2131886092;
        public static int assets_providers_deepseek = 2131886093;
        public static int assets_providers_devin = 2131886094;
        public static int assets_providers_dsh = 2131886095;
        public static int assets_providers_elevenlabs = 2131886096;
        public static int assets_providers_geminicli = 2131886097;
        public static int assets_providers_genspark = 2131886098;
        public static int assets_providers_github = 2131886099;
        public static int assets_providers_goose = 2131886100;
        public static int assets_providers_jan = 2131886101;
        public static int assets_providers_jetbrains = 2131886102;
        public static int assets_providers_kilo = 2131886103;
        public static int assets_providers_kiro = 2131886104;
        public static int assets_providers_kling = 2131886105;
        public static int assets_providers_lmstudio = 2131886106;
        public static int assets_providers_manus = 2131886107;
        public static int assets_providers_minimax = 2131886108;
        public static int assets_providers_moonshot = 2131886109;
        public static int assets_providers_musecode = 2131886110;
        public static int assets_providers_ollama = 2131886111;
        public static int assets_providers_omlx = 2131886112;
        public static int assets_providers_omp = 2131886113;
        public static int assets_providers_openclaw = 2131886114;
        public static int assets_providers_opencode = 2131886115;
        public static int assets_providers_openrouter = 2131886116;
        public static int assets_providers_openwebui = 2131886117;
        public static int assets_providers_perplexity = 2131886118;
        public static int assets_providers_pi = 2131886119;
        public static int assets_providers_qwencode = 2131886120;
        public static int assets_providers_railway = 2131886121;
        public static int assets_providers_replit = 2131886122;
        public static int assets_providers_roo = 2131886123;
        public static int assets_providers_runway = 2131886124;
        public static int assets_providers_t3code = 2131886125;
        public static int assets_providers_v0 = 2131886126;
        public static int assets_providers_warp = 2131886127;
        public static int assets_providers_windsurf = 2131886128;
        public static int assets_providers_xai = 2131886129;
        public static int assets_providers_zai = 2131886130;
        public static int assets_providers_zazen = 2131886131;
        public static int assets_providers_zed = 2131886132;
        public static int assets_sounds_call_end = 2131886133;
        public static int assets_sounds_call_start = 2131886134;
        public static int assets_sounds_chime_attention = 2131886135;
        public static int assets_sounds_chime_complete = 2131886136;
        public static int assets_sounds_chime_mallet_attention = 2131886137;
        public static int assets_sounds_chime_mallet_complete = 2131886138;
        public static int assets_sounds_chime_sonar_attention = 2131886139;
        public static int assets_sounds_chime_sonar_complete = 2131886140;
        public static int assets_sounds_chime_velvet_attention = 2131886141;
        public static int assets_sounds_chime_velvet_complete = 2131886142;
        public static int chime_attention = 2131886143;
        public static int chime_complete = 2131886144;
        public static int chime_mallet_attention = 2131886145;
        public static int chime_mallet_complete = 2131886146;
        public static int chime_sonar_attention = 2131886147;
        public static int chime_sonar_complete = 2131886148;
        public static int chime_velvet_attention = 2131886149;
        public static int chime_velvet_complete = 2131886150;
        public static int keep = 2131886153;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_200extralight_atkinsonhyperlegiblenext_200extralight = 2131886154;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_200extralight_italic_atkinsonhyperlegiblenext_200extralight_italic = 2131886155;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_300light_atkinsonhyperlegiblenext_300light = 2131886156;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_300light_italic_atkinsonhyperlegiblenext_300light_italic = 2131886157;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_400regular_atkinsonhyperlegiblenext_400regular = 2131886158;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_400regular_italic_atkinsonhyperlegiblenext_400regular_italic = 2131886159;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_500medium_atkinsonhyperlegiblenext_500medium = 2131886160;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_500medium_italic_atkinsonhyperlegiblenext_500medium_italic = 2131886161;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_600semibold_atkinsonhyperlegiblenext_600semibold = 2131886162;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_600semibold_italic_atkinsonhyperlegiblenext_600semibold_italic = 2131886163;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_700bold_atkinsonhyperlegiblenext_700bold = 2131886164;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_700bold_italic_atkinsonhyperlegiblenext_700bold_italic = 2131886165;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_800extrabold_atkinsonhyperlegiblenext_800extrabold = 2131886166;
        public static int node_modules_expogooglefonts_atkinsonhyperlegiblenext_800extrabold_italic_atkinsonhyperlegiblenext_800extrabold_italic = 2131886167;
        public static int node_modules_expogooglefonts_inter_100thin_inter_100thin = 2131886168;
        public static int node_modules_expogooglefonts_inter_100thin_italic_inter_100thin_italic = 2131886169;
        public static int node_modules_expogooglefonts_inter_200extralight_inter_200extralight = 2131886170;
        public static int node_modules_expogooglefonts_inter_200extralight_italic_inter_200extralight_italic = 2131886171;
        public static int node_modules_expogooglefonts_inter_300light_inter_300light = 2131886172;
        public static int node_modules_expogooglefonts_inter_300light_italic_inter_300light_italic = 2131886173;
        public static int node_modules_expogooglefonts_inter_400regular_inter_400regular = 2131886174;
        public static int node_modules_expogooglefonts_inter_400regular_italic_inter_400regular_italic = 2131886175;
        public static int node_modules_expogooglefonts_inter_500medium_inter_500medium = 2131886176;
        public static int node_modules_expogooglefonts_inter_500medium_italic_inter_500medium_italic = 2131886177;
        public static int node_modules_expogooglefonts_inter_600semibold_inter_600semibold = 2131886178;
        public static int node_modules_expogooglefonts_inter_600semibold_italic_inter_600semibold_italic = 2131886179;
        public static int node_modules_expogooglefonts_inter_700bold_inter_700bold = 2131886180;
        public static int node_modules_expogooglefonts_inter_700bold_italic_inter_700bold_italic = 2131886181;
        public static int node_modules_expogooglefonts_inter_800extrabold_inter_800extrabold = 2131886182;
        public static int node_modules_expogooglefonts_inter_800extrabold_italic_inter_800extrabold_italic = 2131886183;
        public static int node_modules_expogooglefonts_inter_900black_inter_900black = 2131886184;
        public static int node_modules_expogooglefonts_inter_900black_italic_inter_900black_italic = 2131886185;
        public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 2131886186;
        public static int node_modules_expogooglefonts_sourceserif4_200extralight_italic_sourceserif4_200extralight_italic = 2131886187;
        public static int node_modules_expogooglefonts_sourceserif4_200extralight_sourceserif4_200extralight = 2131886188;
        public static int node_modules_expogooglefonts_sourceserif4_300light_italic_sourceserif4_300light_italic = 2131886189;
        public static int node_modules_expogooglefonts_sourceserif4_300light_sourceserif4_300light = 2131886190;
        public static int node_modules_expogooglefonts_sourceserif4_400regular_italic_sourceserif4_400regular_italic = 2131886191;
        public static int node_modules_expogooglefonts_sourceserif4_400regular_sourceserif4_400regular = 2131886192;
        public static int node_modules_expogooglefonts_sourceserif4_500medium_italic_sourceserif4_500medium_italic = 2131886193;
        public static int node_modules_expogooglefonts_sourceserif4_500medium_sourceserif4_500medium = 2131886194;
        public static int node_modules_expogooglefonts_sourceserif4_600semibold_italic_sourceserif4_600semibold_italic = 2131886195;
        public static int node_modules_expogooglefonts_sourceserif4_600semibold_sourceserif4_600semibold = 2131886196;
        public static int node_modules_expogooglefonts_sourceserif4_700bold_italic_sourceserif4_700bold_italic = 2131886197;
        public static int node_modules_expogooglefonts_sourceserif4_700bold_sourceserif4_700bold = 2131886198;
        public static int node_modules_expogooglefonts_sourceserif4_800extrabold_italic_sourceserif4_800extrabold_italic = 2131886199;
        public static int node_modules_expogooglefonts_sourceserif4_800extrabold_sourceserif4_800extrabold = 2131886200;
        public static int node_modules_expogooglefonts_sourceserif4_900black_italic_sourceserif4_900black_italic = 2131886201;
        public static int node_modules_expogooglefonts_sourceserif4_900black_sourceserif4_900black = 2131886202;

        private raw() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017165;
        public static int Theme_App_SplashScreen = 2132017835;

        private style() {
        }
     }
}
