package com.garrilix.common.bean;

import java.util.List;

/** The Alipay lottery's state: its prizes, the winners scroll, whether the draw needs paying first. */
public class ZfbNineLotteryBean {
    public Boolean is_last_one;
    public List<ZfbLotteryData> list;
    public List<String> czList;
    public Integer pay_status;
    public String btn_jb_text;
    public String guize_text;
    public String zf_text;
}
