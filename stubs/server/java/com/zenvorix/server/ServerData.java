package com.zenvorix.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's state: read from server-data.json (a test resource) on start, then held
 * and changed in memory by BackendServer. URLs in it are relative to the server's base URL.
 */
final class ServerData {

    static final class User {
        String openid, usercode, umengShareId, nick, head, phone, password;
        int gotoBindMobile;
        /** True once the user has opened the new-user red packet (the guide is then not shown). */
        boolean guided;
        /** WeChat auth codes that log in as this user, each once. */
        List<String> wxcodes = new ArrayList<>();
    }

    static final class Type {
        String art_typeid, art_typename;
    }

    /** An article or a video; art_type is the id of its type. */
    static final class Item {
        String art_id, art_type, art_classify, art_picmode, art_title, read_cnt, read_desc, read_bold, art_url, art_source;
        List<String> art_pic = new ArrayList<>();
    }

    /** A comment; top is 0 for a first-level comment, else the cid of the comment it replies under. */
    static final class Comment {
        int cid, top, upCount;
        String art_id, openid, content, time;
        Set<String> likedBy = new HashSet<>();
    }

    static final class Task {
        String pid, name, waittime, stepurl;
        int reward, rewardtype, turnindex, clearcookie;
    }

    /** A row of the mine page's menu: its page, and what its red dot shows ("tasks" or "guide"). */
    static final class MenuRow {
        String title, pic, page, dot;
    }

    String wxAppID, guideText, questTitle;
    /** The share texts served in each item's art_url query (readprice, sqq, sw, swt), in order. */
    Map<String, String> artShare = new HashMap<>();
    List<User> users = new ArrayList<>();
    List<Type> articleTypes = new ArrayList<>(), videoTypes = new ArrayList<>();
    List<Item> articles = new ArrayList<>(), videos = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    /** openid -> collected art_ids, newest first. */
    Map<String, List<String>> collects = new HashMap<>();
    List<Task> tasks = new ArrayList<>();
    List<MenuRow> mineMenu = new ArrayList<>();
    /** openid -> (task pid -> successnum). */
    Map<String, Map<String, Integer>> progress = new HashMap<>();

    static ServerData load() {
        try (InputStream in = ServerData.class.getResourceAsStream("/server-data.json")) {
            if (in == null) {
                throw new IllegalStateException("server-data.json is not on the class path");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ServerData.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
