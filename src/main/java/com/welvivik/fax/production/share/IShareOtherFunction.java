/*
 * Callbacks for share-target choice, copy and report actions.
 */
package com.welvivik.fax.production.share;

public interface IShareOtherFunction {
    void shareTargetType(String WeChatType);

    void copyCallBack(String s);

    void reportCallBack(String s);

}
