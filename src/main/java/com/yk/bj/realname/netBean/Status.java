/*
 * States a request passes through, read by observers such as AuthRelieveActivity.
 */
package com.yk.bj.realname.netBean;

public enum  Status {
    SUCCESS,
    ERROR,
    HTTP_ERROR,
    LOADING
}
