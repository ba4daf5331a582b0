// Stand-in for androidquery's AjaxStatus: the status handed to a request's callback.
package com.external.androidquery.callback;

/**
 * Empty in this stub; androidquery's AjaxStatus reports the response code and message.
 */
public class AjaxStatus {
}
