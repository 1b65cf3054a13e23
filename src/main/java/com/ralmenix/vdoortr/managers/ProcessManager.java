/*
 * Runs a chain of steps in the order set by a table of ProcessSequence values. Static SparseArrays
 * map each step's int value to its IProcess worker and its IEvent. startProcess stops whatever is
 * running, records the new step and hands the worker the IProcessCallback built in init. When a
 * worker reports success, the step's event is wrapped in an EventController, bound to the caller's
 * IProcessResult, and the next table entry starts. On failure the event is reported and the chain
 * stops. curProcess keeps the running step from being started twice.
 */
package com.ralmenix.vdoortr.managers;

import android.os.Bundle;
import android.util.SparseArray;

import com.ralmenix.vdoortr.core.controller.EventController;
import com.ralmenix.vdoortr.core.process.AuthenticateProcess;
import com.ralmenix.vdoortr.core.process.DownloadConfigProcess;
import com.ralmenix.vdoortr.core.process.IProcess;
import com.ralmenix.vdoortr.core.process.events.AuthenticateEvent;
import com.ralmenix.vdoortr.core.process.events.DownLoadConfigEvent;
import com.ralmenix.vdoortr.core.process.events.IEvent;
import com.ralmenix.vdoortr.utils.ProcessSequence;
import com.ralmenix.vdoortr.utils.TRLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ProcessManager
 * @描述: 进程调度器
 */
public class ProcessManager {

    private static final String TAG = ProcessManager.class.getSimpleName();

    /**
     * Volatile, so the double-checked locking in getManager publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ProcessManager mProcessManager;
    private ProcessSequence curProcess = null;//当前正在跑的进程
    private ProcessSequence beforeProcess;//上一个进程
    /**
     * Static, so these maps and the table are shared by every instance, including ones made with
     * the public constructor.
     */
    private static SparseArray processEvent = new SparseArray();//存放进程对应的事件
    private static SparseArray processWorker = new SparseArray();//存放注册的进程
    private static List<ProcessSequence> processTable = new ArrayList<>();//存放进程执行表
    private IProcessCallback iProcessCallback;//进程执行回调

    private IProcessResult iProcessResult;//最终用户回调

    static {
        //默认流程
        processTable.add(ProcessSequence.INIT);
        processTable.add(ProcessSequence.AUTH);
        processTable.add(ProcessSequence.CONFIGRATION);

        // Only AUTH and CONFIGRATION get workers and events; INIT has neither, which is why
        // startProcess substitutes AUTH for it.
        processWorker.put(ProcessSequence.AUTH.getValue(), new AuthenticateProcess());
        processWorker.put(ProcessSequence.CONFIGRATION.getValue(), new DownloadConfigProcess());

        processEvent.put(ProcessSequence.AUTH.getValue(), new AuthenticateEvent());
        processEvent.put(ProcessSequence.CONFIGRATION.getValue(), new DownLoadConfigEvent());
    }

    public ProcessManager() {
        init();
    }

    public static ProcessManager getManager() {
        if (mProcessManager == null) {
            synchronized (ProcessManager.class) {
                if (mProcessManager == null) {
                    mProcessManager = new ProcessManager();
                }
            }
        }
        return mProcessManager;
    }

    private void init() {

        // One callback serves every worker. Its parameter curProcess shadows the field, so the
        // bare name means the step that reported, and the field needs ProcessManager.this.
        iProcessCallback = new IProcessCallback() {
            @Override
            public void onProcessSuccess(ProcessSequence curProcess) {
                TRLog.e(TAG, "执行进程 [" + curProcess.name() + "]成功，开始执行下一个进程...");
                // The event is bound to whatever IProcessResult the latest start call stored;
                // advancing to the next step happens only after the success event has been
                // delivered.
                EventController eventController = new EventController(((IEvent) processEvent.get(curProcess.getValue())).bindUserCallback(iProcessResult));
                eventController.onEventSuccess();
                startNextProcess(curProcess);
            }

            @Override
            public void onProcessFailed(ProcessSequence curProcess, final Exception ex, final String errorCode, final String resultMsg) {
                TRLog.e(TAG, "执行进程 [" + curProcess.name() + "]失败，原因: " + resultMsg);
                // Restoring beforeProcess (INIT or null, see startProcess) means a later start of
                // the same step is not refused as a duplicate. Nothing further is started.
                ProcessManager.this.curProcess = beforeProcess;
                EventController eventController = new EventController(((IEvent) processEvent.get(curProcess.getValue())).bindUserCallback(iProcessResult));
                eventController.onEventFailed(ex, errorCode, resultMsg);
            }

            @Override
            public void dispatchProcess(ProcessSequence curProcess, int event, Bundle bundle) {
                TRLog.e(TAG, "执行进程 [" + curProcess.name() + "]触发事件 " + event);
                // Intermediate events pass a worker-chosen code and Bundle to the step's IEvent
                // without changing the current step.
                EventController eventController = new EventController(((IEvent) processEvent.get(curProcess.getValue())).bindUserCallback(iProcessResult));
                eventController.dispatchEvent(event, bundle);
            }

        };

    }

