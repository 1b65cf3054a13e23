package cn.sytalor.version.upgrade.bean;

/**
 * Result of checking a downloaded package: whether it passed and where the file is.
 */
public class DownloadHandleResult {

    private boolean ok;
    private String filePath;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
