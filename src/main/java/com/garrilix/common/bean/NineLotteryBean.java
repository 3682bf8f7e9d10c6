package com.garrilix.common.bean;

import java.util.List;

/** The cash lottery's state: draws left, the ad that earns one, the prizes and the scrolling winners. */
public class NineLotteryBean {
    public Integer cxjdj_num;
    public String lingqu_ad_num;
    public Integer lingqu_ad_type;
    public List<LotteryData> list;
    public List<Lunbo> lunbo;

    public static class Lunbo {
        public String text;
    }
}
