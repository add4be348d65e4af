/*
 * greenDAO entity for one history row. It holds the key, three numeric playback values and
 * thirteen text fields, each with a plain getter and setter. The field names keep their
 * underscores, so the accessors are named like getSee_time. No method checks or links the values,
 * so anything that must agree, such as progress and percent, has to be set together by the caller.
 */
package com.peltebex.peltebex_polarbear.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One watched video: when it was seen, how far it played and what it showed.
 */
@Entity
public class VideoSeeHistoryBean {
    /**
     * Uses Long rather than long so that a null id lets greenDAO assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive long, so a row built with the empty constructor has 0 here until set.
     */
    private long see_time;
    /**
     * Stored as a long, while play_percent is an int. Both are kept exactly as given.
     */
    private long play_progress;
    private int play_percent;
    private String video_id;
    private String title;
    private String url;
    private String category;
    private String cover_url;
    private String guests_id;
    /**
     * views and times are Strings, so they sort as text and must be parsed before any arithmetic.
     * For example, "9" sorts after "10".
     */
    private String views;
    private String times;
    private String cate_title;
    private String big_cover_url;
    private String guests_title;
    private String guests_position;
    private String guests_avatar_url;

    /**
     * The parameters follow the field order exactly. Thirteen of them are Strings, so swapping two
     * neighbours such as cover_url and guests_id still compiles; callers must keep the positions
     * right.
     */
    public VideoSeeHistoryBean(Long id, long see_time, long play_progress, int play_percent, String video_id, String title, String url, String category, String cover_url, String guests_id, String views, String times, String cate_title, String big_cover_url, String guests_title, String guests_position, String guests_avatar_url) {
        this.id = id;
        this.see_time = see_time;
        this.play_progress = play_progress;
        this.play_percent = play_percent;
        this.video_id = video_id;
        this.title = title;
        this.url = url;
        this.category = category;
        this.cover_url = cover_url;
        this.guests_id = guests_id;
        this.views = views;
        this.times = times;
        this.cate_title = cate_title;
        this.big_cover_url = big_cover_url;
        this.guests_title = guests_title;
        this.guests_position = guests_position;
        this.guests_avatar_url = guests_avatar_url;
    }

    /**
     * Leaves id and every text field null and the numeric fields 0.
     */
    public VideoSeeHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSee_time() {
        return this.see_time;
    }

    public void setSee_time(long see_time) {
        this.see_time = see_time;
    }

    public long getPlay_progress() {
        return this.play_progress;
    }

    public void setPlay_progress(long play_progress) {
        this.play_progress = play_progress;
    }

    public int getPlay_percent() {
        return this.play_percent;
    }

    /**
     * Stored as given; nothing keeps it within 0 to 100.
     */
    public void setPlay_percent(int play_percent) {
        this.play_percent = play_percent;
    }

    public String getVideo_id() {
        return this.video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover_url() {
        return this.cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getGuests_id() {
        return this.guests_id;
    }

    public void setGuests_id(String guests_id) {
        this.guests_id = guests_id;
    }

    public String getViews() {
        return this.views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getTimes() {
        return this.times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCate_title() {
        return this.cate_title;
    }

    public void setCate_title(String cate_title) {
        this.cate_title = cate_title;
    }

    public String getBig_cover_url() {
        return this.big_cover_url;
    }

    public void setBig_cover_url(String big_cover_url) {
        this.big_cover_url = big_cover_url;
    }

    public String getGuests_title() {
        return this.guests_title;
    }

    public void setGuests_title(String guests_title) {
        this.guests_title = guests_title;
    }

    public String getGuests_position() {
        return this.guests_position;
    }

    public void setGuests_position(String guests_position) {
        this.guests_position = guests_position;
    }

    public String getGuests_avatar_url() {
        return this.guests_avatar_url;
    }

    public void setGuests_avatar_url(String guests_avatar_url) {
        this.guests_avatar_url = guests_avatar_url;
    }
}
