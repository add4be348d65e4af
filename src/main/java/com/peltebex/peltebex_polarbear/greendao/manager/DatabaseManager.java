/*
 * Opens a greenDAO database file named by DB_NAME and exposes its DAOs, along with save, load and
 * delete helpers for video search records, picture records, video watch history and hot poster
 * searches. initDatabase has to run before anything else, because it builds the session that every
 * getter reads. Each save helper is an upsert on one column (search content, video id or title):
 * it finds the matching row and refreshes it, or it inserts the bean. The load helpers sort newest
 * first by their time column.
 */
package com.peltebex.peltebex_polarbear.greendao.manager;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.greendao.bean.HotPosterBean;
import com.peltebex.peltebex_polarbear.greendao.bean.VideoSeeHistoryBean;
import com.peltebex.peltebex_polarbear.greendao.bean.RecordBean;
import com.peltebex.peltebex_polarbear.greendao.bean.TimedContentBean;
import com.peltebex.peltebex_polarbear.greendao.gen.ArticleRecordBeanDao;
import com.peltebex.peltebex_polarbear.greendao.gen.DaoMaster;
import com.peltebex.peltebex_polarbear.greendao.gen.DaoSession;
import com.peltebex.peltebex_polarbear.greendao.gen.HotPosterBeanDao;
import com.peltebex.peltebex_polarbear.greendao.gen.MusicDao;
import com.peltebex.peltebex_polarbear.greendao.gen.PicRecordBeanDao;
import com.peltebex.peltebex_polarbear.greendao.gen.ProposalRecordBeanDao;
import com.peltebex.peltebex_polarbear.greendao.gen.VideoRecordBeanDao;
import com.peltebex.peltebex_polarbear.greendao.gen.VideoSeeHistoryBeanDao;
import com.peltebex.haloutil.app.ContextHolder;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {
    //数据库名
    private static final String DB_NAME = "bear_database.db";

    //单例对象
    private static volatile DatabaseManager instance;

    /**
     * Created only by initDatabase and null until then, so any call that reaches a DAO before that
     * point fails on the null session.
     */
    private DaoSession daoSession;

    /**
     * Creates the manager on the first call and returns that same object afterwards; construction
     * opens no database.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseManager() {

    }

    public void initDatabase() {
        // DevOpenHelper is greenDAO's development helper: when the schema version changes, it
        // drops and recreates all tables, and the stored rows are lost.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ContextHolder.getContext(), DB_NAME, null);
        Database db = helper.getWritableDb();
        // The true argument adds IF NOT EXISTS, so existing tables and their rows survive a repeat
        // call.
        DaoMaster.createAllTables(db, true);

        DaoMaster daoMaster = new DaoMaster(db);
        // A second initDatabase call replaces this session; managers that already cached a DAO,
        // such as ArticleRecordManager, keep the earlier one.
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Each getter asks the current session again instead of caching, so the getters follow a
     * replaced session.
     */
    public MusicDao getMusicDao() {
        return getDaoSession()
                .getMusicDao();
    }

    public VideoRecordBeanDao getVideoRecordDao() {
        return getDaoSession()
                .getVideoRecordBeanDao();
    }

    public PicRecordBeanDao getPicRecordDao() {
        return getDaoSession().getPicRecordBeanDao();
    }

    public ProposalRecordBeanDao getProposalRecordDao() {
        return getDaoSession().getProposalRecordBeanDao();
    }

    public ArticleRecordBeanDao getArticleRecordDao() {
        return getDaoSession().getArticleRecordBeanDao();
    }

    public HotPosterBeanDao getHotPosterDao() {
        return getDaoSession().getHotPosterBeanDao();
    }

    /*视频搜索记录*/
    public void saveVideoRecord(TimedContentBean bean) {
        // Upsert keyed on search content: the matching row gets the new time, otherwise the bean
        // is inserted. Example: saving "cat" at 100 and then "cat" at 250 leaves one row with time
        // 250.
        String content = bean.getContent();
        long searchTime = bean.getTime();
        // unique() returns null when nothing matches and throws when several rows match; there is
        // no try here, so such errors reach the caller.
        TimedContentBean timedContentBean = getVideoRecordDao().queryBuilder().where(VideoRecordBeanDao.Properties.searchContent.eq(content)).build().unique();
        if (timedContentBean != null) {
            timedContentBean.setTime(searchTime);
            timedContentBean.setContent(content);
            // The stored row keeps its key and its other columns; only its time actually changes.
            updateVideoRecord(timedContentBean);
        } else {
            getVideoRecordDao().insert(bean);
        }
    }

    public void deleteVideoRecordById(long id) {
        getVideoRecordDao().deleteByKey(id);
    }

    public void updateVideoRecord(TimedContentBean bean) {
        getVideoRecordDao().update(bean);
    }

    /**
     * Ordered by searchTime descending, newest search first.
     */
    public List<TimedContentBean> loadVideoRecords() {
        return getVideoRecordDao().queryBuilder().orderDesc(VideoRecordBeanDao.Properties.searchTime).list();
    }

    /**
     * Clears only the video search table; the other tables are untouched.
     */
    public void deleteAllVideoRecords() {
        getVideoRecordDao().deleteAll();
    }

    /*图片转发记录*/
    public void savePicRecord(RecordBean bean) {
        // Same upsert as saveVideoRecord, applied to the picture record table and keyed on its
        // searchContent column.
        String content = bean.getContent();
        long searchTime = bean.getTime();
        RecordBean recordBean = getPicRecordDao().queryBuilder().where(PicRecordBeanDao.Properties.searchContent.eq(content)).build().unique();
        if (recordBean != null) {
            recordBean.setTime(searchTime);
            recordBean.setContent(content);
            updatePicRecord(recordBean);
        } else {
            getPicRecordDao().insert(bean);
        }
    }

    public void deletePicRecordById(long id) {
        getPicRecordDao().deleteByKey(id);
    }

    public void updatePicRecord(RecordBean bean) {
        getPicRecordDao().update(bean);
    }

    public List<RecordBean> loadPicRecords() {
        // Most recent first by searchTime.
        return getPicRecordDao().queryBuilder().orderDesc(PicRecordBeanDao.Properties.searchTime).list();
    }

    public void deleteAllPicRecords() {
        getPicRecordDao().deleteAll();
    }

    /*视频观看记录*/
    public void saveVideoSeeHistory(VideoSeeHistoryBean bean) {
        // Any exception, including a lookup that finds two rows for one video id, is logged and
        // swallowed, so the caller gets no signal that the save failed.
        try {
            // The video id is the lookup key.
            String videoId = bean.getVideo_id();//视频为id
            long seeTime = bean.getSee_time();
            String title = bean.getTitle();
            // Each local holds the value of the getter it reads and goes back through the matching
            // setter below, whatever the local is called.
            String description = bean.getUrl();
            String author = bean.getCover_url();
            String category = bean.getCategory();
            String tag = bean.getGuests_id();
            String region = bean.getViews();
            String address = bean.getTimes();
            String phone = bean.getCate_title();
            String remark = bean.getBig_cover_url();
            String extra = bean.getGuests_title();
            // play_progress is the value getLastSeekTime later returns for this video.
            long position = bean.getPlay_progress();
            int duration = bean.getPlay_percent();
            // Looks up the stored row by videoId; if none is found, the incoming bean is inserted
            // as is.
            VideoSeeHistoryBean videoSeeHistoryBean = getDaoSession().getVideoSeeHistoryBeanDao().queryBuilder().where(VideoSeeHistoryBeanDao.Properties.videoId.eq(videoId)).build().unique();
            // Every field read above is copied onto the stored row, which keeps its own key, so
            // update rewrites that row.
            if (videoSeeHistoryBean != null) {
                videoSeeHistoryBean.setSee_time(seeTime);
                videoSeeHistoryBean.setTitle(title);
                videoSeeHistoryBean.setUrl(description);
                videoSeeHistoryBean.setCover_url(author);
                videoSeeHistoryBean.setCategory(category);
                videoSeeHistoryBean.setGuests_id(tag);
                videoSeeHistoryBean.setViews(region);
                videoSeeHistoryBean.setTimes(address);
                videoSeeHistoryBean.setCate_title(phone);
                videoSeeHistoryBean.setBig_cover_url(remark);
                videoSeeHistoryBean.setGuests_title(extra);
                videoSeeHistoryBean.setPlay_progress(position);
                videoSeeHistoryBean.setPlay_percent(duration);
                updateVideoSeeHistory(videoSeeHistoryBean);
            } else {
                getDaoSession().getVideoSeeHistoryBeanDao().insert(bean);
            }
        } catch (Exception e) {
            Logger.e("catchException", "catchInsertException:" + e.getMessage());
        }
    }

    public void deleteVideoSeeHistoryById(long id) {
        getDaoSession().getVideoSeeHistoryBeanDao().deleteByKey(id);
    }

    public void updateVideoSeeHistory(VideoSeeHistoryBean bean) {
        getDaoSession().getVideoSeeHistoryBeanDao().update(bean);
    }

    /**
     * Returns the stored play_progress, or 0 when no row matches, several match or the query fails; a
     * saved value of 0 looks the same.
     */
    public long getLastSeekTime(String videoId) {
        try {
            // uniqueOrThrow raises on no match as well as on several matches, so the first play of
            // a video also goes through the catch and logs an error.
            VideoSeeHistoryBean videoSeeHistoryBean = getDaoSession().getVideoSeeHistoryBeanDao().queryBuilder().where(VideoSeeHistoryBeanDao.Properties.videoId.eq(videoId)).build().uniqueOrThrow();
            return videoSeeHistoryBean != null ? videoSeeHistoryBean.getPlay_progress() : 0;
        } catch (Exception e) {
            Logger.e("catchException", "catchQueryException:" + e.getMessage());
            return 0;
        }
    }

    public List<VideoSeeHistoryBean> loadVideoSeeHistories() {
        // Watch history is ordered by seeTime, latest first.
        return getDaoSession().getVideoSeeHistoryBeanDao().queryBuilder().orderDesc(VideoSeeHistoryBeanDao.Properties.seeTime).list();
    }

    public void deleteAllVideoSeeHistories() {
        // Removes every watch history row, so getLastSeekTime returns 0 for all videos afterwards.
        getDaoSession().getVideoSeeHistoryBeanDao().deleteAll();
    }

    /*热门搜索*/
    public void saveHotPoster(HotPosterBean bean) {
        // Upsert keyed on title: a match gets the new cateId and searchTime, otherwise the bean is
        // inserted. Errors are logged and swallowed, as in saveVideoSeeHistory.
        try {
            String ids = bean.getTitle();
            long cateId = bean.getCateId();
            long searchTime = bean.getSearchTime();
            HotPosterBean hotPosterBean = getDaoSession().getHotPosterBeanDao().queryBuilder().where(HotPosterBeanDao.Properties.title.eq(ids)).build().unique();
            if (hotPosterBean != null) {
                hotPosterBean.setCateId(cateId);
                hotPosterBean.setSearchTime(searchTime);
                hotPosterBean.setTitle(ids);
                getDaoSession().getHotPosterBeanDao().update(hotPosterBean);
            } else {
                getDaoSession().getHotPosterBeanDao().insert(bean);
            }
        } catch (Exception e) {
            Logger.e("catchException", "catchInsertException:" + e.getMessage());
        }
    }

    public List<HotPosterBean> loadHotPosters(int limit) {
        // Caps the result at limit rows, newest first; with five stored titles and a limit of 3,
        // the three latest come back. SQLite returns nothing for a limit of 0 and treats a
        // negative limit as no limit.
        return getDaoSession().getHotPosterBeanDao().queryBuilder().orderDesc(HotPosterBeanDao.Properties.searchTime).limit(limit).list();
    }
}
