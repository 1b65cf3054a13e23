/*
 * Runs the configuration step of a multi-step process. It asks the server whether the stored
 * configuration version is outdated, and if so downloads the configuration XML. It parses that XML
 * into area, device, door group, lock group, lock and property management device lists plus SIP
 * settings, then writes them to preferences and the database. Control moves through chained HTTP
 * callbacks: actionProcess starts the version check, its success starts the download, parsing ends
 * in addData, and addData sends a status report whose answer posts the final success. Parsing
 * keeps cursor fields that later tags read, so element order in the XML matters. stopProcess makes
 * each success handler return early and, by clearing the callback, silences every post.
 */
package com.ralmenix.vdoortr.core.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.core.controller.HeartbeatController;
import com.ralmenix.vdoortr.core.controller.UserController;
import com.ralmenix.vdoortr.core.network.TRHttpClient;
import com.ralmenix.vdoortr.interfaces.IConnectRequestCallback;
import com.ralmenix.vdoortr.managers.ProcessManager;
import com.ralmenix.vdoortr.managers.VdoorDataManager;
import com.ralmenix.vdoortr.models.AreaModel;
import com.ralmenix.vdoortr.models.DoorGroupModel;
import com.ralmenix.vdoortr.models.ExtNumberModel;
import com.ralmenix.vdoortr.models.LockGroupModel;
import com.ralmenix.vdoortr.models.LockModel;
import com.ralmenix.vdoortr.models.PmnDeviceModel;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.ralmenix.vdoortr.models.TerminalModel;
import com.ralmenix.vdoortr.models.request.ConfigInformRequest;
import com.ralmenix.vdoortr.models.request.ConfigUpdateNotifyRequest;
import com.ralmenix.vdoortr.models.request.MobileDownloadConfigRequest;
import com.ralmenix.vdoortr.models.response.ConfigInformRequestRsp;
import com.ralmenix.vdoortr.models.response.ConfigUpdateNotifyRequestRsp;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.ProcessSequence;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.XmlTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parse state lives in fields because one XML walk is split across parseForStart and the end-tag
 * handling, so two parses running on one instance would mix their temporary lists and cursors.
 */
public class DownloadConfigProcess implements IProcess
{
	private static final String TAG = DownloadConfigProcess.class.getSimpleName();
	/**
	 * Names matched against the downloaded XML: VERSION through DEDICATED_NUMBER, except
	 * IMSACCOUNT, are element names whose text parseBaseMessage reads, and the others are element
	 * or attribute names read in parseForStart.
	 */
	public static final String VERSION = "VERSION";
	public static final String SIP_ACCOUNT = "SIP_ACCOUNT";
	public static final String IMSACCOUNT = "ImsAccount";
	public static final String SIP_PASSWORD = "SIP_PASSWORD";
	public static final String SIP_DOMAIN = "SIP_DOMAIN";
	public static final String SIP_PROXY = "SIP_PROXY";
	public static final String SIP_PROXY_PORT = "SIP_PROXY_PORT";
	public static final String SIP_BACKUP_PORT = "SIP_BACKUP_PORT";
	public static final String CIF_RATE = "CIF_RATE";
	public static final String TERMINAL_NAME = "TERMINAL_NAME";
	public static final String DEDICATED_NUMBER = "DEDICATED_NUMBER";
	public static final String DEVICE = "DEVICE";
	public static final String CODE = "Code";
	public static final String AREASERIAL = "AreaSerial";
	public static final String AREANAME = "AreaName";
	public static final String ENTRY = "ENTRY";
	public static final String NAME = "Name";
	public static final String TYPE = "Type";
	public static final String LOCATIONNAME = "LocationName";
	public static final String SMALLNAME = "SmallName";
	public static final String DOORGROUP = "DoorGroup";
	public static final String CORNET = "Cornet";
	public static final String DEVICECODE = "DeviceCode";
	public static final String ISEXIT = "IsExit";
	public static final String ID = "Id";
	public static final String NUMABER = "Number";
	public static final String CALLNUMBER = "CallNumber";
	public static final String SHOW = "Show";

	public static final String LOCK = "Lock";
	public static final String LOCKGROUP = "LockGroup";
	public static final String CONFIGURATION = "CONFIGURATION";

	/**
	 * TYPE_SINGLE is compared with an ENTRY's Type attribute, and entries of that type are not
	 * stored.
	 */
	public static final String TYPE_SINGLE = "1";
	public static final String TYPE_GROUP = "2";

