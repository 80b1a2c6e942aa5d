package cn.zalrabex.hwbase;

public final class R {
    public static final class string {
        public static final int hw_service_uninstall = 0x7f08006a;
        public static final int hw_service_update_version = 0x7f08006b;
    }
}
