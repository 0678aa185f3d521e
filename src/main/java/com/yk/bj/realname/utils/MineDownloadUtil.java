package com.yk.bj.realname.utils;

import com.yk.bj.realname.RealNameService;
import com.yk.bj.realname.manager.AppThreadManager;
import com.yk.bj.realname.net.HttpClientManager;
import com.yk.bj.realname.net.RetrofitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 下载实名认证用的文件：入网合同 / 授权书（loadAuthWord 接口按车辆与受理单生成）和固定地址的责任告知书。
 * 文件存到 saveDir/fileName，结果在主线程回调。
 */
public class MineDownloadUtil {
    private static volatile MineDownloadUtil sInstance;
    private RealNameService mService;

    public static MineDownloadUtil getInstance() {
        if (sInstance == null) {
            synchronized (MineDownloadUtil.class) {
                if (sInstance == null) {
                    sInstance = new MineDownloadUtil();
                }
            }
        }
        return sInstance;
    }

    private RealNameService service() {
        if (mService == null) {
            mService = HttpClientManager.getInstance().getClient().createService(RealNameService.class);
        }
        return mService;
    }

    /**
     * 合同类文件。type："0" 个人入网合同，"1" 企业入网合同，"2" 企业实名认证授权书。
     */
    public void downloadContractFile(final String vin, final String enterId, final String type, final String saveDir,
                                     final OnDownloadListener listener, final String fileName) {
        AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                HashMap<String, Object> params = new HashMap<>();
                params.put("vin", vin);
                params.put("enterId", enterId);
                params.put("type", type);
                params.put("source", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                Call<ResponseBody> call = SPStaticUtils.getInt("source") == 2
                        ? service().replaceRealWorld(RetrofitUtils.createRequestBody(params))
                        : service().replaceRealWorldZx(RetrofitUtils.createRequestBody(params));
                retrofit2.Response<ResponseBody> response = call.execute();
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: HTTP " + response.code());
                }
                return save(response.body(), saveDir, fileName);
            }

            @Override
            public void onSuccess(String path) {
                listener.onDownloadSuccess(path);
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * 按地址下载文件（责任告知书）。
     */
    public void downloadAnnounceFile(final String url, final String saveDir, final OnDownloadListener listener, final String fileName) {
        AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                Request request = new Request.Builder().url(url).get().build();
                Response response = HttpClientManager.getInstance().getClient().getOkHttpClient().newCall(request).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    throw new IOException("download failed: HTTP " + response.code());
                }
                return save(response.body(), saveDir, fileName);
            }

            @Override
            public void onSuccess(String path) {
                listener.onDownloadSuccess(path);
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                listener.onDownloadFailed();
            }
        });
    }

    private static String save(ResponseBody body, String saveDir, String fileName) throws IOException {
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + saveDir);
        }
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            body.close();
        }
        return file.getAbsolutePath();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }
}
