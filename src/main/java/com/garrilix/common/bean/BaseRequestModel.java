package com.garrilix.common.bean;

/** A request's plain answer. */
public class BaseRequestModel {
}
