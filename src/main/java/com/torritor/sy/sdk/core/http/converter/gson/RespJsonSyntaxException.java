/*
 * Carries the raw response text of a failed HTTP call and, when one is available, the parsed
 * SyResp envelope, whose message then becomes the exception message.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.SyResp;

public class RespJsonSyntaxException extends SyHttpIoException {
    private final String responseBody;

    private SyResp<?> resp;

    public RespJsonSyntaxException(String responseBody, SyResp<?> resp) {
        this.responseBody = responseBody;
        this.resp = resp;
    }

    public RespJsonSyntaxException(Throwable cause, String responseBody) {
        super(cause);
        this.responseBody = responseBody;
        this.resp = null;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public SyResp<?> getResp() {
        return resp;
    }

    public void setResp(SyResp<?> resp) {
        this.resp = resp;
    }

    @Override
    public String getMessage() {
        // A resp attached later through setResp also takes over the message, replacing the
        // superclass message.
        if (resp != null) {
            return resp.getMsg();
        }
        return super.getMessage();
    }
}
