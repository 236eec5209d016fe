/*
 * Gson target for a game list answer: the base state and msg plus a list of games, each with a
 * name and a brief.
 */
package com.quavizo.app.audit.view.game;

import com.bytedance.bdtracker.BaseResponse;

import java.util.List;

public class AuditGameListResponse extends BaseResponse {

    private List<GameItem> list;

    public List<GameItem> getList() {
        return list;
    }

    public static class GameItem {
        String name;
        String brief;
    }
}
