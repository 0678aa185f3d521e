package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.PersonInfo;
import java.util.List;

/**
 * 人员分页列表
 */
public class PersonListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PersonInfo> list;
    private int page_total;

    public List<PersonInfo> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public String toString() {
        return "PersonListData{" +
                "list=" + list +
                ", page_total=" + page_total +
                '}';
    }
}
