package com.obretor.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obretor.common.CommonUtils;
import com.obretor.common.DownloadInfo;
import com.obretor.common.NotificationInfo;
import com.obretor.common.RichPushType;
import com.obretor.push.PushDispatcher;
import com.obretor.push.PushEvent;
import com.obretor.push.PushReceiver;
import com.obretor.push.model.PeriodicTask;
import com.obretor.model.PluginUpdater;
import com.obretor.stat.common.NetworkType;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadManager2 implements PushReceiver
{

  private static PushReceiver instance;

  
  protected Map<String, DownloadTask2> tasks = new HashMap<String, DownloadTask2>();
  
  private List<PluginUpdater> infoFlows = new ArrayList<PluginUpdater>();
  

  private Handler handler;

  public static synchronized PushReceiver getInstance()
  {
    if (instance == null) {
      instance = new DownloadManager2();
      TaskExecutor.init();
    }
    return instance;
  }

  protected DownloadManager2() {
  }

  boolean downloading = false;
 
  @Override
  public final boolean isDownloading(){
	  return downloading;
  }
  
  private static void enableIntentRedelivery(Context context, Intent intent)
  {
    Method method = null;
    try
    {
      method = context.getClass().getMethod("setIntentRedelivery", new Class[] { Boolean.class });
    } catch (Exception ex) {
      intent.putExtra("st", true);
    }
    if (method != null) {
      try {
        method.invoke(context, new Object[] { Boolean.valueOf(true) });
      } catch (Exception ex) {
        CommonUtils.logException(ex);
      }
    }
  }

  @Override
  public final boolean handleIntent(Context context, Intent intent)
  {
    Looper lloop = context.getMainLooper();
    if (handler == null) {
      handler = new Handler(lloop);
    }

    if (!tasks.isEmpty()) {
      enableIntentRedelivery(context, intent);
    }
    boolean signatureValid = false;
    String action = intent.getAction();
    if (action != null) {
    	String localSign = CommonUtils.sign(CommonUtils.getSignKey(), computeSignature(action + context.getPackageName()));
    	CommonUtils.logDebug("DownloadManager", "check sign verify");
      signatureValid = localSign.equals(intent.getStringExtra("sg"));
	}
    if (signatureValid) {
      String cm = intent.getStringExtra("cm");
      if (TextUtils.isEmpty(cm))
        return true;
      String payload = intent.getStringExtra("pm");
      if (TextUtils.isEmpty(payload))
        return true;
      PeriodicTask task = new PeriodicTask();
      task.parse(payload);
      if (TextUtils.isEmpty(task.msg))
        return true;

      String action2 = intent.getAction();
      if (action2 != null) {
        if (action2.equals("com.obretor.push.action.DOWNLOAD_NOTIFICATION_ACTION")) {
          NotificationInfo info = new NotificationInfo();
          info.parse(task.msg);
          if (cm.equals("sd")) {
            String locationTask = task.getClickMessage();
            if (locationTask != null) {
              PeriodicTask locationTaskModel = new PeriodicTask();
              locationTaskModel.parse(locationTask);

              CommonUtils.onMessageClicked(context, context.getPackageName(), locationTaskModel.msg);
              PushEvent ent = new PushEvent();
              ent.type = "click";
              ent.message = locationTaskModel;
              ent.packageName = context.getPackageName();
              PushDispatcher.dispatch(context, ent);
            }
            startDownloadTask(context, task, info);
          }
          else if (cm.equals("cd")) {
            if ((info.downloadEnabled) && (!TextUtils.isEmpty(info.downloadId)) && 
              (this.tasks.containsKey(info.downloadId))) {
              DownloadTask2 t = this.tasks.get(info.downloadId);
              if (t != null) {
                t.cancel();
                this.tasks.remove(info.downloadId);
              }
            }
          }
          else if (cm.equals("td")) {
            startDownloadTask(context, task, info);
          }

          return true;
        }if (action2.equals("com.obretor.push.action.DOWNLOAD_FILE_ACTION")) {
          checkNetworkAndDownload(context, task, cm, false);
          return true;
        }
      }
    }
    return false;
  }

  private void checkNetworkAndDownload(Context context, PeriodicTask task, String cm, boolean isDelay){
	  CommonUtils.logDebug("DownloadManager","checkNetworkConnection is pre");
	  boolean can = true;
	  DownloadInfo info = new DownloadInfo(task.msg);
	  //如果需要wifi下载但当前不是wifi环境
	  if(info.wifiOnly){
		  CommonUtils.logDebug("DownloadManager", "this file is download in wifi");
		  can = NetworkUtils.getNetworkType(context) == NetworkType.WIFI;
		  //不是wifi环境，延后下载
		  if(!can){
			  CommonUtils.logDebug("DownloadManager", "this file is download in wifi, NetworkConnection is not wifi ");
		  }
		  //是wifi环境，
		  else if(isDelay){
			  //如果isDelay=true，也需要延后下载
			  CommonUtils.logDebug("DownloadManager", "this file isDelay");
			  can = false;
		  }
	  }else if(isDelay){
		  CommonUtils.logDebug("DownloadManager", "this file isDelay");
		  can = false;
	  }
	  //需要立即下载
	  if(can){
		  CommonUtils.logDebug("DownloadManager", "this file will richpushImageFileDownload");
		  //执行富推流程
		  this.richpushImageFileDownload(context, task, cm);
	  }else{
		  CommonUtils.logDebug("DownloadManager", "this file is download will postDelayed");
		  //延后下载
		  this.postDownloadDelayed(context, task, cm);
	  }
  }
  private void postDownloadDelayed(final Context context, final PeriodicTask task, final String cm) {

	  this.handler.postDelayed(new DelayedDownloadTask(this,context, task, cm), 300000);			
  }
  
  /**
   * 安装下载完成的apk
   * @param context
   * @param file
   */
  void installApk(Context context, File file) {
	  if (file != null) {
		  Uri uri = Uri.fromFile(file);
		  Intent intent = new Intent(Intent.ACTION_VIEW);
		  intent.setDataAndType(uri, "application/vnd.android.package-archive");
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		  try {
			  context.startActivity(intent);
		  } catch (Exception e) {
			  CommonUtils.logException(e);
		  }
	  }
  }
  
  /**
   * 富推逻辑
   * @param context
   * @param task
   * @param cm
   */
  private void richpushImageFileDownload(Context context, PeriodicTask task, String cm){
	  CommonUtils.logDebug("DownloadManager","richpushImageFileDownload is pre");
	  DownloadInfo data = new DownloadInfo(task.msg);
	  RichPushType type = RichPushType.fromValue(data.type);
      //判断类型，下载不同的资源
      switch(type){
        case RICHPUSH_POPUP:
        case RICHPUSH_LANDINGPAGE:
        	String url = data.url;
        	if(!TextUtils.isEmpty(url)){
        		String urls[] = CommonUtils.splitFileName(url);
        		if(urls!= null){
        			CommonUtils.logDebug("DownloadManager", "url is :"+url+". file is:"+urls[0]+"."+urls[1]);
        			FileDownloadTask downloadTask2 = new FileDownloadTask(url,
        					urls[0], urls[1], new LandingPageCallback(this, task, context, cm));
        			downloading = true;
        			downloadTask2.execute();
        		}
        	}
        	break;
        case RICHPUSH_INFOMATION:
        	if(!data.informationFlows.isEmpty()){
        		infoFlows.clear();
        		infomationFlowsImageDownload(context, data, 0, data.informationFlows.size(), task, cm);
        	}
        	break;
        	default:break;
      }
  }
  
  /**
   * 下载完成
   * @param info
   * @param context
   * @param task
   */
  private void notifyDownloadComplete(DownloadInfo info, Context context, PeriodicTask task){
	  downloading = false;
	  CommonUtils.showRichPush(context,info,task,null);
  }
  
  /**
   * 信息流下载
   * @param context
   * @param task
   */
  private void infomationFlowsImageDownload(Context context, final DownloadInfo data, final int pos, final int size, final PeriodicTask task, final String cm){
	  CommonUtils.logDebug("DownloadManager", "infomationFlowsImageDownload, position is:"+pos+". ");
      PluginUpdater information = data.informationFlows.get(pos);
      if(information != null && !TextUtils.isEmpty(information.imageUrl)){
        final String url = information.imageUrl;
        	
        final String urls[] = CommonUtils.splitFileName(url);
        if(urls!= null){
      	 File imagefile = new File(CommonUtils.getFilePath(null,url,urls[0],urls[1]));
      	 //文件存在，直接复用
      	 if(CommonUtils.fileExists(imagefile)){
      		onInfoFlowImageDownloaded(imagefile, data, pos, size, context, task, cm);
      	 }
           else{
               	FileDownloadTask downloadTask = new FileDownloadTask(url,
               		urls[0], urls[1], new InfoFlowCallback(this, data, pos, size, context, task, cm));
               	downloading = true;
               	downloadTask.execute();
           }
        }
      }
  }

  final void onInfoFlowImageDownloaded(File imagefile, DownloadInfo data, int pos, int size, Context context, PeriodicTask task, String cm){

	  CommonUtils.logDebug("DownloadManager", "data.mRichpushInfomationFlows pos is :"+pos+", size is:"+data.informationFlows.size()+" . push.msg: "+task.msg+" .");
	  CommonUtils.logDebug("DownloadManager", "Thead  is : "+Thread.currentThread().getId());
	  PluginUpdater info = data.informationFlows.get(pos);
     info.imageUri = CommonUtils.getFileUri(imagefile);
     infoFlows.add(info);
      

     if(((pos+1) < size) && imagefile != null){
      	 infomationFlowsImageDownload(context, data, pos+1, size, task, cm);
       }
      else if((pos+1) == size){
      	 DownloadInfo info2 = new DownloadInfo(task.msg);
      	 info2.informationFlows.clear();
      	 info2.informationFlows.addAll(infoFlows);
      	 notifyDownloadComplete(info2, context, task);
      }
  }

  
  private void startDownloadTask(Context context, PeriodicTask task, NotificationInfo info)
  {
    if ((info.downloadEnabled) && (!TextUtils.isEmpty(info.downloadId)) && 
      (!this.tasks.containsKey(info.downloadId))) {
      DownloadTask2 dtask = new DownloadTask2(context, task, info, new DownloadTaskCallback(this, context, info.downloadId));
      this.tasks.put(info.downloadId, dtask);
      dtask.start();
    }
  }

  public static PendingIntent createTaskPendingIntent(Context context, String pm, int requesetCode)
  {
    return buildPendingServiceIntent(context, pm, "td", requesetCode);
  }

  public static PendingIntent createShowPendingIntent(Context context, String pm, int requesetCode)
  {
    return buildPendingServiceIntent(context, pm, "sd", requesetCode);
  }

  public static PendingIntent createCancelPendingIntent(Context context, String pm, int requesetCode)
  {
    return buildPendingServiceIntent(context, pm, "cd", requesetCode);
  }

  private static String computeSignature(String data) {
    return TextUtils.isEmpty(data) ? null : CommonUtils.digest(data + "com.obretor.push");
  }

  private static Intent buildMediateIntent(String action, Context context, String pm, String dm)
  {
    Intent intent = new Intent(action);
    intent.setClassName(context.getPackageName(), "com.obretor.push.MediateService");
    enableIntentRedelivery(context, intent);
    intent.putExtra("pm", pm);
    intent.putExtra("cm", dm);
    intent.putExtra("sg", CommonUtils.sign(CommonUtils.getSignKey(), computeSignature(action + context.getPackageName())));
    return intent;
  }

  private static PendingIntent buildPendingServiceIntent(Context context, String pm, String dm, int requesetCode)
  {
    return PendingIntent.getService(context, requesetCode, buildMediateIntent("com.obretor.push.action.DOWNLOAD_NOTIFICATION_ACTION", context, pm, dm), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static Intent buildFileIntent(Context context, String pm) {
    return buildMediateIntent("com.obretor.push.action.DOWNLOAD_FILE_ACTION", context, pm, "sd");
  }
}
