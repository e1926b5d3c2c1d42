/*
 * Bridges a Unity game to Android by relaying results to the game through U3DInterface. At
 * creation the activity keeps the screen on and asks for landscape. The game then calls Init,
 * which sends the network type and a device-info string, registers a connectivity receiver and
 * starts PullService. Later, network changes, album picks and exit or retry dialog clicks are
 * relayed back to the game. Role and zone fields keep the last values sent by the game, and the
 * lifecycle hooks set PullService's background flag and record the last login time.
 */
package com.lanbevex.jyjh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The role fields hold their initial defaults until CreateRole or UpdatePlayerInfo overwrites them
 * with values from the game.
 */
public class CommonBaseActivity extends UnityPlayerActivity implements ISDK{
	public OnSureExitListener exitListener;
	public String roleId = "0";
	public String roleName = "";
	public String roleLevel = "1";
	public String zoneId = "1";
	public String zoneName = "测试服";
	public String balance = "0";
	public String vip = "0";
	public String partyName = "无";
	/**
	 * Whole seconds since the epoch as a string, first set in onCreate and later replaced by the
	 * game's value.
	 */
	public String roleCTime;
	String dialogData;
	/**
	 * Static switch for Print, so every debug line in this class goes to logcat under one tag.
	 */
	private static boolean isDebug = true; 
	private String textReslut; 
	private SharedPreferences mSharedPreferences;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	//当前语音引擎
	private String mEngineType = "cloud";
	
