/*
 * Maps VideoSeeHistoryBean objects to rows of the VIDEO_SEE_HISTORY_BEAN table with seventeen
 * columns: an auto-assigned _id, three required numeric columns and thirteen nullable text
 * columns. Column order is a shared contract: Properties ordinal n, the n-th column in
 * createTable, statement slot n+1 in both bindValues overloads and cursor column offset+n in
 * readKey and both readEntity methods must all agree. The base DAO binds an entity with bindValues
 * on insert or update, reads rows back with readEntity, and after an insert feeds the new row id
 * through updateKeyAfterInsert.
 */
package com.peltebex.peltebex_polarbear.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.peltebex_polarbear.greendao.bean.VideoSeeHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 视频观看记录数据操作类
 */

public class VideoSeeHistoryBeanDao extends AbstractDao<VideoSeeHistoryBean, Long> {

  /**
   * The same name is written out again inside createTable and dropTable, so a rename must change
   * all three.
   */
  public static final String TABLENAME = "VIDEO_SEE_HISTORY_BEAN";

  /**
   * Properties of entity VideoSeeHistoryBean.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {


    /**
     * Property arguments are ordinal, Java type, property name, primary-key flag and SQL column
     * name; queries built from these use the column name, and the ordinal doubles as the cursor
     * column index.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Primitive types mark fields that can never be null on the Java side, matching the NOT NULL
     * columns in createTable.
     */
    public final static Property seeTime = new Property(1, long.class, "see_time", false, "SEE_TIME");
    public final static Property playProgress = new Property(2, long.class, "play_progress", false, "PLAY_PROGRESS");
    public final static Property playPercent = new Property(3, int.class, "play_percent", false, "PLAY_PERCENT");
    public final static Property videoId = new Property(4, String.class, "video_id", false, "VIDEO_ID");
    public final static Property title = new Property(5, String.class, "title", false, "TITLE");
    public final static Property url = new Property(6, String.class, "url", false, "URL");
    public final static Property category = new Property(7, String.class, "category", false, "CATEGORY");
    public final static Property coverUrl = new Property(8, String.class, "cover_url", false, "COVER_URL");
    public final static Property guestsId = new Property(9, String.class, "guests_id", false, "GUESTS_ID");
    public final static Property views = new Property(10, String.class, "views", false, "VIEWS");
    public final static Property times = new Property(11, String.class, "times", false, "TIMES");
    public final static Property cateTitle = new Property(12, String.class, "cate_title", false, "CATE_TITLE");
    public final static Property bigCoverUrl = new Property(13, String.class, "big_cover_url", false, "BIG_COVER_URL");
    public final static Property guestsTitle = new Property(14, String.class, "guests_title", false, "GUESTS_TITLE");
    public final static Property guestsPosition = new Property(15, String.class, "guests_position", false, "GUESTS_POSITION");
    public final static Property guestsAvatarUrl = new Property(16, String.class, "guests_avatar_url", false, "GUESTS_AVATAR_URL");

  }


  /**
   * Used when no DaoSession is involved; DaoSession calls the two-argument form so the DAO belongs
   * to that session.
   */
  public VideoSeeHistoryBeanDao(DaoConfig config) {
    super(config);
  }

  public VideoSeeHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true, an existing table is left untouched, so the statement neither fails
    // nor changes its columns.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Declaration order fixes each column's index, and the numbered trailing notes name the
    // matching Properties ordinal; INTEGER PRIMARY KEY AUTOINCREMENT makes _id the SQLite row id,
    // assigned on insert and not reused after deletes.
    db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_SEE_HISTORY_BEAN\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"SEE_TIME\" INTEGER NOT NULL ," + // 1: seeTime
            "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 2: playProgress
            "\"PLAY_PERCENT\" INTEGER NOT NULL ," + // 3: playPercent
            "\"VIDEO_ID\" TEXT," + // 4: videoId
            "\"TITLE\" TEXT," + // 5: title
            "\"URL\" TEXT," + // 6: url
            "\"CATEGORY\" TEXT," + // 7: category
            "\"COVER_URL\" TEXT," + // 8: coverUrl
            "\"GUESTS_ID\" TEXT," + // 9: guestsId
            "\"VIEWS\" TEXT," + // 10: views
            "\"TIMES\" TEXT," + // 11: times
            "\"CATE_TITLE\" TEXT," + // 12: cateTitle
            "\"BIG_COVER_URL\" TEXT," + // 13: big_cover_url
            "\"GUESTS_TITLE\" TEXT," + // 14: guests_title
            "\"GUESTS_POSITION\" TEXT," + // 15: guests_position
            "\"GUESTS_AVATAR_URL\" TEXT);"); // 16: guests_avatar_url

  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    // Without IF EXISTS, dropping a missing table throws an SQL error.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_SEE_HISTORY_BEAN\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(DatabaseStatement stmt, VideoSeeHistoryBean entity) {
    // Statements are reused across entities, so old bindings are cleared first; a null field is
    // then simply skipped and its slot binds as SQL NULL rather than keeping the previous entity's
    // value.
    stmt.clearBindings();

    // A null id leaves slot 1 as NULL, which lets SQLite pick the next _id on insert;
    // updateKeyAfterInsert then copies it back into the bean.
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
    // The three primitive getters cannot return null, so these slots are always bound, satisfying
    // the NOT NULL columns.
    stmt.bindLong(2, entity.getSee_time());
    stmt.bindLong(3, entity.getPlay_progress());
    // play_percent is an int and widens to long for bindLong; it is stored in an INTEGER column.
    stmt.bindLong(4, entity.getPlay_percent());

    // Each text field follows the same rule: slot number is ordinal plus one, bound only when
    // non-null; for example videoId has ordinal 4 and goes to slot 5.
    String videoId = entity.getVideo_id();
    if (videoId != null) {
      stmt.bindString(5, videoId);
    }

    String title = entity.getTitle();
    if (title != null) {
      stmt.bindString(6, title);
    }

    String url = entity.getUrl();
    if (url != null) {
      stmt.bindString(7, url);
    }

    String category = entity.getCategory();
    if (category != null) {
      stmt.bindString(8, category);
    }

    String coverUrl = entity.getCover_url();
    if (coverUrl != null) {
      stmt.bindString(9, coverUrl);
    }

    String guestsId = entity.getGuests_id();
    if (guestsId != null) {
      stmt.bindString(10, guestsId);
    }

    String views = entity.getViews();
    if (views != null) {
      stmt.bindString(11, views);
    }

    String times = entity.getTimes();
    if (times != null) {
      stmt.bindString(12, times);
    }

    String cateTitle = entity.getCate_title();
    if (cateTitle != null) {
      stmt.bindString(13, cateTitle);
    }

    String bigCoverUrl = entity.getBig_cover_url();
    if (bigCoverUrl != null) {
      stmt.bindString(14, bigCoverUrl);
    }

    String guestsTitle = entity.getGuests_title();
    if (guestsTitle != null) {
      stmt.bindString(15, guestsTitle);
    }

    String guestsPosition = entity.getGuests_position();
    if (guestsPosition != null) {
      stmt.bindString(16, guestsPosition);
    }

    String guestsAvatarUrl = entity.getGuests_avatar_url();
    if (guestsAvatarUrl != null) {
      // Highest slot, 17, for ordinal 16, giving one slot per column in createTable.
      stmt.bindString(17, guestsAvatarUrl);
    }

  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, VideoSeeHistoryBean entity) {
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindLong(2, entity.getSee_time());
    stmt.bindLong(3, entity.getPlay_progress());
    stmt.bindLong(4, entity.getPlay_percent());

    String videoId = entity.getVideo_id();
    if (videoId != null) {
      stmt.bindString(5, videoId);
    }

    String title = entity.getTitle();
    if (title != null) {
      stmt.bindString(6, title);
    }

    String url = entity.getUrl();
    if (url != null) {
      stmt.bindString(7, url);
    }

    String category = entity.getCategory();
    if (category != null) {
      stmt.bindString(8, category);
    }

    String coverUrl = entity.getCover_url();
    if (coverUrl != null) {
      stmt.bindString(9, coverUrl);
    }

    String guestsId = entity.getGuests_id();
    if (guestsId != null) {
      stmt.bindString(10, guestsId);
    }

    String views = entity.getViews();
    if (views != null) {
      stmt.bindString(11, views);
    }

    String times = entity.getTimes();
    if (times != null) {
      stmt.bindString(12, times);
    }

    String cateTitle = entity.getCate_title();
    if (cateTitle != null) {
      stmt.bindString(13, cateTitle);
    }

    String bigCoverUrl = entity.getBig_cover_url();
    if (bigCoverUrl != null) {
      stmt.bindString(14, bigCoverUrl);
    }

    String guestsTitle = entity.getGuests_title();
    if (guestsTitle != null) {
      stmt.bindString(15, guestsTitle);
    }

    String guestsPosition = entity.getGuests_position();
    if (guestsPosition != null) {
      stmt.bindString(16, guestsPosition);
    }

    String guestsAvatarUrl = entity.getGuests_avatar_url();
    if (guestsAvatarUrl != null) {
      stmt.bindString(17, guestsAvatarUrl);
    }
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // Reads only the primary key at offset; offset lets this entity's columns start later in a
    // wider row, so with offset 3 the key is cursor column 3.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /** @inheritdoc */
  @Override
  public VideoSeeHistoryBean readEntity(Cursor cursor, int offset) {
    // Builds a new bean through the all-columns constructor, whose argument order must match the
    // column order; each nullable column is checked with isNull so SQL NULL becomes Java null,
    // while the three NOT NULL columns are read directly.
    VideoSeeHistoryBean entity = new VideoSeeHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // seeTime
            cursor.getLong(offset + 2), // playProgress
            cursor.getInt(offset + 3), // playPercent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // coverUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // guestsId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // views
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // times
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cateTitle
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // big_cover_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // guests_title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // guests_position
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // guests_avatar_url
    );
    return entity;
  }

  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, VideoSeeHistoryBean entity, int offset) {
    // Overwrites every field of an existing entity in place from the row, using the same offsets
    // as the constructor path, so a refresh leaves no stale value.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setSee_time(cursor.getLong(offset + 1));
    entity.setPlay_progress(cursor.getLong(offset + 2));
    entity.setPlay_percent(cursor.getInt(offset + 3));
    entity.setVideo_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity.setCover_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setGuests_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    entity.setViews(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setTimes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    entity.setCate_title(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    entity.setBig_cover_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    entity.setGuests_title(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    entity.setGuests_position(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    entity.setGuests_avatar_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));

  }

  @Override
  protected final Long updateKeyAfterInsert(VideoSeeHistoryBean entity, long rowId) {
    // rowId is the row id SQLite returned for the insert, which equals _id because _id is an
    // INTEGER PRIMARY KEY; writing it back lets later updates and deletes find the row.
    entity.setId(rowId);
    return rowId;
  }

  @Override
  public Long getKey(VideoSeeHistoryBean entity) {
    // Null-safe: a null entity yields a null key instead of throwing.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override
  public boolean hasKey(VideoSeeHistoryBean entity) {
    // Expects a non-null entity; true means the bean already carries an _id, as it does after
    // insert or load.
    return entity.getId() != null;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    // Always true; the bean exposes setters for its id and every column, which
    // updateKeyAfterInsert and the in-place readEntity rely on.
    return true;
  }

}
