package com.welvivik.mvp.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 存储参数字典项（queryCodeDict 下发）：keytype 为类别，value/name 为编码/名称，ptna~ptnd 为上级或附加编码
 */
@Table(name = "StorageInfo")
public class StorageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "keytype")
    private String keytype;

    @Column(name = "value")
    private String value;

    @Column(name = "name")
    private String name;

    @Column(name = "ptna")
    private String ptna;

    @Column(name = "ptnb")
    private String ptnb;

    @Column(name = "ptnc")
    private String ptnc;

    @Column(name = "ptnd")
    private String ptnd;

    public StorageInfo() {
    }

    public String getKeytype() {
        return keytype;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getPtna() {
        return ptna;
    }

    public String getPtnb() {
        return ptnb;
    }

    public String getPtnc() {
        return ptnc;
    }

    public String getPtnd() {
        return ptnd;
    }

    @Override
    public String toString() {
        return "StorageInfo{" +
                "id=" + id +
                ", keytype=" + keytype +
                ", value=" + value +
                ", name=" + name +
                ", ptna=" + ptna +
                ", ptnb=" + ptnb +
                ", ptnc=" + ptnc +
                ", ptnd=" + ptnd +
                '}';
    }
}
