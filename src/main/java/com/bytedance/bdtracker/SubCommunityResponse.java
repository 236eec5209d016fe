/*
 * Gson target for a community answer: the base state and msg plus a list of posts with author,
 * content and time strings.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class SubCommunityResponse extends BaseResponse {

    private List<SubCommunityItem> list;

    public List<SubCommunityItem> getList() {
        return list;
    }

    public static class SubCommunityItem {
        String author;
        String content;
        String time;
    }
}
