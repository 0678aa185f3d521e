package com.common.update;

import java.util.List;

/**
 * 升级检查接口返回：{"status":200,"data":[{"version_no":12,"apk_path":"http://..."}]}
 */
public class MapBarUpdateResponse {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 服务端版本号（versionCode） */
        private int version_no;
        /** 安装包地址 */
        private String apk_path;

        public int getVersion_no() {
            return version_no;
        }

        public String getApk_path() {
            return apk_path;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "version_no=" + version_no +
                    ", apk_path='" + apk_path + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MapBarUpdateResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
