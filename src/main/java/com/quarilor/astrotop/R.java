package com.quarilor.astrotop;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int MagentaRed = 2131034112;

    public static int MagentaRed2 = 2131034113;

    public static int black = 2131034147;

    public static int faintWhite = 2131034217;

    public static int green = 2131034220;

    public static int lightSky = 2131034223;

    public static int magenta = 2131034650;

    public static int navyBlue = 2131034862;

    public static int noBorderColorCard = 2131034863;

    public static int planetColor = 2131034866;

    public static int purple_200 = 2131034875;

    public static int purple_500 = 2131034876;

    public static int purple_700 = 2131034877;

    public static int red = 2131034878;

    public static int redish = 2131034879;

    public static int teal_200 = 2131034892;

    public static int teal_700 = 2131034893;

    public static int transparent = 2131034896;

    public static int white = 2131034912;

    public static int whitecardbg = 2131034913;

    public static int whitecardtitlebg = 2131034914;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_guide_24px = 2131165304;

    public static int aquarius_24px = 2131165305;

    public static int aries_24px = 2131165306;

    public static int arrow_down_24px = 2131165307;

    public static int balance_24px = 2131165310;

    public static int bug_issues_24px = 2131165319;

    public static int calendar_month_24px = 2131165320;

    public static int cancer_24px = 2131165321;

    public static int capricorn_24px = 2131165322;

    public static int chat_24px = 2131165323;

    public static int clickhand_24px = 2131165324;

    public static int close_small_24px = 2131165325;

    public static int copy_24px = 2131165345;

    public static int correct_24px = 2131165346;

    public static int dialog_background = 2131165352;

    public static int do_you_know_24px = 2131165353;

    public static int dosha_24px = 2131165354;

    public static int event_item_24px = 2131165355;

    public static int events = 2131165356;

    public static int events_24px = 2131165357;

    public static int expand_circle_down = 2131165358;

    public static int expand_circle_up = 2131165359;

    public static int feature_request_24px = 2131165360;

    public static int freekundali_24px = 2131165361;

    public static int gemini_24px = 2131165362;

    public static int gunmelan = 2131165365;

    public static int hand_in_hand_24px = 2131165366;

    public static int hand_palm_24px = 2131165367;

    public static int help = 2131165368;

    public static int help_and_feedback_24px = 2131165369;

    public static int ic_launcher_background = 2131165381;

    public static int ic_launcher_foreground = 2131165382;

    public static int individual_events_24px = 2131165392;

    public static int jupiter_24px = 2131165393;

    public static int ketu_24px = 2131165394;

    public static int kundali = 2131165395;

    public static int leo_24px = 2131165396;

    public static int libra_24px = 2131165397;

    public static int location_on_24px = 2131165398;

    public static int logo = 2131165399;

    public static int man_24px = 2131165411;

    public static int mars_24px = 2131165412;

    public static int mercury_24px = 2131165423;

    public static int moon_24px = 2131165424;

    public static int name_24px = 2131165462;

    public static int neptune_24px = 2131165464;

    public static int netbanking_24px = 2131165465;

    public static int open_24px = 2131165479;

    public static int payment_issues_24px = 2131165480;

    public static int person_about_you_24 = 2131165481;

    public static int pisces_24px = 2131165482;

    public static int pluto_24px = 2131165483;

    public static int product_feedback_24px = 2131165484;

    public static int product_issues_24px = 2131165485;

    public static int rahu_24px = 2131165486;

    public static int receipt_long_24px = 2131165487;

    public static int refund_24px = 2131165488;

    public static int refund_policy_24px = 2131165489;

    public static int right_arrow_24px = 2131165490;

    public static int sagittarius_24px = 2131165500;

    public static int saturn_24px = 2131165501;

    public static int save_24px = 2131165502;

    public static int schedule_24px = 2131165503;

    public static int scorpio_24px = 2131165504;

    public static int service_issues_24px = 2131165505;

    public static int settings = 2131165506;

    public static int splash_icon = 2131165507;

    public static int splash_icon_branding = 2131165508;

    public static int sun_24px = 2131165509;

    public static int swipte_left_24px = 2131165510;

    public static int taurus_24px = 2131165511;

    public static int uranus_24px = 2131165515;

    public static int venus_24px = 2131165516;

    public static int verify_transaction_24px = 2131165517;

    public static int virgo_24px = 2131165518;

    public static int woman_24px = 2131165519;

    public static int wrong_24px = 2131165520;
  }

  public static final class id {
    private id() {}

    public static int ConsultMarriageNameBased = 2131230724;

    public static int CurrentPlanetoryPositionsText = 2131230725;

    public static int CurrentRashiKundliText = 2131230726;

    public static int D1 = 2131230727;

    public static int D1D = 2131230728;

    public static int D1S1 = 2131230729;

    public static int D1S1D = 2131230730;

    public static int D1S2 = 2131230731;

    public static int D1S2D = 2131230732;

    public static int D1S3 = 2131230733;

    public static int D1S3D = 2131230734;

    public static int D1S4 = 2131230735;

    public static int D1S4D = 2131230736;

    public static int D1S5 = 2131230737;

    public static int D1S5D = 2131230738;

    public static int D1S6 = 2131230739;

    public static int D1S6D = 2131230740;

    public static int D1S7 = 2131230741;

    public static int D1S7D = 2131230742;

    public static int D1S8 = 2131230743;

    public static int D1S8D = 2131230744;

    public static int D1S9 = 2131230745;

    public static int D1S9D = 2131230746;

    public static int D2 = 2131230747;

    public static int D2D = 2131230748;

    public static int D2S1 = 2131230749;

    public static int D2S1D = 2131230750;

    public static int D2S2 = 2131230751;

    public static int D2S2D = 2131230752;

    public static int D2S3 = 2131230753;

    public static int D2S3D = 2131230754;

    public static int D2S4 = 2131230755;

    public static int D2S4D = 2131230756;

    public static int D2S5 = 2131230757;

    public static int D2S5D = 2131230758;

    public static int D2S6 = 2131230759;

    public static int D2S6D = 2131230760;

    public static int D2S7 = 2131230761;

    public static int D2S7D = 2131230762;

    public static int D2S8 = 2131230763;

    public static int D2S8D = 2131230764;

    public static int D2S9 = 2131230765;

    public static int D2S9D = 2131230766;

    public static int D3 = 2131230767;

    public static int D3D = 2131230768;

    public static int D3S1 = 2131230769;

    public static int D3S1D = 2131230770;

    public static int D3S2 = 2131230771;

    public static int D3S2D = 2131230772;

    public static int D3S3 = 2131230773;

    public static int D3S3D = 2131230774;

    public static int D3S4 = 2131230775;

    public static int D3S4D = 2131230776;

    public static int D3S5 = 2131230777;

    public static int D3S5D = 2131230778;

    public static int D3S6 = 2131230779;

    public static int D3S6D = 2131230780;

    public static int D3S7 = 2131230781;

    public static int D3S7D = 2131230782;

    public static int D3S8 = 2131230783;

    public static int D3S8D = 2131230784;

    public static int D3S9 = 2131230785;

    public static int D3S9D = 2131230786;

    public static int D4 = 2131230787;

    public static int D4D = 2131230788;

    public static int D4S1 = 2131230789;

    public static int D4S1D = 2131230790;

    public static int D4S2 = 2131230791;

    public static int D4S2D = 2131230792;

    public static int D4S3 = 2131230793;

    public static int D4S3D = 2131230794;

    public static int D4S4 = 2131230795;

    public static int D4S4D = 2131230796;

    public static int D4S5 = 2131230797;

    public static int D4S5D = 2131230798;

    public static int D4S6 = 2131230799;

    public static int D4S6D = 2131230800;

    public static int D4S7 = 2131230801;

    public static int D4S7D = 2131230802;

    public static int D4S8 = 2131230803;

    public static int D4S8D = 2131230804;

    public static int D4S9 = 2131230805;

    public static int D4S9D = 2131230806;

    public static int D5 = 2131230807;

    public static int D5D = 2131230808;

    public static int D5S1 = 2131230809;

    public static int D5S1D = 2131230810;

    public static int D5S2 = 2131230811;

    public static int D5S2D = 2131230812;

    public static int D5S3 = 2131230813;

    public static int D5S3D = 2131230814;

    public static int D5S4 = 2131230815;

    public static int D5S4D = 2131230816;

    public static int D5S5 = 2131230817;

    public static int D5S5D = 2131230818;

    public static int D5S6 = 2131230819;

    public static int D5S6D = 2131230820;

    public static int D5S7 = 2131230821;

    public static int D5S7D = 2131230822;

    public static int D5S8 = 2131230823;

    public static int D5S8D = 2131230824;

    public static int D5S9 = 2131230825;

    public static int D5S9D = 2131230826;

    public static int D6 = 2131230827;

    public static int D6D = 2131230828;

    public static int D6S1 = 2131230829;

    public static int D6S1D = 2131230830;

    public static int D6S2 = 2131230831;

    public static int D6S2D = 2131230832;

    public static int D6S3 = 2131230833;

    public static int D6S3D = 2131230834;

    public static int D6S4 = 2131230835;

    public static int D6S4D = 2131230836;

    public static int D6S5 = 2131230837;

    public static int D6S5D = 2131230838;

    public static int D6S6 = 2131230839;

    public static int D6S6D = 2131230840;

    public static int D6S7 = 2131230841;

    public static int D6S7D = 2131230842;

    public static int D6S8 = 2131230843;

    public static int D6S8D = 2131230844;

    public static int D6S9 = 2131230845;

    public static int D6S9D = 2131230846;

    public static int D7 = 2131230847;

    public static int D7D = 2131230848;

    public static int D7S1 = 2131230849;

    public static int D7S1D = 2131230850;

    public static int D7S2 = 2131230851;

    public static int D7S2D = 2131230852;

    public static int D7S3 = 2131230853;

    public static int D7S3D = 2131230854;

    public static int D7S4 = 2131230855;

    public static int D7S4D = 2131230856;

    public static int D7S5 = 2131230857;

    public static int D7S5D = 2131230858;

    public static int D7S6 = 2131230859;

    public static int D7S6D = 2131230860;

    public static int D7S7 = 2131230861;

    public static int D7S7D = 2131230862;

    public static int D7S8 = 2131230863;

    public static int D7S8D = 2131230864;

    public static int D7S9 = 2131230865;

    public static int D7S9D = 2131230866;

    public static int D8 = 2131230867;

    public static int D8D = 2131230868;

    public static int D8S1 = 2131230869;

    public static int D8S1D = 2131230870;

    public static int D8S2 = 2131230871;

    public static int D8S2D = 2131230872;

    public static int D8S3 = 2131230873;

    public static int D8S3D = 2131230874;

    public static int D8S4 = 2131230875;

    public static int D8S4D = 2131230876;

    public static int D8S5 = 2131230877;

    public static int D8S5D = 2131230878;

    public static int D8S6 = 2131230879;

    public static int D8S6D = 2131230880;

    public static int D8S7 = 2131230881;

    public static int D8S7D = 2131230882;

    public static int D8S8 = 2131230883;

    public static int D8S8D = 2131230884;

    public static int D8S9 = 2131230885;

    public static int D8S9D = 2131230886;

    public static int D9 = 2131230887;

    public static int D9D = 2131230888;

    public static int D9S1 = 2131230889;

    public static int D9S1D = 2131230890;

    public static int D9S2 = 2131230891;

    public static int D9S2D = 2131230892;

    public static int D9S3 = 2131230893;

    public static int D9S3D = 2131230894;

    public static int D9S4 = 2131230895;

    public static int D9S4D = 2131230896;

    public static int D9S5 = 2131230897;

    public static int D9S5D = 2131230898;

    public static int D9S6 = 2131230899;

    public static int D9S6D = 2131230900;

    public static int D9S7 = 2131230901;

    public static int D9S7D = 2131230902;

    public static int D9S8 = 2131230903;

    public static int D9S8D = 2131230904;

    public static int D9S9 = 2131230905;

    public static int D9S9D = 2131230906;

    public static int JupiterText = 2131230908;

    public static int KetuText = 2131230909;

    public static int KundliBasedMatchSelectionNote = 2131230910;

    public static int KundliInfoNote = 2131230911;

    public static int MarsText = 2131230913;

    public static int MatchInfoNote = 2131230914;

    public static int MatchInfoNoteNameBased = 2131230915;

    public static int MercuryText = 2131230916;

    public static int MoonText = 2131230917;

    public static int NameBasedMatchScore = 2131230919;

    public static int NameBasedMatchSelectionNote = 2131230920;

    public static int RahuText = 2131230921;

    public static int SaturnText = 2131230927;

    public static int SavedKundaliGenderIcon = 2131230928;

    public static int SavedKundaliRemove = 2131230929;

    public static int SelectLocationHintText = 2131230930;

    public static int SelectNameHintText = 2131230931;

    public static int SunText = 2131230932;

    public static int VenusText = 2131230935;

    public static int VersionName = 2131230936;

    public static int YourMoonSignText = 2131230937;

    public static int aboutYou = 2131230938;

    public static int aboutYouText = 2131230939;

    public static int actualVsExpectedResults = 2131230996;

    public static int appGuide = 2131231014;

    public static int basicDeatailsButton = 2131231024;

    public static int basicDeatailsView1 = 2131231025;

    public static int basicDeatailsView2 = 2131231026;

    public static int basicDeatailsView3 = 2131231027;

    public static int basicDeatailsView4 = 2131231028;

    public static int basicDeatailsView5 = 2131231029;

    public static int bhakutaScore = 2131231033;

    public static int bhakutaScoreNickNameBased = 2131231034;

    public static int birthDetailsChip = 2131231035;

    public static int birthNameBirthDetails = 2131231036;

    public static int bite_sized_knowledge_text = 2131231037;

    public static int brandName = 2131231045;

    public static int brandSection = 2131231046;

    public static int brideBhakuta = 2131231047;

    public static int brideBhakutaNickNameBased = 2131231048;

    public static int brideDescription = 2131231049;

    public static int brideDescriptionCard = 2131231050;

    public static int brideGana = 2131231051;

    public static int brideGanaNickNameBased = 2131231052;

    public static int brideKundaliChart = 2131231053;

    public static int brideKundliCard = 2131231054;

    public static int brideMaitri = 2131231055;

    public static int brideMaitriNickNameBased = 2131231056;

    public static int brideNadi = 2131231057;

    public static int brideNadiNickNameBased = 2131231058;

    public static int brideTara = 2131231059;

    public static int brideTaraNickNameBased = 2131231060;

    public static int brideVarna = 2131231061;

    public static int brideVarnaNickNameBased = 2131231062;

    public static int brideVashya = 2131231063;

    public static int brideVashyaNickNameBased = 2131231064;

    public static int brideYoni = 2131231065;

    public static int brideYoniNickNameBased = 2131231066;

    public static int bugSeverityDescription = 2131231067;

    public static int bugTitle = 2131231068;

    public static int buttonSections = 2131231070;

    public static int chandraRashi = 2131231087;

    public static int chandraRashiBirthDetails = 2131231088;

    public static int chandraRashiClass = 2131231089;

    public static int chandraRashiLord = 2131231090;

    public static int chandraRashiNature = 2131231091;

    public static int chandraRashiVarna = 2131231092;

    public static int chandraRashiVashya = 2131231093;

    public static int chatConversationQualityDescription = 2131231094;

    public static int chatRating1 = 2131231095;

    public static int chatRating2 = 2131231096;

    public static int chatRating3 = 2131231097;

    public static int chatRating4 = 2131231098;

    public static int chatRating5 = 2131231099;

    public static int chatResponseTimeDescription = 2131231100;

    public static int citBad = 2131231106;

    public static int citBest = 2131231107;

    public static int citGood = 2131231108;

    public static int compBrowser = 2131231116;

    public static int compDevice = 2131231117;

    public static int compatibilityIssuesDescription = 2131231118;

    public static int compatibilityYogasKundliBased = 2131231119;

    public static int compatibilityYogasNameBased = 2131231120;

    public static int conMissingInfo = 2131231123;

    public static int conOutdated = 2131231124;

    public static int conServer = 2131231125;

    public static int con_general_email = 2131231126;

    public static int con_general_emailCheckbox = 2131231127;

    public static int con_general_issue = 2131231128;

    public static int con_general_mobile = 2131231129;

    public static int con_general_name = 2131231130;

    public static int con_general_payment_proceed = 2131231131;

    public static int con_hor_email = 2131231132;

    public static int con_hor_issue = 2131231133;

    public static int con_hor_mobile = 2131231134;

    public static int con_hor_name = 2131231135;

    public static int con_hor_payment_proceed = 2131231136;

    public static int con_hor_personalDetailsKundli = 2131231137;

    public static int con_hor_req_emailCheckBox = 2131231138;

    public static int con_kundli_based_bride = 2131231139;

    public static int con_kundli_based_checkbox = 2131231140;

    public static int con_kundli_based_email = 2131231141;

    public static int con_kundli_based_groom = 2131231142;

    public static int con_kundli_based_issue = 2131231143;

    public static int con_kundli_based_mobile = 2131231144;

    public static int con_kundli_based_name = 2131231145;

    public static int con_kundli_based_payment_proceed = 2131231146;

    public static int con_name_based_checkbox = 2131231147;

    public static int con_name_based_email = 2131231148;

    public static int con_name_based_issue = 2131231149;

    public static int con_name_based_mobile = 2131231150;

    public static int con_name_based_name = 2131231151;

    public static int con_name_based_payment_proceed = 2131231152;

    public static int con_req_hor_email = 2131231153;

    public static int con_req_hor_issue = 2131231154;

    public static int con_req_hor_mobile = 2131231155;

    public static int con_req_hor_name = 2131231156;

    public static int con_req_hor_payment_proceed = 2131231157;

    public static int con_req_hor_personalDetails = 2131231158;

    public static int consultMarriageKundliBased = 2131231161;

    public static int contentIssueDescription = 2131231165;

    public static int copyUniqueKundliCode = 2131231170;

    public static int crtAbnormal = 2131231174;

    public static int crtNoraml = 2131231175;

    public static int crtRealTime = 2131231176;

    public static int currentKundliDate = 2131231177;

    public static int currentKundliTime = 2131231178;

    public static int dashaBalance = 2131231184;

    public static int dashaGuide = 2131231185;

    public static int dashasButton = 2131231186;

    public static int dashasButtonImage = 2131231187;

    public static int dashasScrollbar = 2131231188;

    public static int date = 2131231189;

    public static int dateCard = 2131231190;

    public static int dateImage = 2131231191;

    public static int dialog_continue = 2131231205;

    public static int dialog_icon = 2131231206;

    public static int dialog_message = 2131231207;

    public static int dialog_privacy = 2131231208;

    public static int dialog_terms = 2131231209;

    public static int dialog_title = 2131231210;

    public static int doYouKnow = 2131231218;

    public static int doYouKnowContent = 2131231219;

    public static int do_you_know_text = 2131231220;

    public static int documentationRating1 = 2131231221;

    public static int documentationRating2 = 2131231222;

    public static int documentationRating3 = 2131231223;

    public static int documentationRating4 = 2131231224;

    public static int documentationRating5 = 2131231225;

    public static int dotIndicatorKundaliCharts = 2131231228;

    public static int dotIndicatorSideral = 2131231229;

    public static int dotIndicatorTropical = 2131231230;

    public static int dwidarshakYoga = 2131231240;

    public static int dwidarshakYogaNameBased = 2131231241;

    public static int dwidarshakyogaImage = 2131231242;

    public static int dwidarshakyogaImageNameBased = 2131231243;

    public static int dwidarshakyogaText = 2131231244;

    public static int dwidarshakyogaTextNameBased = 2131231245;

    public static int eastType = 2131231250;

    public static int eastTypeKundali = 2131231251;

    public static int emailTextView = 2131231256;

    public static int environmentDetails = 2131231262;

    public static int eventDate = 2131231263;

    public static int eventItemCard = 2131231264;

    public static int eventItemCardDoYouKnow = 2131231265;

    public static int eventName = 2131231266;

    public static int eventText = 2131231267;

    public static int events = 2131231268;

    public static int featureContext = 2131231273;

    public static int featurePainPoint = 2131231274;

    public static int featureReference = 2131231275;

    public static int featureTitle = 2131231276;

    public static int featureUrgencyDescription = 2131231277;

    public static int female = 2131231278;

    public static int fiCritical = 2131231279;

    public static int fiMajor = 2131231280;

    public static int fiMinor = 2131231281;

    public static int fillDetailsButton = 2131231283;

    public static int fillDetailsCard = 2131231284;

    public static int fillKundaliDetailsButtonImage = 2131231285;

    public static int fillYourDetalsButtonGuide = 2131231286;

    public static int fullHoroscopeText = 2131231301;

    public static int functionalIssueDescription = 2131231303;

    public static int ganaScore = 2131231304;

    public static int ganaScoreNickNameBased = 2131231305;

    public static int gender = 2131231306;

    public static int generalConsultationText = 2131231307;

    public static int getWidth = 2131231308;

    public static int goToWebsite_help = 2131231315;

    public static int grahanDosha = 2131231321;

    public static int groomBhakuta = 2131231325;

    public static int groomBhakutaNickNameBased = 2131231326;

    public static int groomDescription = 2131231327;

    public static int groomDescriptionCard = 2131231328;

    public static int groomGana = 2131231329;

    public static int groomGanaNickNameBased = 2131231330;

    public static int groomKundaliChart = 2131231331;

    public static int groomKundliCard = 2131231332;

    public static int groomMaitri = 2131231333;

    public static int groomMaitriNickNameBased = 2131231334;

    public static int groomNadi = 2131231335;

    public static int groomNadiNickNameBased = 2131231336;

    public static int groomTara = 2131231337;

    public static int groomTaraNickNameBased = 2131231338;

    public static int groomVarna = 2131231339;

    public static int groomVarnaNickNameBased = 2131231340;

    public static int groomVashya = 2131231341;

    public static int groomVashyaNickNameBased = 2131231342;

    public static int groomYoni = 2131231343;

    public static int groomYoniNickNameBased = 2131231344;

    public static int gunmelantext = 2131231348;

    public static int guruChandalDosha = 2131231349;

    public static int help = 2131231351;

    public static int helpAndFeedbackTabs = 2131231352;

    public static int helpAndFeedbackText = 2131231353;

    public static int hor_con_emailCheck = 2131231362;

    public static int horizontalScrollViewKundaliCharts = 2131231363;

    public static int horizontalScrollViewSideral = 2131231364;

    public static int horizontalScrollViewTropical = 2131231365;

    public static int impactHigh = 2131231376;

    public static int impactMedium = 2131231377;

    public static int impactSmall = 2131231378;

    public static int initiateRefundRequest = 2131231382;

    public static int inputDOB = 2131231383;

    public static int inputGender = 2131231384;

    public static int inputLat = 2131231385;

    public static int inputLng = 2131231386;

    public static int inputLocation = 2131231387;

    public static int inputName = 2131231388;

    public static int inputTime = 2131231389;

    public static int inputTimeZone = 2131231390;

    public static int inquireConcernsText = 2131231391;

    public static int integrationFeedbackDescription = 2131231393;

    public static int ishtakaalTime = 2131231397;

    public static int ishtakalaBirthDetails = 2131231398;

    public static int jupiter = 2131231404;

    public static int jupiterNumber = 2131231405;

    public static int kalsarpaDosh = 2131231406;

    public static int ketu = 2131231407;

    public static int ketuNumber = 2131231408;

    public static int ksrBad = 2131231409;

    public static int ksrBest = 2131231410;

    public static int ksrGood = 2131231411;

    public static int kundali = 2131231412;

    public static int kundaliChartText = 2131231413;

    public static int kundaliChartsParentLinearLayout = 2131231414;

    public static int kundaliDetailsButtonImage = 2131231415;

    public static int kundaliGunmelan = 2131231416;

    public static int kundaliText = 2131231417;

    public static int kundliBasedMatch = 2131231418;

    public static int kundliChart = 2131231419;

    public static int kundliSectionDescription = 2131231420;

    public static int lagnaDetailsChip = 2131231422;

    public static int lagnaLord = 2131231423;

    public static int lagnaRashi = 2131231424;

    public static int lagnaRashiBirth = 2131231425;

    public static int languageImage = 2131231426;

    public static int languageText = 2131231427;

    public static int learnMore = 2131231429;

    public static int legal_links = 2131231433;

    public static int localizationRating1 = 2131231441;

    public static int localizationRating2 = 2131231442;

    public static int localizationRating3 = 2131231443;

    public static int localizationRating4 = 2131231444;

    public static int localizationRating5 = 2131231445;

    public static int location = 2131231446;

    public static int locationUpdate = 2131231447;

    public static int locationUpdatePassingValue = 2131231448;

    public static int logo = 2131231449;

    public static int lunarMansionDetails = 2131231451;

    public static int maitriScore = 2131231453;

    public static int maitriScoreNickNameBased = 2131231454;

    public static int male = 2131231455;

    public static int mangalDosha = 2131231456;

    public static int mars = 2131231458;

    public static int marsNumber = 2131231459;

    public static int matchCompatibilityText = 2131231461;

    public static int matchInfoNoteLayout = 2131231462;

    public static int matchInfoNoteLayoutNameBased = 2131231463;

    public static int matchMakerSectionDescription = 2131231464;

    public static int matchTableView = 2131231465;

    public static int matchTableViewNickNameBased = 2131231466;

    public static int matchText = 2131231467;

    public static int matchTextNameBased = 2131231468;

    public static int matchingHand = 2131231471;

    public static int matchingHandBetween = 2131231472;

    public static int matchingHandBetweenNameBased = 2131231473;

    public static int matchingHandNickNameBased = 2131231474;

    public static int mercury = 2131231497;

    public static int mercuryNumber = 2131231498;

    public static int midSection = 2131231500;

    public static int moon = 2131231510;

    public static int moonNumber = 2131231511;

    public static int moonSignName = 2131231512;

    public static int moonsignImage = 2131231513;

    public static int msrBad = 2131231515;

    public static int msrBest = 2131231516;

    public static int msrGood = 2131231517;

    public static int nadiScore = 2131231542;

    public static int nadiScoreNickNameBased = 2131231543;

    public static int nakshatraDeity = 2131231544;

    public static int nakshatraGana = 2131231545;

    public static int nakshatraLord = 2131231546;

    public static int nakshatraNadi = 2131231547;

    public static int nakshatraPada = 2131231548;

    public static int nakshatraPadaInitial = 2131231549;

    public static int nakshatraPaya = 2131231550;

    public static int nakshatraTara = 2131231551;

    public static int nakshatraYoni = 2131231552;

    public static int nakshtraName = 2131231553;

    public static int name = 2131231554;

    public static int nameBasedMatch = 2131231555;

    public static int nameLetterBride = 2131231556;

    public static int nameLetterGroom = 2131231557;

    public static int navapanchamLayout = 2131231558;

    public static int navapanchamLayoutNameBased = 2131231559;

    public static int navapanchamYoga = 2131231560;

    public static int navapanchamYogaNameBased = 2131231561;

    public static int navapanchamyogaImage = 2131231562;

    public static int navapanchamyogaImageNameBased = 2131231563;

    public static int navapanchamyogaText = 2131231564;

    public static int navapanchamyogaTextNameBased = 2131231565;

    public static int northType = 2131231581;

    public static int northTypeChalit = 2131231582;

    public static int northTypeChandraRashi = 2131231583;

    public static int northTypeKundali = 2131231584;

    public static int northTypeKundaliChalit = 2131231585;

    public static int northTypeKundaliChandraRashi = 2131231586;

    public static int northTypeKundaliDrawingNavamansha = 2131231587;

    public static int northTypeNavamansha = 2131231588;

    public static int openKundali = 2131231595;

    public static int otherPaymentQueriesDescription = 2131231610;

    public static int otherProductIssuesDescription = 2131231611;

    public static int otherServiceIssueDescription = 2131231612;

    public static int otherYogasLayout = 2131231613;

    public static int otherYogasLayoutNameBased = 2131231614;

    public static int overallRating1 = 2131231617;

    public static int overallRating2 = 2131231618;

    public static int overallRating3 = 2131231619;

    public static int overallRating4 = 2131231620;

    public static int overallRating5 = 2131231621;

    public static int padaLetter = 2131231624;

    public static int padaNakshatra = 2131231625;

    public static int padaNumber = 2131231626;

    public static int panchandDetailsChip = 2131231627;

    public static int paymentQueries = 2131231636;

    public static int pdfReportQualityDescription = 2131231637;

    public static int personalDetailsChip = 2131231640;

    public static int planetNumberDescription = 2131231642;

    public static int planetNumberImage = 2131231643;

    public static int planetNumberTitle = 2131231644;

    public static int productFeedback = 2131231649;

    public static int productIssues = 2131231650;

    public static int progressBar = 2131231652;

    public static int prqBad = 2131231655;

    public static int prqBest = 2131231656;

    public static int prqGood = 2131231657;

    public static int rahu = 2131231659;

    public static int rahuNumber = 2131231660;

    public static int rashiDetailsChip = 2131231661;

    public static int rateUs = 2131231662;

    public static int recyclerView = 2131231665;

    public static int recyclerViewDoYouKnow = 2131231666;

    public static int refundPolicies = 2131231667;

    public static int reportBug = 2131231668;

    public static int reportRating1 = 2131231669;

    public static int reportRating2 = 2131231670;

    public static int reportRating3 = 2131231671;

    public static int reportRating4 = 2131231672;

    public static int reportRating5 = 2131231673;

    public static int requestFeature = 2131231675;

    public static int request_full_horoscope = 2131231676;

    public static int roundType = 2131231682;

    public static int roundTypeKundali = 2131231683;

    public static int sakatDosha = 2131231690;

    public static int saturn = 2131231693;

    public static int saturnNumber = 2131231694;

    public static int saveKundli = 2131231695;

    public static int savedKundaliText = 2131231698;

    public static int scrollView_kundliBased = 2131231706;

    public static int securityPrivacyIssuesDescription = 2131231718;

    public static int selectBride = 2131231719;

    public static int selectBrideCard = 2131231720;

    public static int selectBrideCardNameBased = 2131231721;

    public static int selectBrideNameBased = 2131231722;

    public static int selectGroom = 2131231723;

    public static int selectGroomCard = 2131231724;

    public static int selectGroomCardNameBased = 2131231725;

    public static int selectGroomNameBased = 2131231726;

    public static int selectLanguage = 2131231727;

    public static int selectNameInitial = 2131231728;

    public static int selectedBrideInitial = 2131231731;

    public static int selectedGroomInitial = 2131231732;

    public static int selectedNameInitial = 2131231733;

    public static int serviceIssues = 2131231736;

    public static int serviceRating1 = 2131231737;

    public static int serviceRating2 = 2131231738;

    public static int serviceRating3 = 2131231739;

    public static int serviceRating4 = 2131231740;

    public static int serviceRating5 = 2131231741;

    public static int severityCritical = 2131231742;

    public static int severityMinor = 2131231743;

    public static int severityNormal = 2131231744;

    public static int shadshtakYoga = 2131231745;

    public static int shadshtakYogaNameBased = 2131231746;

    public static int shadshtakyogaImage = 2131231747;

    public static int shadshtakyogaImageNameBased = 2131231748;

    public static int shadshtakyogaText = 2131231749;

    public static int shadshtakyogaTextNameBased = 2131231750;

    public static int shareOverallFeedbackDescription = 2131231751;

    public static int sideralJupiterCombust = 2131231758;

    public static int sideralJupiterNakshatra = 2131231759;

    public static int sideralJupiterRetrograde = 2131231760;

    public static int sideralJupiterZodiac = 2131231761;

    public static int sideralKetuNakshatra = 2131231762;

    public static int sideralKetuZodiac = 2131231763;

    public static int sideralLagnaNakshtra = 2131231764;

    public static int sideralLagnaZodiac = 2131231765;

    public static int sideralMarsCombust = 2131231766;

    public static int sideralMarsNakshatra = 2131231767;

    public static int sideralMarsRetrograde = 2131231768;

    public static int sideralMarsZodiac = 2131231769;

    public static int sideralMercuryCombust = 2131231770;

    public static int sideralMercuryNakshatra = 2131231771;

    public static int sideralMercuryRetrograde = 2131231772;

    public static int sideralMercuryZodiac = 2131231773;

    public static int sideralMoonNakshatra = 2131231774;

    public static int sideralMoonZodiac = 2131231775;

    public static int sideralNeptuneNakshatra = 2131231776;

    public static int sideralNeptuneZodiac = 2131231777;

    public static int sideralPlutoNakshatra = 2131231778;

    public static int sideralPlutoZodiac = 2131231779;

    public static int sideralRahuNakshatra = 2131231780;

    public static int sideralRahuZodiac = 2131231781;

    public static int sideralSaturnCombust = 2131231782;

    public static int sideralSaturnNakshtra = 2131231783;

    public static int sideralSaturnRetrograde = 2131231784;

    public static int sideralSaturnZodiac = 2131231785;

    public static int sideralSunNakshatra = 2131231786;

    public static int sideralSunZodiac = 2131231787;

    public static int sideralUranusNakshatra = 2131231788;

    public static int sideralUranusZodiac = 2131231789;

    public static int sideralVenusCombust = 2131231790;

    public static int sideralVenusNakshatra = 2131231791;

    public static int sideralVenusRetrograde = 2131231792;

    public static int sideralVenusZodiac = 2131231793;

    public static int southType = 2131231803;

    public static int southTypeKundali = 2131231804;

    public static int spAuthenticationFlaws = 2131231805;

    public static int spDataLeaks = 2131231806;

    public static int stepsToReproduceBug = 2131231825;

    public static int submitFeatureRequestButton = 2131231830;

    public static int submitOtherPaymentQuery = 2131231831;

    public static int submitProductFeedbackButton = 2131231832;

    public static int submitProuductIssues = 2131231833;

    public static int submitReportBugButton = 2131231834;

    public static int submitServiceIssues = 2131231835;

    public static int summaryOfBug = 2131231837;

    public static int summaryOfFeature = 2131231838;

    public static int sun = 2131231839;

    public static int sunNumber = 2131231840;

    public static int tabs = 2131231843;

    public static int taraScore = 2131231857;

    public static int taraScoreNickNameBased = 2131231858;

    public static int text_input_layout = 2131231870;

    public static int time = 2131231878;

    public static int timeCard = 2131231879;

    public static int timeImage = 2131231880;

    public static int todayAyana = 2131231884;

    public static int todayDay = 2131231885;

    public static int todayKaran = 2131231886;

    public static int todayMonth = 2131231887;

    public static int todayMoonrise = 2131231888;

    public static int todayMoonset = 2131231889;

    public static int todaySakaSamvat = 2131231890;

    public static int todaySeason = 2131231891;

    public static int todaySunrise = 2131231892;

    public static int todaySunset = 2131231893;

    public static int todayTithi = 2131231894;

    public static int todayVikramSamvat = 2131231895;

    public static int todayYoga = 2131231896;

    public static int topSection = 2131231900;

    public static int totalScore = 2131231901;

    public static int totalScoreNameBased = 2131231902;

    public static int totalScoreNickNameBased = 2131231903;

    public static int tropicalJupiterZodiac = 2131231913;

    public static int tropicalKetuZodiac = 2131231914;

    public static int tropicalLagnaZodiac = 2131231915;

    public static int tropicalMarsZodiac = 2131231916;

    public static int tropicalMercuryZodiac = 2131231917;

    public static int tropicalMoonZodiac = 2131231918;

    public static int tropicalNeptuneZodiac = 2131231919;

    public static int tropicalPlutoZodiac = 2131231920;

    public static int tropicalRahuZodiac = 2131231921;

    public static int tropicalSaturnZodiac = 2131231922;

    public static int tropicalSunZodiac = 2131231923;

    public static int tropicalUranusZodiac = 2131231924;

    public static int tropicalVenusZodiac = 2131231925;

    public static int uiRating1 = 2131231928;

    public static int uiRating2 = 2131231929;

    public static int uiRating3 = 2131231930;

    public static int uiRating4 = 2131231931;

    public static int uiRating5 = 2131231932;

    public static int uniqueKundliCode = 2131231935;

    public static int urgencyCritical = 2131231938;

    public static int urgencyMinor = 2131231939;

    public static int urgencyNormal = 2131231940;

    public static int uxHevayTrafficSlowResponse = 2131231942;

    public static int uxIssueDescription = 2131231943;

    public static int uxLayout = 2131231944;

    public static int uxNavigation = 2131231945;

    public static int uxPerformace = 2131231946;

    public static int varnaScore = 2131231947;

    public static int varnaScoreNickNameBased = 2131231948;

    public static int vashyaScore = 2131231949;

    public static int vashyaScoreNickNameBased = 2131231950;

    public static int venus = 2131231951;

    public static int venusNumber = 2131231952;

    public static int verifyTransaction = 2131231953;

    public static int vimshontariDashaWidth = 2131231961;

    public static int waitText = 2131231964;

    public static int weAreListeningText = 2131231965;

    public static int yearlyHappeningsText = 2131231977;

    public static int yoniScore = 2131231978;

    public static int yoniScoreNickNameBased = 2131231979;
  }

  public static final class layout {
    private layout() {}

    public static int about_you = 2131427356;

    public static int about_you_description_sheet = 2131427357;

    public static int consult_general = 2131427358;

    public static int consult_horoscope = 2131427359;

    public static int consult_kundli_based = 2131427360;

    public static int consult_name_based = 2131427361;

    public static int custom_dialog_title = 2131427363;

    public static int doyouknow = 2131427379;

    public static int events = 2131427381;

    public static int feedback_product_feeback = 2131427382;

    public static int feedback_report_bug = 2131427383;

    public static int feedback_request_feature = 2131427384;

    public static int help_and_feedback = 2131427385;

    public static int help_app_guide = 2131427386;

    public static int help_payment_initiate_refund = 2131427387;

    public static int help_payment_queries = 2131427388;

    public static int help_payment_queries_refund_policy = 2131427389;

    public static int help_payment_verify_transaction = 2131427390;

    public static int help_product_issues = 2131427391;

    public static int help_service_issues = 2131427392;

    public static int home = 2131427393;

    public static int item_do_you_know = 2131427396;

    public static int item_events = 2131427397;

    public static int kundali = 2131427398;

    public static int kundali_loader = 2131427399;

    public static int kundaligunmelan = 2131427400;

    public static int list_item = 2131427401;

    public static int loading_layout = 2131427402;

    public static int pada_letter_item = 2131427460;

    public static int request_full_horoscope = 2131427461;

    public static int splash_screen = 2131427470;

    public static int welcome_window = 2131427473;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;
  }

  public static final class string {
    private string() {}

    public static int about_you = 2131755035;

    public static int app_name = 2131755037;

    public static int aquarius = 2131755039;

    public static int aries = 2131755040;

    public static int bite_sized_knowledge = 2131755041;

    public static int cancer = 2131755059;

    public static int capricorn = 2131755060;

    public static int current_planetary_positions = 2131755086;

    public static int current_rashi_kundli = 2131755087;

    public static int do_you_know = 2131755122;

    public static int english_with_default = 2131755124;

    public static int enter_location_hint = 2131755125;

    public static int events = 2131755128;

    public static int firebase_database_url = 2131755133;

    public static int gcm_defaultSenderId = 2131755134;

    public static int gemini = 2131755135;

    public static int general_consultation = 2131755136;

    public static int google_api_key = 2131755137;

    public static int google_app_id = 2131755138;

    public static int google_crash_reporting_api_key = 2131755139;

    public static int google_storage_bucket = 2131755140;

    public static int help_and_feedback = 2131755141;

    public static int inquire_concerns = 2131755146;

    public static int jupiter = 2131755148;

    public static int ketu = 2131755149;

    public static int kundali_chart = 2131755150;

    public static int kundli = 2131755151;

    public static int language_bengali = 2131755152;

    public static int language_english = 2131755153;

    public static int language_gujarati = 2131755154;

    public static int language_hindi = 2131755155;

    public static int language_kannada = 2131755156;

    public static int language_malayalam = 2131755157;

    public static int language_marathi = 2131755158;

    public static int language_odia = 2131755159;

    public static int language_tamil = 2131755160;

    public static int language_telugu = 2131755161;

    public static int leo = 2131755162;

    public static int libra = 2131755164;

    public static int mars = 2131755182;

    public static int match_compatibility = 2131755183;

    public static int matchmaker = 2131755184;

    public static int mercury = 2131755207;

    public static int moon = 2131755208;

    public static int network_security_config = 2131755272;

    public static int pisces = 2131755281;

    public static int project_id = 2131755282;

    public static int rahu = 2131755283;

    public static int sagittarius = 2131755286;

    public static int saturn = 2131755287;

    public static int scorpio = 2131755288;

    public static int select_initial_letter = 2131755294;

    public static int select_name_initial = 2131755295;

    public static int sun = 2131755302;

    public static int taurus = 2131755305;

    public static int venus = 2131755321;

    public static int virgo = 2131755322;

    public static int we_are_listening = 2131755324;

    public static int yearly_happenings = 2131755325;

    public static int your_moon_sign = 2131755326;
  }

  public static final class style {
    private style() {}

    public static int SplashTheme = 2131820951;

    public static int Theme_MyApp = 2131821174;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int network_security_config_debug = 2131951620;

    public static int network_security_config_release = 2131951621;
  }
}
