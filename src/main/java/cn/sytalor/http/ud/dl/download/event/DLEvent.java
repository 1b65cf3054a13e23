/*
 * Carries a task key and a state code posted on the event bus. DLSaveImpl.broken acts only when
 * the key matches its own current task.
 */
package cn.sytalor.http.ud.dl.download.event;

/**
 * 下载, 断点的状态, 中断线程工具
 */
public class DLEvent {

    private String uniqueKey;

    private int state; // 1 cancel, 2 pause

    public void setUniqueKey(String key) {
        uniqueKey = key;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public int getState() {
        return state;
    }
}
