/*
 * Keeps proposal search history as ContentRecordBean rows, one per distinct content, through the
 * DAO it fetches from DatabaseManager at construction. save upserts by content, refreshing the
 * stored time or inserting the bean; loadAll returns rows sorted by search time, latest first. The
 * DAO is read once, so the shared instance keeps using the session that existed when getInstance
 * first ran.
 */
package com.peltebex.peltebex_polarbear.greendao.manager;

import com.peltebex.peltebex_polarbear.greendao.bean.ContentRecordBean;
import com.peltebex.peltebex_polarbear.greendao.gen.ProposalRecordBeanDao;

import java.util.List;

public class ProposalRecordManager<T extends ContentRecordBean> {
    //单例对象
    private static volatile ProposalRecordManager instance;

    //生成的dao层对象
    private ProposalRecordBeanDao dao;

    public static synchronized ProposalRecordManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new ProposalRecordManager();
                }
            }
        }
        return instance;
    }

    public ProposalRecordManager() {
        dao = DatabaseManager.getInstance().getProposalRecordDao();
    }

    public void save(Object object) {
        // The argument must be a ContentRecordBean; any other type fails with ClassCastException.
        ContentRecordBean bean = (ContentRecordBean) object;
        String content = bean.getContent();
        long searchTime = bean.getTime();
        ContentRecordBean contentRecordBean = dao.queryBuilder().where(ProposalRecordBeanDao.Properties.searchContent.eq(content)).build().unique();
        if (contentRecordBean != null) {
            contentRecordBean.setTime(searchTime);
            contentRecordBean.setContent(content);
            // For the matched row, only the time takes a new value; content is set to the value it
            // already had.
            update(contentRecordBean);
        } else {
            dao.insert(bean);
        }
    }

    public void deleteById(long id) {
        dao.deleteByKey(id);
    }

    public void update(Object object) {
        ContentRecordBean bean = (ContentRecordBean) object;
        dao.update(bean);
    }

    public List<ContentRecordBean> loadAll() {
        return dao.queryBuilder().orderDesc(ProposalRecordBeanDao.Properties.searchTime).list();
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
