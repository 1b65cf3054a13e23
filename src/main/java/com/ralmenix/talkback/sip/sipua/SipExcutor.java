/*
 * Runs received SIP messages on a fixed-size thread pool. excute wraps each message and its
 * provider in a SipTask and queues it, and the pool size comes from Settings.sip_thread_num when
 * the single instance is first created.
 */
package com.ralmenix.talkback.sip.sipua;

import com.ralmenix.talkback.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;

public class SipExcutor {
	public static final String TAG = "SipExcutor";
	private static ExecutorService es;
	private static SipExcutor instance = null;
	
	private SipExcutor(int nThreads){
        es = Executors.newFixedThreadPool(nThreads);
    }
    
    public static SipExcutor getInstance(){
        if(instance==null){
        	instance = new SipExcutor(Settings.sip_thread_num);
        }
        return instance;
    }
    
    public void excute(Message msg, SipProvider sipProvider){
        SipTask task = new SipTask(this, msg, sipProvider);
        es.execute(task);
    }
}
