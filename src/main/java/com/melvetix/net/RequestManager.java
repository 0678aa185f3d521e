/*
 * Keeps a list of the HttpRequest objects built through createRequest so they can be cancelled as
 * a group. Each createRequest overload builds a request, registers it through addRequest and
 * returns it. cancelRequest later cancels and removes every stored entry, which leaves the list
 * empty for reuse.
 */
package com.melvetix.net;

import com.melvetix.activity.BaseActivity;
import com.melvetix.urlparser.URLData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every request created through it so they can all be cancelled together.
 */
public class RequestManager {

    // 用来管理此Activity内的所有请求对象
    ArrayList<HttpRequest> requestList = null;

    /**
     * The activity argument is not stored. The constructor only creates the empty list that
     * addRequest and cancelRequest rely on.
     */
    public RequestManager(BaseActivity activity) {
        requestList = new ArrayList<HttpRequest>();
    }

    /**
     * 功能描述：添加请求
     *
     * @param request 要管理的请求
     */
    public void addRequest(HttpRequest request) {

        requestList.add(request);
    }

    /**
     * 功能描述：删除所有请求
     */
    public void cancelRequest() {
        if (requestList == null || requestList.size() <= 0) {
            return;
        } else {
            // 因为在for循环中对requestList删除 数组下标改变 所以每删除一个请求后下标减一
            for (int i = 0; i < requestList.size(); i++) {
                HttpRequest req = requestList.get(i);
                req.cancel();
                try {
                    requestList.remove(req);
                    // With three requests, i returns to 0 on every pass, and each pass cancels
                    // whatever is now first, until size() reaches 0.
                    i--;
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public HttpRequest createRequest(URLData url, Type t, RequestCallback cb) {
        // The no-parameter overload passes a null parameter list. The request is registered before
        // it is returned, so cancelRequest can reach it.
        HttpRequest request = new HttpRequest(url, null, t, cb);
        this.addRequest(request);
        return request;
    }

    public HttpRequest createRequest(URLData url, List<RequestParameter> param,
            Type t, RequestCallback cb) {
        HttpRequest request = new HttpRequest(url, param, t, cb);
        this.addRequest(request);
        return request;
    }
}
