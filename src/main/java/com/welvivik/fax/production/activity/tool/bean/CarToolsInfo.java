package com.welvivik.fax.production.activity.tool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆的工具信息：subList 为车型（图号/名称），toolsList 为随车工具（图号、名称、数量）。
 */
public class CarToolsInfo implements Serializable {

    private List<SubListBean> subList;
    private List<ToolsListBean> toolsList;

    public List<SubListBean> getSubList() {
        return subList;
    }

    public void setSubList(List<SubListBean> subList) {
        this.subList = subList;
    }

    public List<ToolsListBean> getToolsList() {
        return toolsList;
    }

    public void setToolsList(List<ToolsListBean> toolsList) {
        this.toolsList = toolsList;
    }

    public static class SubListBean implements Serializable {
        private String modelName;
        private String modelCode;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }
    }

    public static class ToolsListBean implements Serializable {
        private String toolsCode;//工具图号
        private String toolsName;//工具名称
        private String num;//数量

        public String getToolsCode() {
            return toolsCode;
        }

        public void setToolsCode(String toolsCode) {
            this.toolsCode = toolsCode;
        }

        public String getToolsName() {
            return toolsName;
        }

        public void setToolsName(String toolsName) {
            this.toolsName = toolsName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