	/**
	 * Action codes this class passes to dispatchProcess: 1 when stored SIP login data changed, 2
	 * when credentials arrive with no existing login, 3 when the server says the version is
	 * current, 4 when rate, dedicated number or terminal name changed.
	 */
	public static final int CODE_SIP_MESSAGE_CHANGE = 1;
	public static final int CODE_SIP_LOGINING = 2;
	public static final int CODE_CONFIGRATION_IS_LAST = 3;
	public static final int CODE_SIP_DATA_CHANGE = 4;
	/**
	 * Device Type values of ENTRY elements. parseForStart maps 2, 3, 4, 5, 7 and 9 to Order
	 * positions, stores 6 as a property management device and skips 1; any other value, such as 8,
	 * is dropped.
	 */
	public static final String HOMEIN_MACHINE = "1";
	public static final String UNIT_MACHINE = "2";
	public static final String VILLA_MACHINE = "3";
	public static final String WALL_AREA_MACHINE = "4";
	public static final String WALL_REGION_MACHINE = "5";
	public static final String PM_MACHINE = "6";
	public static final String APARTMENT_MACHINE = "7";
	public static final String WALL_BUILDING_MACHINE = "9";
	public static final String NO_GROUP_LIST = "NO_GROUP_LIST";
	
	private TRHttpClient client;
	private String curVersion;
	private String sipAccount;
	private String sipPassword;
	private String sipDomain;
	private String sipProxy;
	private String terminalName;
	private String dediatedNumber;
	private boolean isDevice = false;//用于建立设备号和门锁的关联

	//设备类型的门锁组数，用于将非设备类型的门组归为不分组类
	private int lockGroups = 0;

	/**
	 * Cleared by stopProcess; every post helper checks it for null.
	 */
	private ProcessManager.IProcessCallback iProcessCallback;

	/**
	 * Area of the last ENTRY; a new AreaModel is made only when the serial changes from this one.
	 */
	private AreaModel curAreaModel;

	private HeartbeatController heartbeatController  = new HeartbeatController();

	/**
	 * Sent with every callback so the manager knows which step reported, and returned as the
	 * process name.
	 */
	private ProcessSequence mProcessSequence = ProcessSequence.CONFIGRATION;

	/**
	 * Filled while parsing, emptied at each START_DOCUMENT and written to the database by addData.
	 */
	private List<AreaModel> tmpAreaData = new ArrayList<AreaModel>();
	private List<DoorGroupModel> tmpDoorGroupData = new ArrayList<DoorGroupModel>();
	private List<LockGroupModel> tmpLockGroupData = new ArrayList<LockGroupModel>();
	private List<LockModel> tmpLockData = new ArrayList<LockModel>();
	private List<TerminalModel> tmpDeviceData = new ArrayList<TerminalModel>();
	private List<ExtNumberModel> tmpExtNumData = new ArrayList<ExtNumberModel>();
	private List<PmnDeviceModel> tmpPmnData = new ArrayList<PmnDeviceModel>();

	/**
	 * Lets the DOORGROUP end tag find the model created at its start tag and change its type.
	 */
	private Map<String,DoorGroupModel> doorGroupModelMap = new HashMap<String, DoorGroupModel>();

	/**
	 * Loop flag for the parse; END_DOCUMENT sets it false to leave the loop.
	 */
	private boolean parseing = true;
	/**
	 * Set false when a run starts and on failure, true once all tables were written.
	 */
	private boolean downloadConfigStae = false;

	/**
	 * Ordinals are handed to TerminalModel as its last argument, so reordering constants changes
	 * the stored numbers: APARTMENT 1, UNIT 2, VILLA 3, BUILDING 4, REGION 5, AREA 6, and NULL 0
	 * marks a type that is not stored.
	 */
	private enum Order{
		NULL,//默认无序
		APARTMENT, //家居面板-7
		UNIT,//主机-2
		VILLA,//别墅小区-3
		BUILDING,//围墙机-9
		REGION, //围墙机-5
		AREA //围墙机-4
	};
	/**
	 * Cursors set by DEVICE, DOORGROUP and LOCKGROUP start tags and read by the LOCK elements that
	 * follow them.
	 */
	private String currentDeviceCode = "";
	private String curDoorGroupId = "";
	private String curLockGroupId = "";
	private String curaAreaSerial = "";

	/**
	 * Volatile because stopProcess may set it on one thread while HTTP callbacks read it on
	 * another.
	 */
	private volatile boolean isStopProcess;

	/**
	 * Defaults used when the XML has no SIP_PROXY_PORT, SIP_BACKUP_PORT or CIF_RATE element;
	 * clearTmpData restores the same values.
	 */
	private String proxyPort = "6000";
	private String backupPort = "6001";
	/**
	 * DEF_CICRATE is a static constant set when the class loads, before any instance, so declaring
	 * it below this field is allowed.
	 */
	private String cifRate = DEF_CICRATE;

	private static final String DEF_CICRATE = "192";

	/**
	 * The stop flag is cleared before the callback is stored, so an earlier stopProcess does not
	 * silence this run; synchronized covers only this body, not the callbacks it sets off.
	 */
	@Override
	public synchronized void actionProcess(ProcessManager.IProcessCallback iProcessCallback) {
		isStopProcess = false;
		this.iProcessCallback = iProcessCallback;
		getConfigInformRequest();
	}
	/**
	 * Each stage replaces client, so only the request of the current stage is disconnected.
	 */
	@Override
	public void stopProcess() {
		isStopProcess = true;
		if (this.client != null) {
			this.client.disConnect();
		}
		this.iProcessCallback = null;
	}

