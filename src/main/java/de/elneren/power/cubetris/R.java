package de.elneren.power.cubetris;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int ayaani=0x7f040001;
        public static final int selectani=0x7f040002;
        public static final int switchani=0x7f040003;
    }
    public static final class array {
        public static final int planets_array=0x7f080000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int animation=0x7f010009;
        public static final int backgroundColor=0x7f010003;
        public static final int bannerType=0x7f010007;
        public static final int deliverOnlyText=0x7f010008;
        public static final int isTestMode=0x7f010006;
        public static final int secondsToRefresh=0x7f010002;
        public static final int textColor=0x7f010005;
        public static final int textSize=0x7f010004;
    }
    public static final class drawable {
        public static final int aya=0x7f020000;
        public static final int background=0x7f020001;
        public static final int bar_menu=0x7f020002;
        public static final int bar_menu_4_click=0x7f020003;
        public static final int block_blue=0x7f020004;
        public static final int block_green=0x7f020005;
        public static final int block_orange=0x7f020006;
        public static final int block_purple=0x7f020007;
        public static final int block_red=0x7f020008;
        public static final int bombani=0x7f020009;
        public static final int bonus=0x7f02000a;
        public static final int button=0x7f02000b;
        public static final int clockani=0x7f02000c;
        public static final int drop=0x7f02000d;
        public static final int expl_back=0x7f02000e;
        public static final int finger=0x7f02000f;
        public static final int focused=0x7f020025;
        public static final int form=0x7f020010;
        public static final int highbutton=0x7f020011;
        public static final int highbuttonclick=0x7f020012;
        public static final int highscorebutton=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int item=0x7f020015;
        public static final int libgdx=0x7f020016;
        public static final int my_border=0x7f020017;
        public static final int rayani=0x7f020018;
        public static final int redline=0x7f020019;
        public static final int select=0x7f02001a;
        public static final int select2=0x7f02001b;
        public static final int select3=0x7f02001c;
        public static final int select4=0x7f02001d;
        public static final int selected=0x7f020026;
        public static final int sl_icon_badge_hdpi=0x7f02001e;
        public static final int switch1=0x7f02001f;
        public static final int switch2=0x7f020020;
        public static final int switch3=0x7f020021;
        public static final int switch4=0x7f020022;
        public static final int titel=0x7f020023;
        public static final int wipeblock=0x7f020024;
    }
    public static final class id {
        public static final int BANNER=0x7f070000;
        public static final int ButtonNext=0x7f070047;
        public static final int ButtonOK=0x7f070016;
        public static final int ButtonPrev=0x7f070046;
        public static final int EditText01=0x7f070014;
        public static final int ExText01=0x7f070042;
        public static final int ExText02=0x7f070044;
        public static final int ExView=0x7f070043;
        public static final int IAB_BANNER=0x7f070002;
        public static final int IAB_LEADERBOARD=0x7f070003;
        public static final int IAB_MRECT=0x7f070001;
        public static final int ScoreButton=0x7f070040;
        public static final int TextView01=0x7f070010;
        public static final int adView2=0x7f070004;
        public static final int adViewMenu=0x7f070034;
        public static final int artistContent=0x7f07000a;
        public static final int artistText=0x7f070009;
        public static final int credits=0x7f070032;
        public static final int dialogLocal=0x7f070012;
        public static final int dialogName=0x7f070013;
        public static final int dialogPos=0x7f070015;
        public static final int dialogScore=0x7f070011;
        public static final int dontCheck=0x7f070048;
        public static final int easy=0x7f07003a;
        public static final int ecplain_Layout=0x7f070041;
        public static final int editName=0x7f07001b;
        public static final int formtris=0x7f07003f;
        public static final int global=0x7f070020;
        public static final int hard=0x7f07003c;
        public static final int high_dialog=0x7f07000f;
        public static final int highdown=0x7f07001d;
        public static final int highscore=0x7f070030;
        public static final int highup=0x7f070017;
        public static final int hour=0x7f07001e;
        public static final int imageView1=0x7f070005;
        public static final int l1=0x7f07002d;
        public static final int layout_stages=0x7f070037;
        public static final int layout_stages_15=0x7f070039;
        public static final int lib=0x7f07000e;
        public static final int linearLayout=0x7f070035;
        public static final int linearLayout2=0x7f070045;
        public static final int listHighscore=0x7f070021;
        public static final int loaderScore=0x7f07002b;
        public static final int loaderText=0x7f07002c;
        public static final int loaderView=0x7f070029;
        public static final int loaderViewgreen=0x7f07002a;
        public static final int loaderViewred=0x7f070028;
        public static final int local=0x7f070018;
        public static final int mebutton=0x7f07001f;
        public static final int medium=0x7f07003b;
        public static final int okNameButton=0x7f07001c;
        public static final int online=0x7f070019;
        public static final int options=0x7f070031;
        public static final int programmerContent=0x7f070008;
        public static final int programmerText=0x7f070007;
        public static final int quit=0x7f070033;
        public static final int resume=0x7f070036;
        public static final int scorebutton=0x7f07001a;
        public static final int soundContent=0x7f07000c;
        public static final int soundText=0x7f07000b;
        public static final int spinner1=0x7f070006;
        public static final int stages_15=0x7f070038;
        public static final int start_game=0x7f07002f;
        public static final int surv=0x7f07003d;
        public static final int text1=0x7f070022;
        public static final int text2=0x7f070025;
        public static final int text3=0x7f070027;
        public static final int text4=0x7f070024;
        public static final int text5=0x7f070026;
        public static final int text6=0x7f070023;
        public static final int textView1=0x7f07000d;
        public static final int textView2=0x7f07003e;
        public static final int title=0x7f07002e;
    }
    public static final class layout {
        public static final int admob=0x7f030000;
        public static final int aya=0x7f030001;
        public static final int chooser=0x7f030002;
        public static final int credits=0x7f030003;
        public static final int dialog=0x7f030004;
        public static final int high_scoreloop_profile=0x7f030005;
        public static final int highscore_item=0x7f030006;
        public static final int highscores=0x7f030007;
        public static final int list=0x7f030008;
        public static final int listselector=0x7f030009;
        public static final int loader=0x7f03000a;
        public static final int main2=0x7f03000b;
        public static final int main3=0x7f03000c;
        public static final int mode=0x7f03000d;
        public static final int score=0x7f03000e;
        public static final int selectexp=0x7f03000f;
        public static final int top20=0x7f030010;
    }
    public static final class string {
        public static final int Explain_15Stages1=0x7f060017;
        public static final int Explain_Bomb1=0x7f06000e;
        public static final int Explain_Bomb2=0x7f06000f;
        public static final int Explain_Bonus1=0x7f06000c;
        public static final int Explain_Bonus2=0x7f06000d;
        public static final int Explain_Clock1=0x7f060010;
        public static final int Explain_Clock2=0x7f060011;
        public static final int Explain_Drop1=0x7f060005;
        public static final int Explain_Drop2=0x7f060004;
        public static final int Explain_Form1=0x7f060003;
        public static final int Explain_Form2=0x7f060002;
        public static final int Explain_Ray1=0x7f060012;
        public static final int Explain_Ray2=0x7f060013;
        public static final int Explain_RedLine1=0x7f06000b;
        public static final int Explain_Select1=0x7f060000;
        public static final int Explain_Select2=0x7f060001;
        public static final int Explain_Stages1=0x7f060015;
        public static final int Explain_Stages2=0x7f060016;
        public static final int Explain_Survival=0x7f060018;
        public static final int Explain_Switch1=0x7f060009;
        public static final int Explain_Switch2=0x7f06000a;
        public static final int app_name=0x7f06002f;
        public static final int artists=0x7f060021;
        public static final int bonus_avai=0x7f060026;
        public static final int credits=0x7f060034;
        public static final int dont=0x7f060014;
        public static final int easy=0x7f06003a;
        public static final int explain=0x7f06003d;
        public static final int formtris=0x7f060042;
        public static final int game=0x7f060038;
        public static final int global=0x7f06001d;
        public static final int graphics=0x7f060020;
        public static final int hard=0x7f06003c;
        public static final int hello=0x7f06002e;
        public static final int highscore=0x7f060031;
        public static final int hour24=0x7f06001b;
        public static final int loading=0x7f06003f;
        public static final int local=0x7f060019;
        public static final int local_highscore=0x7f06002a;
        public static final int me=0x7f06001c;
        public static final int medium=0x7f06003b;
        public static final int music=0x7f060036;
        public static final int name=0x7f060037;
        public static final int next=0x7f060007;
        public static final int ok=0x7f060008;
        public static final int online=0x7f06001a;
        public static final int online_highscore=0x7f06002d;
        public static final int options=0x7f060033;
        public static final int planet_prompt=0x7f060024;
        public static final int powered=0x7f060023;
        public static final int prev=0x7f060006;
        public static final int programmer=0x7f06001f;
        public static final int programming=0x7f06001e;
        public static final int quit=0x7f060032;
        public static final int rank=0x7f06002b;
        public static final int resume=0x7f060039;
        public static final int score=0x7f060028;
        public static final int showBG=0x7f060040;
        public static final int sound=0x7f060035;
        public static final int soundContent=0x7f060022;
        public static final int stage=0x7f060029;
        public static final int stages_15=0x7f06003e;
        public static final int start_game=0x7f060030;
        public static final int submit=0x7f06002c;
        public static final int tap_new_game=0x7f060027;
        public static final int vibration=0x7f060041;
        public static final int you_win=0x7f060025;
    }
    public static final class styleable {
        public static final int com_google_ads_AdView_adSize=0;
        public static final int com_google_ads_AdView_adUnitId=1;
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        public static final int de_madvertise_android_sdk_MadView_animation=7;
        public static final int de_madvertise_android_sdk_MadView_backgroundColor=1;
        public static final int de_madvertise_android_sdk_MadView_bannerType=5;
        public static final int de_madvertise_android_sdk_MadView_deliverOnlyText=6;
        public static final int de_madvertise_android_sdk_MadView_isTestMode=4;
        public static final int de_madvertise_android_sdk_MadView_secondsToRefresh=0;
        public static final int de_madvertise_android_sdk_MadView_textColor=3;
        public static final int de_madvertise_android_sdk_MadView_textSize=2;
        public static final int[] de_madvertise_android_sdk_MadView = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
        };
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