    /**
     * 用默认的进程表,开始执行默认的进程
     */
    public void startDefaultProcess(IProcessResult iProcessResult) {
        // Refills the shared table so the default order is restored whatever it held; INIT is
        // passed, but startProcess turns it into AUTH.
        processTable.clear();
        processTable.add(ProcessSequence.INIT);
        processTable.add(ProcessSequence.AUTH);
        processTable.add(ProcessSequence.CONFIGRATION);
        this.iProcessResult = iProcessResult;
        startProcess(ProcessSequence.INIT);
    }

    /**
     * 用自定义的进程开始执行
     */
    public void startProcess(ProcessSequence curProcess, IProcessResult iProcessResult) {
        if (curProcess == null) {
            TRLog.e(TAG, "执行进程为Null");
            return;
        }

        // The duplicate check runs before iProcessResult is replaced, so a repeated request leaves
        // the running chain reporting to its original callback.
        if (this.curProcess != null && curProcess == this.curProcess) {
            TRLog.e(TAG, "正在执行这个流程呢,不重新开始...");
            return;
        }
        this.iProcessResult = iProcessResult;
        startProcess(curProcess);
    }

    /**
     * 开启某个进程
     */
    public synchronized void startProcess(ProcessSequence curProcess) {
        if (curProcess == null) {
            TRLog.e(TAG, "执行进程为Null");
            return;
        }
        if (curProcess == ProcessSequence.INIT) {
            curProcess = ProcessSequence.AUTH;
        }
        if (this.curProcess != null && curProcess == this.curProcess) {
            TRLog.e(TAG, "正在执行这个流程呢,不重新开始...");
            return;
        }
        // stopProcess also overwrites curProcess with INIT when the running step had a worker.
        stopProcess();
        IProcess iProcess = (IProcess) processWorker.get(curProcess.getValue());
        if (iProcess != null) {
            TRLog.d(TAG, "开始启动进程: [" + iProcess.getProcessName() + "]");
            // Trace: on the first start curProcess is null, so beforeProcess = null and curProcess
            // = AUTH. When AUTH succeeds and CONFIGRATION starts, stopProcess has already set
            // INIT, so beforeProcess = INIT.
            beforeProcess = this.curProcess;
            this.curProcess = curProcess;
            iProcess.actionProcess(iProcessCallback);
        } else {
            TRLog.e(TAG, "该进程不存在工作表中: [" + iProcess.getProcessName() + "]");
        }
    }

    /**
     * 开启下一个进程
     */
    private void startNextProcess(ProcessSequence curProcess) {
        // With the default three entries, AUTH is at index 1, and 1 >= 2 is false, so entry 2
        // (CONFIGRATION) starts. CONFIGRATION at index 2 ends the chain. A step absent from the
        // table gives -1, which starts entry 0.
        int index = processTable.indexOf(curProcess);
        if (index >= processTable.size() - 1) {
            TRLog.d(TAG, "进程已经全部执行完毕了...");
            send();
            // Clearing curProcess lets any step be started again after completion.
            this.curProcess = null;
        } else {
            startProcess(processTable.get(index+1));
        }
    }

    public void send() {
    }

    /**
     * 停止当前的进程
     */
    public synchronized void stopProcess() {
        if (curProcess == null) {
            return;
        }
        IProcess iProcess = (IProcess) processWorker.get(curProcess.getValue());
        if (iProcess != null) {
            TRLog.d(TAG, "开始停止进程: [" + iProcess.getProcessName() + "]");
            // INIT marks a stopped step. INIT has no worker, so a second stopProcess call stops
            // nothing and logs nothing.
            curProcess = ProcessSequence.INIT;
            iProcess.stopProcess();
        } else if (this.curProcess != ProcessSequence.INIT) {
            TRLog.e(TAG, "该进程不存在工作表中: [" + curProcess.name() + "]");
        }
    }

    /**
     * Stops the current step only; the stored IProcessResult and the static tables stay unchanged.
     */
    public void release() {
        stopProcess();
    }

    public interface IProcessResult {
        void onResult(int resultCode, String resultMsg, String data);
    }

    /**
     * Implemented once in init and passed to each worker through actionProcess.
     */
    public interface IProcessCallback {
        void onProcessSuccess(ProcessSequence curProcess);

        void onProcessFailed(ProcessSequence curProcess, Exception ex, final String errorCode, final String resultMsg);

        void dispatchProcess(ProcessSequence curProcess, int event, Bundle bundle);
    }
}