	/**
	 * First stage. It sends the stored version, defaulting to "0" also when an empty string was
	 * stored, with the account twice. Fault code "0" with upgrade status 1 leads to the download.
	 * Any other status dispatches CODE_CONFIGRATION_IS_LAST and posts success without downloading.
	 * A non-zero fault code or unreadable XML posts a failure.
	 */
	private void getConfigInformRequest() {

		// Resets the success flag so it reflects only this run.
		downloadFailedOrInit();
		String configVersion = SharedPreferenceUtil.getString(Constants.KEY_CONFIG_VERSION, "0");
		final String account = SharedPreferenceUtil.getString(Constants.KEY_ACCOUNT, "");
		if (TextUtils.isEmpty(configVersion)) configVersion ="0";
		TRLog.d(TAG, "开始进行获取配置更新请求" + "   当前配置版本号为: " + configVersion);
		client = new TRHttpClient();
		// Final copy so that onFailed in the anonymous callback can rebuild the same request.
		final String finalConfigVersion = configVersion;
		client.connect(new ConfigInformRequest(configVersion, account, account), new IConnectRequestCallback() {
			@Override
			public void onSuccess(String result) {
				if (isStopProcess) return; 
				ConfigInformRequestRsp rsp = XmlTools.xmlToModel(result, ConfigInformRequestRsp.class);
				if (rsp!=null){
					if (rsp.getFaultCode().equals("0")) {
						if (rsp.getUpgradeStatus() == 1) {
							TRLog.d(TAG, "当前配置的版本号需要进行升级...");
							downloadConfigRequest();
						} else {
							TRLog.d(TAG, "当前配置的版本号已经是最新的");
							postDispatch(CODE_CONFIGRATION_IS_LAST, null);
							postSuccess();
						}
					}else{
						postFailed(null, rsp.getFaultCode(), rsp.getFaultText());
					}
				} else {
					postFailed(null, Constants.CODE_XML_ERROR, "xml解析错误");
				}
			}

			@Override
			public void onFailed(String result, Exception e) {
				// On transport failure the request is rebuilt, wrapped in a message element and
				// handed with this same callback to the heartbeat controller for the server URL; a
				// failure is posted only when worker returns false.
				if (!heartbeatController.worker(VdoorTRKit.getServerURL(), "<message>"+XmlTools.modelToXml(new ConfigInformRequest(finalConfigVersion, account, account))+"</message>", this)) {
					postFailed(e, Constants.CODE_SERVER_ERROR, result);
				}
			}
		});
	}


	/**
	 * Second stage, reached only when the server reports an upgrade is needed; the response body
	 * is the configuration XML passed to analyzingConfigData.
	 */
	private void downloadConfigRequest() {

		final String account = SharedPreferenceUtil.getString(Constants.KEY_ACCOUNT, "");
		TRLog.d(TAG, "开始进行配置信息下载...");
		client = new TRHttpClient();
		client.connect(new MobileDownloadConfigRequest(account), new IConnectRequestCallback() {
			@Override
			public void onSuccess(String result) {
				// Success is not posted here. It is posted from addData through the update
				// report; bad or empty data posts a failure while it is parsed.
				if (isStopProcess) return; 
				//解析xml
				analyzingConfigData(result);
			}

			@Override
			public void onFailed(String result, Exception e) {
				// Same fallback as the first stage: the heartbeat controller gets the rebuilt
				// request, and a failure is posted only if it declines.
				if (!heartbeatController.worker(VdoorTRKit.getServerURL(), "<message>"+XmlTools.modelToXml(new MobileDownloadConfigRequest(account))+"</message>", this)) {
					postFailed(e, Constants.CODE_SERVER_ERROR, result);
				}
			}
		});
	}

	//上报配置更新接口
	private void informConfigUpdateNotifyRequest(final String downloadState, final String version) {
		// Final stage. It tells the server whether the download succeeded ("1") or failed ("0")
		// for the given version. Only an accepted "1" report posts success. An accepted "0" report
		// posts nothing, because addData already posted the failure. A rejected report of either
		// kind posts a failure.
		TRLog.d(TAG, "开始 上报配置下载状态" + "   当前配置版本号为: " + version);
		client = new TRHttpClient();
		client.connect(new ConfigUpdateNotifyRequest(downloadState, version), new IConnectRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isStopProcess) return;
                ConfigUpdateNotifyRequestRsp rsp = XmlTools.xmlToModel(result, ConfigUpdateNotifyRequestRsp.class);
                if (rsp!=null){
                    if (rsp.getFaultCode().equals("0")) {
                        if ("1".equals(downloadState)) postSuccess();
                    }else{
                        postFailed(null, rsp.getFaultCode(), rsp.getFaultText());
                    }
                } else {
                    postFailed(null, Constants.CODE_XML_ERROR, "xml解析错误");
                }
            }

