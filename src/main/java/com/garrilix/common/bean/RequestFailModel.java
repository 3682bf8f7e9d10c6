/*
 * The no-argument constructor leaves errMsg null; the other one sets it.
 */
package com.garrilix.common.bean;

/** A failed request's message. */
public class RequestFailModel {
    public String errMsg;

    public RequestFailModel() {}

    public RequestFailModel(String errMsg) { this.errMsg = errMsg; }
}
