package cn.zalrabex.paybase;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int paytype_choice = 2131230833;
        public static final int pay_faild = 2131230831;
        public static final int pay_succeed = 2131230832;

        public string() {
        }
    }
}