            @Override
            public void onFailed(String result, Exception e) {
                if (!heartbeatController.worker(VdoorTRKit.getServerURL(), "<message>"+XmlTools.modelToXml(new ConfigUpdateNotifyRequest(downloadState, version))+"</message>", this)) {
                    postFailed(e, Constants.CODE_SERVER_ERROR, result);
                }
            }
		});
	}

	//解析下载的信息
	private void analyzingConfigData(String data){

		// Empty data is logged and reported as a failure.
		if (TextUtils.isEmpty(data)) {
			TRLog.e(TAG, "下载的配置信息有误..");
			postFailed(null, Constants.CODE_XML_ERROR, "下载的配置信息有误..");
			return ;
		}

		// The parser is driven by hand with next(). When parseBaseMessage calls nextText on a
		// settings element, the parser is left on that element's end tag, so the following next()
		// skips it and those end tags never reach the END_TAG case.
		try {
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		    XmlPullParser parser = factory.newPullParser();
		    // END_DOCUMENT clears this flag, so every run must start with it true.
		    parseing = true;//重置状态
		    parser.setInput(new StringReader(data));
		    int event = parser.getEventType();
		    while (parseing) {  
		        switch (event) {  
		        case XmlPullParser.START_DOCUMENT:  
		        	// Data and SIP values from an earlier download are dropped here, before any
		        	// tag is read.
		        	clearTmpData();//清空暂存的数据
		            break;  
		        case XmlPullParser.START_TAG:  
		        	//启动解析流程
		        	parseForStart(parser);

		            break;
		        case XmlPullParser.END_TAG:  
		        	String name = parser.getName();
		        	// Leaving a DEVICE element ends the device linking that LOCK elements check.
		        	if (name.equals(DEVICE)) {
		        		isDevice = false;
		        	} else if(name.equals(DOORGROUP)){
		        		DoorGroupModel curDoorGroup = doorGroupModelMap.get(curDoorGroupId);
		        		// Lock group weights decide the door group's type: a type "1" lock group
		        		// adds 1 and any other adds 2. Example: one type "1" group gives 1, below
		        		// 2, so the type becomes "1". Two type "1" groups, or one of another type,
		        		// give 2, so the type stays as created. A door group with no lock groups
		        		// gives 0 and also becomes "1".
		        		if(lockGroups < 2 && curDoorGroup != null){
							curDoorGroup.setType("1");
							TRLog.e("更新doorgourp类型成功!!!"+ " curDoorGroup " + curDoorGroup.getName());
						}
		        		// Reset so the next door group counts only its own lock groups.
		        		lockGroups = 0;
		        	}
		            break;  
		        case XmlPullParser.END_DOCUMENT:  
		        	// addData runs inside this try, so an exception it throws outside its own try
		        	// is caught below and posted as an XML error.
		        	addData();
		        	parseing = false;
		            break;  
		        }

				event = parser.next();
			}  
		} catch (Exception e) {
			// On a parse error the flag is restored for the next run. The stack trace is
			// printed and a failure is posted.
			parseing = true;
			e.printStackTrace();
			postFailed(e, Constants.CODE_XML_ERROR, "xml解析错误");
		}  
	}

	/**
	 * Reads a settings element's text into the matching field; an empty element sets an empty
	 * string. For every other tag nothing is read, which leaves the parser on the start tag so the
	 * caller can still read attributes. A read error is only printed and leaves the field
	 * unchanged.
	 */
	private void parseBaseMessage(XmlPullParser parser){
		String name = null;
		try {
			name = parser.getName();

			if (name.equals(VERSION)) {
				curVersion = parser.nextText();
			}

			if (name.equals(SIP_ACCOUNT)) {
				sipAccount = parser.nextText();
			}

			if (name.equals(SIP_PASSWORD)) {
				sipPassword = parser.nextText();
			}

			if (name.equals(SIP_DOMAIN)) {
				sipDomain = parser.nextText();
			}

			if (name.equals(SIP_PROXY)) {
				sipProxy = parser.nextText();
			}

			if (name.equals(SIP_PROXY_PORT)) {
				proxyPort = parser.nextText();
			}

			if (name.equals(SIP_BACKUP_PORT)) {
				backupPort = parser.nextText();
			}

			if (name.equals(CIF_RATE)) {
				cifRate = parser.nextText();
			}

			if (name.equals(TERMINAL_NAME)) {
				terminalName = parser.nextText();
			}

			if (name.equals(DEDICATED_NUMBER)) {
				dediatedNumber = parser.nextText();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//解析逻辑
	private void parseForStart(XmlPullParser parser){
		// The name is taken before parseBaseMessage because nextText moves the parser to the end
		// tag.
		String name = parser.getName();
		parseBaseMessage(parser);

		//解析组装数据
		if (name.equals(ENTRY)) {

			// getAttributeValue returns null for an attribute the ENTRY lacks, and that null is
			// stored as is.
			String cornet = parser.getAttributeValue(null, CORNET);
			String deviceCode =  parser.getAttributeValue(null, CODE);
			String areaSerial =  parser.getAttributeValue(null,AREASERIAL);
			String areaName =  parser.getAttributeValue(null, AREANAME);
			String deviceName =  parser.getAttributeValue(null, NAME);
			String deviceType =  parser.getAttributeValue(null, TYPE);
			String locationName =  parser.getAttributeValue(null, LOCATIONNAME);
			String smallName =  parser.getAttributeValue(null, SMALLNAME);
			String doorGroup =  parser.getAttributeValue(null, DOORGROUP);
			String imsaccount =  parser.getAttributeValue(null, IMSACCOUNT);

			// Consecutive entries with the same AreaSerial share one AreaModel. Example: serials
			// A, A, B, A yield three models A, B, A, since only the last one is compared.
			if (curAreaModel == null) {
				curAreaModel = new AreaModel(areaSerial, areaName);
				tmpAreaData.add(curAreaModel);
			}else if (!curAreaModel.getAreaSerial().equals(areaSerial)) {
				curAreaModel = new AreaModel(areaSerial, areaName);
				tmpAreaData.add(curAreaModel);
			}

			if (TYPE_SINGLE.equals(deviceType)) {
				//主机不存到设备中
			}else if (PM_MACHINE.equals(deviceType)) {
				//处理物业中心管理机
				PmnDeviceModel pmnDeviceModel = new PmnDeviceModel(deviceName, deviceCode, areaSerial, areaName,"");
				tmpPmnData.add(pmnDeviceModel);
			}else {
				// Example: Type "9" becomes Order.BUILDING, ordinal 4, and is stored as a
				// TerminalModel; Type "8" keeps NULL and is skipped by the check below.
				int index = Order.NULL.ordinal();
				if (UNIT_MACHINE.equals(deviceType)){
					index = Order.UNIT.ordinal();
				}else if (VILLA_MACHINE.equals(deviceType)){
					index = Order.VILLA.ordinal();
				}else if (WALL_AREA_MACHINE.equals(deviceType)){
					index = Order.AREA.ordinal();
				}else if(WALL_REGION_MACHINE.equals(deviceType)){
					index = Order.REGION.ordinal();
				}else if(WALL_BUILDING_MACHINE.equals(deviceType)){
					index = Order.BUILDING.ordinal();
				}else if(APARTMENT_MACHINE.equals(deviceType)){
					index = Order.APARTMENT.ordinal();
				}

				if(index != Order.NULL.ordinal()){
					TerminalModel model = new TerminalModel(deviceName, deviceCode, areaSerial, areaName,imsaccount,cornet,deviceType,locationName,smallName,doorGroup,index);
					tmpDeviceData.add(model);
				}


			}
		} else if (name.equals(DOORGROUP)){
			// A door group's Id becomes the door group for the LOCKGROUP and LOCK elements that
			// follow, and its AreaSerial becomes the area for locks without their own. A repeated
			// Id replaces the map entry, but both models stay in the list.
			String groupId = parser.getAttributeValue(null, ID);
			String groupName = parser.getAttributeValue(null, NAME);
			String areaSerial = parser.getAttributeValue(null, AREASERIAL);
			curaAreaSerial = areaSerial;
			TRLog.e("DOORGROUP  -》》》》" + groupName);
			DoorGroupModel model = new DoorGroupModel(groupId,groupName,areaSerial,"","1","","2",groupId,"");
			doorGroupModelMap.put(groupId,model);
			curDoorGroupId = groupId;
			tmpDoorGroupData.add(model);
		}  else if (name.equals(LOCKGROUP)){
			String groupName = parser.getAttributeValue(null, NAME);
			String type = parser.getAttributeValue(null, TYPE);
			String show = parser.getAttributeValue(null, SHOW);
			// A missing Type counts as "other" and adds 2.
			if("1".equals(type)){
				lockGroups ++;
			}else {
				lockGroups +=2;
			}
			// Each lock group gets a fresh random id, since the XML gives none. It stays current
			// for every later LOCK until the next LOCKGROUP, even after the lock group's end tag.
			curLockGroupId = getUUID();
			LockGroupModel model = new LockGroupModel(groupName, show, type,curDoorGroupId,curLockGroupId);
			tmpLockGroupData.add(model);

		}else if (name.equals(LOCK)) {

			String name1 = parser.getAttributeValue(null, NAME);
			String deviceNumber = parser.getAttributeValue(null, NUMABER);
			String show = parser.getAttributeValue(null, SHOW);
            String isExit = parser.getAttributeValue(null, ISEXIT);

            String groupId = parser.getAttributeValue(null, ID);
			String lockGroupId = curLockGroupId;
			String doorGroupId = curDoorGroupId;
			String deviceCode;
			String areaSerial;

			// A lock with an Id carries its own Code and AreaSerial and is detached from the door
			// group by an empty doorGroupId; inside a DEVICE, the device's code and area replace
			// them. A lock without an Id takes DeviceCode and belongs to the current door group
			// and area.
			if(!TextUtils.isEmpty(groupId)){
				deviceCode = parser.getAttributeValue(null, CODE);
				areaSerial =  parser.getAttributeValue(null,AREASERIAL);
				if(isDevice){
					deviceCode = currentDeviceCode;
					areaSerial = curaAreaSerial;
				}
				doorGroupId = "";
			} else {
				deviceCode =  parser.getAttributeValue(null, DEVICECODE);
				areaSerial = curaAreaSerial;
			}
			
			// Inside a DEVICE each lock also becomes a door group of its own. It is keyed by the
			// lock's Id, tied to the device code and stored with the DOORGROUP entries.
			if(isDevice){
				DoorGroupModel model = new DoorGroupModel(groupId,name1,curaAreaSerial,deviceNumber,show,isExit,"1",groupId,currentDeviceCode);
				doorGroupModelMap.put(groupId,model);
				tmpDoorGroupData.add(model);
			}
			LockModel lock = new LockModel(groupId, name1, deviceNumber, isExit, deviceCode, show, areaSerial,lockGroupId,doorGroupId);
			tmpLockData.add(lock);


		}
        else if (name.equals(CALLNUMBER)){
            String name1 = parser.getAttributeValue(null, NAME);
            String number = parser.getAttributeValue(null, NUMABER);
            ExtNumberModel extNumber = new ExtNumberModel(number, name1);
            tmpExtNumData.add(extNumber);
        }
		
        else if (name.equals(DEVICE)) {
        	isDevice = true;
        	currentDeviceCode =  parser.getAttributeValue(null, CODE);
        	curaAreaSerial = parser.getAttributeValue(null,AREASERIAL);
		}
	} 

	@Override
	public String getProcessName() {
		return mProcessSequence.toString();
	}

	/**
	 * Each post helper checks the callback because stopProcess may clear it while a request is in
	 * flight.
	 */
	private void postSuccess(){
		if (iProcessCallback!=null) iProcessCallback.onProcessSuccess(mProcessSequence);
	}

	private void postFailed(Exception e, String faultCode, String failedMessage){
		if (iProcessCallback!=null) iProcessCallback.onProcessFailed(mProcessSequence, e, faultCode, failedMessage);
	}
	private void postDispatch(int action, Bundle bundle){
		if (iProcessCallback!=null) iProcessCallback.dispatchProcess(mProcessSequence, action, bundle);
	}

	//清空暂存的信息
	private void clearTmpData(){
		TRLog.i(TAG, "解析开始，清空临时缓存...");

		// These defaults are what addData compares and saves when the XML omits an element: the
		// stored version, ports 6000 and 6001, rate 192, and empty values otherwise.
		currentDeviceCode = "";
		curDoorGroupId = "";
		curLockGroupId = "";
		curaAreaSerial = "";
		curAreaModel = null;
		curVersion = SharedPreferenceUtil.getString(Constants.KEY_CONFIG_VERSION, "0");//默认是0
		sipAccount = "";
		sipPassword = "";
		sipDomain = "";
		sipProxy = "";
		proxyPort = "6000";
		backupPort = "6001";
		cifRate = DEF_CICRATE;
		terminalName = "";
		dediatedNumber = "";

		if(TextUtils.isEmpty(curVersion)){
			curVersion ="0";
		}

		doorGroupModelMap.clear();
		tmpAreaData.clear();
		tmpDeviceData.clear();
		tmpDoorGroupData.clear();
		tmpLockData.clear();
		tmpLockGroupData.clear();
		tmpPmnData.clear();
	}

	/**
	 * Runs at END_DOCUMENT. It applies SIP-related settings to preferences, then replaces database
	 * tables, then reports the outcome to the server, whose accepted answer posts success.
	 */
	private void addData(){
		TRLog.i(TAG, "解析完成，开始校验sip登录信息...");
        // The stored SIP configuration is the baseline. If its rate is non-empty and rate,
        // dedicated number or terminal name differ from the parsed values, CODE_SIP_DATA_CHANGE is
        // dispatched. An empty parsed rate is saved as 192.
        SipConfiguration sipConfiguration = VdoorDataManager.getManager().getSipConfiguration();
        //先判断自定义码率等是否被修改
        if (!TextUtils.isEmpty(sipConfiguration.getCifRate())
                && (!sipConfiguration.getCifRate().equals(cifRate)
                || !sipConfiguration.getDedicatedNum().equals(dediatedNumber) || !sipConfiguration.getTerminalName().equals(terminalName))){
            saveConfigration(Constants.KEY_CIF_RATE, TextUtils.isEmpty(cifRate)? DEF_CICRATE: cifRate);
            saveConfigration(Constants.KEY_DEDICATED_NUMBER, dediatedNumber);
            saveConfigration(Constants.KEY_TERMINAL_NAME, terminalName);
            postDispatch(CODE_SIP_DATA_CHANGE, null);
        }
        // These writes run every time, so only the dispatch depends on the comparison above.
        saveConfigration(Constants.KEY_CIF_RATE, TextUtils.isEmpty(cifRate)? DEF_CICRATE: cifRate);
        saveConfigration(Constants.KEY_DEDICATED_NUMBER, dediatedNumber);
        saveConfigration(Constants.KEY_TERMINAL_NAME, terminalName);

		// With a stored login, the six credential and server values are rewritten only if one of
		// them changed and the new account and password are both non-empty; then
		// CODE_SIP_MESSAGE_CHANGE is dispatched. Empty downloaded credentials leave the stored
		// login in place.
		if(!TextUtils.isEmpty(UserController.getUser().getSipAccount()) && !TextUtils.isEmpty(UserController.getUser().getSipPassword())) {
			//判断sip登陆是否改变，决定是否更新本地数据
            boolean sipChanged = !UserController.getUser().getSipAccount().equals(sipAccount)
                    || !UserController.getUser().getSipPassword().equals(sipPassword)
                    || !sipConfiguration.getSipDomain().equals(sipDomain)
                    || !sipConfiguration.getSipProxy().equals(sipProxy)
                    || !sipConfiguration.getSipProxyPort().equals(proxyPort)
                    || !sipConfiguration.getSipBackUpPort().equals(backupPort);
            if(sipChanged && !TextUtils.isEmpty(sipAccount) && !TextUtils.isEmpty(sipPassword)) {
                saveConfigration(Constants.KEY_SIP_ACCOUNT, sipAccount);
                saveConfigration(Constants.KEY_SIP_PASSWORD, sipPassword);
                saveConfigration(Constants.KEY_SIP_DOMAIN, sipDomain);
                saveConfigration(Constants.KEY_SIP_PROXY, sipProxy);
                saveConfigration(Constants.KEY_SIP_PROXY_PORT, proxyPort);
                saveConfigration(Constants.KEY_SIP_BACKUP_PORT, backupPort);
                postDispatch(CODE_SIP_MESSAGE_CHANGE, null);
            }
		}else
        {
            // Without a stored login, non-empty downloaded credentials are saved and
            // CODE_SIP_LOGINING is dispatched; otherwise only a log line is written.
            if(!TextUtils.isEmpty(sipAccount) && !TextUtils.isEmpty(sipPassword)) {
                saveConfigration(Constants.KEY_SIP_ACCOUNT, sipAccount);
                saveConfigration(Constants.KEY_SIP_PASSWORD, sipPassword);
                saveConfigration(Constants.KEY_SIP_DOMAIN, sipDomain);
                saveConfigration(Constants.KEY_SIP_PROXY, sipProxy);
                saveConfigration(Constants.KEY_SIP_PROXY_PORT, proxyPort);
                saveConfigration(Constants.KEY_SIP_BACKUP_PORT, backupPort);
                //并没有登陆，要做一个登录的请求
                postDispatch(CODE_SIP_LOGINING, null);
            }else
            {
                TRLog.i(TAG, "解析sip帐号信息为空...");
            }
        }

        // Each flag becomes true when its table was replaced with exactly as many rows as were
        // parsed, or when nothing of that kind was parsed.
        boolean areaInsertResult = false;
        boolean deviceInsertResult = false;
        boolean lockGroupInsertResult = false;
        boolean lockInsertResult = false;
        boolean doorGroupInsertResult = false;
        boolean pmnInsertResult = false;

		TRLog.i(TAG, "开始插数据进数据库...");
        try {
            // Each non-empty list first deletes all rows of its kind, then inserts; an empty list
            // leaves the existing rows untouched. This code does not restore earlier tables when a
            // later one fails. Example: three parsed areas with insertAreaData returning 2 leave
            // areaInsertResult false.
            if (tmpAreaData.size() > 0) {
                if (VdoorDataManager.getManager().deleteAllDataByArea() >= 0) {
                    if (VdoorDataManager.getManager().insertAreaData(tmpAreaData) == tmpAreaData.size()) {
                        areaInsertResult = true;
                    }
                }
            } else {
            	areaInsertResult = true;
            }

            if (tmpDeviceData.size() > 0) {
                if (VdoorDataManager.getManager().deleteAllDataByDevice() >= 0) {
                    if (VdoorDataManager.getManager().insertDeviceData(tmpDeviceData) == tmpDeviceData.size()) {
                        deviceInsertResult = true;
                    }
                }
            } else {
            	deviceInsertResult = true;
            }

            if (tmpDoorGroupData.size() > 0) {
                if (VdoorDataManager.getManager().deleteAllDataByDoorGroup() >= 0) {
                    if(VdoorDataManager.getManager().insertDoorGroupData(tmpDoorGroupData)==tmpDoorGroupData.size()) {
                        doorGroupInsertResult = true;
                    }
                }
            } else {
            	doorGroupInsertResult = true;
            }

            if (tmpLockData.size() > 0) {
                if (VdoorDataManager.getManager().deleteAllDataByLock() >= 0) {
                    if(VdoorDataManager.getManager().insertLockData(tmpLockData)==tmpLockData.size()) {
                        lockInsertResult = true;
                    }
                }
            } else {
            	lockInsertResult = true;
            }

            if (tmpLockGroupData.size() > 0) {
                if (VdoorDataManager.getManager().deleteAllDataByLockGroup() >= 0) {
                    TRLog.i(TAG, "删除门锁分组信息成功，开始插入门锁分组数据...");
                    if(VdoorDataManager.getManager().insertLockGroupData(tmpLockGroupData)==tmpLockGroupData.size()) {
                        lockGroupInsertResult = true;
                    }
                }
            } else {
            	lockGroupInsertResult = true;
            }

            if (tmpPmnData.size() > 0) {
                if (VdoorDataManager.getManager().deleteAllDataByPmn() >= 0) {
                    TRLog.i(TAG, "删除pmn中心管理机成功，开始插入中心管理机数据...");
                    if(VdoorDataManager.getManager().insertPmnData(tmpPmnData)==tmpPmnData.size()) {
                        pmnInsertResult = true;
                    }
                }
            } else {
            	pmnInsertResult = true;
            }

        } catch (Exception e) {
        	//插数据出错
        	postFailed(null, Constants.CODE_XML_ERROR, e.getMessage());
        	// Forcing this flag false sends the end of the method to the failure branch. That
        	// branch posts a second failure with the database code and reports state "0".
        	pmnInsertResult = false;
        	e.printStackTrace();
        }

        // The version is saved before the "1" report, so a later run asks with the new version
        // even if the report fails. If VERSION held empty text, nothing is saved or reported and
        // no success is posted.
        if (areaInsertResult && deviceInsertResult && lockGroupInsertResult && doorGroupInsertResult && lockInsertResult && pmnInsertResult) {
            TRLog.i(TAG, "下载配置成功!");
        	downloadSuccess();
            if (!TextUtils.isEmpty(curVersion)) {
                //用户存储配置信息的更新版本号
                saveConfigration(Constants.KEY_CONFIG_VERSION, curVersion);//存储版本号
                informConfigUpdateNotifyRequest("1",curVersion);
            }
        } else {
            // The failure report carries the version still stored, which is the previous one.
            TRLog.i(TAG, "下载配置失败!");
            //log 下载失败的原因。
            downloadStateLog(areaInsertResult, deviceInsertResult, lockGroupInsertResult, doorGroupInsertResult, lockInsertResult, pmnInsertResult);
			//当前的下载已经失败，清除临时的下载状态
			downloadFailedOrInit();
			//通知前台下载出错
			postFailed(null, Constants.CODE_DB_ERROR, "下载配置失败!");
			//上报当前的失败状态
			informConfigUpdateNotifyRequest("0", SharedPreferenceUtil.getString(Constants.KEY_CONFIG_VERSION, "0"));
        }
    }

	private void saveConfigration(String aKey, String aValue) {
		SharedPreferenceUtil.putString(aKey, aValue);
	}

	//取去掉横线的UUID前10位
	private String getUUID() {

		// A random UUID string has 36 characters, or 32 hex characters without dashes, so the
		// first 10 are returned. Example: 123e4567-e89b-... gives 123e4567e8.
		final String uuid = UUID.randomUUID().toString()
				.replaceAll( "-", "");

		if (uuid.length() >= 9) {
			return uuid.substring(0, 10);
		}

		return uuid;
	}

	private void downloadFailedOrInit() {
		this.downloadConfigStae = false;
	}

	private void downloadSuccess() {
		this.downloadConfigStae = true;
	}

	//打印下载失败的log日志
    private void downloadStateLog(boolean areaInsertResult, boolean deviceInsertResult,
                                  boolean lockGroupInsertResult, boolean doorGroupInsertResult, boolean lockInsertResult, boolean pmnInsertResult) {

    	// Logs one line for each false flag. After an exception in addData the pmn flag is forced
    	// false, so its line appears even if pmn data was not the cause.
    	if (!areaInsertResult) {
            TRLog.e(TAG, "小区信息插入结果失败...");
        }

        if (!deviceInsertResult) {
            TRLog.e(TAG, "设备信息插入结果失败...");
        }

        if (!lockGroupInsertResult) {
            TRLog.e(TAG, "门锁列表信息插入结果失败...");
        }

        if (!doorGroupInsertResult) {
            TRLog.e(TAG, "门组分组信息插入结果失败...");
        }

        if (!lockInsertResult) {
            TRLog.e(TAG, "门锁信息插入结果失败...");
        }
        
        if (!pmnInsertResult) {
            TRLog.e(TAG, "中心管理机信息插入结果失败...");
        }
    }

}