	public interface OnSureExitListener{
		public void onSureExit();
	}
	/**
	 * Set while the exit dialog is pending or showing; see Exit.
	 */
	protected boolean isOpenExit = false;
	/**
	 * Guards both registerReceiver and unregisterReceiver, since unregistering a receiver that was
	 * never registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	public static void Print(String msg){
		if(isDebug){
			Log.d("lylx", msg);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Print("CommanBaseActivity.onCreate");
		super.onCreate(savedInstanceState);
		// Integer division drops the milliseconds, e.g. 12345 ms becomes "12".
		roleCTime = System.currentTimeMillis()/1000+"";
		//保持屏幕常亮
		getWindow().setFlags ( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		//横屏
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			// Only requested when the current request differs, so an activity already set to
			// landscape is left alone.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		//打开语音设置的SharedPreferences
		mSharedPreferences = getSharedPreferences("com.lanbevex.jyjh.xfyy", Activity.MODE_PRIVATE);
		
	}
	
	@Override
	protected void onDestroy() {
		//保存最后登录时间
		this.SaveLastLoginTime();
		// Init may never have run, so the flag decides whether there is a receiver to remove.
		if (receiverRegistered) {
			unregisterReceiver(unityBroadcastReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void Init() {
		Print("CommanBaseActivity.Init");
		//获取当前联网状态
		GetNetState();
		//获取手机信息
		GetMobileInfo();
		//注册广播接收者
		//当前网络状态改变时，检测联网方式并返回
		IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  
		// Registered once, however often Init is called, and unregistered in onDestroy.
		if (!receiverRegistered) {
			registerReceiver(unityBroadcastReceiver, filter);
			receiverRegistered = true;
		}
	    //启动 PullService
		Intent pullIntent = new Intent(this, PullService.class);
		// The runtime class name is sent, so a subclass's name reaches the service rather than
		// this base class's.
		pullIntent.putExtra("mainActivityName", this.getClass().getName());
		this.startService(pullIntent);
		
	}
	
	/**
	 * Reports only when the active network type changes, using lastType as the previous value and
	 * -1 for no network. For example, two Wi-Fi broadcasts in a row report once, and Wi-Fi
	 * dropping to nothing sets -1 and calls GetNetState once. Background data being switched off
	 * counts as no network.
	 */
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver(){   
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	Print("CommanBaseActivity.onReceive" + intent.getAction());
	        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();    
	        if (activeNetInfo != null && connectivityManager.getBackgroundDataSetting())  {
	            if (lastType != activeNetInfo.getType()) {
	            	lastType = activeNetInfo.getType();
	            	GetNetState();
	            }
	        }else if(lastType != -1){
            	lastType = -1;
            	GetNetState();
            }
	    }
	};  
	
	public void getCountryState(){
		Print("获取国家码");
	}
	
	@Override
	public void Login() {
		Print("CommanBaseActivity.Login");
		
	}
	public void Login(String platform) {
		Print("CommanBaseActivity.LoginBylatform");
		
	}
	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
		
	}
	/**
	 * Expects nine single-space-separated values in the order assigned below. "7 Ann 5 2 S2 300 1
	 * G 123" gives roleId 7, zoneId 2 and roleCTime 123. A name containing a space shifts every
	 * later field. With fewer than nine values, an ArrayIndexOutOfBoundsException is thrown after
	 * the earlier fields have already been assigned.
	 */
	public void CreateRole(String jsonParam) {
		Print("CommanBaseActivity.CreateRole--" + jsonParam);
		String[] param = jsonParam.split(" ");
		roleId = param[0];
		roleName = param[1];
		roleLevel = param[2];//等级
		zoneId = param[3];//服ID
		zoneName = param[4];//服name
		balance = param[5];//砖石
		vip = param[6];//vip
		partyName = param[7];//公会名
		roleCTime = param[8];//创建时间，每个角色有唯一对应的时间值
	}
	
	/**
	 * Uses the same nine-value, space-separated layout as CreateRole and overwrites all the same
	 * fields.
	 */
	public void UpdatePlayerInfo(String jsonParam) {
		Print("CommanBaseActivity.UpdatePlayerInfo--" + jsonParam);
		String[] param = jsonParam.split(" ");
		roleId = param[0];
		roleName = param[1];
		roleLevel = param[2];
		zoneId = param[3];//服ID
		zoneName = param[4];//服name
		balance = param[5];//砖石
		vip = param[6];//vip
		partyName = param[7];//公会名
		roleCTime = param[8];//创建时间，每个角色有唯一对应的时间值
	}
	public void UpdateLevel(int level) {
		Print("CommanBaseActivity.UpdateLevel:" + level + "," + roleName);
		// Stored as text to match the other role fields, e.g. 12 becomes "12".
		roleLevel = level + "";
	}
	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
		
	}
	
	@SuppressLint("NewApi")
	public void OpenAlbum() {
		Print("点击上传头像");
		//打开系统相册选择图片
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(intent, 1);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			Print("上传头像 onActivityResult");
			//获取相片所在根 （本地照片）
			Uri uri = data.getData();
			// The DATA column asks the provider for a filesystem path, not a content URI.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			//将URI转为CURSOR
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
			// A provider with no cursor, no row or no file-path column gives no path, and the pick
			// is then ignored like a cancelled one.
			if (cursor == null) {
				return;
			}
			String imagePath = null;
			try {
				//读取（根据不同盘符读取）
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// moveToFirst is false on an empty result, and getColumnIndex returns -1 when the
				// provider lacks the column.
				if (cursor.moveToFirst() && columnIndex >= 0) {
					imagePath = cursor.getString(columnIndex);
				}
			} finally {
				// In finally, so the cursor is closed even if getString throws.
				cursor.close();
			}
			if (imagePath == null) {
				return;
			}
			Print("上传头像地址 : " + imagePath);
			//调用Unity3D方法
			U3DInterface.Call("OnOpenAlbum", imagePath);
			
		}
	}
	@Override
	public void Exit() {
		// Ignored while the exit dialog is already showing or about to show. Set here, before the
		// UI thread shows it, so a second call in between returns early too. Only the cancel
		// button clears it, because confirm ends the process.
		if(isOpenExit) return;
		isOpenExit = true;
		Print("CommanBaseActivity.Exit");
		// AlertDialog must be built and shown on the UI thread, so the work is posted there.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	new AlertDialog.Builder(CommonBaseActivity.this).setTitle("退出") 
        	    .setMessage("是否退出游戏?")
        	    .setCancelable(false)
        	    .setPositiveButton("确认",new DialogInterface.OnClickListener() 
        	    {
        	        public void onClick(DialogInterface dialog, int which) {
        	        	// The listener runs before System.exit, because nothing after that call
        	        	// executes.
        	        	if(exitListener != null){
	        	    		exitListener.onSureExit();
	        	    	}
        	    		dialog.dismiss();
        	    		System.exit(0);
        	        }
        	    })
        	    .setNegativeButton("取消",new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int which) {
        	        	dialog.dismiss();
        	        	isOpenExit = false;
        	        }
        	    })
        	    .create()
        	    .show();
            }
        });
	}
	@Override
	public void Pay(String param) {
		Print("CommanBaseActivity.Pay: " + param);
	}

	@Override
	public void PopupDialog(String data) {
		// Kept in a field because the posted runnable reads the text later. A call made before
		// that runnable runs replaces the text.
		this.dialogData = data;
		 final Activity currentActivity = UnityPlayer.currentActivity;
		  currentActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Only the first two space-separated tokens are used, as button text and then
	            	// message. "Retry Network" gives a Retry button with the message Network, and
	            	// fewer than two tokens throws.
	            	String[] p = dialogData.split(" ");
					String buttonText = p[0];
					String message = p[1];
					Print("CommanBaseActivity.PopupDialog: " + buttonText + "-" + message);
	            	
	            	AlertDialog.Builder builder=new AlertDialog.Builder(currentActivity);  
	                //当点android手机上的返回键时，dialog不会消失,必须在显示框的时候禁用返回键  
	                AlertDialog dialog = builder.setTitle("提示").setCancelable(false).setMessage(message)
	    					.setPositiveButton(buttonText,new DialogInterface.OnClickListener(){
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							Print("CommanBaseActivity.PopupDialog: " + "onClick");
	    							dialog.dismiss();
	    							// The click is the only way this dialog closes, since it is
	    							// not cancelable, so the game always gets ON_CLICK_RETRY
	    							// before the text is cleared.
	    							U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
	    							dialogData = null;
	    						}
	    				}).create();
		                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);  
		                dialog.show();  
	            }
	      });
	}
	@SuppressLint("NewApi")
	private void GetMobileInfo(){
        String model = android.os.Build.MODEL; // 手机型号
        String release = android.os.Build.VERSION.RELEASE; // 系统版本

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo(); 
		String macInfo = "";
		if(wifiInfo != null){
			macInfo = wifiInfo.getMacAddress();
		}
		
		// Tilde-separated as model, release, MAC, free megabytes and a fixed 0, e.g.
		// "M1~10~0a:1b:2c:3d:4e:5f~512~0". The MAC part is empty when it can't be read.
		String info = model + "~" + release + "~" + getWifiMacAddress() + "~" + GetAvailMemory() + "~" + "0";
		U3DInterface.SendMessage(MessageType.ON_GET_INFO, info);
	}
	@SuppressLint("NewApi")
    private String getWifiMacAddress()
    {
        String wifMac = "";
        try
        {
            // Any exception here, including the NullPointerException Collections.list throws when
            // no interfaces are returned, leaves the result empty.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                // Only the interface named wlan0, compared ignoring case, is examined, and the
                // loop stops after it.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null)
                {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes)
                {
                    // Each byte becomes two lowercase hex digits and a colon, with negative bytes
                    // shown unsigned. Bytes {0x0a, 0xff} give "0a:ff:" before the trailing colon
                    // is removed below.
                    mac.append(String.format("%02x:", b));
                }

                // An empty hardware address leaves the builder empty, so there is no colon to
                // remove.
                if (mac.length() > 0)
                {
                    mac.deleteCharAt(mac.length() - 1);
                }
                wifMac = mac.toString();
                break;
            }
        }
        catch (Exception ex)
        {
        }
        
        return wifMac;
    }
	/**
	 * Returns and sends one of "null", "wifi", "2g", "3g" or "4g". A connected network of another
	 * type, or a mobile subtype not listed, still reports "null". Every call, including the one
	 * from Init, sends the value to the game.
	 */
	public String GetNetState(){
    	String netState = "null";
    	ConnectivityManager mCM = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
    	if(mCM != null){
    		NetworkInfo activeNetInfo = mCM.getActiveNetworkInfo();  
			// The active network must be connected in both checks; a connecting or suspended
			// network counts as none.
			if (activeNetInfo != null&&activeNetInfo.isConnected()&&activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				switch (activeNetInfo.getType()) {
		          case ConnectivityManager.TYPE_WIFI:
		            netState = "wifi";
		            break;
		          case ConnectivityManager.TYPE_MOBILE:
			        switch (activeNetInfo.getSubtype()) {
			          case TelephonyManager.NETWORK_TYPE_GPRS:
			          case TelephonyManager.NETWORK_TYPE_EDGE:
			          case TelephonyManager.NETWORK_TYPE_CDMA:
			        	  netState = "2g";
			        	  break;
			          case TelephonyManager.NETWORK_TYPE_UMTS:
			          case TelephonyManager.NETWORK_TYPE_EVDO_0:
			          case TelephonyManager.NETWORK_TYPE_EVDO_A:
			          case TelephonyManager.NETWORK_TYPE_HSDPA:
			          case TelephonyManager.NETWORK_TYPE_EVDO_B:
			        	  netState = "3g";
			            	break;
			          case TelephonyManager.NETWORK_TYPE_LTE:
			        	  netState = "4g";
			            	break;
			        }
			        // Ends the outer TYPE_MOBILE case after the inner switch has chosen the
			        // subtype.
			        break;
		        }
			}
    	}
        Print("CommanBaseActivity.GetNetState: " + netState);
        U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, netState);
        return netState;
	}
	
	@Override
	public void ShieldPush(String show) {
		Print("CommanBaseActivity.ShieldPush: " + show);
		if(PullService.GetInstance()!= null){
			// IsPush gets false when show is "true" in any letter case and true otherwise, e.g.
			// "TRUE" gives false and "no" gives true. A null show throws.
			PullService.GetInstance().IsPush(!show.equalsIgnoreCase("true"));
		}
	}
	/**
	 * Starts at -1, so the first broadcast that finds an active network always differs and is
	 * reported.
	 */
	int lastType = -1;

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared again in onResume, so the flag tracks whether the activity is between onStop and
		// onResume.
		PullService.isAppOnBackgound = true;
		//保存最后登录时间
		this.SaveLastLoginTime();
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		PullService.isAppOnBackgound = false;
	}
	
	@SuppressLint("NewApi")
	private void SaveLastLoginTime(){
		// A running service saves the time itself. Otherwise the service is started with the
		// current time in milliseconds as the lastLoginTime extra.
		if(PullService.GetInstance() != null){
			PullService.GetInstance().SaveLastLoginTime();
		}else{
			Intent i = new Intent(this, PullService.class);
			i.putExtra("lastLoginTime", System.currentTimeMillis());
			startService(i);
		}
	}
	@SuppressLint("NewApi")
	private long GetAvailMemory() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// availMem is in bytes, and dividing by 1048576 gives whole megabytes, e.g. 3221225472
		// bytes gives 3072.
		am.getMemoryInfo(mi);
		
        //当前系统的可用内存
        return mi.availMem / (1024 * 1024);
    }
	/**
	 * Reads only the first line of /proc/meminfo, e.g. "MemTotal: 3915776 kB". The second
	 * whitespace token in kilobytes is divided by 1024, giving 3824 megabytes. Any read or parse
	 * failure returns 0.
	 */
	private long GetTotalMemory() { 
		long totalMemorySize = 0 ;
	     String dir = "/proc/meminfo" ;
	     try { 
	         FileReader fr = new FileReader(dir); 
	         BufferedReader br = new BufferedReader(fr, 8192 ); 
	         String memoryLine = br.readLine(); 
	         String[] b=memoryLine.split("\\s+" );
	         for (String string : b) { 
	             Log.i(memoryLine, string + "\t" ); 
	         } 
	         totalMemorySize = Integer.parseInt(b[1])/1024;  
	         br.close(); 
	     }  catch (Exception e) {} 
	     return totalMemorySize;
}
	
	
	/**
	    * 根据传入key获得主程序AndroidManifest.xml的meta-data节点下指定的数据
	    *
	    * @param activity 主Activity
	    * @param key 需要获得的Key
	    * @return value
	    */
	   public static String getManifestMeta(
	           Context activity, String key) {
	       // The value is returned through toString, so numeric meta-data comes back as its text
	       // form, and a missing key returns null.
	       try {
	           Object obj = activity.getPackageManager().getApplicationInfo(
	                   activity.getPackageName(), PackageManager.GET_META_DATA).metaData
	                   .get(key);
	           if (obj == null) {
	               Print("not found meta key = "
	                       + key);
	               return null;
	           }
	           return obj.toString();
	       } catch (PackageManager.NameNotFoundException e) {
	           Print("NameNotFoundException : not found meta key = "
	                   + key);
	           return null;
	       }
	   }
	  //设置剪切版信息
	  protected void setClipboard(final String text) {
		  // Posted to the UI thread, which the clipboard call is made from here; the text is final
		  // so the runnable can capture it.
		  UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	            @SuppressLint("NewApi")
				public void run() {
	            	ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   
	            	clip.setPrimaryClip(ClipData.newPlainText("data", text));   
	            }});
	   }
	  
	  @SuppressLint("NewApi")
	    public String getFromAssets(String fileName) {
	    	String jsonString = "";
	        try {
	            InputStream inputStream = getResources().getAssets().open(fileName);
	            int length = inputStream.available();
	            byte[] buffer = new byte[length];
	            inputStream.read(buffer);
	            inputStream.close();
	            jsonString = new String(buffer, "UTF-8");
	            return jsonString;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return "";
	    }
	 
}
