package com.ralmenix.vdoortr.core.process;

import com.ralmenix.vdoortr.managers.ProcessManager;

/**
 *  流程接口
 */
public interface IProcess {
    /**
     * 操作流程
     */
    void actionProcess(ProcessManager.IProcessCallback iProcessCallback);

    /**
     * 停止流程
     */
    void stopProcess();

    /**
     * 获取流程名
     */
    String getProcessName();
}
