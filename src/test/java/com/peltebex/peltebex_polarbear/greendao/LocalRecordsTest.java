/*
 * Robolectric test of the search histories kept in the app's local database, run under a plain
 * Application so the app's own start code does not run. The context holder and the database are
 * set up by hand first; then two record managers are saved to, read back and cleared in turn.
 */
package com.peltebex.peltebex_polarbear.greendao;

import android.app.Application;

import com.peltebex.haloutil.app.ContextHolder;
import com.peltebex.peltebex_polarbear.greendao.bean.ArticleRecordBean;
import com.peltebex.peltebex_polarbear.greendao.bean.ContentRecordBean;
import com.peltebex.peltebex_polarbear.greendao.manager.ArticleRecordManager;
import com.peltebex.peltebex_polarbear.greendao.manager.DatabaseManager;
import com.peltebex.peltebex_polarbear.greendao.manager.ProposalRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRecordsTest {

    /** Search histories: saved, a repeated search moves up instead of doubling, read back newest first, cleared. */
    @Test
    public void searchHistoriesAreSavedReadBackAndCleared() {
        // Order matters: the context holder is filled before initDatabase is called, and the
        // managers are used only after both.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().initDatabase();

        ProposalRecordManager proposals = ProposalRecordManager.getInstance();
        proposals.save(new ContentRecordBean(null, "hotel", 1000L));
        proposals.save(new ContentRecordBean(null, "hall", 2000L));
        // The same content again with a newer time (3000 > 2000) must replace the first hotel, so
        // two rows remain with hotel ahead of hall.
        proposals.save(new ContentRecordBean(null, "hotel", 3000L));
        List<ContentRecordBean> list = proposals.loadAll();
        assertEquals(2, list.size());
        assertEquals("hotel", list.get(0).getContent());
        assertEquals("hall", list.get(1).getContent());

        ArticleRecordManager articles = ArticleRecordManager.getInstance();
        articles.save(new ArticleRecordBean(null, "wedding", 5L));
        List<ArticleRecordBean> articleList = articles.loadAll();
        assertEquals("wedding", articleList.get(0).getSearchContent());

        proposals.deleteAll();
        // Both managers are cleared, and each must then load an empty list.
        articles.deleteAll();
        assertTrue(proposals.loadAll().isEmpty());
        assertTrue(articles.loadAll().isEmpty());
    }
}
