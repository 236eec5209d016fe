/*
 * Row model for the home header; holds the items whose titles SubHomeHeaderProvider joins.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class SubHomeHeaderVo {

    List<SubHomeResponse.SubHomeData> list;

    public void setList(List<SubHomeResponse.SubHomeData> list) {
        this.list = list;
    }
}
