/*
 * Gson target for the home answer, which nests two lists under data: topList and the paged list,
 * each entry holding a title and desc. data stays null when the JSON has none.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class SubHomeResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SubHomeData> topList;
        private List<SubHomeData> list;

        public List<SubHomeData> getTopList() {
            return topList;
        }

        public List<SubHomeData> getList() {
            return list;
        }
    }

    public static class SubHomeData {
        String title;
        String desc;
    }
}
