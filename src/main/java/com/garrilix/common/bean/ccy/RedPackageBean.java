/*
 * A red packet's amount as a double, 0.0 when unset.
 */
package com.garrilix.common.bean.ccy;

public class RedPackageBean {
    public double red;

    public double getRed() { return red; }
}
