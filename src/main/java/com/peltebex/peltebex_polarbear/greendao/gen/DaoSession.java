/*
 * Builds one unit of work over the shared database: per-session copies of the seven DAO configs,
 * one DAO instance for each, and a map from entity class to DAO. The constructor must run its
 * three phases in order, since the DAOs take the prepared configs and the entity registrations
 * take the DAOs. Identity caches live in those session-owned configs, so objects cached in one
 * session are not seen by another, and clearAllIdentityScopes empties them all at once.
 */
package com.peltebex.peltebex_polarbear.greendao.gen;

import com.peltebex.peltebex_polarbear.greendao.bean.ArticleRecordBean;
import com.peltebex.peltebex_polarbear.greendao.bean.HotPosterBean;
import com.peltebex.peltebex_polarbear.greendao.bean.Music;
import com.peltebex.peltebex_polarbear.greendao.bean.RecordBean;
import com.peltebex.peltebex_polarbear.greendao.bean.ContentRecordBean;
import com.peltebex.peltebex_polarbear.greendao.bean.TimedContentBean;
import com.peltebex.peltebex_polarbear.greendao.bean.VideoSeeHistoryBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of schema version 1: holds all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

  /**
   * Session-owned configs; each carries this session's identity scope, which is why they are kept
   * as fields for clearAllIdentityScopes.
   */
  private final DaoConfig articleRecordBeanDaoConfig;
  private final DaoConfig hotPosterBeanDaoConfig;
  private final DaoConfig musicDaoConfig;
  private final DaoConfig picRecordBeanDaoConfig;
  private final DaoConfig proposalRecordBeanDaoConfig;
  private final DaoConfig videoRecordBeanDaoConfig;
  private final DaoConfig videoSeeHistoryBeanDaoConfig;

  private final ArticleRecordBeanDao articleRecordBeanDao;
  private final HotPosterBeanDao hotPosterBeanDao;
  private final MusicDao musicDao;
  private final PicRecordBeanDao picRecordBeanDao;
  private final ProposalRecordBeanDao proposalRecordBeanDao;
  private final VideoRecordBeanDao videoRecordBeanDao;
  private final VideoSeeHistoryBeanDao videoSeeHistoryBeanDao;

  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
    super(db);

    // Each session clones the config the master registered and sets its own identity scope on the
    // clone, leaving the master's map entry for later sessions.
    articleRecordBeanDaoConfig = daoConfigMap.get(ArticleRecordBeanDao.class).clone();
    // type decides caching: Session keeps loaded entities keyed by id for the life of this
    // session, None keeps nothing.
    articleRecordBeanDaoConfig.initIdentityScope(type);

    hotPosterBeanDaoConfig = daoConfigMap.get(HotPosterBeanDao.class).clone();
    hotPosterBeanDaoConfig.initIdentityScope(type);

    musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
    musicDaoConfig.initIdentityScope(type);

    picRecordBeanDaoConfig = daoConfigMap.get(PicRecordBeanDao.class).clone();
    picRecordBeanDaoConfig.initIdentityScope(type);

    proposalRecordBeanDaoConfig = daoConfigMap.get(ProposalRecordBeanDao.class).clone();
    proposalRecordBeanDaoConfig.initIdentityScope(type);

    videoRecordBeanDaoConfig = daoConfigMap.get(VideoRecordBeanDao.class).clone();
    videoRecordBeanDaoConfig.initIdentityScope(type);

    videoSeeHistoryBeanDaoConfig = daoConfigMap.get(VideoSeeHistoryBeanDao.class).clone();
    videoSeeHistoryBeanDaoConfig.initIdentityScope(type);

    // Built after the configs so each DAO gets a config whose identity scope is already set for
    // this session.
    articleRecordBeanDao = new ArticleRecordBeanDao(articleRecordBeanDaoConfig, this);
    hotPosterBeanDao = new HotPosterBeanDao(hotPosterBeanDaoConfig, this);
    musicDao = new MusicDao(musicDaoConfig, this);
    picRecordBeanDao = new PicRecordBeanDao(picRecordBeanDaoConfig, this);
    proposalRecordBeanDao = new ProposalRecordBeanDao(proposalRecordBeanDaoConfig, this);
    videoRecordBeanDao = new VideoRecordBeanDao(videoRecordBeanDaoConfig, this);
    videoSeeHistoryBeanDao = new VideoSeeHistoryBeanDao(videoSeeHistoryBeanDaoConfig, this);

    // Maps entity classes to DAOs for the session-level insert, update, delete and load methods
    // that pick a DAO from the object's class; the keys are the classes these DAOs are typed for,
    // so a RecordBean passed to the session is handled by picRecordBeanDao.
    registerDao(ArticleRecordBean.class, articleRecordBeanDao);
    registerDao(HotPosterBean.class, hotPosterBeanDao);
    registerDao(Music.class, musicDao);
    registerDao(RecordBean.class, picRecordBeanDao);
    registerDao(ContentRecordBean.class, proposalRecordBeanDao);
    registerDao(TimedContentBean.class, videoRecordBeanDao);
    registerDao(VideoSeeHistoryBean.class, videoSeeHistoryBeanDao);
  }

  /**
   * Drops every cached entity in this session, so later loads read rows afresh from the database
   * instead of returning objects held in memory.
   */
  public void clearAllIdentityScopes() {
    articleRecordBeanDaoConfig.clearIdentityScope();
    hotPosterBeanDaoConfig.clearIdentityScope();
    musicDaoConfig.clearIdentityScope();
    picRecordBeanDaoConfig.clearIdentityScope();
    proposalRecordBeanDaoConfig.clearIdentityScope();
    videoRecordBeanDaoConfig.clearIdentityScope();
    videoSeeHistoryBeanDaoConfig.clearIdentityScope();
  }

  /**
   * Getters hand out the single DAO built for this session; each call returns the same instance.
   */
  public ArticleRecordBeanDao getArticleRecordBeanDao() {
    return articleRecordBeanDao;
  }

  public HotPosterBeanDao getHotPosterBeanDao() {
    return hotPosterBeanDao;
  }

  public MusicDao getMusicDao() {
    return musicDao;
  }

  public PicRecordBeanDao getPicRecordBeanDao() {
    return picRecordBeanDao;
  }

  public ProposalRecordBeanDao getProposalRecordBeanDao() {
    return proposalRecordBeanDao;
  }

  public VideoRecordBeanDao getVideoRecordBeanDao() {
    return videoRecordBeanDao;
  }

  public VideoSeeHistoryBeanDao getVideoSeeHistoryBeanDao() {
    return videoSeeHistoryBeanDao;
  }
}
