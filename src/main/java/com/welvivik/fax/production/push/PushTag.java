/*
 * Holds short tag constants matching the type of PushContext's tag list.
 */
package com.welvivik.fax.production.push;

public class PushTag {

    // 测试用户
    public final static short DEMO1 = 1001;

    private PushTag() {

    }
}
