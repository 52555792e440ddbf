// Stand-in for the ipaynow payment plugin (com.ipaynow.plugin): the result of a payment.
// Only the fields the project reads.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {

    public String respCode;
    public String errorCode;
    public String respMsg;
}
