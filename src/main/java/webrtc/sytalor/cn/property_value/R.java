package webrtc.sytalor.cn.property_value;

public final class R {

    private R() {

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int heightNormalItem = 2131165391;
        public static final int heightTitleBar = 2131165392;
        public static final int px10 = 2131165610;
        public static final int px100 = 2131165611;
        public static final int px108 = 2131165612;
        public static final int px112 = 2131165613;
        public static final int px116 = 2131165614;
        public static final int px12 = 2131165615;
        public static final int px120 = 2131165616;
        public static final int px128 = 2131165617;
        public static final int px130 = 2131165618;
        public static final int px136 = 2131165619;
        public static final int px140 = 2131165620;
        public static final int px144 = 2131165621;
        public static final int px150 = 2131165622;
        public static final int px16 = 2131165623;
        public static final int px160 = 2131165624;
        public static final int px164 = 2131165625;
        public static final int px168 = 2131165626;
        public static final int px170 = 2131165627;
        public static final int px176 = 2131165628;
        public static final int px180 = 2131165629;
        public static final int px184 = 2131165630;
        public static final int px188 = 2131165631;
        public static final int px192 = 2131165632;
        public static final int px2 = 2131165633;
        public static final int px20 = 2131165634;
        public static final int px200 = 2131165635;
        public static final int px220 = 2131165636;
        public static final int px24 = 2131165637;
        public static final int px240 = 2131165638;
        public static final int px260 = 2131165639;
        public static final int px28 = 2131165640;
        public static final int px280 = 2131165641;
        public static final int px30 = 2131165642;
        public static final int px300 = 2131165643;
        public static final int px32 = 2131165644;
        public static final int px320 = 2131165645;
        public static final int px330 = 2131165646;
        public static final int px34 = 2131165647;
        public static final int px340 = 2131165648;
        public static final int px350 = 2131165649;
        public static final int px36 = 2131165650;
        public static final int px360 = 2131165651;
        public static final int px380 = 2131165652;
        public static final int px4 = 2131165653;
        public static final int px40 = 2131165654;
        public static final int px400 = 2131165655;
        public static final int px420 = 2131165656;
        public static final int px44 = 2131165657;
        public static final int px440 = 2131165658;
        public static final int px48 = 2131165659;
        public static final int px480 = 2131165660;
        public static final int px50 = 2131165661;
        public static final int px500 = 2131165662;
        public static final int px520 = 2131165664;
        public static final int px56 = 2131165665;
        public static final int px560 = 2131165666;
        public static final int px6 = 2131165667;
        public static final int px60 = 2131165668;
        public static final int px600 = 2131165669;
        public static final int px64 = 2131165670;
        public static final int px640 = 2131165671;
        public static final int px680 = 2131165672;
        public static final int px70 = 2131165673;
        public static final int px700 = 2131165674;
        public static final int px72 = 2131165675;
        public static final int px720 = 2131165676;
        public static final int px8 = 2131165677;
        public static final int px80 = 2131165678;
        public static final int px88 = 2131165679;
        public static final int px90 = 2131165680;
        public static final int px96 = 2131165681;
        //字体大小
        public static final int textSize6sp = 2131165775;
        public static final int textSize8sp = 2131165776;
        public static final int textSize10sp = 2131165768;
        public static final int textSize12sp = 2131165769;
        public static final int textSize14sp = 2131165770;
        public static final int textSize16sp = 2131165771;
        public static final int textSize18sp = 2131165772;
        public static final int textSize20sp = 2131165773;
        public static final int textSize22sp = 2131165774;


        //分割线
        public static final int dividerBig = 2131165357;
        public static final int dividerNormal = 2131165359;
    }

    public static final class string {
        public static final int app_name = 2131820588;
        private string() {
        }
    }

    public static final class color {
        /**
         * 通用颜色
         */
        public static final int color63 = 0x7f060055;
        public static final int color66 = 0x7f060056;
        public static final int color69 = 0x7f060057;
        public static final int color6e = 0x7f060059;

        /**
         * 应用颜色
         */
        public static final int colorDivider = 0x7f060064;
        public static final int colorMain = 0x7f06006f;
        public static final int colorMainPressSelect = 0x7f060070;

        private color() {
        }
    }

    public static final class style {
        public static final int dividerBigHorizontal = 2131886800;
        public static final int dividerBigVertical = 2131886801;
        public static final int dividerNormalHorizontal = 2131886802;
        public static final int dividerNormalVertical = 2131886803;
        public static final int widthHeightWrapWrap = 2131886902;

        public static final int textSize10spColo6e = 2131886838;
        public static final int textSize10spColor63 = 2131886839;
        public static final int textSize10spColor66 = 2131886840;
        public static final int textSize10spColor69 = 2131886841;
        public static final int textSize10spColorWhite = 2131886842;

        public static final int textSize12spColo6e = 2131886843;
        public static final int textSize12spColor63 = 2131886844;
        public static final int textSize12spColor66 = 2131886845;
        public static final int textSize12spColor69 = 2131886846;
        public static final int textSize12spColorWhite = 2131886847;

        public static final int textSize14spColo6e = 2131886848;
        public static final int textSize14spColor63 = 2131886849;
        public static final int textSize14spColor66 = 2131886850;
        public static final int textSize14spColor69 = 2131886851;
        public static final int textSize14spColorWhite = 2131886852;

        public static final int textSize16spColo6e = 2131886853;
        public static final int textSize16spColor63 = 2131886854;
        public static final int textSize16spColor66 = 2131886855;
        public static final int textSize16spColor69 = 2131886856;
        public static final int textSize16spColorWhite = 2131886857;

        public static final int textSize18spColo6e = 2131886858;
        public static final int textSize18spColor63 = 2131886859;
        public static final int textSize18spColor66 = 2131886860;
        public static final int textSize18spColor69 = 2131886861;
        public static final int textSize18spColorWhite = 2131886862;

        public static final int textSize20spColo6e = 2131886863;
        public static final int textSize20spColor63 = 2131886864;
        public static final int textSize20spColor66 = 2131886865;
        public static final int textSize20spColor69 = 2131886866;
        public static final int textSize20spColorWhite = 2131886867;

        public static final int textSize22spColo6e = 2131886868;
        public static final int textSize22spColor63 = 2131886869;
        public static final int textSize22spColor66 = 2131886870;
        public static final int textSize22spColor69 = 2131886871;
        public static final int textSize22spColorWhite = 2131886872;

        public static final int textSize8spColo6e = 2131886873;
        public static final int textSize8spColor63 = 2131886874;
        public static final int textSize8spColor66 = 2131886875;
        public static final int textSize8spColor69 = 2131886876;
        public static final int textSize8spColorWhite = 2131886877;


        private style() {
        }
    }
}
