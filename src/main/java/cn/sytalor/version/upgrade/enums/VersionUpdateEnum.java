package cn.sytalor.version.upgrade.enums;

/**
 * Why a version update did not complete, with a code and a readable message.
 */
public enum VersionUpdateEnum {
    FAIL(1, "下载失败"),
    VERIFY_FAIl(2, "验证不通过"),
    HAVE_NOT_INSTALL_PERMISSION(3, "没有安装权限");

    private final int code;
    private final String msg;

    VersionUpdateEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
