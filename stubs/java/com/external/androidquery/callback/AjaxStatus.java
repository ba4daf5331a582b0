// Stand-in for androidquery's AjaxStatus: the HTTP code and message of a finished request.
package com.external.androidquery.callback;

public class AjaxStatus {
    public final int code;
    public final String message;

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
