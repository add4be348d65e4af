/*
 * Stores article search history as ArticleRecordBean rows, at most one row per search content,
 * through a DAO taken from DatabaseManager when the instance is built. save either refreshes the
 * time on the existing row for the same content or inserts the bean, and loadAll lists rows newest
 * first. DatabaseManager.initDatabase must have run before construction, because the constructor
 * reads the DAO from its session.
 */
package com.peltebex.peltebex_polarbear.greendao.manager;

import com.peltebex.peltebex_polarbear.greendao.bean.ArticleRecordBean;
import com.peltebex.peltebex_polarbear.greendao.gen.ArticleRecordBeanDao;

import java.util.List;

public class ArticleRecordManager<T extends ArticleRecordBean> {
    //单例对象
    private static volatile ArticleRecordManager instance;

    //生成的dao层对象
    private ArticleRecordBeanDao dao;

    public static synchronized ArticleRecordManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new ArticleRecordManager();
                }
            }
        }
        return instance;
    }

    public ArticleRecordManager() {
        dao = DatabaseManager.getInstance().getArticleRecordDao();
    }

    public void save(Object object) {
        ArticleRecordBean bean = (ArticleRecordBean) object;
        String content = bean.getSearchContent();
        long searchTime = bean.getSearchTime();
        // unique() gives null when nothing matches and throws if more than one row shares the
        // content; save keeps it to one row per content.
        ArticleRecordBean articleRecordBean = dao.queryBuilder().where(ArticleRecordBeanDao.Properties.searchContent.eq(content)).build().unique();
        if (articleRecordBean != null) {
            articleRecordBean.setSearchTime(searchTime);
            articleRecordBean.setSearchContent(content);
            // Only the time of the stored row changes; other fields of the passed bean are not
            // copied.
            update(articleRecordBean);
        } else {
            dao.insert(bean);
        }
    }

    public void deleteById(long id) {
        dao.deleteByKey(id);
    }

    public void update(Object object) {
        ArticleRecordBean bean = (ArticleRecordBean) object;
        dao.update(bean);
    }

    public List<ArticleRecordBean> loadAll() {
        return dao.queryBuilder().orderDesc(ArticleRecordBeanDao.Properties.searchTime).list();
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
