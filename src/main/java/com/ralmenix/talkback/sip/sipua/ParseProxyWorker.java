package com.ralmenix.talkback.sip.sipua;

import com.ralmenix.talkback.utils.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Resolves a proxy's domain name on its own thread (PhoneUtils.parseProxyAddress waits on the
 * latch at most a while); each IPv4 address found becomes a ProxySetting, indexed from index.
 */
public class ParseProxyWorker extends Thread {
	private static final String TAG = "ParseProxyWorker";
	private final CountDownLatch latch;
	private final String domain;
	private final int port;
	private final boolean isBackup;
	private final int index;
	private volatile ArrayList<ProxySetting> list;

	public ParseProxyWorker(CountDownLatch latch, String domain, int port, boolean isBackup, int index) {
		this.latch = latch;
		this.domain = domain;
		this.port = port;
		this.isBackup = isBackup;
		this.index = index;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			ArrayList<ProxySetting> found = new ArrayList<ProxySetting>();
			for (InetAddress address : InetAddress.getAllByName(domain)) {
				if (address instanceof Inet4Address) {
					ProxySetting p = new ProxySetting();
					p.ip = address.getHostAddress();
					p.port = port;
					p.isBackup = isBackup;
					found.add(p);
					Logger.d(TAG, String.format("添加代理服务器地址[%d][%s][%s:%d]", index + found.size() - 1,
							isBackup ? "备用" : "主用", p.ip, p.port));
				}
			}
			if (!found.isEmpty()) {
				list = found;
				latch.countDown();
			}
		} catch (Exception e) {
			Logger.d(TAG, "解析域名失败:" + domain);
		}
	}

	/** Stops waiting for the answer: a late one is dropped. */
	public void shutdown() {
		interrupt();
	}

	public ArrayList<ProxySetting> getList() {
		return list;
	}
}
