/*
 * Wraps the header's task buttons as a list under data.
 */
package com.garrilix.common.bean.walk;

import java.util.List;

public class MainHeaderTaskBeanList {
    public List<MainHeaderTaskBean> data;
}
